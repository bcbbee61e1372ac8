/*
 * Collects photos, one voice clip and videos for a chosen work item, shows each as a tile in a
 * horizontal strip, and uploads every file along with the latest coordinates and the form's text
 * fields. onCreate builds the views, picks the work item, starts location updates and registers a
 * receiver. Media come back in two ways: camera shots through onActivityResult, and picked photos
 * or recorded videos through broadcasts. Each item becomes a Record in mRecordList, and images
 * also add a bitmap to the shared Bimp.bmp list. Upload starts one UpLoadFile task per file and
 * counts them in mTaskCount. Each Published_Finish broadcast counts one down, and at zero the
 * screen broadcasts its finish action and closes.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.common.BitmUitl;
import com.example.hanling.fangtest.common.CurrentTime;
import com.example.hanling.fangtest.common.MyManageUtils;
import com.example.hanling.fangtest.common.NetStat;
import com.example.hanling.fangtest.common.PicFileUtils;
import com.example.hanling.fangtest.common.PictureUtil;
import com.example.hanling.fangtest.common.SQLiteWorkPic2;
import com.example.hanling.fangtest.common.UpLoadEntity2;
import com.example.hanling.fangtest.common.UpLoadFile;
import com.example.hanling.fangtest.common.UserInfo;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.obj.WorkingInfo2;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvideo.NewRecordVideoActivity;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.example.hanling.fangtest.recordvoice.VoiceDialog;
import com.example.hanling.fangtest.recordvoice.VoicePlayDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Implements the location listener so that the client created in initLocation delivers its fixes
 * to onLocationChanged on this activity.
 */
public class PublishedActivity3 extends Activity implements AMapLocationListener {

    /**
     * When the receiver gets a broadcast with this action, it counts down one pending upload.
     */
    public static final String Published_Finish = "PUBLISH_Finish";
    /**
     * Broadcast action whose "photo" string-array extra holds image paths; each path becomes a
     * photo tile and a type 1 Record.
     */
    public static final String Check_Photo_Finish = "Check_Photo_Finish";
    /**
     * Broadcast action whose "VIDEOPATH" extra becomes a video tile with a type 2 Record.
     */
    public static final String Take_SmallVideo_Finish = "Take_SmallVideo_Finish";
    /**
     * Broadcast action whose "VIDEOPATH" extra becomes a video tile with a type 0 Record.
     */
    public static final String Take_Video_Finish = "Take_Video_Finish";

    Context mContext;
    View check_photo;
    View record_voice;
    View take_video;
    View take_smallvideo;
    TextView count_img;
    ImageView takephoto_pic;
    ImageView photo_pic;
    ImageView voice_pic;
    ImageView video_pic;
    private ProgressDialog progressDialog;
    /**
     * Sent by the receiver with the extras "LGTD", "LTTD" and "workInfoID", taken from the fields
     * of the same names.
     */
    private static final String ACTION_FINISH = "finish";// 全部上传完成后发送的广播
    private static final String Activity_FINISH = "activity_finish";
    UserInfo userInfo;
    private AMapLocation aMapLocation;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds the description text from the last successful fix, or the failure text after a failed
     * callback; it is shown in text_location.
     */
    private String locationInfo = "";
    private EditText pub_PICNAME;
    private Spinner mWork_Spinner;
    private LinearLayout mScrollViewList;
    private HorizontalScrollView horizontalScrollView;
    private Button btn_upLoad;// 按钮，完成并上传
    private View take_photo;
    private EditText text_location;
    private EditText text_owen;
    /**
     * Every attached item in the order it was added. While it is empty, the next tile added first
     * clears whatever the strip holds. isHaveType scans it to allow only one voice or video, and a
     * long press removes an item from it by reference.
     */
    private List<Record> mRecordList = new ArrayList<>();

    private List<WorkingInfo2> mWorkingInfoList;
    private WorkingInfo2 mWorkingInfo;
    private String workInfoID = "";
    /**
     * Raised once just before each upload task starts and lowered once per Published_Finish
     * broadcast; the finish step runs when it reaches zero or below.
     */
    int mTaskCount = 0;    //传递图片任务次数

    /**
     * Database helper created in onCreate and closed in onDestroy; the two handles below are
     * opened from it at the same time.
     */
    private SQLiteWorkPic2 sqlitePic;
    private SQLiteDatabase dbReadPic;
    private SQLiteDatabase dbWritePic;
    //拍照
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Longitude of the last successful fix, as text. It stays empty until the first fix, and the
     * upload button refuses to start while it is empty.
     */
    private String pic_LGTD = "";
    /**
     * Latitude counterpart of pic_LGTD, filled and checked the same way.
     */
    private String pic_LTTD = "";
    /**
     * Absolute path of the file the camera was asked to write. photo() sets it and
     * onActivityResult reads it, so each new capture overwrites it.
     */
    private String path = "";

    /**
     * Screen width in pixels, read from the display metrics in onCreate.
     */
    private int width;
    private int height;
    /**
     * Set to NewTeamWorkActivity.TYPE_PIC when a camera result comes back.
     */
    private int viewType = 0;
    /**
     * One dialog reused for every recording; each button press installs a new finish listener on
     * it in place of the old one.
     */
    private VoiceDialog mVoiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        check_photo = findViewById(R.id.check_photo);
        record_voice = findViewById(R.id.record_voice);
        take_video = findViewById(R.id.take_video);
        take_smallvideo = findViewById(R.id.take_smallvideo);
        count_img = (TextView) findViewById(R.id.count_img);
        takephoto_pic = (ImageView) findViewById(R.id.takephoto_pic);
        photo_pic = (ImageView) findViewById(R.id.photo_pic);
        voice_pic = (ImageView) findViewById(R.id.voice_pic);
        video_pic = (ImageView) findViewById(R.id.video_pic);

        mContext = this;
        // Bimp's lists are shared class-level state, so they are emptied here to keep images from
        // an earlier visit out of the tile count and the upload.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        // Takes the same list object as UpLoadEntity2.workInfoList; it must be assigned before
        // initView, which reads it to fill the spinner.
        mWorkingInfoList = UpLoadEntity2.workInfoList;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        // Must run before the preselection below, because it creates mWork_Spinner and its
        // adapter.
        initView();
        mVoiceDialog = new VoiceDialog(this, R.style.VoiceTheme);
        sqlitePic = new SQLiteWorkPic2(getApplicationContext());
        dbReadPic = sqlitePic.getReadableDatabase();
        // Both handles come from the same helper; sqlitePic.close() in onDestroy is the only
        // cleanup for them.
        dbWritePic = sqlitePic.getWritableDatabase();

        //如果有默认选中的工作项，则直接选中,否则选中第一个
        boolean flag = false;
        // If workingPic's getMtXuhao() is, for example, "7", and the item with that id sits at
        // index 2, the spinner is moved to position 2, both fields are set and flag becomes true.
        // The loop does not break, so the last match wins.
        if (UpLoadEntity2.workingPic != null) {
            String id = UpLoadEntity2.workingPic.getMtXuhao();
            if (id != null && !"".equals(id)) {
                if (mWorkingInfoList != null && mWorkingInfoList.size() > 0) {
                    for (int i = 0; i < mWorkingInfoList.size(); i++) {
                        WorkingInfo2 info = mWorkingInfoList.get(i);
                        if (info.getId().equals(id)) {
                            mWorkingInfo = info;
                            workInfoID = info.getId();
                            // The spinner's listener may also fire for this selection; it writes
                            // the same item into mWorkingInfo and workInfoID.
                            mWork_Spinner.setSelection(i,true);
                            flag = true;
                        }
                    }
                }
            }
        }
        // Falls back to the first item when nothing matched. With a null or empty list,
        // mWorkingInfo stays null and getWorkTitle returns "".
        if (mWorkingInfoList != null && mWorkingInfoList.size() > 0 && !flag) {
            mWorkingInfo = mWorkingInfoList.get(0);
            workInfoID = mWorkingInfo.getId();
        }
        // Location and the receiver start only after the views exist, since their callbacks write
        // into text_location, the strip and count_img.
        initLocation();
        registerReceiver();
    }

    private void initView() {
        userInfo = MyManageUtils.GetUserInfo(this);

        //拍照名称
        pub_PICNAME = (EditText) this.findViewById(R.id.pub_PICNAME);
        // Fills the name field with the time from CurrentTime.getTimeHH(); the user can edit it,
        // and upLoadSrc and every upload read it.
        pub_PICNAME.setText(CurrentTime.getTimeHH());
        //工作项选择器
        mWork_Spinner = (Spinner) findViewById(R.id.mWork_Spinner);
        //我的拍照列表
        mScrollViewList = (LinearLayout) findViewById(R.id.mScrollViewList);
        //设置adapter
        List<String> list = new ArrayList<String>();

        // Titles are added in list order, so a spinner position equals a list index;
        // onItemSelected depends on this when it calls get(position).
        if (mWorkingInfoList != null) {
            for (WorkingInfo2 work : mWorkingInfoList) {
                list.add(work.getTitle());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_bg, list);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mWork_Spinner.setAdapter(adapter);

        mWork_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps mWorkingInfo and workInfoID in step with the spinner. workInfoID is sent
                // as "mtXuhao" with every upload and as "workInfoID" in the finish broadcast.
                mWorkingInfo = mWorkingInfoList.get(position);
                workInfoID = mWorkingInfo.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        /*********按钮监听*********/
        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PublishedActivity3.this.finish();
            }
        });
        this.text_location = (EditText) this.findViewById(R.id.pub_lactionState);
        text_owen = (EditText) this.findViewById(R.id.pub_OWEN);
        // Reads UpLoadEntity2.workingPic without a null check, so this screen expects that object
        // to be set before it opens.
        text_owen.setText(UpLoadEntity2.workingPic.getMtReport());
        this.btn_upLoad = (Button) this.findViewById(R.id.pub_btn_upLoad);

        // 完成上传按钮
        btn_upLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Upload is refused until a location callback has filled both coordinates. Any
                // successful callback fills them, so they are empty only until the first fix.
                if ("".equals(pic_LGTD) || "".equals(pic_LTTD)) {
                    Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // A photo also adds a type 1 Record, so a single photo is enough to pass this
                // check.
                if (mRecordList.size() > 0) {
                    upLoadSrc();
                } else {
                    Toast.makeText(PublishedActivity3.this, "文件不能为空!", Toast.LENGTH_LONG).show();
                }
            }
        });
        take_photo = findViewById(R.id.take_photo);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bimp.MAX limits the number of captured or picked bitmaps. The same check guards
                // both camera buttons and both gallery buttons.
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    photo();
                }
            }
        });
        takephoto_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    photo();
                }
            }
        });

        // Opens the picker screen; the chosen paths come back later as a Check_Photo_Finish
        // broadcast handled by mBroadcastReceiver.
        check_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PublishedActivity3.this, CheckListPicActivity.class);
                    startActivity(intent);
                }
            }
        });
        photo_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PublishedActivity3.this, CheckListPicActivity.class);
                    startActivity(intent);
                }
            }
        });
        record_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one voice clip (type 3) is allowed; a long press on its tile removes it,
                // after which a new one can be recorded.
                if (!isHaveType(3)) {
                    // The title is set before the dialog is shown, and the finish listener is
                    // attached after it, replacing any listener from an earlier press.
                    mVoiceDialog.setTitle(getWorkTitle());
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(double seconds, String path) {
                            try{
                                ImageView imageView = new ImageView(mContext);
                                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);
                                // The length is rounded to whole seconds for the label; for
                                // example, 4.6 is shown as 5 followed by a double-quote mark.
                                float time=MediaManager.getTime(path);
                                TextView textView=new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                textView.setText(Math.round(time)+"\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0,0,40,40);
                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(textView,params2);
                                // The first item replaces whatever the strip held before anything
                                // was added.
                                if(mRecordList.size()==0) mScrollViewList.removeAllViews();
                                mScrollViewList.addView(relativeLayout, p);
                                // Only type 3 is checked by isHaveType(3), so this record is what
                                // blocks a second recording.
                                final Record record=new Record(3,path);
                                mRecordList.add(record);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each tap opens a new playback dialog for this clip's
                                        // path; it is separate from the recording dialog field.
                                        VoicePlayDialog mVoiceDialog=new VoicePlayDialog(PublishedActivity3.this,path,R.style.VoiceTheme);
                                        mVoiceDialog.show();
                                    }
                                });
                                relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        // A long press removes both the tile and its Record, so
                                        // the upload and the one-clip check no longer see it.
                                        mScrollViewList.removeView(relativeLayout);
                                        mRecordList.remove(record);
                                        return true;
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
                }

            }
        });
        voice_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as record_voice, except that here the title is set after the dialog is
                // shown.
                if (!isHaveType(3)) {
                    mVoiceDialog.show();
                    mVoiceDialog.setTitle(getWorkTitle());
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(double seconds, String path) {
                            try{
                                ImageView imageView = new ImageView(mContext);
                                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);
                                float time=MediaManager.getTime(path);
                                TextView textView=new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                textView.setText(Math.round(time)+"\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0,0,40,40);
                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(textView,params2);
                                if(mRecordList.size()==0) mScrollViewList.removeAllViews();
                                mScrollViewList.addView(relativeLayout, p);
                                final Record record=new Record(3,path);
                                mRecordList.add(record);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        VoicePlayDialog mVoiceDialog=new VoicePlayDialog(PublishedActivity3.this,path,R.style.VoiceTheme);
                                        mVoiceDialog.show();
                                    }
                                });
                                relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        mScrollViewList.removeView(relativeLayout);
                                        mRecordList.remove(record);
                                        return true;
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
                }
            }
        });

        take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks type 0, the type that Take_Video_Finish adds, and opens
                // MyWorkingVideoActivity.
                if (!isHaveType(0)) {
                    Intent intent = new Intent(getApplicationContext(), MyWorkingVideoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
        video_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks type 2, the type that Take_SmallVideo_Finish adds, and opens the recorder
                // without a title extra.
                if (!isHaveType(2)) {
                    Intent intent = new Intent(mContext, NewRecordVideoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        take_smallvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as video_pic, but passes the current work item title to the recorder
                // as the "title" extra.
                if (!isHaveType(2)) {
                    Intent intent = new Intent(mContext, NewRecordVideoActivity.class);
                    intent.putExtra("title", getWorkTitle());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "已有小视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then starts all uploads. The receiver dismisses the dialog once
     * every task has reported back.
     */
    private void upLoadSrc() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在上传,请稍候...");
        if (progressDialog != null) {
            progressDialog.show();
        }


        // 获取文件名
        markInfo = pub_PICNAME.getText().toString().trim();
        new NetStat(getApplicationContext());
        if (Bimp.bmp.size() > 0 || mRecordList.size() > 0) { // 文件存在
            // Images are uploaded from the bitmaps in Bimp.bmp, not from the type 1 Records, so
            // the loop below handles only types 0, 2 and 3.
            if (Bimp.bmp.size() > 0) {
                loadPic();
            }
            // Each non-photo Record starts one upload, and each upload raises mTaskCount. For
            // example, two photos and one voice clip start three tasks.
            for (Record record:mRecordList){
                if(record.type==2){
                    loadSmallVideo(record.path);
                }else if(record.type==0){
                    loadVideo(record.path);
                }else if(record.type==3){
                    loadVoice(record.path);
                }
            }
        } else { // 文件不存在
            // Gives result code 1 to any caller that used startActivityForResult and closes the
            // screen.
            setResult(1);// 文件为空
            finish();
        }
    }

    /**
     * Linear scan that stops at the first Record of the given type. The record and video buttons
     * use it to allow one item per type.
     */
    private boolean isHaveType(int type) {
        boolean isHava=false;
        for (Record record : mRecordList) {
            if (record.type == type) {
                isHava=true;
                break;
            }
        }
        return isHava;
    }

    /**
     * Returns "" when no work item is selected. The result is used for dialog titles, the recorder
     * title and photo file names.
     */
    private String getWorkTitle() {
        return mWorkingInfo != null ? mWorkingInfo.getTitle() : "";
    }

    // 初始化定位
    private void initLocation() {

        // The null check creates and starts the client only once, even if this method is called
        // again.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // The option must be set before startLocation so that the first fix already uses
            // high-accuracy mode.
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix; anything else, or a null location, goes to
        // the failure branch.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            aMapLocation = amapLocation;
            // The boxed doubles are later joined with "" to give text such as "116.4" for the form
            // fields.
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            String cityCode = "";
            String desc = "";
            Bundle locBundle = amapLocation.getExtras();
            if (locBundle != null) {
                // The city code and description come from the fix's extras bundle; when the bundle
                // is null, both stay "".
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            locationInfo = desc;
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + amapLocation.getAccuracy() + "米"
                    + "\n定位方式:" + amapLocation.getProvider() + "\n城市编码:" + cityCode
                    + "\n位置描述:" + desc + "\n省:" + amapLocation.getProvince() + "\n市:"
                    + amapLocation.getCity() + "\n区(县):" + amapLocation.getDistrict()
                    + "\n区域编码:" + amapLocation.getAdCode());
            // Any successful fix refreshes both coordinates, which every later upload reads at the
            // moment it starts.
            pic_LGTD = geoLng + "";
            pic_LTTD = geoLat + "";
            text_location.setText(locationInfo);
        } else {
            // A null or failed callback shows the failure text but keeps any coordinates from an
            // earlier fix.
            locationInfo = "定位失败";
            text_location.setText(locationInfo);

        }

    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client, closes the database helper and removes the
        // receiver registered in onCreate.
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        sqlitePic.close();
        unregisterReceiver(mBroadcastReceiver);
    }

    /*******************************************************************************（功能）接收广播刷新主界面********/
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Handles all four registered actions. Each if block is independent and compares against
        // the action string.
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();    //action与接受在Intent中的action要一致
            if (Published_Finish.equals(action)) {
                // With three tasks started, the third Published_Finish lowers the count to 0. Then
                // the finish broadcast is sent with coordinates and the work item id, a success
                // toast is shown and the screen closes.
                mTaskCount--;
                if (mTaskCount <= 0) {
                    Intent in = new Intent(ACTION_FINISH);
                    in.putExtra("LGTD", pic_LGTD);
                    in.putExtra("LTTD", pic_LTTD);
                    in.putExtra("workInfoID", workInfoID);
                    context.sendBroadcast(in);
                    Toast.makeText(mContext,"上传成功",Toast.LENGTH_LONG).show();
                    finish();
                    // progressDialog was created in upLoadSrc, which ran before any upload could
                    // report back.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

            }
            if (Check_Photo_Finish.equals(action)) {
                ArrayList<String> paths = arg1.getStringArrayListExtra("photo");
                // Each path becomes one tile. Its bitmap is decoded by Bimp.revitionImageSize,
                // added to Bimp.bmp and tracked by a type 1 Record.
                if (paths != null && paths.size() > 0) {
                    for (final String p : paths) {
                        try {
                            ImageView imageView = new ImageView(mContext);
                            final Bitmap bitmap = Bimp.revitionImageSize(p);
                            imageView.setImageBitmap(bitmap);
                            Bimp.bmp.add(bitmap);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(15, 30, 15, 30);
                            if (mRecordList.size() == 0) mScrollViewList.removeAllViews();
                            mScrollViewList.addView(imageView, params);
                            final Record record = new Record(1, p);
                            mRecordList.add(record);
                            // Shows the count of bitmaps held out of three, for example "2/3"
                            // after two images.
                            count_img.setText(Bimp.bmp.size()+ "/3");
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap opens PhotoActivity with this image's path as the
                                    // "path" extra.
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    intent.putExtra("path", p);
                                    startActivity(intent);
                                }
                            });
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // A long press removes the tile, its Record, its bitmap and
                                    // its path from Bimp.drr, then updates the counter.
                                    mScrollViewList.removeView(imageView);
                                    mRecordList.remove(record);
                                    Bimp.bmp.remove(bitmap);
                                    Bimp.drr.remove(p);
                                    count_img.setText(Bimp.bmp.size()+ "/3");
                                    return true;
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Builds a tile with the video's thumbnail and an 80 by 80 px play icon in the centre,
            // tracked as a type 2 Record.
            if (action.equals(Take_SmallVideo_Finish)) {
                final String path = arg1.getStringExtra("VIDEOPATH");
                try{
                    ImageView imageView = new ImageView(mContext);
                    Bitmap bitmap = BitmUitl.createVideoThumbnail(path);
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.setMargins(15, 30, 15, 30);
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15, 30, 15, 30);
                    ImageView imageView2 = new ImageView(mContext);
                    imageView2.setImageResource(R.drawable.play_recorder);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView, params);
                    relativeLayout.addView(imageView2, params2);
                    if (mRecordList.size() == 0) mScrollViewList.removeAllViews();
                    mScrollViewList.addView(relativeLayout, p);
                    final Record record = new Record(2, path);
                    mRecordList.add(record);
                    // A one-element list of WorkingPic2, with mtImgVideo "4" and the file path, is
                    // turned into JSON once. Each tap passes it to VideoListActivity as "picMsg".
                    final List<WorkingPic2> listPictures = new ArrayList<WorkingPic2>();
                    Gson gson = new Gson();
                    WorkingPic2 pic = new WorkingPic2();
                    pic.setMtImgVideo("4");
                    pic.setMtSource(path);
                    listPictures.add(pic);
                    final String str = gson.toJson(listPictures);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(PublishedActivity3.this, VideoListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("picMsg", str);
                            in.putExtras(bundle);
                            startActivity(in);
                        }
                    });
                    // A long press removes the tile and its Record, so the video button can be
                    // used again.
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mScrollViewList.removeView(relativeLayout);
                            mRecordList.remove(record);
                            return true;
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Same tile and playback handling as the small-video branch, but tracked as a type 0
            // Record.
            if(action.equals(Take_Video_Finish)){
                final String  path = arg1.getStringExtra("VIDEOPATH");
                try{
                    ImageView imageView = new ImageView(mContext);
                    Bitmap bitmap = BitmUitl.createVideoThumbnail(path);
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.setMargins(15, 30, 15, 30);
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15, 30, 15, 30);
                    ImageView imageView2 = new ImageView(mContext);
                    imageView2.setImageResource(R.drawable.play_recorder);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView, params);
                    relativeLayout.addView(imageView2, params2);
                    if (mRecordList.size() == 0) mScrollViewList.removeAllViews();
                    mScrollViewList.addView(relativeLayout, p);
                    final Record record = new Record(0, path);
                    mRecordList.add(record);
                    final List<WorkingPic2> listPictures = new ArrayList<WorkingPic2>();
                    Gson gson = new Gson();
                    WorkingPic2 pic = new WorkingPic2();
                    pic.setMtImgVideo("4");
                    pic.setMtSource(path);
                    listPictures.add(pic);
                    final String str = gson.toJson(listPictures);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(PublishedActivity3.this, VideoListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("picMsg", str);
                            in.putExtras(bundle);
                            startActivity(in);
                        }
                    });
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mScrollViewList.removeView(relativeLayout);
                            mRecordList.remove(record);
                            return true;
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Starts as the text "null" and is replaced with the trimmed name field each time upLoadSrc
     * runs.
     */
    private String markInfo = "null";    //相片的备注信息

    /****************************************************************************（功能）拍照***********/
    public void photo() {
        // Does nothing when external storage is not mounted, so no camera is opened and path is
        // left unchanged.
        if (PictureUtil.isSDCARDMounted()) {
            String saveDir = WorkConstants.photoPath_Temp;
            // The file name comes from the work title; ".JPEG" is appended to it in the temporary
            // photo directory.
            String strFileName = PicFileUtils.getPicFileName(getWorkTitle());
            PictureUtil.createSDCardDir(saveDir);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(saveDir, strFileName + ".JPEG");
            // The camera writes the full-size image to this file URI, and path stores the same
            // location for onActivityResult.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            path = f.getAbsolutePath();
            startActivityForResult(takePictureIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, so no tile or Record is added.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    viewType = NewTeamWorkActivity.TYPE_PIC;
                    // The check uses the size of Bimp.drr against Bimp.MAX.
                    if ((Bimp.drr.size() <= Bimp.MAX)
                            && resultCode == RESULT_OK) {

                        try {
                            ImageView imageView=new ImageView(this);
                            // The file at path is decoded into a bitmap, which is added to
                            // Bimp.bmp so that loadPic uploads it.
                            Bitmap bitmap = Bimp.revitionImageSize(path);
                            Bimp.bmp.add(bitmap);
                            imageView.setImageBitmap(bitmap);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(15, 30, 15, 30);
                            if (mRecordList.size() == 0) mScrollViewList.removeAllViews();
                            mScrollViewList.addView(imageView, params);
                            final Record record = new Record(1, path);
                            mRecordList.add(record);
                            count_img.setText(Bimp.bmp.size()+ "/3");
                            // 保存本张照片的路径，后续拍照会改写 path
                            final String photoPath = path;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    intent.putExtra("path", photoPath);
                                    startActivity(intent);
                                }
                            });
                            // A long press removes the tile, its Record, its bitmap and its path
                            // from Bimp.drr, then updates the counter.
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    mScrollViewList.removeView(imageView);
                                    mRecordList.remove(record);
                                    Bimp.bmp.remove(bitmap);
                                    Bimp.drr.remove(photoPath);
                                    count_img.setText(Bimp.bmp.size()+ "/3");
                                    return true;
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers one receiver for all four actions; onDestroy unregisters it.
     */
    private void registerReceiver() {    //注册广播
        IntentFilter intentFilter = new IntentFilter();
        //  ation必须要和发送广播中的action匹配 
        intentFilter.addAction(Published_Finish);    //添加处理的Action
        intentFilter.addAction(Check_Photo_Finish);
        intentFilter.addAction(Take_SmallVideo_Finish);
        intentFilter.addAction(Take_Video_Finish);
        // From API level 33 (TIRAMISU), the receiver is registered as not exported, so broadcasts
        // from other apps do not reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); //注册监听
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter); //注册监听
        }
    }

    /**
     * File names with ".JPEG" appended, built by loadPic; the list is cleared at the start of each
     * call.
     */
    private List<String> fileListPath = new ArrayList<String>();    //图片文件列表

    /**
     * Works in two passes: first it saves each bitmap under a new name, then it uploads each saved
     * name.
     */
    private void loadPic() {
        fileListPath.clear();
        for (int i = 0; i < Bimp.bmp.size(); i++) {
            String path = PicFileUtils.getPicFileName(getWorkTitle());
            PicFileUtils.saveBitmapWork(Bimp.bmp.get(i), path);
            // The name is stored with ".JPEG" appended; the upload pass joins it to
            // WorkConstants.photoPath_Official.
            fileListPath.add(path + ".JPEG");    //添加到图片文件列表
        }
        // 直接上传图片
        for (int i = 0; i < fileListPath.size(); i++) {
            String path = WorkConstants.photoPath_Official + fileListPath.get(i);
            if (path != null && !"".equals(path)) {
                // Form fields sent with the file: work item id, file name, the content and name
                // fields, coordinates, address text, mtImgVideo "1" and mtType "2".
                Map<String, Object> paramsPhoto = new HashMap<String, Object>();
                paramsPhoto.put("mtXuhao" , workInfoID); // 选择工作项的id
                paramsPhoto.put("mtName" , new File(path).getName());// 文件名
                paramsPhoto.put("mtReport" , text_owen.getText().toString());  // 内容
                paramsPhoto.put("mtLgtd" , pic_LGTD);// 经度
                paramsPhoto.put("mtLttd" , pic_LTTD);// 纬度
                paramsPhoto.put("mtFlag" , "");// 标志位
                paramsPhoto.put("mtNote" , pub_PICNAME.getText().toString());// 二级名称
                paramsPhoto.put("mtImgVideo" , "1");// 图片和视频辨别
                paramsPhoto.put("mtType" , "2");// 拍照
                paramsPhoto.put("mtLocaladdress" , text_location.getText().toString());//地址
                String RequestUrl = "http://203.0.113.10/fxkh/mobile/mobileMtListnew";
                // The count is raised before the task starts, so it already includes the task by
                // the time that task's finish broadcast could arrive.
                mTaskCount++;
                UpLoadFile up = new UpLoadFile(PublishedActivity3.this , path , RequestUrl);
                // Each task gets its own new cached thread pool, so the uploads can run at the
                // same time.
                up.executeOnExecutor(Executors.newCachedThreadPool() , paramsPhoto);
            }else {
                Toast.makeText(PublishedActivity3.this, "文件路径出错!", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Uploads a type 0 Record's file with the same form fields as a photo, but with mtImgVideo set
     * to "2".
     */
    private void loadVideo(String videoPath) {
        if (videoPath != null && !"".equals(videoPath)) {
            Map<String, Object> paramsPhoto = new HashMap<String, Object>();
            paramsPhoto.put("mtXuhao" , workInfoID); // 选择工作项的id
            paramsPhoto.put("mtName" , new File(videoPath).getName());// 文件名
            paramsPhoto.put("mtReport" , text_owen.getText().toString());  // 内容
            paramsPhoto.put("mtLgtd" , pic_LGTD);// 经度
            paramsPhoto.put("mtLttd" , pic_LTTD);// 纬度
            paramsPhoto.put("mtFlag" , "");// 标志位
            paramsPhoto.put("mtNote" , pub_PICNAME.getText().toString());// 二级名称
            paramsPhoto.put("mtImgVideo" , "2");// 图片和视频辨别
            paramsPhoto.put("mtType" , "2");// 拍照
            paramsPhoto.put("mtLocaladdress" , text_location.getText().toString());//地址
            String RequestUrl = "http://203.0.113.10/fxkh/mobile/mobileMtListnew";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(PublishedActivity3.this , videoPath , RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool() , paramsPhoto);
        }else {
            Toast.makeText(PublishedActivity3.this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as loadVideo, also with mtImgVideo "2"; upLoadSrc calls it for type 2 Records.
     */
    private void loadSmallVideo(String videoPath) {
        if (videoPath != null && !"".equals(videoPath)) {
            Map<String, Object> paramsPhoto = new HashMap<String, Object>();
            paramsPhoto.put("mtXuhao" , workInfoID); // 选择工作项的id
            paramsPhoto.put("mtName" , new File(videoPath).getName());// 文件名
            paramsPhoto.put("mtReport" , text_owen.getText().toString());  // 内容
            paramsPhoto.put("mtLgtd" , pic_LGTD);// 经度
            paramsPhoto.put("mtLttd" , pic_LTTD);// 纬度
            paramsPhoto.put("mtFlag" , "");// 标志位
            paramsPhoto.put("mtNote" , pub_PICNAME.getText().toString());// 二级名称
            paramsPhoto.put("mtImgVideo" , "2");// 图片和视频辨别
            paramsPhoto.put("mtType" , "2");// 拍照
            paramsPhoto.put("mtLocaladdress" , text_location.getText().toString());//地址
            String RequestUrl = "http://203.0.113.10/fxkh/mobile/mobileMtListnew";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(PublishedActivity3.this , videoPath , RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool() , paramsPhoto);
        }else {
            Toast.makeText(PublishedActivity3.this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uploads the voice clip whose path is given in the videoPath parameter, with mtImgVideo set
     * to "3".
     */
    private void loadVoice(String videoPath) {
        if (videoPath != null && !"".equals(videoPath)) {
            Map<String, Object> paramsPhoto = new HashMap<String, Object>();
            paramsPhoto.put("mtXuhao" , workInfoID); // 选择工作项的id
            paramsPhoto.put("mtName" , new File(videoPath).getName());// 文件名
            paramsPhoto.put("mtReport" , text_owen.getText().toString());  // 内容
            paramsPhoto.put("mtLgtd" , pic_LGTD);// 经度
            paramsPhoto.put("mtLttd" , pic_LTTD);// 纬度
            paramsPhoto.put("mtFlag" , "");// 标志位
            paramsPhoto.put("mtNote" , pub_PICNAME.getText().toString());// 二级名称
            paramsPhoto.put("mtImgVideo" , "3");// 图片和视频辨别
            paramsPhoto.put("mtType" , "2");// 拍照
            paramsPhoto.put("mtLocaladdress" , text_location.getText().toString());//地址
            String RequestUrl = "http://203.0.113.10/fxkh/mobile/mobileMtListnew";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(PublishedActivity3.this , videoPath , RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool() , paramsPhoto);
        }else {
            Toast.makeText(PublishedActivity3.this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One attached item. The type codes used are 0 for video, 1 for photo, 2 for small video and 3
     * for voice. Record does not override equals, so a long press removes exactly the instance it
     * captured.
     */
    class Record {
        int type=-1;
        String path="";

        Record(int type,String path){
            this.type=type;
            this.path=path;
        }
    }
}
