/*
 * Collects a flood-danger report with optional photos, one voice recording and videos, then
 * submits it in two stages. onCreate binds the views, starts LoadInitData to fill the project and
 * unit spinners, and starts AMap location to prefill coordinates. Each attachment, whether from
 * the camera, the voice dialog or a broadcast handled by mBroadcastReceiver, becomes a tile in
 * mScrollViewList and a Record in mRecordList. Submitting posts the form through SaveData. Only a
 * success status makes upLoadSrc start the attachment uploads, which are counted in mTaskCount and
 * counted down by Published_Finish broadcasts until the screen broadcasts ACTION_FINISH and
 * closes.
 */
package com.example.hanling.fangtest.danger;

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
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.example.hanling.fangtest.R;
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
import com.example.hanling.fangtest.obj.Brim;
import com.example.hanling.fangtest.obj.Burst;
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
 * Registers itself as the AMap location listener in initLocation, so onLocationChanged below runs
 * on this activity for each delivered fix.
 */
public class DangerPublishedActivity extends Activity implements AMapLocationListener {

    public static final String TAG = "DangerPublishedActivity";


    View  check_photo,record_voice,take_video,danger_loading,take_smallvideo;
    ImageView takephoto_pic,photo_pic,voice_pic,video_pic;
    TextView count_img;//图片数量

    ScrollView mPage1, mPage2; //page1:事情一般情况    Page2:事情详细情况

    TabLayout tabLayout;
    Spinner spinner_name, spinner_danwei, spinner_XianLei, spinner_DengJi, spinner_DaiMa;
    EditText edit_range, edit_width, edit_speed, edit_folow, edit_differ, edit_condition, edit_other, edit_length, edit_height, edit_flowOther;  //决口、漫堤
    LinearLayout linear_dyke, liner_overflow;
    /**
     * The coordinate and location fields are prefilled by the first successful fix in
     * onLocationChanged but stay editable, and isEmpty requires all three before submitting.
     */
    EditText pub_UserName, pub_Lianxi, pub_Time, pub_WeiDu, pub_JingDu, pub_WeiZhi, pub_Miaoshu, pub_Fangshi, pub_Liuyu;
    /**
     * Shows the generated registration code; LoadInitData writes it and copies its text into
     * mDaiMa, which becomes the report's danger code and each attachment's mtXuhao.
     */
    TextView pub_PICNAME;

 private VoiceDialog mVoiceDialog;
 private HorizontalScrollView horizontalScrollView;
 private LinearLayout mScrollViewList;
 /**
  * Holds the same list object as the static UpLoadEntity2.workInfoList, not a copy, so it reflects
  * whatever that static field held when onCreate ran.
  */
 private List<WorkingInfo2> mWorkingInfoList;
 /**
  * Chosen in onCreate: the entry whose id matches UpLoadEntity.workingPic, otherwise the first
  * entry; its id is kept in workInfoID.
  */
 private WorkingInfo2 mWorkingInfo; //对应当前的工情信息
 /**
  * Created and shown by SaveData.onPreExecute; it is dismissed by SaveData on a failed reply, by
  * upLoadSrc when nothing is attached, or by the receiver at the end of the uploads.
  */
 private ProgressDialog progressDialog;
 String mLeiXing = "";
 /**
  * Filled by LoadInitData from RPDPINF_LIST; spinner position i maps to rpdpList.get(i) because
  * the adapter labels are built in the same order.
  */
 private List<RpdpInfo> rpdpList; //上报单位列表
 /**
  * Filled from STCD_LIST, with the same index correspondence to the project spinner as rpdpList
  * has to the unit spinner.
  */
 private List<ProInfo> projectList; //工程名称选择
 /**
  * Codes sent with the report: mXianLei is D001 or D002 from the category spinner, mDengJi 1 to 3
  * from the level spinner, mDaiMa the registration code and mDanWei the selected unit ID.
  */
 String mXianLei="", mDengJi="", mDaiMa="", mDanWei ="";
 /**
  * STCD and TYPE of the selected project, set by the project spinner listener and sent as
  * projectname and projecttype; both stay empty if no project selection callback runs.
  */
 String projectId="",projecttype="";


/**
 * These action strings double as the IntentFilter actions registered in registerReceiver, so
 * renaming one changes which broadcasts this screen hears.
 */
public static final String Check_Photo_Finish = "Check_Photo_Finish"; //照片选择完成
public static final String Take_Video_Finish = "Take_Video_Finish"; //视频录制完成


public static final String Take_SmallVideo_Finish = "Take_SmallVideo_Finish"; //小视频录制完成

public static final String Published_Finish = "PUBLISH_Finish"; //发布完成
  public static final String Up_load_Failed = "failed";//上传失败
  /**
   * Sent once all uploads are counted down, but it is not in the registered filter, so it reaches
   * other receivers and not this one.
   */
  private static final String ACTION_FINISH = "finish";//完成

  /**
   * Opened in onCreate and closed in onDestroy.
   */
  private SQLiteWorkPic sqlitePic; // 未成功上传图片缓存数据库
  private SQLiteDatabase dbWritePic, dbReadPic;// 读写工情图片数据库
  private Button btn_upLoad, btn_upLoad2; // 上传按钮
  private View take_photo; // 拍照按钮
  Context mContext;
  /**
   * Registered in onCreate and unregistered in onDestroy; each branch below tests the action on
   * its own, so an intent is handled by every branch whose action matches.
   */
  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // An upload failure ends the screen without calling setResult, so the caller gets the
          // default cancelled result rather than 1.
          if (action.equals(Up_load_Failed)) {//当ACTION为失败的时候,关闭进度框并且结束
              if (progressDialog.isShowing()) {
                  progressDialog.dismiss();
              }
              finish();
          }
          if (Published_Finish.equals(action)) {//完成每个子线程就递减,当全部为0的时候发异步结束广播并且吐司提示
              // Example: one photo and one recording make upLoadSrc raise mTaskCount to 2; the
              // first Published_Finish leaves 1, the second reaches 0 and closes the screen.
              // Broadcasts reach this receiver on the main thread and upLoadSrc raises the count
              // within one main-thread call, so no completion can be counted before every upload
              // has been counted.
              mTaskCount--;
              if (mTaskCount <= 0) {
                  // Carries the latest location fix and workInfoID to whichever receivers listen
                  // for ACTION_FINISH.
                  Intent in = new Intent(ACTION_FINISH);
                  in.putExtra("LGTD", pic_LGTD); // 经度
                  in.putExtra("LTTD", pic_LTTD); // 纬度
                  in.putExtra("workInfoID", workInfoID); // 对应工情信息id
                  context.sendBroadcast(in);
                  Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
                  // Result code 1 is what this screen reports for a completed submission, here and
                  // in upLoadSrc when there is nothing to upload.
                  DangerPublishedActivity.this.setResult(1);
                  finish();
                  if (progressDialog.isShowing()) {
                      progressDialog.dismiss();
                  }
              }
          }
          if (Check_Photo_Finish.equals(action)) {//完成图片选择的动作进行操作
              // Paths chosen in the picker; a null or empty list leaves the strip untouched.
              ArrayList<String> list = intent.getStringArrayListExtra("photo");//选中的路径
              if (list != null && list.size() > 0) {
                  for (final String path : list) {
                      try {
                          final ImageView imageView = new ImageView(mContext);
                          // Each scaled bitmap also goes into the static Bimp.bmp, which the photo
                          // buttons compare against Bimp.MAX and which loadPic later saves and
                          // uploads, so the tile and the upload share the same bitmap object.
                          final Bitmap bm = Bimp.revitionImageSize(path);//缩放
                          imageView.setImageBitmap(bm);
                          Bimp.bmp.add(bm);//bitmap  数组
                          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                          // Tile width is the strip height minus 50, e.g. a 300 px strip gives 250
                          // px wide tiles, with 15 px side margins and 30 px top and bottom
                          // margins.
                          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                          params.setMargins(15, 30, 15, 30);
                          // Before the first attachment, whatever children the strip already holds
                          // are cleared; later attachments are appended beside the earlier ones.
                          if (mRecordList.size() == 0) {
                              mScrollViewList.removeAllViews();
                          }
                          mScrollViewList.addView(imageView, params); //添加照片完成

                          // Type 1 marks a photo; upLoadSrc skips type 1 records because loadPic
                          // uploads photos from Bimp.bmp instead.
                          final Record record = new Record(1, path);
                          mRecordList.add(record);
                          // Shows the number of held bitmaps out of three, e.g. 2/3 after two
                          // picks.
                          count_img.setText(Bimp.bmp.size() + "/3");

                          //照片添加点击浏览
                          imageView.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  Intent intent = new Intent(mContext, PhotoActivity.class);
                                  intent.putExtra("path", path);
                                  startActivity(intent);
                              }
                          });
                          //照片添加长按删除
                          imageView.setOnLongClickListener(new View.OnLongClickListener() {
                              @Override
                              public boolean onLongClick(View view) {
                                  // Removing the tile, its Record and its bitmap keeps the strip,
                                  // mRecordList and Bimp.bmp in step, so the counter and the photo
                                  // limit both drop by one.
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

            // Handles the system-recorder video: onActivityResult re-broadcasts its path under
            // this action so the tile is built here.
            if(action.equals(Take_SmallVideo_Finish)){

                //展示缩略图

                String path = intent.getStringExtra("VIDEOPATH");

                try{

                    ImageView imageView = new ImageView(mContext);//缩略图
                    // The thumbnail bitmap for the tile face is built from the video file at path.
                    final Bitmap bm = BitmUitl.createVideoThumbnail(path);//视频的缩略图
                    final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    // The wrapper is as wide as the strip is tall and the centred thumbnail inside
                    // it is 50 px narrower, e.g. a 300 px strip gives a 300 px wrapper around a
                    // 250 px thumbnail.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
                    p.setMargins(15, 30, 15, 30);

                    imageView.setImageBitmap(bm);//设置缩略图
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(15, 30, 15, 30);

                    ImageView imageView2 = new ImageView(mContext);
                    imageView2.setImageResource(R.drawable.play_recorder);
                    // An 80 by 80 px play icon is centred over the thumbnail to mark the tile as a
                    // video.
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView, params);
                    relativeLayout.addView(imageView2, params2);
                    if (mRecordList.size() == 0) {
                        mScrollViewList.removeAllViews();
                    }
                    mScrollViewList.addView(relativeLayout, p); //添加视频完成

                    // Type 2 is what the system-recorder buttons check with isHaveType(2), so this
                    // tile blocks a second small video until it is long-pressed away.
                    final Record record = new Record(2, path);
                    mRecordList.add(record);

                    //点击浏览视频
                    List<WorkingPic2> list = new ArrayList<>();
                    Gson gson = new Gson();
                    WorkingPic2 workingPic = new WorkingPic2();
                    // VideoListActivity receives a JSON list of WorkingPic2 entries; this single
                    // entry carries mtImgVideo 4 and the local file path as its source.
                    workingPic.setMtImgVideo("4");
                    workingPic.setMtSource(path);
                    list.add(workingPic);

                    // Serialized once here and captured by the click listener, so the tile opens
                    // the path it was created with.
                    final String str = gson.toJson(list);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent in = new Intent(DangerPublishedActivity.this,VideoListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("picMsg",str);
                            Log.e(TAG,"视频本地路径" +str);
                            in.putExtras(bundle);
                            startActivity(in);

                        }
                    });

                    //视频添加长按删除
                    relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Only the view and the Record are removed; videos are not held in
                            // Bimp.bmp, so the photo counter is unaffected.
                            mScrollViewList.removeView(relativeLayout);
                            mRecordList.remove(record);
                            return true;
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

          // Same tile construction as the small-video branch, but the Record gets type 0, the type
          // take_video checks before opening MyWorkingVideoActivity.
          if (action.equals(Take_Video_Finish)) {//完成视频的操作
              String path = intent.getStringExtra("VIDEOPATH");
              try {
                  ImageView imageView = new ImageView(mContext);//缩略图
                  final Bitmap bm = BitmUitl.createVideoThumbnail(path);//视频的缩略图
                  final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                  RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
                  p.setMargins(15, 30, 15, 30);
                  imageView.setImageBitmap(bm);//设置缩略图
                  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                  p.addRule(RelativeLayout.CENTER_IN_PARENT);
                  params.addRule(RelativeLayout.CENTER_IN_PARENT);
                  params.setMargins(15, 30, 15, 30);
                  ImageView imageView2 = new ImageView(mContext);
                  imageView2.setImageResource(R.drawable.play_recorder);
                  RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80, 80);
                  params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                  relativeLayout.addView(imageView, params);
                  relativeLayout.addView(imageView2, params2);
                  if (mRecordList.size() == 0) {
                      mScrollViewList.removeAllViews();
                  }
                  mScrollViewList.addView(relativeLayout, p); //添加视频完成

                  // Type 0 makes upLoadSrc send this path through loadVideo.
                  final Record record = new Record(0, path);
                  mRecordList.add(record);
                  //点击浏览视频
                  List<WorkingPic2> list = new ArrayList<>();
                  Gson gson = new Gson();
                  WorkingPic2 workingPic = new WorkingPic2();
                  workingPic.setMtImgVideo("4");
                  workingPic.setMtSource(path);
                  list.add(workingPic);

                  final String str = gson.toJson(list);
                  relativeLayout.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent in = new Intent(DangerPublishedActivity.this,VideoListActivity.class);
                          Bundle bundle = new Bundle();
                          bundle.putString("picMsg",str);
                          in.putExtras(bundle);
                          startActivity(in);
                      }
                  });

                  //视频添加长按删除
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_publish);
        mContext = this;
        // Patrol record ID from the launching intent, sent as RCXCID with the report; it is null
        // when the extra is absent.
        cid = getIntent().getStringExtra("CID");//记录的id
        check_photo = findViewById(R.id.check_photo);//选择照片
        record_voice = findViewById(R.id.record_voice);//录音
        take_video = findViewById(R.id.take_video);//录制视频
        danger_loading = findViewById(R.id.danger_loading);
        take_smallvideo = findViewById(R.id.take_smallvideo);

        count_img = (TextView) findViewById(R.id.count_img);//图片数目
        takephoto_pic = (ImageView) findViewById(R.id.takephoto_pic);//拍照图片按钮
        photo_pic = (ImageView) findViewById(R.id.photo_pic);//从图库拿
        voice_pic = (ImageView) findViewById(R.id.voice_pic);//录音
        video_pic = (ImageView) findViewById(R.id.video_pic);//摄像机录像
        count_img = (TextView) findViewById(R.id.count_img);//图片数目
        tabLayout = (TabLayout) findViewById(R.id.tab);//tabLayout
        pub_PICNAME  = (TextView)  findViewById(R.id.pub_PICNAME);//图片名称

        tabLayout = (TabLayout) findViewById(R.id.tab);//tabLayout
        spinner_XianLei = (Spinner) findViewById(R.id.spinner_XianLei);//险情类别
        spinner_DengJi = (Spinner) findViewById(R.id.spinner_DengJi);//险情等级
        pub_Time = (EditText) findViewById(R.id.pub_Time);//发生时间
        pub_JingDu = (EditText) findViewById(R.id.pub_JingDu);//经度
        pub_WeiDu = (EditText) findViewById(R.id.pub_WeiDu);//纬度
        pub_WeiZhi = (EditText) findViewById(R.id.pub_WeiZhi);//所在位置

        spinner_name = (Spinner) findViewById(R.id.spinner_Name);//工程名称选择框
        pub_UserName = (EditText) findViewById(R.id.pub_UserName);//上报人
        spinner_danwei = (Spinner) findViewById(R.id.spinner_danwei);//上报单位选择框
        pub_Lianxi = (EditText) findViewById(R.id.pub_Lianxi);//联系方式
        pub_Miaoshu = (EditText) findViewById(R.id.pub_Miaoshu);//地区描述
        /**
         * 以下控件为page2部分内容
         */
        mPage1 = (ScrollView) findViewById(R.id.page1);
        mPage2 = (ScrollView) findViewById(R.id.page2);

        linear_dyke = (LinearLayout) findViewById(R.id.linear_dyke);//显示决口

        liner_overflow = (LinearLayout) findViewById(R.id.liner_overflow);//显示漫堤

        edit_range = (EditText) findViewById(R.id.edit_range);//决口 影响范围
        edit_width = (EditText) findViewById(R.id.edit_width);//决口 宽度
        edit_speed = (EditText) findViewById(R.id.edit_speed);//决口 流速
        edit_folow = (EditText) findViewById(R.id.edit_folow);// 决口流量
        edit_differ = (EditText) findViewById(R.id.edit_differ);// 决口水位差
        edit_condition = (EditText) findViewById(R.id.edit_condition);//决口 开启条件
        edit_other = (EditText) findViewById(R.id.edit_other);//决口 其他

        edit_length = (EditText) findViewById(R.id.edit_length);//漫堤顺堤长度
        edit_height = (EditText) findViewById(R.id.edit_height);//漫堤最大水深
        edit_flowOther = (EditText) findViewById(R.id.edit_flowOther);//漫堤 其它

        // The tab texts must match the strings compared in onTabSelected, since the listener
        // switches pages by text rather than by position.
        tabLayout.addTab(tabLayout.newTab().setText("上报内容"));
        tabLayout.addTab(tabLayout.newTab().setText("上报详情"));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String text = tab.getText().toString();
                if (text != null) {
                    if ("上报内容".equals(text)) {
                        mPage1.setVisibility(View.VISIBLE);
                        mPage2.setVisibility(View.GONE);
                    } else if ("上报详情".equals(text)) {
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


        // Bimp.drr and Bimp.bmp are static and shared with other screens, so they are emptied here
        // to start the photo count and the upload set from zero.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        mWorkingInfoList = UpLoadEntity2.workInfoList;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // initData only starts an asynchronous request; the project and unit spinners stay empty
        // until LoadInitData.onPostExecute runs, after initView has already wired the other
        // controls.
        initData();
        initView();

        mVoiceDialog = new VoiceDialog(this, R.style.VoiceTheme);
        // The picture database helper stays open for the activity's lifetime and is closed in
        // onDestroy.
        sqlitePic = new SQLiteWorkPic(getApplicationContext());
        dbReadPic = sqlitePic.getReadableDatabase();
        dbWritePic = sqlitePic.getWritableDatabase();

        //判断UpLoadEntity里是否有内容,如果有就取出进行查到mWorkingInfo id等于外层的对应
        boolean isGet = false;
        // If an earlier screen left a WorkingPic in UpLoadEntity, its MT_XUHAO picks the matching
        // entry; the loop does not stop at a match, so with duplicate ids the last one wins.
        WorkingPic p = UpLoadEntity.workingPic;
        if (p != null) {
            String id = p.getMT_XUHAO();
            if (id != null && !"".equals(id) && mWorkingInfoList != null && mWorkingInfoList.size() > 0) {
                for (int i = 0; i < mWorkingInfoList.size(); i++) {
                    WorkingInfo2 info = mWorkingInfoList.get(i);
                    if (info.getId().equals(id)) {
                        mWorkingInfo = info;
                        workInfoID = info.getId();
                        isGet = true;
                    }
                }
            }
        }
        // Falls back to the first entry; with an empty or missing list mWorkingInfo stays null and
        // workInfoID stays empty.
        if (mWorkingInfoList != null && mWorkingInfoList.size() > 0 && !isGet) {

            mWorkingInfo = mWorkingInfoList.get(0);
            workInfoID = mWorkingInfo.getId();
        }

        // Location and the receiver start last, after every view they write to has been bound.
        initLocation(); //初始化定位
        registerReceiver();
    }

    /**
     * Sends an empty parameter map to LoadInitData on a newly created cached thread pool; the
     * result fills the spinners on the main thread.
     */
    private void initData() {

        HashMap<String, Object> map = new HashMap<>();
        LoadInitData rcp = new LoadInitData();
        rcp.executeOnExecutor(Executors.newCachedThreadPool(), map);
    }

    /**
     * Sets up the fixed-choice spinners, the default reporter and time, both submit buttons and
     * every attachment button; the tiles those buttons create later go into mScrollViewList, which
     * is bound here.
     */
    private void initView() {

        final List<String> groupList2 = new ArrayList<>();
        groupList2.add("决口");
        groupList2.add("漫堤");
        final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this, R.layout.myspinner, groupList2);
        arrayAdapter2.setDropDownViewResource(R.layout.myspinner_list);
        spinner_XianLei.setAdapter(arrayAdapter2);
        // Selecting a category shows its measurement section and sets mXianLei, which
        // LoadViewModel uses to choose Brim for D002 or Burst otherwise, and which isEmpty uses to
        // require the breach width and water-level difference for D001.
        spinner_XianLei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String name = arrayAdapter2.getItem(i).toString();
                if (name.equals("决口")) {
                    linear_dyke.setVisibility(View.VISIBLE);
                    liner_overflow.setVisibility(View.GONE);
                    mXianLei = "D001";
                } else if (name.equals("漫堤")) {
                    linear_dyke.setVisibility(View.GONE);
                    liner_overflow.setVisibility(View.VISIBLE);
                    mXianLei = "D002";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final List<String> groupList3 = new ArrayList<>();
        groupList3.add("重大险情");
        groupList3.add("较大险情");
        groupList3.add("一般险情");
        final ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(this, R.layout.myspinner, groupList3);
        arrayAdapter3.setDropDownViewResource(R.layout.myspinner_list);
        spinner_DengJi.setAdapter(arrayAdapter3);
        // Maps the three level labels to 1, 2 and 3; any other label falls to 3.
        spinner_DengJi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String name = arrayAdapter3.getItem(i).toString();
                if (name.equals("重大险情")) {
                    mDengJi = "1";
                } else if (name.equals("较大险情")) {
                    mDengJi = "2";
                } else {
                    mDengJi = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Prefills the reporter with the stored user's trueName when user info exists; otherwise
        // the field stays empty and isEmpty blocks submission until a name is typed.
        UserInfo info = MyManageUtils.GetUserInfo(this);
        if (info != null) {
            pub_UserName.setText(info.trueName);
        }
        // Prefills the occurrence time with the current time text from CurrentTime; the text is
        // sent as it stands, with no parsing here.
        pub_Time.setText(CurrentTime.getTimeHH());
        //采集照片包含,横向的滚动条
        mScrollViewList = (LinearLayout) findViewById(R.id.mScrollViewList);
        List<String> titleList = new ArrayList<String>();
        if (mWorkingInfoList != null) {
            for (WorkingInfo2 item : mWorkingInfoList) {
                titleList.add(item.getTitle());
            }
        }


        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_upLoad = (Button) findViewById(R.id.pub_btn_upLoad); //上传按钮
        btn_upLoad2 = (Button) findViewById(R.id.pub_btn_upLoad2); //上传按钮
        // This button submits only when isEmpty is false and shows no general message otherwise,
        // though some checks inside isEmpty still toast their own reason.
        btn_upLoad.setOnClickListener(new View.OnClickListener() { //上传按钮动作
            @Override
            public void onClick(View v) {
                if (!isEmpty()) {
                    LoadViewModel();
                }

            }
        });
        // Same submit path, but an incomplete form also shows a general reminder toast.
        btn_upLoad2.setOnClickListener(new View.OnClickListener() { //上传按钮动作
            @Override
            public void onClick(View v) {
                if (isEmpty()) {
                    Toast.makeText(getApplicationContext(), "您还有内容未填！", Toast.LENGTH_LONG).show();
                } else {
                    LoadViewModel();
                }

            }
        });

        take_photo = findViewById(R.id.take_photo); //拍照按钮
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts the bitmaps in Bimp.bmp, which holds picked and captured photos
                // alike.
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    photo();
                }
            }
        });

        takephoto_pic.setOnClickListener(new View.OnClickListener() {//拍照图标按钮
            @Override
            public void onClick(View v) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    photo();
                }
            }
        });

        //选择照片动作
        check_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (Bimp.bmp.size() >= Bimp.MAX) {
                    Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(DangerPublishedActivity.this, CheckListPicActivity.class);
                    startActivity(intent);
                }
            }
        });

        //录音动作
        record_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One recording per report: an existing type 3 Record blocks a new one until it is
                // long-pressed away.
                if (!isHaveType(3)) {
                    mVoiceDialog.show();
                    // The listener is replaced on every click, and onFinish receives the saved
                    // recording's path.
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() { //录音的时候使用弹框
                        @Override
                        public void onFinish(double seconds, final String path) {
                            try {
                                ImageView imageView = new ImageView(mContext);//录音图标
                                final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT); //录音的话时间短,就选择项目的宽度
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);//录音图标
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The icon inside the wrapper is 50 px narrower than the wrapper
                                // and centred, as for video tiles.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);
                                //显示时长
                                float time = MediaManager.getTime(path);
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                // The duration is rounded to a whole number and suffixed with a
                                // double quote, e.g. 4.6 shows as 5".
                                textView.setText(Math.round(time) + "\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0, 0, 40, 40);

                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(textView, params2);

                                if (mRecordList.size() == 0) {
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout, p); //添加语音完成

                                // Type 3 makes upLoadSrc send the path through loadVoice and makes
                                // isHaveType(3) reject a second recording.
                                final Record record = new Record(3, path);

                                mRecordList.add(record);

                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) { //点击播放声音
                                        // Each click plays the file in a new VoicePlayDialog.
                                        VoicePlayDialog mVoicePlayDialog = new VoicePlayDialog(DangerPublishedActivity.this, path, R.style.VoiceTheme);
                                        mVoicePlayDialog.show();
                                    }
                                });

                                //删除语音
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


        // Same behaviour as record_voice, bound to the voice icon.
        voice_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHaveType(3)) {
                    mVoiceDialog.show();
                    mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() { //录音的时候使用弹框
                        @Override
                        public void onFinish(double seconds, final String path) {
                            try {
                                ImageView imageView = new ImageView(mContext);//录音图标
                                final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT); //录音的话时间短,就选择项目的宽度
                                p.setMargins(15, 30, 15, 30);
                                imageView.setImageResource(R.drawable.recrod_item_voice);//录音图标
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.setMargins(15, 30, 15, 30);
                                //显示时长
                                float time = MediaManager.getTime(path);
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(12);
                                textView.setText(Math.round(time) + "\"");
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params2.setMargins(0, 0, 40, 40);

                                relativeLayout.addView(imageView, params);
                                relativeLayout.addView(textView, params2);

                                if (mRecordList.size() == 0) {
                                    mScrollViewList.removeAllViews();
                                }
                                mScrollViewList.addView(relativeLayout, p); //添加语音完成

                                final Record record = new Record(3, path);
                                mRecordList.add(record);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) { //点击播放声音
                                        VoicePlayDialog mVoicePlayDialog = new VoicePlayDialog(DangerPublishedActivity.this, path, R.style.VoiceTheme);
                                        mVoicePlayDialog.show();
                                    }
                                });

                                //删除语音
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

        // The full video recorder is a separate activity; the receiver's Take_Video_Finish branch
        // adds the resulting type 0 tile.
        take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHaveType(0)) {
                    Intent in = new Intent(getApplicationContext(), MyWorkingVideoActivity.class);
                    startActivity(in);
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both this icon and take_smallvideo check for type 2 and use the system recorder through
        // videoPic, whose result becomes a type 2 tile.
        video_pic.setOnClickListener(new View.OnClickListener() {//系统录像
            @Override
            public void onClick(View v) {
                if (!isHaveType(2)) {
                    videoPic();
                } else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        take_smallvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isHaveType(2)){
                    videoPic();
                }else {
                    Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

  /**
   * Working-info ID chosen in onCreate; it travels in the ACTION_FINISH broadcast.
   */
  private String workInfoID = ""; // 对应工情信息ID
   /**
    * Linear scan of mRecordList that returns true at the first Record of type t, and false for an
    * empty list.
    */
   private boolean isHaveType(int t){
       for (Record record : mRecordList) {
           if(record.type == t){
               return true;
           }
       }
       return false;
   }

    private String cid = "";


  /**
   * Builds the report parameters from the form, adds a type-specific strJson and posts them with
   * SaveData; attachments are not sent until the server answers success.
   */
  private void LoadViewModel(){
      Log.e(TAG,"工程id" +mDaiMa);

      Map<String,Object> paramsData = new HashMap<>();
      // The registration code built by LoadInitData serves as the danger code, and the same value
      // tags every attachment as mtXuhao.
      paramsData.put("xqdm",mDaiMa); //隐患代码
      paramsData.put("reportcompany",mDanWei); //上报单位编码
      paramsData.put("report",pub_UserName.getText().toString()); //上报人
      paramsData.put("projectname",projectId); //工程名称
      paramsData.put("contact",pub_Lianxi.getText().toString()); //联系方式
      paramsData.put("projecttype",projecttype); //工程类别
      paramsData.put("time",pub_Time.getText().toString()); //发生的时间
      paramsData.put("type",mXianLei); //险情类型
      paramsData.put("dangerlevel",mDengJi); //险情等级
      paramsData.put("reportstatus","1"); //上报状态
      paramsData.put("address",pub_WeiZhi.getText().toString()); //所在位置
      paramsData.put("lgtd",pub_JingDu.getText().toString()); //经度
      paramsData.put("lttd",pub_WeiDu.getText().toString()); //纬度
      paramsData.put("remark",pub_Miaoshu.getText().toString()); //地区描述
      paramsData.put("RCXCID",cid); // 巡查ID
       // D002 sends the Brim fields with the overflow height and length; any other category,
       // normally D001, sends the Burst breach fields.
       if(mXianLei.equals("D002")){
           Brim brim = new Brim();
           brim.setDNGCD(mDaiMa);
           brim.setCLLTM(pub_Time.getText().toString());
           brim.setOVFH(edit_height.getText().toString());
           brim.setOVFLNG(edit_length.getText().toString());
           // strJson carries whatever Brim.toString returns, as one string field.
           paramsData.put("strJson",brim.toString());//漫堤类型属性

       }else {
           Burst burst = new Burst();
           burst.setDNGCD(mDaiMa);
           burst.setOTHER(edit_other.getText().toString());
           burst.setCLIJTM(pub_Time.getText().toString());
           burst.setAFFAR(edit_range.getText().toString());
           burst.setTRGLCD(edit_condition.getText().toString());
           burst.setBUPSDSWH(edit_differ.getText().toString());
           burst.setBOUTQ(edit_folow.getText().toString());
           burst.setBRCHWD(edit_width.getText().toString());
           burst.setBRCHVLC(edit_speed.getText().toString());
           paramsData.put("strJson",burst.toString());//决口类型属性
       }

      // A new cached thread pool is created for each submission.
      SaveData load = new SaveData();
      load.executeOnExecutor(Executors.newCachedThreadPool(),paramsData);
  }

  /**
   * Runs after the report is accepted. With no photos and no records it closes at once with result
   * 1; otherwise it starts the uploads, and the receiver closes the screen when mTaskCount returns
   * to zero.
   */
  private void upLoadSrc() {

   new NetStat(getApplicationContext());

   if (Bimp.bmp.size() <= 0 && mRecordList.size() <= 0) {
       progressDialog.dismiss();
       setResult(1);
       finish();
   }else {
       // Photos are uploaded from Bimp.bmp by loadPic, so the loop below acts only on types 2, 0
       // and 3 and passes over photo Records.
       if(Bimp.bmp.size()>0){
           loadPic();
       }
       for (Record record : mRecordList) {
          if(record.type == 2){ // 小视频
           loadSmallVideo(record.path);
          }
          else if(record.type == 0){ // 视频
              loadVideo(record.path);
          }else if(record.type ==3){ // 录音
              loadVoice(record.path);
          }
       }
   }
  }



    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocation aMapLocation;
    private String locationInfo = "";//定位信息
    /**
     * One Record per tile in mScrollViewList, in insertion order; its size drives the first-tile
     * clearing and upLoadSrc's empty check.
     */
    private List<Record> mRecordList = new ArrayList<Record>();
    private int width;  //显示界面的宽度
    private int height; //显示界面的高度
    /**
     * Raised by each upload started in loadPic, loadVoice, loadVideo and loadSmallVideo and
     * lowered by each Published_Finish broadcast; reaching zero or below triggers the finish
     * sequence.
     */
    int mTaskCount = 0; //任务计数
    /**
     * Longitude and latitude of the latest successful fix as text; empty until the first fix
     * arrives.
     */
    private String pic_LGTD = ""; //经度
    private String pic_LTTD = ""; //纬度

    /**
     * Creates and starts the client once; the null check keeps a repeat call from starting a
     * second client.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this); // 初始化定位
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);  // 设置定位监听
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  // 设置为高精度定位模式，AMapLocationMode.Battery_Saving为低功耗模式
            mlocationClient.setLocationOption(mLocationOption); // 设置定位参数
            mlocationClient.startLocation();// 启动地位
        }
    }

    /**
     * Guards the form fields so only the first successful fix writes them, leaving later user
     * edits alone.
     */
    boolean isLocationSet = false; //定位是否完成
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a valid fix; a null location or any other code is handled as a
        // failure.
        if (location != null && location.getErrorCode() == 0) {
            aMapLocation = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String cityCode = "";
            String desc = "";
            // When the extras bundle is null, the city code and description stay empty strings.
            Bundle locBundle = location.getExtras();
            //Getting data from eLocation manager
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            locationInfo = desc;//地理信息描述
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米"
                    + "\n定位方式:" + location.getProvider() + "\n城市编码:" + cityCode
                    + "\n位置描述:" + desc + "\n省:"
                    + location.getProvince() + "\n市:" + location.getCity()
                    + "\n区(县):" + location.getDistrict() + "\n区域编码:" + location.getAdCode());
            // The coordinates are refreshed on every successful fix and go out with ACTION_FINISH,
            // while the text fields keep the first fix.
            pic_LGTD = geoLng + ""; //经度
            pic_LTTD = geoLat + ""; //纬度
            //只定位一次
            if (!isLocationSet) {
                pub_JingDu.setText(pic_LGTD);
                pub_WeiDu.setText(pic_LTTD);
                pub_WeiZhi.setText(locationInfo);
                isLocationSet = true;
            }

        } else if (!isLocationSet) {
            locationInfo = "定位失败";
            pub_WeiZhi.setText(locationInfo);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);  //注销广播
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        sqlitePic.close();
    }
    /**
     * Record does not override equals, so mRecordList.remove(record) removes that exact object,
     * letting two tiles with the same path be deleted independently.
     */
    class Record {

        Record(int type, String path) {
            this.type = type;
            this.path = path;
        }

        int type = -1; // 0:视频  1：照片  2. 小视频 3.语音
        String path = "";
    }

    //调用系统拍照
    private String path = "";

    /**
     * Starts the system camera writing to a new .JPEG file in the temporary photo folder and keeps
     * that file's path in the path field for onActivityResult. Without mounted external storage it
     * returns with no feedback.
     */
    public void photo() {
        if (!PictureUtil.isSDCARDMounted()) {
            return;//判断SD卡是否存在
        }
        String saveDir = WorkConstants.photoPath_Temp;
        String strFileName = PicFileUtils.getPicFileName("");
        PictureUtil.createSDCardDir(saveDir);//新建 目标照片路径位置
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(saveDir, strFileName + ".JPEG");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(f));
        // onActivityResult reads the captured image from this stored path, not from the result
        // intent.
        path = f.getAbsolutePath();
        startActivityForResult(takePictureIntent, TAKE_PICTURE);
    }


    //系统录像
    public void videoPic(){
        // Starts the system video recorder without an output file, so the recording's location
        // comes back as the result's data Uri; without external storage it returns silently.
        if(!PictureUtil.isSDCARDMounted()){
            return;
        }

        Intent intent = new Intent();
        // This action string is the value of MediaStore.ACTION_VIDEO_CAPTURE.
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, TAKE_VIDEO);
    }

    /**
     * Request codes that onActivityResult switches on.
     */
    private final static int TAKE_PICTURE = 0;
    private final static int TAKE_VIDEO = 1;
    private int viewType = 0;

    /**
     * Handles camera results only when resultCode is -1, the value of Activity.RESULT_OK;
     * cancelled captures leave everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case TAKE_PICTURE: //当前是从照相机出来,点击事件为0
                    viewType = NewTeamWorkActivity.TYPE_PIC;
                    if (Bimp.drr.size() <= Bimp.MAX) { //未超过3张照片
                        if (resultCode == -1) {
                            try {
                                if (path != null && !"".equals(path)) {//选择图片
                                    final ImageView imageView = new ImageView(this);
                                    // The photo is scaled the same way as picked photos and joins
                                    // Bimp.bmp, so it counts toward the limit and is uploaded by
                                    // loadPic.
                                    final Bitmap bm = Bimp.revitionImageSize(path);//缩放
                                    Bimp.bmp.add(bm);
                                    imageView.setImageBitmap(bm);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight() - 50, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params.setMargins(15, 30, 15, 30);

                                    if (mRecordList.size() == 0) {
                                        mScrollViewList.removeAllViews();
                                    }

                                    mScrollViewList.addView(imageView, params); //添加照片完成
                                    // Type 1, as for a picked photo; a long-press removal also
                                    // drops its bitmap, so the counter falls by one.
                                    final  Record record = new Record(1, path);
                                    mRecordList.add(record);

                                    count_img.setText(Bimp.bmp.size() + "/3");
                                    // 记下本张照片的路径,之后拍照会改变 path
                                    final String photoPath = path;
                                    imageView.setOnClickListener(new View.OnClickListener() { //点击事件

                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(mContext, PhotoActivity.class);
                                            intent.putExtra("path", photoPath);
                                            startActivity(intent);
                                        }
                                    });

                                    //删除照片操作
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
                    }
                    break;
                case TAKE_VIDEO:

                    // Converts the recorder's returned Uri into a file path through
                    // getRealFilePath.
                    String videoPath =  getRealFilePath(mContext,data.getData());
                    final Intent intent = new Intent(Take_SmallVideo_Finish);
                    intent.putExtra("VIEWTYPE", NewTeamWorkActivity.TYPE_SMALLVIDEO);
                    intent.putExtra("VIDEOPATH", videoPath);
                    // Re-broadcast under Take_SmallVideo_Finish so the receiver's small-video
                    // branch builds the tile, giving system recordings the same type 2 handling.
                    sendBroadcast(intent); //发送广播
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Turns a Uri into a file path: a missing or file scheme returns the Uri's path, a content
     * scheme reads the _data column of the first row, and null input or any other scheme returns
     * null.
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
            // The queried column is MediaStore's _data column, common to images and videos; an
            // empty cursor or a missing column leaves data null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
    /**
     * Listens for the five actions this screen reacts to; it runs after the views are bound
     * because the receiver writes to them.
     */
    private void registerReceiver() { //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Published_Finish);
        filter.addAction(Check_Photo_Finish);
        filter.addAction(Take_SmallVideo_Finish);
        filter.addAction(Take_Video_Finish);
        filter.addAction(Up_load_Failed);
        registerReceiver(mBroadcastReceiver, filter);
    }

    //----------------------------------图片开始-----------------------------

    private List<String> fileListPath = new ArrayList<String>();  //已保存图片文件路径
    private String markInfo = "null"; // 标记信息

    //图片上传
    private void loadPic() {
        // Saves each bitmap in Bimp.bmp under a new file name, then starts one UpLoadFile task per
        // saved name, each raising mTaskCount. Every upload carries mDaiMa, the reporter, the
        // form's coordinates and address, and mtImgVideo 1 for photos.
        Log.e(TAG,"图片id" +mDaiMa);
        //1.保存图片
            for (int i = 0; i < Bimp.bmp.size(); i++) { // 先保存图片,再上传图片
                String pathPic = PicFileUtils.getPicFileName("");
                PicFileUtils.saveBitmapWork(Bimp.bmp.get(i), pathPic); //保存本地
                // The saved name plus .JPEG is recorded, and the upload path below is
                // WorkConstants.photoPath_Official followed by that name.
                fileListPath.add(pathPic + ".JPEG");
            }
            for (int i = 0; i < fileListPath.size(); i++) { // 图片大致路径
                String path = WorkConstants.photoPath_Official + fileListPath.get(i);
                if (path == null || "".equals(path)) {
                    Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
                } else {
                    Map<String, Object> mPhoto = new HashMap<>();
                    // mDaiMa links each uploaded file to the report just posted by SaveData.
                    mPhoto.put("mtXuhao", mDaiMa); //险情ID
                    mPhoto.put("mtName", new File(path).getName()); //文件名
                    mPhoto.put("mtReport", pub_UserName.getText().toString()); //上报人
                    mPhoto.put("mtLgtd", pub_JingDu.getText().toString());//经度
                    mPhoto.put("mtLttd", pub_WeiDu.getText().toString());//纬度
                    mPhoto.put("mtFlag", "");
                    mPhoto.put("mtNote", "");//备注
                    mPhoto.put("mtImgVideo", "1"); //1：拍照；2：视频
                    mPhoto.put("mtType", "1");
                    mPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());//位置
                    String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
                    // Counted before the task starts, so its later Published_Finish has a matching
                    // increment.
                    mTaskCount++;
                    UpLoadFile upload = new UpLoadFile(this, path, RequestUrl);
                    upload.executeOnExecutor(Executors.newCachedThreadPool(), mPhoto);
                }
            }
    }

    /**
     * Posts the report form; onPreExecute shows the progress dialog, which stays up through the
     * attachment uploads until the finish sequence or a failure dismisses it.
     */
    private class SaveData extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(mContext);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Object... params) {
            // The raw HashMap cast works because LoadViewModel puts only String values.
            Map<String, String> paramsData = (HashMap) params[0];
            return MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8082/cz/Danger/mobileDangernew.aspx", paramsData);
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d(TAG, "上传结果"+result);
            // An empty text means no server reply; otherwise the reply must be JSON whose status
            // is success before attachments are uploaded. A parse error or any other status
            // dismisses the dialog and keeps the form open for another try.
            if (!"".equals(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String state = obj.getString("status");
                    if (state.equals("success")) {
                        upLoadSrc();
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext,"上传失败！");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.showToast(mContext,"上传失败！");
                }
               }else {
                progressDialog.dismiss();
                ToastUtils.showToast(mContext,"服务器异常！");
            }

        }
    }

    class UpLoadPicTask extends AsyncTask<String, Void, String> {
        String text = "";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            String charSet = "UTF-8";
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addTextBody("pic_NAME", markInfo,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_XUHAO", workInfoID,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_ADDRESS", locationInfo,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_LGTD", pic_LGTD,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_LTTD", pic_LTTD,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            builder.addTextBody("pic_OWEN", text,
                    ContentType.create("text/plain", Charset.forName(charSet)));
            for (int i = 0; i < fileListPath.size(); i++) { //添加bitmap
                File f = new File(PicFileUtils.SDPATHWORK + fileListPath.get(i));
                builder.addBinaryBody(fileListPath.get(i), f);
            }
            HttpEntity entity = builder.build();
            String url = WorkConstants.uploadPhotoUrl;
            String result = UploadPhotoUtils.UpLoadPics(url, entity);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            PicFileUtils.deleteDir();
            if (!"".equals(result)) {
                String[] pathS = result.split("\\|");//根据|分割,获取全部路径
                if (pathS.length > 0) {
                    for (int i = 0; i < pathS.length; i++) {//存到数据库
                        WorkingPic p = new WorkingPic();
                        String id = System.currentTimeMillis() + "";
                        p.setMT_ID(id);
                        p.setMT_XUHAO(workInfoID);
                        p.setMT_NAME(markInfo);
                        p.setMT_SOURCE(pathS[i]);
                        p.setMT_LGTD(pic_LGTD);
                        p.setMT_LTTD(pic_LTTD);
                        sqlitePic.insertFail(p, dbWritePic);
                    }
                    MyToastUtil.showImageCenter(getApplicationContext(), "共" + pathS.length + "张上传失败,稍后自动上传", R.drawable.puishe_toast);
                }

            }
            mTaskCount--;
            if (mTaskCount <= 0) {
                Intent in = new Intent(ACTION_FINISH);
                in.putExtra("LGTD", pic_LGTD); // 经度
                in.putExtra("LTTD", pic_LTTD); // 纬度
                in.putExtra("workInfoID", workInfoID); // 对应工情信息id
                sendBroadcast(in);
                Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
                finish();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }


        }
    }

  //----------------------------------图片结束-----------------------------

//----------------------------------语音开始-----------------------------
  private void loadVoice(String path) {
   // Starts one UpLoadFile task for the recording with mtImgVideo 3 and raises mTaskCount; a null
   // or empty path only shows a toast and counts nothing.
   if(path!=null && !"".equals(path)){
    Map<String, Object> mPhoto = new HashMap<>();
    mPhoto.put("mtXuhao", mDaiMa);
    mPhoto.put("mtName", new File(path).getName());
    mPhoto.put("mtReport", pub_UserName.getText().toString());
    mPhoto.put("mtLgtd", pub_JingDu.getText().toString()); //经度
    mPhoto.put("mtLttd", pub_WeiDu.getText().toString()); //纬度
    mPhoto.put("mtFlag", "");
    mPhoto.put("mtNote", ""); // 备注
    mPhoto.put("mtImgVideo", "3"); //1：拍照；2：视频；3：音频
    mPhoto.put("mtType", "1");
    mPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());  //位置
    String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
    mTaskCount++;
    UpLoadFile upload = new UpLoadFile(this, path, RequestUrl);
    upload.executeOnExecutor(Executors.newCachedThreadPool(), mPhoto);
   }else {
    Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
   }
  }



  //----------------------------------语音结束-----------------------------

  //----------------------------------视频开始-----------------------------
  private void loadVideo(String path) { //上传视频
   // Same upload as loadVoice, with mtImgVideo 2 for the type 0 video.
   if (path != null && !"".equals(path)) {
    Map<String, Object> mPhoto = new HashMap<>();
    mPhoto.put("mtXuhao", mDaiMa);
    mPhoto.put("mtName", new File(path).getName());
    mPhoto.put("mtReport", pub_UserName.getText().toString());
    mPhoto.put("mtLgtd", pub_JingDu.getText().toString()); //经度
    mPhoto.put("mtLttd", pub_WeiDu.getText().toString()); //纬度
    mPhoto.put("mtFlag", "");
    mPhoto.put("mtNote", ""); //备注
    mPhoto.put("mtImgVideo", "2"); //1：拍照；2：视频；3：音频
    mPhoto.put("mtType", "1");
    mPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString());//位置
    String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
    mTaskCount++;
    UpLoadFile upload = new UpLoadFile(this, path, RequestUrl);
    upload.executeOnExecutor(Executors.newCachedThreadPool(), mPhoto);
   } else {
    Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
   }
  }
  //----------------小视频----------------
  private void loadSmallVideo(String path){ // 上传短视频
   // Small videos are uploaded exactly like full videos, also marked mtImgVideo 2; only the Record
   // type differs.
   if (path != null && !"".equals(path)) {
    Map<String, Object> mPhoto = new HashMap<>();
    mPhoto.put("mtXuhao", mDaiMa);
    mPhoto.put("mtName", new File(path).getName());
    mPhoto.put("mtReport", pub_UserName.getText().toString());
    mPhoto.put("mtLgtd", pub_JingDu.getText().toString()); // 经度
    mPhoto.put("mtLttd", pub_WeiDu.getText().toString()); // 纬度
    mPhoto.put("mtFlag", "");
    mPhoto.put("mtNote", ""); //备注
    mPhoto.put("mtImgVideo", "2"); //1：拍照；2：视频；3：音频
    mPhoto.put("mtType", "1");
    mPhoto.put("mtLocaladdress", pub_WeiZhi.getText().toString()); //位置
    String RequestUrl = "http://203.0.113.10:8082/cz/Danger/UploadMobileList.aspx";
    mTaskCount++;
    UpLoadFile upload = new UpLoadFile(this, path, RequestUrl);
    upload.executeOnExecutor(Executors.newCachedThreadPool(), mPhoto);
   } else {
    Toast.makeText(this, "文件路径出错!", Toast.LENGTH_LONG).show();
   }
  }
  //----------------------------------视频结束-----------------------------

    /**
     * 上报单位
     */
   private class LoadInitData extends AsyncTask<Object,Object,String> {
       /**
        * Fetches reporting units and projects once per screen. onPostExecute hides the loading
        * view, builds both spinners from RPDPINF_LIST and STCD_LIST, and generates the
        * registration code that becomes mDaiMa.
        */
       @Override
        protected String doInBackground(Object... params) {
           Map<String, String> paramsData = (HashMap) params[0];
           return MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8082/cz/GetInitData.aspx", paramsData);
          }

        @Override
        protected void onPostExecute(String result) {
            // Hidden whatever the outcome, including an empty or failed reply.
            danger_loading.setVisibility(View.GONE);
            Log.e(TAG,"单位信息"+result);
          if (!"".equals(result)) {
              try {
                  JSONObject obj = new JSONObject(result);
                  String state = obj.getString("status");
                  if (state.equals("success")) {
                      Gson gson = new Gson();
                      String rpdpData =  obj.getString("RPDPINF_LIST");
                      String projectData =  obj.getString("STCD_LIST");
                      // Gson maps each JSON array to a typed list through TypeToken, since a plain
                      // List class would lose the element type.
                      rpdpList = gson.fromJson(rpdpData, new TypeToken<List<RpdpInfo>>(){}.getType());
                      projectList =   gson.fromJson(projectData, new TypeToken<List<ProInfo>>(){}.getType());

                      /**
                       * 工程名称
                       */
                      List<String> groupProList = new ArrayList<>();
                      // A missing or empty project list leaves the project spinner empty and
                      // projectId unset.
                      if(projectList!=null&&projectList.size()>0){
                          Log.e(TAG,projectList.toString());
                          for (int i=0 ;i<projectList.size();i++){
                           groupProList.add(projectList.get(i).getSTNM());
                          }
                      }
                      final ArrayAdapter<String> arrayProAdapter = new ArrayAdapter<String>(DangerPublishedActivity.this, R.layout.myspinner, groupProList);
                      arrayProAdapter.setDropDownViewResource(R.layout.myspinner_list);
                      spinner_name.setAdapter(arrayProAdapter);
                      spinner_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                          @Override
                          public void onItemSelected(final  AdapterView<?> adapterView, View view, final  int i, long l) {
                              // Position i indexes projectList directly because groupProList was
                              // built in the same order.
                              projectId = projectList.get(i).getSTCD();
                              projecttype = projectList.get(i).getTYPE();
                          }

                          @Override
                          public void onNothingSelected(AdapterView<?> adapterView) {

                          }
                      });


                      /**
                       * 上报单位
                       */
                      List<String> groupRpdpList = new ArrayList<>();

                      if(rpdpList!=null&&rpdpList.size()>0){
                          for (int i=0 ;i<rpdpList.size();i++){
                              groupRpdpList.add(rpdpList.get(i).getNAME());
                          }
                      }
                      // The first unit is the default before any selection. An empty or missing
                      // unit list throws here; the catch below swallows it, mDaiMa stays empty,
                      // and isEmpty then blocks submission.
                      mDanWei = rpdpList.get(0).getID();
                      // The code is D, then the unit ID, the current year and Common.getLetter();
                      // e.g. unit ID 12 gives D12 followed by the four-digit year and that letter
                      // part.
                      pub_PICNAME.setText("D"+ mDanWei + Calendar.getInstance().get(Calendar.YEAR)+ Common.getLetter());

                      final ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(DangerPublishedActivity.this, R.layout.myspinner, groupRpdpList);
                      arrayAdapter4.setDropDownViewResource(R.layout.myspinner_list);
                      spinner_danwei.setAdapter(arrayAdapter4);
                      spinner_danwei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                          @Override
                          public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {

                              // Changing the unit regenerates the code, calling Common.getLetter()
                              // again, and copies it into mDaiMa.
                              mDanWei = rpdpList.get(i).getID();
                              pub_PICNAME.setText("D"+ mDanWei + Calendar.getInstance().get(Calendar.YEAR)+ Common.getLetter());
                              mDaiMa = pub_PICNAME.getText().toString();
                                    /*-------以上只是改变组织机构ID和登记号-----*/
                          }

                          @Override
                          public void onNothingSelected(AdapterView<?> adapterView) {

                          }
                      });
                      // mDaiMa is set from the label here so the default code is usable even if no
                      // unit selection callback runs.
                      mDaiMa = pub_PICNAME.getText().toString();
                  } else {
                      // A reply whose status is not success leaves both spinners empty.
                      ToastUtils.showToast(mContext,"信息查询异常！");
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          } else {
              ToastUtils.showToast(mContext,"服务器错误！");
          }
            super.onPostExecute(result);
        }
    }


 /**
  * Returns true when the form is incomplete, checking in a fixed order and stopping at the first
  * gap. A missing registration code, category, level or time returns true with no message; the
  * reporter, contact, coordinates and location show their own toast, and D001 also requires the
  * breach width and water-level difference.
  */
 private boolean isEmpty() {
     // mDaiMa is empty until LoadInitData succeeds, so submission is blocked while unit data is
     // missing.
     if(Common.isNull(mDaiMa)){
         return true;
     }
     if(Common.isNull(pub_UserName.getText().toString())){
         ToastUtils.showToast(mContext,"上报人不能为空！");
         return true;
     }
     if(Common.isNull(mXianLei)||Common.isNull(mDengJi)){
         return true;
     }
     if(Common.isNull(pub_Lianxi.getText().toString())){
         ToastUtils.showToast(mContext,"联系方式不能为空！");
         return true;
     }
     if(Common.isNull(pub_Time.getText().toString())){
         return true;
     }
     // Overflow (D002) has no required measurements here; only the breach fields are checked.
     if(mXianLei.equals("D001")){
         if(Common.isNull(edit_width.getText().toString())){
             ToastUtils.showToast(mContext,"决口宽度不能为空！");
             return true;
         }
         if(Common.isNull(edit_differ.getText().toString())){
             ToastUtils.showToast(mContext,"决口内外水位差不能为空！");
             return true;
         }
     }

     // The coordinates are prefilled by the first successful fix; without one, the user must type
     // them.
     if(Common.isNull(pub_JingDu.getText().toString())){
         ToastUtils.showToast(mContext,"经度不能为空！");
         return true;
     }
     if(Common.isNull(pub_WeiDu.getText().toString())){
         ToastUtils.showToast(mContext,"纬度不能为空！");
         return true;
     }
     if(Common.isNull(pub_WeiZhi.getText().toString())){
         ToastUtils.showToast(mContext,"位置不能为空！");
         return true;
     }
    return false;
  }


}
