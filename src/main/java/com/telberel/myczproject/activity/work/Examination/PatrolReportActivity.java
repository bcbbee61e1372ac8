/*
 * Builds a patrol report from photos, at most one voice clip and at most one video, plus the
 * device's position, then uploads each media file as its own form post. A continuous location fix
 * fills the latitude, longitude and address fields and keeps one marker on the map. Each thumbnail
 * shown in the horizontal strip is tracked as a Record in mRecordList, while photo bitmaps also
 * live in the shared Bimp.bmp list, which sets the photo limit and the photos uploaded. Picked
 * photos, recorded videos and upload results all come back as broadcasts to mBroadcastReceiver,
 * registered in initPageControls and unregistered in onDestroy. Submitting starts one upload task
 * per file, counted in mTaskCount; the screen closes when every task reports success or as soon as
 * any reports failure.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.common.BitmUitl;
import com.example.hanling.fangtest.common.CurrentTime;
import com.example.hanling.fangtest.common.PicFileUtils;
import com.example.hanling.fangtest.common.PictureUtil;
import com.example.hanling.fangtest.common.UpLoadFile;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.danger.CheckListPicActivity;
import com.example.hanling.fangtest.danger.NewTeamWorkActivity;
import com.example.hanling.fangtest.danger.PhotoActivity;
import com.example.hanling.fangtest.danger.VideoListActivity;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.example.hanling.fangtest.recordvoice.VoiceDialog;
import com.example.hanling.fangtest.recordvoice.VoicePlayDialog;
import com.google.gson.Gson;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.view.TitleView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 *  巡查上报界面
 */
public class PatrolReportActivity extends BaseActivity implements LocationSource,AMapLocationListener,View.OnClickListener{
    private static final String TAG = "PatrolReportActivity";
    /**
     * Two pages switched by the tab bar: page1 holds the report form and media strip, page2 the
     * map.
     */
    private ScrollView page1,page2;
    /**
     * The longitude, latitude and address fields are overwritten on every successful location fix
     * in onLocationChanged, and every upload reads all these fields at the moment it is built.
     */
    private EditText pub_address,pub_jindu,pub_weidu,pub_man,pub_phone,pub_time,pub_remark;//地址，经度，纬度，上报人，联系方式，时间，备注
    private TabLayout tabLayout;
    private Button pub_upLoad;//提交按钮
    private TextView take_photo,check_photo,record_voice,take_smallVideo;//拍照，查看照片,录音,小视频录制
    /**
     * Each of these icons triggers the same action in onClick as the matching TextView above it,
     * so both controls of a pair obey the same limits.
     */
    ImageView takephoto_pic,photo_pic,voice_pic,video_pic;//拍照，查看照片,录音，小视频
    /**
     * Shows the number of photo bitmaps as "n/3" and is refreshed after each photo is added or
     * long-press removed.
     */
    TextView count_img;
    private Context mContext;
    /**
     * Horizontal strip of thumbnails; whatever it holds before the first item is cleared when an
     * item is added while mRecordList is empty.
     */
    private LinearLayout mScrollViewList;//展示图片
    /**
     * One Record per thumbnail in the strip; isHaveType scans it to allow only one voice and one
     * video, and upLoadData uploads its video and voice entries by path.
     */
    private List<Record> mRecordList = new ArrayList<>();//记录显示图片小视频语音数据
    /**
     * A single dialog reused for every recording; each button press installs a new finish listener
     * on it before the user records.
     */
    private VoiceDialog mVoiceDialog;
    public static final String Take_Video_Finish = "Take_Video_Finish";
    /**
     * Each arrival of this action counts mTaskCount down by one in mBroadcastReceiver.
     */
    public static final String Published_Finish = "PUBLISH_Finish";//上传完成
    /**
     * Any arrival of this action ends the screen at once, whatever other uploads are still
     * counted.
     */
    public static final String Up_load_Failed = "failed";//上传失败
    /**
     * Carries the chosen file paths in the "photo" string-list extra.
     */
    public static final String Check_Photo_Finish = "Check_Photo_Finish";//照片选择完成
    /**
     * Carries the video file path in the "VIDEOPATH" extra; onActivityResult sends it for recorded
     * videos so the receiver builds the tile.
     */
    public static final String Take_SmallVideo_Finish = "Take_SmallVideo_Finish";//小视频录制完成
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0;//拍照
    private static final int TAKE_VIDEO = 1;//录制视频
    //位置相关
    private MapView mapView;
    private AMap aMap;
    /**
     * Created lazily in activate and set back to null in deactivate, so a later activate builds a
     * fresh client.
     */
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The single marker for the current fix; it is removed and re-added on every successful fix.
     */
    private Marker mMarker;
    private TitleView titleView;

    /**
     * Absolute path of the file the camera was asked to write; set by photo before launching and
     * read in onActivityResult when the result returns.
     */
    private String photoPath = "";
    private String photoName;
    /**
     * Taken from the launching intent's "CID" extra and sent as mtXuhao with every upload;
     * getStringExtra gives null when the extra is absent.
     */
    private String CID = "";

    /**
     * Incremented once for each upload started by loadVoice, loadSmallVideo or loadPic, and
     * decremented for each Published_Finish broadcast.
     */
    int mTaskCount = 0;//记录上传任务
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView gets onCreate with the saved state before initPageControls reads the map
        // from it, as the map view's lifecycle needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_report);
        mContext = PatrolReportActivity.this;
        // Bimp's lists are static and shared with other screens, so they are emptied here;
        // otherwise photos left from an earlier report would count toward the limit and be
        // uploaded.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        mVoiceDialog = new VoiceDialog(PatrolReportActivity.this,R.style.VoiceTheme);
        mapView = (MapView)findViewById(R.id.mMapView);
        mapView.onCreate(savedInstanceState);
        // Read before the page methods run, although only the upload methods use it.
        CID = getIntent().getStringExtra("CID");
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        if(aMap == null){
            aMap = mapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);// 是否显示定位按钮
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);//允许地图拖动
        mUiSettings.setZoomGesturesEnabled(true);//允许地图缩放手势
        mUiSettings.setZoomPosition(1);

        // With the location source set and my-location enabled on the next line, the map calls
        // activate(), which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        // Zoom level 16 is set once here; later fixes only move the camera centre, not the zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        titleView = (TitleView)findViewById(R.id.title_patrol);
        page1 = (ScrollView)findViewById(R.id.page1);
        page2 = (ScrollView)findViewById(R.id.page2);
        tabLayout = (TabLayout)findViewById(R.id.tab);
        pub_address = (EditText)findViewById(R.id.pub_address);
        pub_jindu = (EditText)findViewById(R.id.pub_JingDu);
        pub_weidu = (EditText)findViewById(R.id.pub_WeiDu);
        pub_man = (EditText)findViewById(R.id.pub_man);
        pub_phone = (EditText)findViewById(R.id.pub_phone);
        pub_time = (EditText)findViewById(R.id.pub_time);
        pub_remark = (EditText)findViewById(R.id.pub_remark);

        takephoto_pic = (ImageView)findViewById(R.id.takephoto_pic);
        photo_pic = (ImageView)findViewById(R.id.photo_pic);
        voice_pic = (ImageView)findViewById(R.id.voice_pic);
        video_pic = (ImageView)findViewById(R.id.video_pic);
        count_img = (TextView)findViewById(R.id.count_img);

        pub_upLoad = (Button)findViewById(R.id.pat_upLoad);
        take_photo = (TextView)findViewById(R.id.take_photo);
        check_photo = (TextView)findViewById(R.id.check_photo);
        record_voice = (TextView)findViewById(R.id.record_voice);
        take_smallVideo = (TextView)findViewById(R.id.take_smallvideo);
        mScrollViewList = (LinearLayout)findViewById(R.id.mScrollViewList);
        //事件处理
        tabLayout.addTab(tabLayout.newTab().setText("上报内容"));
        tabLayout.addTab(tabLayout.newTab().setText("事件位置"));
        // The tab is chosen by its label text, so the labels passed to addTab above and the
        // strings compared here must stay the same.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String item = tab.getText().toString();
                if(item == null) return;
                if("上报内容".equals(item)){
                    page1.setVisibility(View.VISIBLE);
                    page2.setVisibility(View.INVISIBLE);
                }else if("事件位置".equals(item)){
                    page1.setVisibility(View.INVISIBLE);
                    page2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each icon and its matching text label go to the same onClick, which switches on the view
        // id.
        takephoto_pic.setOnClickListener(this);
        photo_pic.setOnClickListener(this);
        voice_pic.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        check_photo.setOnClickListener(this);
        record_voice.setOnClickListener(this);
        take_smallVideo.setOnClickListener(this);
        pub_upLoad.setOnClickListener(this);

        // Registered here during onCreate; onDestroy unregisters the same receiver, so the two
        // calls must stay paired.
        registerReceiver();
    }

    /**
     * Listens for the picker, video, upload-success and upload-failure actions; on API 33 and
     * above it registers with RECEIVER_NOT_EXPORTED so broadcasts from other apps are not
     * delivered, older versions use the plain form.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Published_Finish);
        intentFilter.addAction(Check_Photo_Finish);
        intentFilter.addAction(Take_SmallVideo_Finish);
        intentFilter.addAction(Take_Video_Finish);
        intentFilter.addAction(Up_load_Failed);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver,intentFilter);
        }
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
        titleView.setTitle("巡查上报");
        titleView.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
    }

    @Override
    public void initPageData() {
        super.initPageData();
        pub_time.setText(CurrentTime.getTimeHH());
        pub_man.setText(DataUtil.getPreferencesData(mContext,"name"));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            // Removing the old marker first keeps exactly one position marker on the map.
            if(mMarker != null)mMarker.remove();
            pub_weidu.setText(aMapLocation.getLatitude() + "");
            pub_jindu.setText(aMapLocation.getLongitude()+"");
            pub_address.setText(aMapLocation.getAddress());
            LatLng latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            mMarker = aMap.addMarker(getMarkerOptions(latLng, R.drawable.poi_location));
            // The camera is recentred on each fix, so a map the user has panned jumps back to the
            // current position at the next update.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            Log.e("AmapError","location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.takephoto_pic:
                // The limit counts bitmaps in Bimp.bmp, which holds both camera photos and picked
                // photos.
                if(Bimp.bmp.size() >= Bimp.MAX){
                    Toast.makeText(mContext,"图片最多3张",Toast.LENGTH_SHORT).show();
                    return;
                }
                photo();
                break;
            case R.id.photo_pic:
                if(Bimp.bmp.size() >= Bimp.MAX){
                    Toast.makeText(mContext,"图片最多3张",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Started without a request code, so onActivityResult never sees the picker; the
                // Check_Photo_Finish branch of mBroadcastReceiver is what adds chosen photos.
                Intent intent = new Intent(this,CheckListPicActivity.class);
                startActivity(intent);
                break;
            case R.id.voice_pic:
                // Type 3 is voice, so a second recording is refused until the existing voice tile
                // is long-pressed away.
                if(!isHaveType(3)){
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(final double seconds,final String path) {
                            try {
                                ImageView imageView = new ImageView(mContext);
                                final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),ViewGroup.LayoutParams.MATCH_PARENT);
                                p.setMargins(15,30,15,30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50,ViewGroup.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15,30,15,30);
                                // The duration is read from the file, and Math.round turns for
                                // example 12.4 seconds into the label 12".
                                float duration = MediaManager.getTime(path);
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                textView.setText(Math.round(duration) + "\"");
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params1.setMargins(0,0,40,40);
                                relativeLayout.addView(imageView,params);
                                relativeLayout.addView(textView,params1);
                                // Clears the strip's initial content only when this is the first
                                // media item.
                                if(mRecordList.size() == 0){
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout,p);
                                // The Record is created only after the tile has been built, so an
                                // exception above leaves neither a tile nor a record.
                                final Record record = new Record(3,path);
                                mRecordList.add(record);
                                // Tapping plays the clip from its file path in a playback dialog.
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VoicePlayDialog dialog = new VoicePlayDialog(PatrolReportActivity.this,path,R.style.VoiceTheme);
                                        dialog.show();
                                    }
                                });
                                // Long press removes both the tile and its record, which lets
                                // isHaveType(3) allow a new recording.
                                relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        mScrollViewList.removeView(relativeLayout);
                                        mRecordList.remove(record);
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while building the tile is only printed; nothing is
                                // added for that recording.
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    Toast.makeText(mContext,"已有录音",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video_pic:
                // Type 2 is video; only one video tile may exist at a time.
                if(!isHaveType(2)){
                    videoPic();
                }else{
                    Toast.makeText(mContext,"已有视频",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.take_photo:
                if(Bimp.bmp.size() >= Bimp.MAX){
                    Toast.makeText(mContext,"图片最多3张",Toast.LENGTH_SHORT).show();
                    return;
                }
                photo();
                break;
            case R.id.check_photo:
                if(Bimp.bmp.size() >= Bimp.MAX){
                    Toast.makeText(mContext,"图片最多3张",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent1 = new Intent(this,CheckListPicActivity.class);
                startActivity(intent1);
                break;
            case R.id.record_voice:
                // Same flow as the voice_pic branch above: one voice clip at most, shown as a tile
                // with its rounded duration.
                if(!isHaveType(3)){
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
                        @Override
                        public void onFinish(final double seconds,final String path) {
                            try {
                                ImageView imageView = new ImageView(mContext);
                                final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),ViewGroup.LayoutParams.MATCH_PARENT);
                                p.setMargins(15,30,15,30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50,ViewGroup.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15,30,15,30);
                                float duration = MediaManager.getTime(path);
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                textView.setText(Math.round(duration) + "\"");
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params1.setMargins(0,0,40,40);
                                relativeLayout.addView(imageView,params);
                                relativeLayout.addView(textView,params1);
                                if(mRecordList.size() == 0){
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout,p);
                                final Record record = new Record(3,path);
                                mRecordList.add(record);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VoicePlayDialog dialog = new VoicePlayDialog(PatrolReportActivity.this,path,R.style.VoiceTheme);
                                        dialog.show();
                                    }
                                });
                                relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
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
                }else{
                    Toast.makeText(mContext,"已有录音",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.take_smallvideo:
                // Same check as video_pic: a second video is refused while a video tile exists.
                if(!isHaveType(2)) {
                    videoPic();
                }else{
                    Toast.makeText(mContext,"已有视频",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pat_upLoad:
                // Starts every upload at once; the loading dialog stays until the upload counter
                // runs out or a failure arrives.
                upLoadData();
                Log.e(TAG,"被点击了");
                break;
        }
    }

    /**上传数据
     *调接口上传数据
     */
    private void upLoadData(){
        showLoading("正在上报……", false);
        // With no photos and no records the dialog is dismissed, and the steps below find nothing,
        // so no task starts.
        if(Bimp.bmp.size() <= 0 && mRecordList.size() <= 0){
            ToastUtils.show(mContext,"无多媒体数据，请重新选择上传！");
            dismissLoading();
        }
        if(Bimp.bmp.size() > 0){
            loadPic();
        }
        for(Record r:mRecordList){
            if(r.type == 2){
                loadSmallVideo(r.path);
            }else if(r.type == 3){
                loadVoice(r.path);
            }
        }
    }

    /**
     * Posts one voice file as a form upload with the report fields; mtImgVideo "3" marks it as
     * voice and mtName is the file's own name. A null or empty path only shows an error toast and
     * starts no task.
     */
    private void loadVoice(String voicePath){
        if (voicePath != null && !"".equals(voicePath)) {//正常上传
            Map<String, Object> map = new HashMap<String, Object>();
            // 上传参数
            map.put("mtXuhao", CID);
            map.put("mtName", new File(voicePath).getName());
            map.put("mtReport", pub_man.getText().toString());
            map.put("mtLgtd", pub_jindu.getText().toString());
            map.put("mtLttd", pub_weidu.getText().toString());
            map.put("mtLocaladdress", pub_address.getText().toString());
            map.put("mtImgVideo", "3");
            map.put("mtType", "4");
            map.put("mtNote", pub_remark.getText().toString());
            // Counted before the task starts, so the counter already includes this task when its
            // finish broadcast arrives.
            mTaskCount++;
            String RequestUrl = "http://203.0.113.10:8082/CZ/RCXC/UploadMobileList.aspx";
            UpLoadFile up = new UpLoadFile(PatrolReportActivity.this, voicePath, RequestUrl);
            // Each task runs on its own cached thread pool, so several uploads proceed at the same
            // time rather than one after another.
            up.executeOnExecutor(Executors.newCachedThreadPool(), map);
        } else {
            Toast.makeText(PatrolReportActivity.this,"文件路径出错!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same upload as loadVoice but for the video file, marked with mtImgVideo "2"; a null or empty
     * path starts no task.
     */
    private void loadSmallVideo(String videoPath){
        if (videoPath != null && !"".equals(videoPath)) {//正常上传
            Map<String, Object> map = new HashMap<String, Object>();
            // 上传参数
            map.put("mtXuhao", CID);
            map.put("mtName", new File(videoPath).getName());
            map.put("mtReport", pub_man.getText().toString());
            map.put("mtLgtd", pub_jindu.getText().toString());
            map.put("mtLttd", pub_weidu.getText().toString());
            map.put("mtLocaladdress", pub_address.getText().toString());
            map.put("mtImgVideo", "2");
            map.put("mtType", "4");
            map.put("mtNote", pub_remark.getText().toString());
            mTaskCount++;
            String RequestUrl = "http://203.0.113.10:8082/CZ/RCXC/UploadMobileList.aspx";
            UpLoadFile up = new UpLoadFile(PatrolReportActivity.this, videoPath, RequestUrl);
            up.executeOnExecutor(Executors.newCachedThreadPool(), map);
        } else {
            Toast.makeText(PatrolReportActivity.this,"文件路径出错!",Toast.LENGTH_LONG).show();
        }
    }

    /**加载多张图片
     */
    private void loadPic(){
        /****将存在于bmp中的图片Bitmap类型 转换为*.JPEG 文件存储 开始****/
        for (int i = 0; i < Bimp.bmp.size(); i++) {
            // A fresh base name per bitmap; ".JPEG" is appended to the stored name so the upload
            // pass can locate the saved file.
            String path= PicFileUtils.getPicFileName("");
            PicFileUtils.saveBitmapWork(Bimp.bmp.get(i), path);
            fileListPath.add(path+".JPEG");
        }
        /****将存在于bmp中的图片Bitmap类型 转换为*.JPEG 文件存储 结束****/
        for (int i = 0; i < fileListPath.size(); i++) {
            String path = WorkConstants.photoPath_Official
                    + fileListPath.get(i);
            if (path != null && !"".equals(path)) {//正常上传
                Map<String, Object> map = new HashMap<String, Object>();
                // 上传参数
                map.put("mtXuhao", CID);
                Log.e(TAG,new File(path).getName());
                // Unlike voice and video, the photo name sent to the server is built from the
                // address text and a time string, not from the file name.
                map.put("mtName", pub_address.getText().toString()+"-"+ DataUtil.getTimeString());
                map.put("mtReport", pub_man.getText().toString());
                map.put("mtLgtd", pub_jindu.getText().toString());
                map.put("mtLttd", pub_weidu.getText().toString());
                map.put("mtLocaladdress", pub_address.getText().toString());
                map.put("mtImgVideo", "1");
                map.put("mtType", "4");
                map.put("mtNote", pub_remark.getText().toString());
                mTaskCount++;
                String RequestUrl = "http://203.0.113.10:8082/CZ/RCXC/UploadMobileList.aspx";
                UpLoadFile up = new UpLoadFile(PatrolReportActivity.this, path, RequestUrl);
                up.executeOnExecutor(Executors.newCachedThreadPool(), map);
            } else {
                Toast.makeText(PatrolReportActivity.this,"文件路径出错!",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true as soon as any record has the given type; called with 2 for video and 3 for
     * voice to cap each at one.
     */
    private boolean isHaveType(int type){
        for(Record r:mRecordList){
            if(r.type == type){
                return true;
            }
        }
        return false;
    }

    /**
     * 接收完成照片录制广播
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Published_Finish.equals(action)){//单独任务完成
                // With three tasks, the third success broadcast brings the count to 0, which
                // dismisses the dialog, shows the success toast and closes the screen.
                mTaskCount--;
                if(mTaskCount <= 0) {
                    dismissLoading();
                    Toast.makeText(mContext,"上传成功",Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // A single failure dismisses the dialog and closes the screen without waiting for the
            // other uploads.
            if(action.equals(Up_load_Failed)){//上传失败
                dismissLoading();
                finish();
            }
            if(Check_Photo_Finish.equals(action)){//照片选择完毕
                // Each chosen path is downscaled, added to Bimp.bmp and shown as a tile with a
                // type-1 Record; the counter text is updated per photo, e.g. "2/3" after the
                // second.
                ArrayList<String> checkPicList = intent.getStringArrayListExtra("photo");
                if(checkPicList != null && checkPicList.size() > 0){
                    for (final String path : checkPicList) {
                        try {
                            final ImageView imageView = new ImageView(mContext);
                            // A failed decode throws here and is caught below, so only that path
                            // is skipped and the remaining paths are still added.
                            final Bitmap bm = revitionImageSize(path);
                            imageView.setImageBitmap(bm);
                            Bimp.bmp.add(bm);//保存
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Photo tiles are added straight into the strip, each as wide as the
                            // strip height minus 50 px.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50,ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(15,30,15,30);
                            if(mRecordList.size() == 0){
                                mScrollViewList.removeAllViews();
                            }
                            mScrollViewList.addView(imageView,params);
                            final Record record = new Record(1,path);
                            mRecordList.add(record);
                            count_img.setText(Bimp.bmp.size()+"/3");
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping opens a full view of the photo file by its path.
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    intent.putExtra("path",path);
                                    startActivity(intent);
                                }
                            });

                            // Long press undoes all four additions: the tile, the record, the
                            // bitmap and the path in Bimp.drr, so a new photo fits under the limit
                            // again.
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    mScrollViewList.removeView(imageView);
                                    mRecordList.remove(record);
                                    Bimp.bmp.remove(bm);
                                    Bimp.drr.remove(path);
                                    count_img.setText(Bimp.bmp.size()+"/3");
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(action.equals(Take_SmallVideo_Finish)){//小视频录制完毕
                // The path comes from onActivityResult and may be null when the video URI could
                // not be resolved.
                String path = intent.getStringExtra("VIDEOPATH");
                try {
                    ImageView imageView = new ImageView(mContext);
                    // Builds a tile from the video's thumbnail with an 80x80 play icon centred on
                    // it, and records it as a type-2 Record.
                    Bitmap b = BitmUitl.createVideoThumbnail(path);
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),ViewGroup.LayoutParams.MATCH_PARENT);
                    p.setMargins(15,30,15,30);
                    imageView.setImageBitmap(b);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50,ViewGroup.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15,30,15,30);

                    ImageView imagePlays = new ImageView(mContext);
                    imagePlays.setImageResource(R.drawable.play_recorder);
                    RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(80,80);
                    newParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView,params);
                    relativeLayout.addView(imagePlays,newParam);
                    if(mRecordList.size() == 0){
                        mScrollViewList.removeAllViews();
                    }
                    mScrollViewList.addView(relativeLayout,p);
                    final Record record = new Record(2,path);
                    mRecordList.add(record);
                    // Wraps the video path in a one-item WorkingPic2 list with mtImgVideo "4" and
                    // serialises it once to JSON for the player screen.
                    List<WorkingPic2> picMsg1 = new ArrayList<WorkingPic2>();
                    Gson gson = new Gson();
                    WorkingPic2 picMsg = new WorkingPic2();
                    picMsg.setMtImgVideo("4");
                    picMsg.setMtSource(path);
                    picMsg1.add(picMsg);
                    final String str = gson.toJson(picMsg1);
                    // Tapping opens the video list screen with the JSON under the "picMsg" key.
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(PatrolReportActivity.this,
                                    VideoListActivity.class);
                            Bundle b = new Bundle();
                            b.putString("picMsg", str);
                            in.putExtras(b);
                            startActivity(in);
                        }
                    });
                    // Long press removes the tile and its record, which lets a new video be
                    // recorded.
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case TAKE_PICTURE:
                    try {
                        if(photoPath != null && !"".equals(photoPath)){
                            final ImageView imageView = new ImageView(this);
                            // Downscaling keeps both sides at most 1000 px before the bitmap is
                            // kept in Bimp.bmp and later saved for upload.
                            final Bitmap bm = revitionImageSize(photoPath);
                            Bimp.bmp.add(bm);
                            imageView.setImageBitmap(bm);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50,ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(15,30,15,30);
                            if(mRecordList.size() == 0){
                                mScrollViewList.removeAllViews();
                            }
                            mScrollViewList.addView(imageView,params);
                            final Record record = new Record(1,photoPath);
                            mRecordList.add(record);
                            count_img.setText(Bimp.bmp.size()+"/3");
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    // The record holds the path captured now, because photoPath is
                                    // replaced when the next photo is taken.
                                    intent.putExtra("path",record.path);
                                    startActivity(intent);
                                }
                            });
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    mScrollViewList.removeView(imageView);
                                    mRecordList.remove(record);
                                    Bimp.bmp.remove(bm);
                                    // Removing the path keeps Bimp.drr consistent with the bitmaps
                                    // after a long press.
                                    Bimp.drr.remove(record.path);
                                    count_img.setText(Bimp.bmp.size()+"/3");
                                    return true;
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case TAKE_VIDEO:
                    // The video URI comes from the returned intent, since videoPic sets no output
                    // file.
                    String videoPath = getRealFilePath(mContext, data.getData());
                    Intent intent = new Intent(Take_SmallVideo_Finish);
                    // "VIEWTYPE" is set for receivers that read it; this activity's receiver reads
                    // only "VIDEOPATH".
                    intent.putExtra("VIEWTYPE",NewTeamWorkActivity.TYPE_SMALLVIDEO);
                    intent.putExtra("VIDEOPATH", videoPath);
                    sendBroadcast(intent);
                    break;
            }
        }
    }

    /**
     * Turns a URI into a file path: null for a null URI, the URI path for file URIs or URIs
     * without a scheme, the first row's DATA column for content URIs, and null for any other
     * scheme or an empty query.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // Closed on every path through the content branch, including when the query has no
                // rows.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(false);//持续定位
            mLocationOption.setGpsFirst(true);
            mLocationOption.setInterval(2000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Decodes the drawable into a marker icon; the 0.5, 0.5 anchor puts the icon's centre, not its
     * bottom edge, on the coordinate.
     */
    private MarkerOptions getMarkerOptions(LatLng latlng,int id) {
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(),id);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f,0.5f);
        options.position(latlng);
        return options;
    }

    /**
     * Names of JPEG files saved by loadPic, relative to photoPath_Official; filled in loadPic's
     * first pass and read in its second.
     */
    private List<String> fileListPath = new ArrayList<>();//照片地址

    /**
     * 拍照录制
     */
    public void photo() {
        if (PictureUtil.isSDCARDMounted()) {
            String saveDir = WorkConstants.photoPath_Temp;
            String strFileName    = PicFileUtils.getPicFileName("");
            PictureUtil.createSDCardDir(saveDir);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(saveDir, strFileName   + ".JPEG");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            photoPath = f.getAbsolutePath();
            startActivityForResult(takePictureIntent, TAKE_PICTURE);
        }
    }

    /**
     * 小视频录制
     */
    public void videoPic() {
        if (PictureUtil.isSDCARDMounted()) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, TAKE_VIDEO);
        }
    }

    /**
     * Decodes the image at a power-of-two sample size so that both sides end up at most 1000 px.
     * For example, 4000x3000 gives i = 2 and a sample size of 4, so the result is 1000x750. Any
     * exception is printed, and an IOException is thrown when no bitmap results.
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            /*
             * inJustDecodeBounds 如果设置为true的时候,decode得到的bitmap就没有生成，
             * 只返回和有效的outWidth，outHeight和outMimeType。
             * 这样就得到了原始图片的宽度和高度 而不用返回一个图片，也就导致说不会给它分配内存
             */
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The first pass only reads the size and consumes the stream, so a new stream is
            // opened for the real decode.
            in.close();
            int i = 0;
            while (true) {
                // Each step halves both sides once more; a 2500x1800 image stops at i = 2, since
                // 2500 >> 2 is 625 and 1800 >> 2 is 450.
                if ((options.outWidth >> i <= 1000)
                        && (options.outHeight >> i <= 1000)) {
                    break;
                }
                i += 1;
            }
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            // Uses 2 to the power i, the power-of-two sample size the loop measured, for the
            // second decode.
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a missing file, a decode error and an undecodable image alike, so callers' catch
        // blocks skip the item instead of keeping a null bitmap.
        if (bitmap == null) {
            throw new IOException("decode failed: " + path);
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the MapView, which needs these calls to manage its
        // rendering and saved state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the map, stops the location client and unregisters the receiver registered in
        // initPageControls.
        super.onDestroy();
        mapView.onDestroy();
        deactivate();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 记录数据
     */
    class Record{
        int type = -1;//1:图片,2:小视频,3:语音
        String path = "";
        Record(int type,String path){
            this.type = type;
            this.path = path;
        }
    }
}
