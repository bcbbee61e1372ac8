/*
 * Collects a hazard report on a two-tab form, posts it to the server, then uploads its photos,
 * videos and voice recording as separate background tasks before closing. On start it loads the
 * unit and project lists in the background and starts location updates, which fill the longitude,
 * latitude and address fields once. It also registers one receiver, through which picked photos,
 * recorded videos and upload results arrive. Photo bitmaps are kept in the static Bimp.bmp list,
 * and every attachment, photos included, is kept as a typed Record in mRecordList and shown as a
 * tile in one horizontal strip. Submitting runs in order: isEmpty validates the form and reads the
 * hazard type, LoadViewModel posts the report through SaveData, and only after a success reply
 * does upLoadSrc start one UpLoadFile per attachment, counting them in mTaskCount. The activity
 * finishes when that count reaches zero, when there is nothing to upload, or when an
 * upload-failure broadcast arrives.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.common.BitmUitl;
import com.example.hanling.fangtest.common.Common;
import com.example.hanling.fangtest.common.CurrentTime;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.example.hanling.fangtest.common.MyManageUtils;
import com.example.hanling.fangtest.common.MyToastUtil;
import com.example.hanling.fangtest.common.NetStat;
import com.example.hanling.fangtest.common.PicFileUtils;
import com.example.hanling.fangtest.common.PictureUtil;
import com.example.hanling.fangtest.common.SQLiteWorkPic;
import com.example.hanling.fangtest.common.UpLoadEntity;
import com.example.hanling.fangtest.common.UpLoadEntity2;
import com.example.hanling.fangtest.common.UpLoadFile;
import com.example.hanling.fangtest.common.UploadPhotoUtils;
import com.example.hanling.fangtest.common.UserInfo;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.danger.CheckListPicActivity;
import com.example.hanling.fangtest.danger.MyWorkingVideoActivity;
import com.example.hanling.fangtest.danger.NewTeamWorkActivity;
import com.example.hanling.fangtest.danger.PhotoActivity;
import com.example.hanling.fangtest.danger.VideoListActivity;
import com.example.hanling.fangtest.obj.ProInfo;
import com.example.hanling.fangtest.obj.RpdpInfo;
import com.example.hanling.fangtest.obj.WorkingInfo2;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.example.hanling.fangtest.recordvoice.VoiceDialog;
import com.example.hanling.fangtest.recordvoice.VoicePlayDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.view.DropEditText;
import com.yixia.camera.demo.utils.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * 隐患上报
 */
public class DangerPublishedActivity extends Activity implements AMapLocationListener {
    public static final String TAG = "DangerPublishedActivity";
    /**
     * Read from the static UpLoadEntity2.workInfoList in onCreate, and used there only to choose
     * mWorkingInfo and workInfoID; it may be null or empty.
     */
    private List<WorkingInfo2> mWorkingInfoList;
    private String locationInfo = "";
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Holds the most recent fix that came back with error code 0; failed fixes never replace it.
     */
    private AMapLocation aMapLocation;
    private LinearLayout mScrollViewList;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Every attachment on the form, in the order it was added. Types used here are 0 for a video
     * from MyWorkingVideoActivity, 1 for a photo, 2 for a system-camera video and 3 for a voice
     * recording. The size check against zero decides when the strip's initial content is cleared,
     * and isHaveType scans this list to allow one video of each kind and one recording.
     */
    private List<Record> mRecordList = new ArrayList<>();
    private View take_photo;
    ImageView takephoto_pic;
    private WorkingInfo2 mWorkingInfo;
    /**
     * Id of the selected work entry. It stays empty when mWorkingInfoList is null or empty, and it
     * is sent in the ACTION_FINISH broadcast and as pic_XUHAO.
     */
    private String workInfoID = "";
    private int width;
    private int height;
    ImageView photo_pic, voice_pic, video_pic;
    TextView count_img, pub_PICNAME;
    View check_photo, record_voice, take_video, take_smallvideo, danger_loading;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a photo
     * result from a video result.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int TAKE_VIDEO = 1;
    private Button btn_upLoad, btn_upLoad2;
    EditText pub_Miaoshu;
    EditText pub_UserName;
    EditText pub_JingDu;
    EditText pub_WeiDu;
    EditText pub_WeiZhi;
    EditText pub_Lianxi;
    EditText pub_Liuyu;
    EditText pub_Fangshi;
    EditText pub_Time;

    Spinner spinner_name, spinner_DaiMa, spinner_DengJi, spinner_danwei;
    DropEditText dropEditText;
    TabLayout tabLayout;
    ScrollView mPage1, mPage2;
    /**
     * Action names for the broadcasts this activity listens for, registered in registerReceiver;
     * the five values are all different, so each broadcast matches exactly one branch of
     * mBroadcastReceiver.
     */
    public static final String Take_Video_Finish = "Take_Video_Finish";
    public static final String Check_Photo_Finish = "Check_Photo_Finish";
    public static final String Take_SmallVideo_Finish = "Take_SmallVideo_Finish";
    public static final String Published_Finish = "PUBLISH_Finish";
    /**
     * Broadcast when every upload has finished, carrying LGTD, LTTD and workInfoID extras.
     */
    private static final String ACTION_FINISH = "finish";
    private static final String Activity_FINISH = "activity_finish";
    public static final String Up_load_Failed = "failed";
    /**
     * Created and shown only in SaveData.onPreExecute, and dismissed by SaveData on failure, by
     * upLoadSrc when nothing is left to upload, or by the completion paths in the receiver and
     * UpLoadPicTask.
     */
    private ProgressDialog progressDialog;
    private VoiceDialog mVoiceDialog;

    private SQLiteWorkPic sqlitePic;
    private SQLiteDatabase dbReadPic;
    private SQLiteDatabase dbWritePic;
    /**
     * The literal four-character text "null", not a null reference; UpLoadPicTask sends it as
     * pic_NAME and stores it as MT_NAME.
     */
    private String markInfo = "null";
    /**
     * Names of photos saved by loadPic, each with a ".JPEG" suffix; UpLoadPicTask reads the same
     * list to build its file parts.
     */
    private List<String> fileListPath = new ArrayList<>();
    /**
     * Longitude and latitude of the latest successful fix, kept as strings and updated on every
     * fix, unlike the form fields, which are filled only once.
     */
    private String pic_LGTD = "";
    private String pic_LTTD = "";
    /**
     * Taken from the "CID" intent extra and sent unchanged as RCXCID; it is null when the extra is
     * absent.
     */
    private String cid = "";

    /**
     * Report fields that are not read straight from a text view. mXianLei is copied from
     * dropEditText inside isEmpty, mDengJi comes from the grade spinner, mDaiMa and mDanWei from
     * the unit spinner, and projectId and projecttype from the project spinner. All start empty,
     * and isEmpty rejects an empty mDaiMa, mXianLei or mDengJi.
     */
    String mLeiXing = "";
    String mXianLei = "";
    String mDengJi = "";
    String mDaiMa = "";
    String mDanWei = "";
    String projectId = "";
    String projecttype = "";

    Context mContext;
    /**
     * Set after the first successful fix has filled the form, so later fixes cannot overwrite
     * coordinates or an address the user has edited.
     */
    boolean isLocationSet = false;
    private List<RpdpInfo> rpdpList;
    private List<ProInfo> projectList;
    /**
     * Absolute path of the file the camera was last told to write; onActivityResult reads it, so
     * it must be set before the camera starts.
     */
    private String path = "";
    private int viewType = 0;

    /**
     * Wires the views and the tabs, resets the shared photo lists, starts loading server data,
     * chooses the work entry, then starts location updates and registers the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_publish);
        mContext = this;
        // Reading the extra here, before anything else runs, lets LoadViewModel send it later
        // without touching the intent again.
        cid = getIntent().getStringExtra("CID");
        check_photo = findViewById(R.id.check_photo);
        record_voice = findViewById(R.id.record_voice);
        take_video = findViewById(R.id.take_video);
        danger_loading = findViewById(R.id.danger_loading);
        take_smallvideo = findViewById(R.id.take_smallvideo);
        count_img = findViewById(R.id.count_img);
        takephoto_pic = findViewById(R.id.takephoto_pic);
        photo_pic = findViewById(R.id.photo_pic);
        voice_pic = findViewById(R.id.voice_pic);
        video_pic = findViewById(R.id.video_pic);
        count_img = findViewById(R.id.count_img);
        tabLayout = findViewById(R.id.tab);

        pub_PICNAME = findViewById(R.id.pub_PICNAME);

        tabLayout = findViewById(R.id.tab);

        dropEditText = findViewById(R.id.edit_XianLei);
        spinner_DengJi = findViewById(R.id.spinner_DengJi);
        pub_Time = findViewById(R.id.pub_Time);
        pub_JingDu = findViewById(R.id.pub_JingDu);
        pub_WeiDu = findViewById(R.id.pub_WeiDu);
        pub_WeiZhi = findViewById(R.id.pub_WeiZhi);
        spinner_name = findViewById(R.id.spinner_Name);
        pub_UserName = findViewById(R.id.pub_UserName);
        spinner_danwei = findViewById(R.id.spinner_danwei);
        pub_Lianxi = findViewById(R.id.pub_Lianxi);
        pub_Miaoshu = findViewById(R.id.pub_Miaoshu);

        mPage1 = findViewById(R.id.page1);
        mPage2 = findViewById(R.id.page2);

        // The listener tells the tabs apart by their visible text, so a label changed here must
        // also be changed in the comparisons below. The first tab shows page1 and the second shows
        // page2.
        tabLayout.addTab(tabLayout.newTab().setText("上报内容"));
        tabLayout.addTab(tabLayout.newTab().setText("上报详情"));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabName = tab.getText().toString();
                if (tabName != null) {
                    if ("上报内容".equals(tabName)) {
                        mPage1.setVisibility(View.VISIBLE);
                        mPage2.setVisibility(View.GONE);
                    } else if ("上报详情".equals(tabName)) {
                        mPage1.setVisibility(View.GONE);
                        mPage2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Bimp.drr and Bimp.bmp are static and outlive this activity, so they are emptied here;
        // otherwise photos from an earlier report would count toward the limit and be uploaded
        // again.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        mWorkingInfoList = UpLoadEntity2.workInfoList;
        //获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics(); //实例化一个DisplayMetrics用于存放获取到的设备信息
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); //从此处获取屏幕宽度和高度

        width = dm.widthPixels; //将宽度赋值给width
        height = dm.heightPixels; //将高度赋值给height

        //初始化数据
        initData();
        // initData runs first, but its AsyncTask result is delivered on the main thread, which
        // cannot happen until onCreate returns, so every view that onPostExecute touches has
        // already been found.
        initView();

        mVoiceDialog = new VoiceDialog(this, R.style.VoiceTheme);
        // The helper's writable database is where UpLoadPicTask stores failed photo uploads; both
        // handles are closed in onDestroy.
        sqlitePic = new SQLiteWorkPic(getApplicationContext());
        dbReadPic = sqlitePic.getReadableDatabase();
        dbWritePic = sqlitePic.getWritableDatabase();

        // If UpLoadEntity.workingPic has a non-empty MT_XUHAO, the list is searched for an entry
        // with that id. The loop does not stop at a match, so with duplicates the last one wins;
        // for example, ids a, b, a with MT_XUHAO a select index 2.
        boolean isExit = false;
        WorkingPic workingPic = UpLoadEntity.workingPic;
        if (workingPic != null) {
            String tWorkingId = workingPic.getMT_XUHAO();
            if (tWorkingId != null && !"".equals(tWorkingId)) {
                if (mWorkingInfoList != null && mWorkingInfoList.size() > 0) {
                    int listSize = mWorkingInfoList.size();
                    for (int i = 0; i < listSize; i++) {
                        WorkingInfo2 o = mWorkingInfoList.get(i);
                        String tXunhao = o.getId();
                        if (tXunhao.equals(tWorkingId)) {
                            mWorkingInfo = o;
                            workInfoID = o.getId();
                            isExit = true;
                        }
                    }
                }
            }
        }

        // Without a match, the first entry is used; with a null or empty list, mWorkingInfo stays
        // null and workInfoID stays empty.
        if (mWorkingInfoList != null && mWorkingInfoList.size() > 0 && !isExit) {
            mWorkingInfo = mWorkingInfoList.get(0);
            workInfoID = mWorkingInfo.getId();
        }

        // Location and the receiver are started last. Broadcasts sent before registerReceiver runs
        // would not reach mBroadcastReceiver, and onDestroy unregisters the same receiver.
        initLocation();
        registerReceiver();
    }

    /**
     * 从服务器端获取数据
     */
    private void initData() {
        // The initial-data request takes no parameters, so an empty map is posted; each call makes
        // a new cached thread pool for its one task.
        Map<String, Object> paramMap = new HashMap<>();
        LoadInitData loadData = new LoadInitData();
        loadData.executeOnExecutor(Executors.newCachedThreadPool(), paramMap);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Fixed list of 17 hazard type names for the drop-down edit field. Whatever text ends up
        // in the field is what isEmpty copies into mXianLei, so picking from this list is not
        // required.
        dropEditText.setAdapter(new BaseAdapter() {

            private List<String> mList = new ArrayList<String>() {
                {
                    add("决口");
                    add("漫溢");
                    add("管涌");
                    add("陷坑");
                    add("滑坡");
                    add("满溢");
                    add("裂缝");
                    add("崩岸");
                    add("滑动");
                    add("闸门损毁");
                    add("渗水");
                    add("淘刷");
                    add("溃坝");
                    add("倾覆");
                    add("坍塌");
                    add("控导工程冲毁");
                    add("堰塞湖");

                }
            };

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int i) {
                return mList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new TextView is built on every call and the recycled view is ignored, so each
                // row costs one allocation.
                TextView tv = new TextView(DangerPublishedActivity.this);
                tv.setText(mList.get(i));
                return tv;
            }
        });

        // Three danger grades in fixed order; the listener below turns the chosen label into the
        // code sent as dangerlevel.
        List<String> groupList3 = new ArrayList<String>();
        groupList3.add("重大险情");
        groupList3.add("较大险情");
        groupList3.add("一般险情");
        final ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(this, R.layout.myspinner, groupList3);
        arrayAdapter3.setDropDownViewResource(R.layout.myspinner_list);
        spinner_DengJi.setAdapter(arrayAdapter3);
        spinner_DengJi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first label gives "1", the second "2", and any other label "3". mDengJi
                // stays empty until the spinner reports a selection, and isEmpty treats empty as
                // incomplete.
                String grade = arrayAdapter3.getItem(i).toString();
                if (grade.equals("重大险情")) {
                    mDengJi = "1";
                } else if (grade.equals("较大险情")) {
                    mDengJi = "2";
                } else {
                    mDengJi = "3";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Pre-fills the reporter with the stored user's real name; with no stored user, the field
        // stays empty and isEmpty will ask for it.
        UserInfo userInfo = MyManageUtils.GetUserInfo(this);
        if (userInfo != null) {
            pub_UserName.setText(userInfo.trueName);
        }
        // The report time defaults to the moment the form opens and is sent unchanged as time.
        pub_Time.setText(CurrentTime.getTimeHH());
        mScrollViewList = findViewById(R.id.mScrollViewList);

        //初始化上报名称数据
        List<String> list = new ArrayList<String>();
        if (mWorkingInfoList != null) {
            for (WorkingInfo2 temp : mWorkingInfoList) {
                list.add(temp.getTitle());
            }
        }


        //返回按钮
        ImageButton backButton = (ImageButton) findViewById(R.id.image_return);
        // Closes the form without saving; nothing entered is kept.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DangerPublishedActivity.this.finish();
            }
        });

        btn_upLoad = findViewById(R.id.pub_btn_upLoad);
        btn_upLoad2 = findViewById(R.id.pub_btn_upLoad2);
        // Submits only when validation passes. isEmpty shows its own toast for a missing name,
        // contact, longitude, latitude or address, but shows nothing for the other gaps.
        btn_upLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty())
                    LoadViewModel();
            }
        });

        // Same submit path as the first button, plus a general toast whenever validation fails,
        // which also covers the gaps isEmpty reports silently, such as an empty hazard type,
        // grade, time or code.
        btn_upLoad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmpty()) {
                    Toast.makeText(getApplicationContext(), "您还有内容未填！", Toast.LENGTH_LONG).show();
                } else {
                    LoadViewModel();
                }
            }
        });

        //拍照
        take_photo = findViewById(R.id.take_photo);
        // The limit is Bimp.MAX, checked against the decoded bitmaps in Bimp.bmp; at or above it
        // the camera is not opened and a toast is shown instead.
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Opens the photo picker under the same limit. Picked paths come back through the
        // Check_Photo_Finish broadcast, not through onActivityResult.
        check_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(DangerPublishedActivity.this, CheckListPicActivity.class);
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
                    Intent intent = new Intent(DangerPublishedActivity.this, CheckListPicActivity.class);
                    startActivity(intent);
                }
            }
        });

        // One recording is allowed, checked through isHaveType(3). The finish listener is attached
        // after show(), which works because onFinish is called only when recording ends.
        record_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHaveOne = isHaveType(3);
                if (!isHaveOne) {
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(double seconds, String path) {
                            try {
                                final ImageView imageView = new ImageView(mContext);
                                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                // Each tile is as wide as the strip is tall, and the icon inside
                                // it is 50 pixels narrower; for a 300-pixel strip that gives a
                                // 300-wide tile holding a 250-wide icon. The duration label is the
                                // rounded length followed by a double-quote mark, so 4.6 seconds
                                // shows as 5".
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);

                                float times = MediaManager.getTime(path);
                                TextView dura = new TextView(mContext);
                                dura.setTextColor(Color.WHITE);
                                dura.setTextSize(12.0f);
                                dura.setText(Math.round(times) + "\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0, 0, 40, 40);

                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(dura, params2);

                                // Whatever the strip holds before the first attachment is cleared
                                // once, when mRecordList is still empty; after that, tiles are
                                // only appended.
                                if (mRecordList.size() == 0) {
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout, p);
                                final Record record = new Record(3, path);
                                mRecordList.add(record);

                                // A tap plays the file in a VoicePlayDialog. A long press removes
                                // both the tile and its Record, which lets a new recording be
                                // made, because isHaveType(3) then finds none.
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        VoicePlayDialog voicePlayDialog = new VoicePlayDialog(DangerPublishedActivity.this, path, R.style.VoiceTheme);
                                        voicePlayDialog.show();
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Second entry point to the same recording flow as record_voice, with the same
        // one-recording limit and the same tile layout.
        voice_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHaveOne = isHaveType(3);
                if (!isHaveOne) {
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(double seconds, String path) {
                            try {
                                final ImageView imageView = new ImageView(mContext);
                                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);

                                float times = MediaManager.getTime(path);
                                TextView dura = new TextView(mContext);
                                dura.setTextColor(Color.WHITE);
                                dura.setTextSize(12.0f);
                                dura.setText(Math.round(times) + "\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0, 0, 40, 40);

                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(dura, params2);

                                if (mRecordList.size() == 0) {
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout, p);
                                final Record record = new Record(3, path);
                                mRecordList.add(record);

                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        VoicePlayDialog voicePlayDialog = new VoicePlayDialog(DangerPublishedActivity.this, path, R.style.VoiceTheme);
                                        voicePlayDialog.show();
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks for a type-0 Record, which the Take_Video_Finish branch of the receiver creates,
        // before opening the in-app video screen.
        take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHaveOne = isHaveType(0);
                if (!isHaveOne) {
                    Intent intent = new Intent(getApplicationContext(), MyWorkingVideoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks for a type-2 Record, the kind the Take_SmallVideo_Finish branch creates, before
        // starting the system camera through videoPic.
        video_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHaveOne = isHaveType(2);
                if (!isHaveOne) {
                    videoPic();
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same check and same system-camera launch as video_pic.
        take_smallvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHaveOne = isHaveType(2);
                if (!isHaveOne) {
                    videoPic();
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //上传险情信息
    private void LoadViewModel() {
        // Builds the report from the form and from the codes chosen earlier; it relies on isEmpty
        // having just copied the hazard type into mXianLei, so it must only run after isEmpty
        // returns false.
        Log.e(TAG, "险情类型：" + mXianLei);
        Map<String, Object> params = new HashMap<>();
        params.put("xqdm", mDaiMa);
        params.put("reportcompany", mDanWei);
        params.put("report", pub_UserName.getText().toString());
        params.put("projectname", projectId);
        params.put("contact", pub_Lianxi.getText().toString());
        params.put("projecttype", projecttype);
        params.put("time", pub_Time.getText().toString());
        // The same hazard text is sent both as type and as typename, and reportstatus is always
        // "1".
        params.put("type", mXianLei);
        params.put("typename", mXianLei);
        params.put("dangerlevel", mDengJi);
        params.put("reportstatus", "1");
        params.put("address", pub_WeiZhi.getText().toString());
        params.put("lgtd", pub_JingDu.getText().toString());
        params.put("lttd", pub_WeiDu.getText().toString());
        params.put("remark", pub_Miaoshu.getText().toString());
        params.put("RCXCID", cid);

        // SaveData shows the progress dialog, posts these fields and, only on a success status,
        // moves on to upLoadSrc.
        SaveData saveData = new SaveData();
        saveData.executeOnExecutor(Executors.newCachedThreadPool(), params);
    }

    /**
     * 上传图片、视频和录音
     */
    private void upLoadSrc() {
        new NetStat(getApplicationContext());

        // With no photos and no other attachments there is nothing to count, so the activity
        // closes at once with result 1; otherwise each upload raises mTaskCount and the completion
        // handlers close it.
        if (Bimp.bmp.size() <= 0 && mRecordList.size() <= 0) {
            setResult(1);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
        } else {
            if (Bimp.bmp.size() > 0) {
                loadPic();
            }

            // Photos (type 1) are skipped here because loadPic has already sent them from
            // Bimp.bmp. Every loader runs on the main thread before any completion broadcast can
            // be handled, so mTaskCount reaches its full value before the first decrement. For
            // example, two photos and one recording give 3, and the third Published_Finish brings
            // it to 0.
            for (Record temp : mRecordList) {
                if (temp.type == 2) {
                    loadSmallVideo(temp.path);
                } else if (temp.type == 0) {
                    loadVideo(temp.path);
                } else if (temp.type == 3) {
                    loadVoice(temp.path);
                }
            }
        }
    }

    /**
     * Returns true as soon as any Record has the given type; an empty list gives false.
     */
    private boolean isHaveType(int type) {
        boolean isHaveOne = false;
        for (Record temp : mRecordList) {
            if (temp.type == type) {
                isHaveOne = true;
                break;
            }
        }
        return isHaveOne;
    }

    /**
     * One attachment: its type code, as listed at mRecordList, and its local file path. The
     * defaults are -1 and empty, but the constructor always sets both.
     */
    class Record {
        int type = -1;
        String path = "";

        Record(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    /**
     * Starts high-accuracy updates only once, because the client is created only while the field
     * is null; onDestroy stops it and resets the field.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Fills the location fields from the first good fix and keeps pic_LGTD and pic_LTTD current
     * with every good fix after that.
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // A null location, or a failed fix before the first good one, is shown as a failure in
        // the address field.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            this.aMapLocation = aMapLocation;
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            String cityCode = "";
            String desc = "";
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            // The address text is the desc extra of the location bundle, and it stays empty when
            // the bundle is missing.
            locationInfo = desc;
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + aMapLocation.getAccuracy() + "米"
                    + "\n定位方式:" + aMapLocation.getProvider() + "\n城市编码:" + cityCode
                    + "\n位置描述:" + desc + "\n省:" + aMapLocation.getProvince() + "\n市:"
                    + aMapLocation.getCity() + "\n区(县):" + aMapLocation.getDistrict()
                    + "\n区域编码:" + aMapLocation.getAdCode()
            );
            // Coordinates become strings through concatenation, so the form shows the full double
            // value, for example 113.5 as "113.5".
            pic_LGTD = geoLng + "";
            pic_LTTD = geoLat + "";
            // Only the first good fix writes to the form; later fixes change only the fields used
            // by UpLoadPicTask and the finish broadcast.
            if (!isLocationSet) {
                //填充数据
                pub_JingDu.setText(pic_LGTD);
                pub_WeiDu.setText(pic_LTTD);
                pub_WeiZhi.setText(locationInfo);
                isLocationSet = true;
            }
        } else if (aMapLocation == null || !isLocationSet) {
            locationInfo = "定位失败";
            pub_WeiZhi.setText(locationInfo);
        }
    }


    /**
     * Releases what onCreate acquired: the receiver, the location client and both database
     * handles. unregisterReceiver requires that registerReceiver ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (dbReadPic != null) {
            dbReadPic.close();
        }
        if (dbWritePic != null) {
            dbWritePic.close();
        }
    }

    /**
     * 调用相机
     */
    public void photo() {
        // Does nothing when external storage is not mounted. Otherwise it asks the system camera
        // to write a full-size image to a new ".JPEG" file in the temporary photo folder.
        if (PictureUtil.isSDCARDMounted()) {
            String saveDir = WorkConstants.photoPath_Temp;
            String strFileName = PicFileUtils.getPicFileName("");
            PictureUtil.createSDCardDir(saveDir);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 把文件地址转换成Uri格式
            File f = new File(saveDir, strFileName + ".JPEG");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            path = f.getAbsolutePath();
            // path is set before the camera starts because onActivityResult reads it to find the
            // file, since the result intent carries no image when EXTRA_OUTPUT is given.
            startActivityForResult(takePictureIntent, TAKE_PICTURE);
        }
    }

    /**
     * 调用录像
     */
    public void videoPic() {
        // No output file is passed here, so the camera chooses where to save the video and returns
        // its Uri in the result data, which onActivityResult resolves with getRealFilePath.
        if (PictureUtil.isSDCARDMounted()) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, TAKE_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled captures leave the form unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The photo limit checked here is against Bimp.drr, not Bimp.bmp. The tile
                    // gets the same tap and long-press handling as photos from the picker.
                    viewType = NewTeamWorkActivity.TYPE_PIC;
                    //限制图片最多3张
                    if (Bimp.drr.size() <= Bimp.MAX && resultCode == -1) {
                        try {
                            if (path != null && !"".equals(path)) {
                                // Copies the shared path field into a final local, because the
                                // next photo() call overwrites the field while these listeners
                                // still need the old file.
                                final String photoPath = path;
                                final ImageView imageView = new ImageView(this);
                                // The bitmap is decoded at a reduced size by revitionImageSize and
                                // kept in Bimp.bmp; loadPic later saves and uploads these bitmaps
                                // rather than the original file.
                                final Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                imageView.setImageBitmap(bm);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Photo tiles use LinearLayout parameters, since they go straight
                                // into the strip, and are 50 pixels narrower than the strip is
                                // tall.
                                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.setMargins(15, 30, 15, 30);
                                if (mRecordList.size() == 0) {
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(imageView, params);
                                final Record record = new Record(1, path);
                                mRecordList.add(record);
                                count_img.setText(Bimp.bmp.size() + "/3");
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mContext, PhotoActivity.class);
                                        intent.putExtra("path", photoPath);
                                        startActivity(intent);
                                    }
                                });

                                // A long press undoes every trace of the photo: the tile, its
                                // Record, the bitmap and the drr entry, then refreshes the count
                                // shown next to the three-photo limit.
                                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        mScrollViewList.removeView(imageView);
                                        mRecordList.remove(record);
                                        Bimp.bmp.remove(bm);
                                        Bimp.drr.remove(photoPath);
                                        count_img.setText(Bimp.bmp.size() + "/3");
                                        return true;
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TAKE_VIDEO:
                    // The captured video is passed through the Take_SmallVideo_Finish broadcast,
                    // so the receiver builds its tile and type-2 Record with the same code for
                    // every source.
                    String videoPath = getRealFilePath(mContext, data.getData());
                    Intent intent = new Intent(Take_SmallVideo_Finish);
                    intent.putExtra("VIEWTYPE", NewTeamWorkActivity.TYPE_SMALLVIDEO);
                    intent.putExtra("VIDEOPATH", videoPath);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a file-system path for a Uri: null for a null Uri, the path part when there is no
     * scheme or the scheme is file, and the DATA column of the first row for a content Uri. Any
     * other scheme, an empty cursor or a missing column gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the DATA column; the cursor is closed whether or not a row was found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Runs on the main thread, like the upload tasks' onPostExecute, so its reads and writes of
     * mTaskCount, mRecordList and the strip cannot overlap with theirs.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String actionName = intent.getAction();
            // An upload-failure broadcast ends the form at once, without waiting for the remaining
            // uploads to finish.
            if (actionName.equals(Up_load_Failed)) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }


            // Each upload-completion broadcast counts one task down. At zero it announces
            // ACTION_FINISH with the location and work id, sets result 1 for the caller, and
            // closes.
            if (Published_Finish.equals(actionName)) {
                mTaskCount--;
                if (mTaskCount <= 0) {
                    Intent in = new Intent(ACTION_FINISH);
                    in.putExtra("LGTD", pic_LGTD);
                    in.putExtra("LTTD", pic_LTTD);
                    in.putExtra("workInfoID", workInfoID);
                    context.sendBroadcast(in);
                    Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
                    DangerPublishedActivity.this.setResult(1);
                    finish();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            // Each picked path gets a reduced bitmap in Bimp.bmp, a type-1 Record and a tile; a
            // path that fails to decode is skipped by the per-path catch while the rest are still
            // added.
            if (Check_Photo_Finish.equals(actionName)) {
                ArrayList<String> photoPathList = intent.getStringArrayListExtra("photo");
                if (photoPathList != null && photoPathList.size() > 0) {
                    for (final String path : photoPathList) {
                        try {
                            final ImageView imageView = new ImageView(mContext);
                            final Bitmap bm = Bimp.revitionImageSize(path);
                            imageView.setImageBitmap(bm);
                            Bimp.bmp.add(bm);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(15, 30, 15, 30);
                            if (mRecordList.size() == 0) {
                                mScrollViewList.removeAllViews();
                            }
                            mScrollViewList.addView(imageView, params);
                            final Record record = new Record(1, path);
                            mRecordList.add(record);
                            count_img.setText(Bimp.bmp.size() + "/3");
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    intent.putExtra("path", path);
                                    startActivity(intent);
                                }
                            });
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    mScrollViewList.removeView(imageView);
                                    mRecordList.remove(record);
                                    Bimp.bmp.remove(bm);
                                    Bimp.drr.remove(path);
                                    count_img.setText(Bimp.bmp.size() + "/3");
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A system-camera video becomes a type-2 Record; its tile shows a generated thumbnail
            // with an 80-by-80 play icon centred on it.
            if (actionName.equals(Take_SmallVideo_Finish)) {
                String path = intent.getStringExtra("VIDEOPATH");
                try {
                    final ImageView imageView = new ImageView(mContext);
                    Bitmap bm = BitmUitl.createVideoThumbnail(path);
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.setMargins(15, 30, 15, 30);
                    imageView.setImageBitmap(bm);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15, 30, 15, 30);

                    final ImageView imageView2 = new ImageView(mContext);
                    imageView2.setImageResource(R.drawable.play_recorder);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);

                    relativeLayout.addView(imageView, params);
                    relativeLayout.addView(imageView2, params2);

                    if (mRecordList.size() == 0) {
                        mScrollViewList.removeAllViews();
                    }
                    mScrollViewList.addView(relativeLayout, p);
                    final Record record = new Record(2, path);
                    mRecordList.add(record);


                    // The viewer takes a JSON array holding one WorkingPic2 under the picMsg key,
                    // so this single local video is wrapped in a one-element list.
                    List<WorkingPic2> tempList = new ArrayList<>();
                    Gson gson = new Gson();
                    WorkingPic2 temp = new WorkingPic2();
                    temp.setMtImgVideo("4");//1 图片 2小视频 3音频 4大视频
                    temp.setMtSource(path);
                    tempList.add(temp);
                    final String str = gson.toJson(tempList);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(DangerPublishedActivity.this, VideoListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("picMsg", str);
                            Log.e(TAG, "视频本地路径" + str);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same tile and viewer setup as the branch above, but the Record is type 0, the kind
            // take_video checks for and loadVideo uploads.
            if (actionName.equals(Take_Video_Finish)) {
                String path = intent.getStringExtra("VIDEOPATH");
                try {
                    final ImageView imageView = new ImageView(mContext);
                    Bitmap bm = BitmUitl.createVideoThumbnail(path);
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.setMargins(15, 30, 15, 30);
                    imageView.setImageBitmap(bm);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, RelativeLayout.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15, 30, 15, 30);

                    final ImageView imageView2 = new ImageView(mContext);
                    imageView2.setImageResource(R.drawable.play_recorder);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);

                    relativeLayout.addView(imageView, params);
                    relativeLayout.addView(imageView2, params2);
                    if (mRecordList.size() == 0) {
                        mScrollViewList.removeAllViews();
                    }
                    mScrollViewList.addView(relativeLayout, p);
                    final Record record = new Record(0, path);
                    mRecordList.add(record);

                    List<WorkingPic2> tempList = new ArrayList<>();
                    Gson gson = new Gson();
                    WorkingPic2 temp = new WorkingPic2();
                    temp.setMtImgVideo("4");//1 图片 2小视频 3音频 4大视频
                    temp.setMtSource(path);
                    tempList.add(temp);
                    final String str = gson.toJson(tempList);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(DangerPublishedActivity.this, VideoListActivity.class);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Registers the five actions the receiver handles.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Published_Finish);
        intentFilter.addAction(Check_Photo_Finish);
        intentFilter.addAction(Take_SmallVideo_Finish);
        intentFilter.addAction(Take_Video_Finish);
        intentFilter.addAction(Up_load_Failed);
        // From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Saves each bitmap in Bimp.bmp under a new generated name and then uploads each saved file,
     * adding one to mTaskCount per upload started.
     */
    private void loadPic() {
        Log.e(TAG, "图片id" + mDaiMa);
        // Files are written first and uploaded in a second loop; the names collected in
        // fileListPath join the two.
        for (int i = 0; i < Bimp.bmp.size(); i++) {
            String filePath = PicFileUtils.getPicFileName("");
            PicFileUtils.saveBitmapWork(Bimp.bmp.get(i), filePath);
            fileListPath.add(filePath + ".JPEG");
        }
        // The upload path is WorkConstants.photoPath_Official followed by the stored name, for
        // example a name N gives photoPath_Official + "N.JPEG".
        for (int i = 0; i < fileListPath.size(); i++) {
            String path = WorkConstants.photoPath_Official + fileListPath.get(i);
            if (path != null && !"".equals(path)) {
                Map<String, Object> paramsPhoto = new HashMap<>();
                paramsPhoto.put("mtXuhao", mDaiMa);
                File tempFile = new File(path);
                // Photo names are the address text, a hyphen and a time string, and mtXuhao
                // carries mDaiMa, which ties the files to the report posted just before.
                paramsPhoto.put("mtName", pub_WeiZhi.getText().toString() + "-" + DataUtil.getTimeString());
                paramsPhoto.put("mtReport", pub_UserName.getText().toString());
                paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
                paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
                paramsPhoto.put("mtFlag", "");
                paramsPhoto.put("mtNote", "");
                paramsPhoto.put("mtImgVideo", "1");
                paramsPhoto.put("mtType", "1");
                paramsPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());
                final String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
                // The count rises before the task starts, so a task that finishes quickly cannot
                // bring it to zero while others are still being started.
                mTaskCount++;
                UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
                up.executeOnExecutor(Executors.newCachedThreadPool(), paramsPhoto);
            } else {
                Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads one type-0 video with its file name as mtName and media type "2"; an empty path only
     * shows a toast and starts no task.
     */
    private void loadVideo(String path) {
        if (path != null && !"".equals(path)) {
            Map<String, Object> paramsPhoto = new HashMap<>();
            paramsPhoto.put("mtXuhao", mDaiMa);
            File tempFile = new File(path);
            paramsPhoto.put("mtName", tempFile.getName());
            paramsPhoto.put("mtReport", pub_UserName.getText().toString());
            paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
            paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
            paramsPhoto.put("mtFlag", "");
            paramsPhoto.put("mtNote", "");
            paramsPhoto.put("mtImgVideo", "2");
            paramsPhoto.put("mtType", "1");
            paramsPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());
            final String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool(), paramsPhoto);
        } else {
            Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as loadVideo, also with media type "2", used for type-2 Records.
     */
    private void loadSmallVideo(String path) {
        if (path != null && !"".equals(path)) {
            Map<String, Object> paramsPhoto = new HashMap<>();
            paramsPhoto.put("mtXuhao", mDaiMa);
            File tempFile = new File(path);
            paramsPhoto.put("mtName", tempFile.getName());
            paramsPhoto.put("mtReport", pub_UserName.getText().toString());
            paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
            paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
            paramsPhoto.put("mtFlag", "");
            paramsPhoto.put("mtNote", "");
            paramsPhoto.put("mtImgVideo", "2");
            paramsPhoto.put("mtType", "1");
            paramsPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());
            final String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool(), paramsPhoto);
        } else {
            Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Number of uploads still running. It is raised in the loaders and lowered by Published_Finish
     * broadcasts or UpLoadPicTask, and zero or below means all uploads have finished.
     */
    int mTaskCount = 0;

    /**
     * Same request shape as the video uploads, but with media type "3" for the recording.
     */
    private void loadVoice(String path) {
        if (path != null && !"".equals(path)) {
            Map<String, Object> paramsPhoto = new HashMap<>();
            paramsPhoto.put("mtXuhao", mDaiMa);
            File tempFile = new File(path);
            paramsPhoto.put("mtName", tempFile.getName());
            paramsPhoto.put("mtReport", pub_UserName.getText().toString());
            paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
            paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
            paramsPhoto.put("mtFlag", "");
            paramsPhoto.put("mtNote", "");
            paramsPhoto.put("mtImgVideo", "3");
            paramsPhoto.put("mtType", "1");
            paramsPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());
            final String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
            mTaskCount++;
            UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool(), paramsPhoto);
        } else {
            Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
        }
    }

    //图片上传
    class UpLoadPicTask extends AsyncTask<String, Void, String> {
        /**
         * Sends all saved photos in one multipart request and stores any returned paths as failed
         * uploads for a later retry. text stays empty and is sent as pic_OWEN.
         */
        String text = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Every text part is sent as UTF-8 plain text so the Chinese address and names reach
            // the server intact; browser-compatible mode keeps the multipart headers in the
            // simpler form browsers use.
            String charSet = "UTF-8";
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            builder.addTextBody("pic_NAME", markInfo,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            //这里把参数设置为照片序号
            builder.addTextBody("pic_XUHAO", workInfoID, ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_ADDRESS", locationInfo,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_LGTD", pic_LGTD,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_LTTD", pic_LTTD,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_OWEN", text,
                    ContentType.create("text/plain", Charset.forName(charSet)));

            // Each part is named after its file name and read from PicFileUtils.SDPATHWORK plus
            // that name.
            for (int i = 0; i < fileListPath.size(); i++) {
                File file = new File(PicFileUtils.SDPATHWORK + fileListPath.get(i));
                builder.addBinaryBody(fileListPath.get(i), file);
            }

            HttpEntity entity = builder.build();
            String url = WorkConstants.uploadPhotoUrl;

            String resultStr = UploadPhotoUtils.UpLoadPics(url, entity);
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // The working folder is cleared before the reply is examined, whatever the outcome.
            PicFileUtils.deleteDir();
            if (!"".equals(result)) {

                // A non-empty reply is a list of paths separated by |, escaped because split takes
                // a regular expression; "a|b" gives two entries, stores two rows and the toast
                // reports 2.
                String[] pathS = result.split("\\|");

                if (pathS.length > 0) {
                    for (int i = 0; i < pathS.length; i++) {
                        WorkingPic workingPic = new WorkingPic();
                        // Each row gets the current time in milliseconds as its id, together with
                        // the work id, the name and the coordinates of the latest fix.
                        String mt_id = System.currentTimeMillis() + "";
                        workingPic.setMT_ID(mt_id);
                        workingPic.setMT_XUHAO(workInfoID);
                        workingPic.setMT_NAME(markInfo);
                        workingPic.setMT_SOURCE(pathS[i]);
                        workingPic.setMT_LGTD(pic_LGTD);
                        workingPic.setMT_LTTD(pic_LTTD);
                        sqlitePic.insertFail(workingPic, dbWritePic);
                    }
                    MyToastUtil.showImageCenter(getApplicationContext(), "共" + pathS.length + "张上传失败,稍后自动上传", R.drawable.puishe_toast);

                }
            }


            // Counts this task down and, at zero, runs the same finish sequence as the
            // Published_Finish branch, except that no result is set.
            mTaskCount--;
            if (mTaskCount <= 0) {
                Intent in = new Intent(ACTION_FINISH);
                in.putExtra("LGTD", pic_LGTD);
                in.putExtra("LTTD", pic_LTTD);
                in.putExtra("workInfoID", workInfoID);
                sendBroadcast(in);
                Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
                finish();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns true while any required value is missing and false only when all are present. It
     * also copies the hazard text into mXianLei, which LoadViewModel sends.
     */
    private boolean isEmpty() {
        boolean isEmpty = true;

        // The checks run in a fixed order: code, reporter, hazard type and grade, contact, time,
        // then longitude, latitude and address. Only the first gap found gets a toast, and a
        // missing code, hazard type, grade or time gets none.
        if (!Common.isNull(mDaiMa)) {
            mXianLei = dropEditText.getText().toString();
            if (Common.isNull(pub_UserName.getText().toString())) {
                ToastUtils.showToast(mContext, "上报人不能为空！");
            } else if (!Common.isNull(mXianLei) && !Common.isNull(mDengJi)) {
                if (Common.isNull(pub_Lianxi.getText().toString())) {
                    ToastUtils.showToast(mContext, "联系方式不能为空！");
                } else if (!Common.isNull(pub_Time.getText().toString())) {
                    if (Common.isNull(pub_JingDu.getText().toString())) {
                        ToastUtils.showToast(mContext, "经度不能为空！");
                    } else if (Common.isNull(pub_WeiDu.getText().toString())) {
                        ToastUtils.showToast(mContext, "纬度不能为空！");
                    } else if (Common.isNull(pub_WeiZhi.getText().toString())) {
                        ToastUtils.showToast(mContext, "位置不能为空！");
                    } else
                        isEmpty = false;
                }
            }
        }
        return isEmpty;
    }

    /**
     * Fetches the unit and project lists once at start-up and fills both spinners; the unit
     * spinner also sets mDanWei, the report label and mDaiMa.
     */
    private class LoadInitData extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            // The map passed from initData is empty, so this cast never meets a value of another
            // type.
            Map<String, String> paramMap = (HashMap<String, String>) params[0];
            return MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8082/cz/GetInitData.aspx", paramMap);
        }

        @Override
        protected void onPostExecute(String result) {
            // The loading overlay is hidden first, so it also disappears on error replies.
            danger_loading.setVisibility(View.GONE);
            Log.e(TAG, "单位信息" + result);
            if (!"".equals(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A status other than "success" leaves both spinners empty and mDaiMa unset,
                    // which keeps submitting blocked.
                    String resultFlag = jsonObject.getString("status");
                    if (resultFlag.equals("success")) {
                        Gson gson = new Gson();
                        String rpdpMsg = jsonObject.getString("RPDPINF_LIST");
                        String projectMsg = jsonObject.getString("STCD_LIST");

                        // The unit list is read from RPDPINF_LIST and the project list from
                        // STCD_LIST, both parsed by Gson into typed lists.
                        rpdpList = gson.fromJson(rpdpMsg, new TypeToken<List<RpdpInfo>>() {
                        }.getType());
                        projectList = gson.fromJson(projectMsg, new TypeToken<List<ProInfo>>() {
                        }.getType());
                        List<String> groupProList = new ArrayList<String>();
                        if (projectList != null && projectList.size() > 0) {
                            Log.e(TAG, projectList.toString());
                            int listSize2 = projectList.size();
                            for (int i = 0; i < listSize2; i++) {
                                ProInfo proInfo = projectList.get(i);
                                groupProList.add(proInfo.getSTNM());
                            }
                        }
                        final ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<>(DangerPublishedActivity.this, R.layout.myspinner, groupProList);
                        arrayAdapter4.setDropDownViewResource(R.layout.myspinner_list);
                        spinner_name.setAdapter(arrayAdapter4);
                        // Position i in the spinner is position i in projectList, since the labels
                        // were added in list order; the selection sets the project code and its
                        // type.
                        spinner_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                projectId = projectList.get(i).getSTCD();
                                projecttype = projectList.get(i).getTYPE();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        List<String> groupRpdpList = new ArrayList<>();


                        if (rpdpList != null && rpdpList.size() > 0) {
                            int listSize = rpdpList.size();
                            for (int i = 0; i < listSize; i++) {
                                RpdpInfo rpdp = rpdpList.get(i);
                                groupRpdpList.add(rpdp.getNAME());
                            }
                        }
                        // The first unit is used until the user picks another. An empty or missing
                        // unit list makes get(0) throw, which the catch below turns into the
                        // query-error toast.
                        mDanWei = rpdpList.get(0).getID();
                        // The report label is "D", then the unit id, then the current four-digit
                        // year, then whatever Common.getLetter returns.
                        pub_PICNAME.setText("D" + mDanWei + Calendar.getInstance().get(Calendar.YEAR) + Common.getLetter());
                        final ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<>(DangerPublishedActivity.this, R.layout.myspinner, groupRpdpList);
                        arrayAdapter5.setDropDownViewResource(R.layout.myspinner_list);
                        spinner_danwei.setAdapter(arrayAdapter5);
                        spinner_danwei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking a unit rebuilds the label and copies it into mDaiMa, so
                                // the code always matches the text shown.
                                mDanWei = rpdpList.get(i).getID();
                                pub_PICNAME.setText("D" + mDanWei + Calendar.getInstance().get(Calendar.YEAR) + Common.getLetter());
                                mDaiMa = pub_PICNAME.getText().toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // mDaiMa follows the label (here and on each unit picked), and it stays
                        // empty until this point is reached. isEmpty treats an empty mDaiMa as
                        // incomplete, so uploading is blocked until the initial data has loaded.
                        // The same value is sent as xqdm and as mtXuhao on every media upload,
                        // which ties the media to this report.
                        mDaiMa = pub_PICNAME.getText().toString();
                    } else {
                        ToastUtils.showToast(mContext, "信息查询异常！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "信息查询异常！");
                }
            } else {
                ToastUtils.showToast(mContext, "服务器错误！");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the report fields. The dialog it shows stays up through the media uploads and is
     * dismissed by whichever path ends the upload.
     */
    private class SaveData extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so the dialog exists before the request starts
            // and before any handler tries to dismiss it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Every value LoadViewModel puts in the map is a String, which this unchecked cast
            // relies on.
            Map<String, String> paramMap = (HashMap<String, String>) params[0];
            return MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8082/cz/Danger/mobileDangernew.aspx", paramMap);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "上传结果" + result);
            if (!"".equals(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String resultFlag = jsonObject.getString("status");
                    // Only a success status moves on to the media uploads; any other status, a
                    // parse error or an empty reply dismisses the dialog, shows a toast and keeps
                    // the form open for another try.
                    if (resultFlag.equals("success")) {
                        upLoadSrc();
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, "上传失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast(mContext, "上传失败！");
                }

            } else {
                progressDialog.dismiss();
                ToastUtils.showToast(mContext, "服务器异常！");
            }
        }
    }
}
