/*
 * Collects a hazard report on a two-tab form, lets the user attach photos, one video, one short
 * video and one voice note, submits the form and then uploads each attachment. onCreate binds the
 * views, fills the spinners in initView, picks a WorkingInfo2 entry, starts location updates and
 * registers mBroadcastReceiver. The upload button checks the form with isEmpty and posts it in
 * SaveData. The id the server returns goes into mID, and upLoadSrc then starts one UpLoadFile per
 * attachment, adding one to mTaskCount for each. The receiver takes one off mTaskCount per
 * Published_Finish broadcast, and when it reaches zero it broadcasts ACTION_FINISH with the
 * coordinates and closes the screen. Attachments are tracked in mRecordList, and photo bitmaps
 * also in the static Bimp lists that cap their number.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.obj.WorkingInfo2;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvideo.NewRecordVideoActivity;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.example.hanling.fangtest.recordvoice.VoiceDialog;
import com.example.hanling.fangtest.recordvoice.VoicePlayDialog;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class PublishedActivity extends Activity implements AMapLocationListener {
	private final static String Activity_FINISH = "activity_finish";
	/**
	 * Actions matched in mBroadcastReceiver; registerReceiver adds each of these four to its
	 * filter.
	 */
	public final static String Take_Video_Finish = "Take_Video_Finish";
	public final static String Check_Photo_Finish = "Check_Photo_Finish";
	public final static String Take_SmallVideo_Finish = "Take_SmallVideo_Finish";
	public final static String Published_Finish = "PUBLISH_Finish";
	private VoiceDialog mVoiceDialog;
	/**
	 * Taken from the static UpLoadEntity2.workInfoList in onCreate; one entry becomes
	 * mWorkingInfo, whose title names the photo files.
	 */
	private List<WorkingInfo2> mWorkingInfoList;
	private LinearLayout mScrollViewList;
	private int width;// 手机的宽度像素
	private int height;// 手机高度
	private HorizontalScrollView horizontalScrollView;// 存放图片的容器
	private View take_photo;// 拍照由头布局按钮
	/**
	 * Last successful fix, stored in onLocationChanged.
	 */
	private AMapLocation aMapLocation;// 定位信息
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Description text from the last successful fix, or "定位失败" when the first callback fails; sent
	 * as pic_ADDRESS by UpLoadPicTask.
	 */
	private String locationInfo = "";// 位置信息
	/**
	 * Sent once every upload has finished, with LGTD, LTTD and workInfoID extras.
	 */
	private static final String ACTION_FINISH="finish";//广播监听的动作
	/**
	 * One Record per tile in the attachment strip. Whether it is empty decides if the strip's
	 * children are cleared before a new tile is added, and isHaveType scans it to allow only one
	 * video, short video and voice note each.
	 */
	private List<Record> mRecordList = new ArrayList<Record>();
	/**
	 * Id of the chosen WorkingInfo2; stays empty when the list is null or empty.
	 */
	private String workInfoID = "";
	/**
	 * Uploads started but not yet reported finished. The load* methods add one before they launch
	 * each task, and the receiver and UpLoadPicTask.onPostExecute take one off; at zero or below
	 * the screen closes.
	 */
	int mTaskCount = 0;
	
	/**
	 * Shows Bimp.bmp.size() against 3, for example "2/3".
	 */
	TextView count_img;//图片个数
	Context mContext;
	
	/**
	 * Only one page is visible at a time; the tab listener switches between them.
	 */
	ScrollView mPage1;
	ScrollView mPage2;
	private Button btn_upLoad;//上传本页所有事件资源
	

	
	/**
	 * Optional "danger" extra. When present, initView copies its code, name and project type into
	 * the form and its id into mID.
	 */
	Danger mDanger;
	/**
	 * Rewritten on every successful fix, unlike pub_JingDu and pub_WeiDu, which only the first fix
	 * fills.
	 */
	private String pic_LGTD = "";
	private String pic_LTTD = "";
	
	//上报编号
	TextView pub_PICNAME;
	TabLayout tabLayout;
	//spinner
	Spinner spinner_LeiXin;
	Spinner spinner_XianLei;
	Spinner spinner_DengJi;
	Spinner spinner_DaiMa;
	//上报时间
	EditText pub_Time;
	//位置经度
	EditText pub_JingDu;
	//位置纬度
	EditText pub_WeiDu;
	//位置详细描述
	EditText pub_WeiZhi;
	//名称
	TextView pub_Name;
	//上报人员
	EditText pub_UserName;
	//上报部门
	EditText pub_Danwei;
	//联系电话
	EditText pub_Lianxi;
	//工程类别
	TextView pub_Gongcheng;
	//风险描述
	EditText pub_Miaoshu;
	//采集渠道
	EditText pub_Fangshi;
	//流域*
	EditText pub_Liuyu;
	//直接抓拍
	View check_photo;
	View record_voice;
	View take_video;
	View take_smallvideo;
	
	ImageView takephoto_pic;
	ImageView photo_pic;
	ImageView voice_pic;
	ImageView video_pic;
	/**
	 * Text of the current spinner choices. isEmpty overwrites mDaiMa with the pub_PICNAME text
	 * when the report type is 首报.
	 */
	String mLeiXing="";
	String mXianLei="";
	String mDengJi="";
	String mDaiMa="";
	/**
	 * Starts as mDanger.id, is replaced by the id SaveData gets back, and is sent as mtXuhao with
	 * every attachment.
	 */
	String mID = "";
	/**
	 * Set by the first successful fix so that later fixes don't overwrite location fields the user
	 * may have edited.
	 */
	boolean isLocationSet = false;
	
	//图片的绝对路径
	private String path = "";
	/**
	 * Set to NewTeamWorkActivity.TYPE_PIC when a camera result arrives.
	 */
	private int viewType = 0;
	
	
	
	/**
	 * Runs on the main thread for the four actions registered in registerReceiver; each branch
	 * checks the action on its own, so one intent only matches one of them.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Published_Finish.equals(action)){
				//一个上传任务完成
				mTaskCount--;
				if(mTaskCount<=0){
					Intent in = new Intent(ACTION_FINISH);
					in.putExtra("LGTD", pic_LGTD);
					in.putExtra("LTTD", pic_LTTD);
					in.putExtra("workInfoID", workInfoID);
					context.sendBroadcast(in);
					// Result code 1 is set before finish so the calling screen receives it.
					PublishedActivity.this.setResult(1);
					PublishedActivity.this.finish();
					// progressDialog is the one created in upLoadSrc.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}
			if(Check_Photo_Finish.equals(action)){
				// Paths picked in CheckListPicActivity; each becomes a tile, a type-1 Record and
				// an entry in Bimp.bmp.
				ArrayList<String> list = intent.getStringArrayListExtra("photo");
				if(list!=null&&list.size()>0){
					for(final String path : list){
						try {
							final ImageView imageView = new ImageView(mContext);
							// The same Bitmap object goes into the view and into Bimp.bmp, so the
							// long-press handler can remove exactly that entry.
							final Bitmap bm = Bimp.revitionImageSize(path);
							imageView.setImageBitmap(bm);
							Bimp.bmp.add(bm);
							imageView.setScaleType(ScaleType.FIT_XY);
							// Tile width is the strip height minus 50 px, with 15 px side and 30
							// px top and bottom margins, so photo tiles come out close to square.
							android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight()-50,
									LayoutParams.MATCH_PARENT);
							params.setMargins(15, 30, 15, 30);
							// Before the first attachment the strip holds only the children from
							// the layout; they are removed so the tiles start at the left.
							if(mRecordList.size()==0){
								mScrollViewList.removeAllViews();
							}
							mScrollViewList.addView(imageView, params);
							final Record record = new Record(1,path);
							mRecordList.add(record);
							count_img.setText(Bimp.bmp.size()+"/3");
							//查看大图
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(mContext,PhotoActivity.class);
									intent.putExtra("path",path);
									startActivity(intent);
								}
							});
							
							//删除图片
							imageView.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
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
			// Short video result: builds a tile with the video thumbnail and a centred 80×80 play
			// icon, recorded as type 2.
			if(action.equals(Take_SmallVideo_Finish)){
				String path = intent.getStringExtra("VIDEOPATH");
				try {
					ImageView imageView = new ImageView(mContext);
					Bitmap bm = BitmUitl.createVideoThumbnail(path);
					RelativeLayout relativeLayout = new RelativeLayout(mContext);
					// The outer tile is as wide as the strip is high, and the thumbnail inside is
					// 50 px narrower; both are centred, so the play icon sits over the middle of
					// the thumbnail.
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),
							LayoutParams.MATCH_PARENT);
					p.setMargins(15, 30, 15, 30);
					imageView.setImageBitmap(bm);
					imageView.setScaleType(ScaleType.FIT_XY);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight()-50,
							LayoutParams.MATCH_PARENT);
					p.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.setMargins(15, 30, 15, 30);
					ImageView imageView2 = new ImageView(mContext);
					imageView2.setImageResource(R.drawable.play_recorder);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80,80);
					params2.addRule(RelativeLayout.CENTER_IN_PARENT);
					relativeLayout.addView(imageView, params);
					relativeLayout.addView(imageView2, params2);
					if(mRecordList.size()==0){
						mScrollViewList.removeAllViews();
					}
					mScrollViewList.addView(relativeLayout, p);
					final Record record = new Record(2, path);
					mRecordList.add(record);
					// One-element JSON list with mtImgVideo "4" and mtSource set to the local
					// path, passed to VideoListActivity as "picMsg" so the clip can be played.
					final String picJson;
					List<WorkingPic2> list = new ArrayList<WorkingPic2>();
					Gson gson = new Gson();
					WorkingPic2 workingPic = new WorkingPic2();
					workingPic.setMtImgVideo("4");
					workingPic.setMtSource(path);
					list.add(workingPic);
					picJson = gson.toJson(list);
					//查看视频
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent in = new Intent(PublishedActivity.this, VideoListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("picMsg", picJson);
							in.putExtras(bundle);
							startActivity(in);
						}
					});
					//删除视频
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
			// Full video result: same tile as the short video, but recorded as type 0, so
			// isHaveType(0) blocks a second video.
			if(action.equals(Take_Video_Finish)){
				String path = intent.getStringExtra("VIDEOPATH");
				try {
					ImageView imageView = new ImageView(mContext);
					Bitmap bm = BitmUitl.createVideoThumbnail(path);
					RelativeLayout relativeLayout = new RelativeLayout(mContext);
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),
							LayoutParams.MATCH_PARENT);
					p.setMargins(15, 30, 15, 30);
					imageView.setImageBitmap(bm);
					imageView.setScaleType(ScaleType.FIT_XY);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight()-50,
							LayoutParams.MATCH_PARENT);
					p.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.setMargins(15, 30, 15, 30);
					ImageView imageView2 = new ImageView(mContext);
					imageView2.setImageResource(R.drawable.play_recorder);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(80,80);
					params2.addRule(RelativeLayout.CENTER_IN_PARENT);
					relativeLayout.addView(imageView, params);
					relativeLayout.addView(imageView2, params2);
					if(mRecordList.size()==0){
						mScrollViewList.removeAllViews();
					}
					mScrollViewList.addView(relativeLayout, p);
					final Record record = new Record(0, path);
					mRecordList.add(record);

					final String picJson;
					List<WorkingPic2> list = new ArrayList<>();
					Gson gson = new Gson();
					WorkingPic2 workingPic = new WorkingPic2();
					workingPic.setMtImgVideo("4");
					workingPic.setMtSource(path);
					list.add(workingPic);
					picJson = gson.toJson(list);
					//查看视频
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent in = new Intent(PublishedActivity.this, VideoListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("picMsg", picJson);
							in.putExtras(bundle);
							startActivity(in);
						}
					});
					//删除视频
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
	 * Order matters here. Views are bound and mWorkingInfoList is set before initView, which reads
	 * them and mDanger. The database helper is opened before anything can write failed uploads,
	 * and the receiver is registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danger_publish);
		check_photo = findViewById(R.id.check_photo);
		record_voice = findViewById(R.id.record_voice);
		take_video = findViewById(R.id.take_video);
		take_smallvideo = findViewById(R.id.take_smallvideo);
		
		count_img = (TextView) findViewById(R.id.count_img);
		takephoto_pic = (ImageView) findViewById(R.id.takephoto_pic);
		photo_pic = (ImageView) findViewById(R.id.photo_pic);
		voice_pic = (ImageView) findViewById(R.id.voice_pic);
		video_pic = (ImageView) findViewById(R.id.video_pic);
		count_img = (TextView) findViewById(R.id.count_img);
		tabLayout = (TabLayout) findViewById(R.id.tab);
		pub_PICNAME = (EditText) findViewById(R.id.pub_PICNAME);
		tabLayout = (TabLayout) findViewById(R.id.tab);
		spinner_LeiXin = (Spinner) findViewById(R.id.spinner_LeiXin);
		spinner_XianLei = (Spinner) findViewById(R.id.spinner_XianLei);
		spinner_DengJi = (Spinner) findViewById(R.id.spinner_DengJi);
		spinner_DaiMa = (Spinner) findViewById(R.id.spinner_DaiMa);
		pub_Gongcheng = (TextView) findViewById(R.id.pub_Gongcheng);
		
		pub_Time = (EditText) findViewById(R.id.pub_Time);
		pub_JingDu = (EditText) findViewById(R.id.pub_JingDu);
		pub_WeiDu = (EditText) findViewById(R.id.pub_WeiDu);
		pub_WeiZhi = (EditText) findViewById(R.id.pub_WeiZhi);
		pub_Name = (TextView) findViewById(R.id.pub_Name);
		pub_UserName = (EditText) findViewById(R.id.pub_UserName);
		pub_Danwei = (EditText) findViewById(R.id.pub_Danwei);
		pub_Lianxi = (EditText) findViewById(R.id.pub_Lianxi);
		pub_Fangshi = (EditText) findViewById(R.id.pub_Fangshi);
		pub_Liuyu = (EditText) findViewById(R.id.pub_Liuyu);
		pub_Miaoshu = (EditText) findViewById(R.id.pub_Miaoshu);
		mPage1 = (ScrollView) findViewById(R.id.page1);
		mPage2 = (ScrollView) findViewById(R.id.page2);
		// Kept for the anonymous listeners and the receiver, which need an Activity context.
		mContext=this;
		mDanger = (Danger) getIntent().getSerializableExtra("danger");
		tabLayout.addTab(tabLayout.newTab().setText("上报内容"));
		tabLayout.addTab(tabLayout.newTab().setText("上报详情"));
		// Pages are switched by comparing the tab text with the two labels added above.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				String text = tab.getText().toString();
				if(text!=null){
					if("上报内容".equals(text)){
						mPage1.setVisibility(View.VISIBLE);
						mPage2.setVisibility(View.GONE);
					}else if("上报详情".equals(text)){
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
		
		// The Bimp lists are static and outlive this screen, so they are cleared to stop earlier
		// photos counting toward the limit or being uploaded again.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		mWorkingInfoList = UpLoadEntity2.workInfoList;
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // 得到手机屏幕高度
        height = dm.heightPixels;
        initView();
        
		mVoiceDialog = new VoiceDialog(this, R.style.VoiceTheme);
		
		// Both handles come from the same helper; onDestroy closes the helper.
		sqlitePic = new SQLiteWorkPic(getApplicationContext());
		dbReadPic = sqlitePic.getReadableDatabase();
		dbWritePic = sqlitePic.getWritableDatabase();
		
		// Picks the entry whose id equals the MT_XUHAO of UpLoadEntity.workingPic. The loop does
		// not break, so with duplicate ids the last match wins.
		WorkingPic workingPic = UpLoadEntity.workingPic;
		boolean found = false;
		if(workingPic!=null){
			String workingXuhao = workingPic.getMT_XUHAO();
			if(workingXuhao!=null&&!"".equals(workingXuhao)){
				if(mWorkingInfoList!=null&&mWorkingInfoList.size()>0){
					for(int i = 0 ; i < mWorkingInfoList.size(); i++){
						WorkingInfo2 workingInfo = mWorkingInfoList.get(i);
						if(workingInfo.getId().equals(workingXuhao)){
							mWorkingInfo = workingInfo;
							workInfoID = workingInfo.getId();
							found = true;
						}
					}
				}
			}
		}
		// With no match the first entry is used; if the list is null or empty, mWorkingInfo stays
		// null and workInfoID stays empty.
		if(mWorkingInfoList!=null&&mWorkingInfoList.size()>0&&!found){
			mWorkingInfo = mWorkingInfoList.get(0);
			workInfoID = mWorkingInfo.getId();
		}
		// 初始化定位
		initLocation();

        //注册广播接收器
        registerReceiver();
	}
	/**
	 * Fills the four spinners, pre-fills the text fields and wires every button. Each spinner
	 * listener copies the chosen text into its field, because LoadViewModel and isEmpty read those
	 * fields rather than the spinners.
	 */
	private void initView(){
		/*********布局*********/
		//险情代码
		List<String> daimaList = new ArrayList<>();
		// Codes offered only for a 续报 report; a 首报 report takes its code from the pub_PICNAME text
		// instead.
		daimaList.add("2016111801");
		daimaList.add("2016111802");
		daimaList.add("2016111803");
		daimaList.add("2016111804");
		daimaList.add("2016111805");
		final ArrayAdapter<String> daimaAdapter = new ArrayAdapter<>(this, R.layout.myspinner, daimaList);
		daimaAdapter.setDropDownViewResource(R.layout.myspinner_list);
		spinner_DaiMa.setAdapter(daimaAdapter);
		spinner_DaiMa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				mDaiMa = daimaAdapter.getItem(i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		//上报类型
		List<String> groupList = new ArrayList<String>();
		groupList.add("首报");
		groupList.add("续报");
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, groupList);
		arrayAdapter.setDropDownViewResource(R.layout.myspinner_list);
		spinner_LeiXin.setAdapter(arrayAdapter);
		spinner_LeiXin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 (首报) shows the free-text code field and hides the code spinner;
				// position 1 (续报) does the reverse.
				if(i==0){
					pub_PICNAME.setVisibility(View.VISIBLE);
					spinner_DaiMa.setVisibility(View.GONE);
				}else if(i==1){
					pub_PICNAME.setVisibility(View.GONE);
					spinner_DaiMa.setVisibility(View.VISIBLE);
				}
				mLeiXing = arrayAdapter.getItem(i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		//险情类别
		List<String> groupList2 = new ArrayList<String>();
		groupList2.add("淘刷");
		groupList2.add("倾翻");
		groupList2.add("垮塌");
		groupList2.add("工程导致冲毁");
		groupList2.add("满溢");
		groupList2.add("渗水");
		groupList2.add("陷坑");
		groupList2.add("崩岸");
		groupList2.add("溃坝");
		groupList2.add("堰塞湖");
		groupList2.add("滑动");
		groupList2.add("管涌");
		groupList2.add("闸门破坏");
		groupList2.add("滑坡");
		final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this, R.layout.myspinner, groupList2);
		arrayAdapter2.setDropDownViewResource(R.layout.myspinner_list);
		spinner_XianLei.setAdapter(arrayAdapter2);
		spinner_XianLei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				mXianLei = arrayAdapter2.getItem(i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		//险情等级
		
		List<String> groupList3 = new ArrayList<String>();
		groupList3.add("一般");
		groupList3.add("较大");
		groupList3.add("重大");
		final ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(this, R.layout.myspinner, groupList3);
		arrayAdapter3.setDropDownViewResource(R.layout.myspinner_list);
		spinner_DengJi.setAdapter(arrayAdapter3);
		spinner_DengJi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				//重大 较大 一般
				mDengJi = arrayAdapter3.getItem(i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		
		//填空
		UserInfo userInfo = MyManageUtils.GetUserInfo(this);
		if(userInfo!=null){
			pub_UserName.setText(userInfo.trueName);
		}
		// Defaults built from the current time; if mDanger is present, the end of this method
		// overwrites them.
		pub_Name.setText(CurrentTime.getTimeHH()+"采集上报");
		pub_PICNAME.setText(CurrentTime.getTimeLong());
		
		pub_Time.setText(CurrentTime.getTimeHH());
		mScrollViewList = (LinearLayout) findViewById(R.id.mScrollViewList);
		/***********布局**********/
		
		List<String> list = new ArrayList<>();
		if (mWorkingInfoList != null) {
			for (WorkingInfo2 workingInfo : mWorkingInfoList) {
				list.add(workingInfo.getTitle());
			}
		}
		
		ImageButton imageReturn = (ImageButton) findViewById(R.id.image_return);
		imageReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishedActivity.this.finish();
			}
		});
		//上传按钮
		btn_upLoad = (Button) findViewById(R.id.pub_btn_upLoad);
		btn_upLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//上传所有
				if(isEmpty()){
					Toast.makeText(mContext, "请填写完整信息", Toast.LENGTH_SHORT).show();
				}else{
					LoadViewModel();
				}
			}
		});
		
		//拍照
		take_photo = findViewById(R.id.take_photo);
		take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Bimp.MAX caps the photos; the toast text assumes it is 3.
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
		//浏览图片
		check_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picking from the gallery is blocked under the same limit as the camera. The
				// picked paths come back through the Check_Photo_Finish broadcast.
				if(Bimp.bmp.size()>=Bimp.MAX){
					Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(PublishedActivity.this, CheckListPicActivity.class);
					startActivity(intent);
				}
			}
		});
		photo_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Bimp.bmp.size()>=Bimp.MAX){
					Toast.makeText(mContext, "图片最多3张", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(PublishedActivity.this, CheckListPicActivity.class);
					startActivity(intent);
				}
			}
		});
		
		//录音
		record_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only one voice note is allowed; type 3 in mRecordList marks it.
				if(!isHaveType(3)){
					mVoiceDialog.show();
					// The finish listener is set again on every show. onFinish gets the recorded
					// file path and builds a tile for it.
					mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
						@Override
						public void onFinish(double seconds, final String path) {
							//显示录音，给控件设置监听路径
							try {
								ImageView imageView = new ImageView(mContext);
								RelativeLayout relativeLayout = new RelativeLayout(mContext);
								RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),
										LayoutParams.MATCH_PARENT);
								p.setMargins(15, 30, 15, 30);
								imageView.setImageResource(R.drawable.recrod_item_voice);
								imageView.setScaleType(ScaleType.FIT_XY);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight()-50,
										LayoutParams.MATCH_PARENT);
								p.addRule(RelativeLayout.CENTER_IN_PARENT);
								params.addRule(RelativeLayout.CENTER_IN_PARENT);
								params.setMargins(15, 30, 15, 30);
								// Duration read from the file and rounded for the label, for
								// example 4.6 s is shown as 5".
								float time = MediaManager.getTime(path);
								TextView textView = new TextView(mContext);
								textView.setTextColor(Color.WHITE);
								textView.setTextSize(12);
								textView.setText(Math.round(time)+"\"");
								RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								// The duration label sits 40 px in from the tile's bottom-right
								// corner.
								params2.setMargins(0,0,40,40);
								//显示时间的控件
								relativeLayout.addView(imageView, params);
								relativeLayout.addView(textView, params2);
								if(mRecordList.size()==0){
									mScrollViewList.removeAllViews();
								}
								mScrollViewList.addView(relativeLayout, p);
								final Record record = new Record(3, path);
								mRecordList.add(record);
								//播放录音
								relativeLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										VoicePlayDialog voicePlayDialog = new VoicePlayDialog(PublishedActivity.this, path, R.style.VoiceTheme);
										voicePlayDialog.show();
									}
								});
								//长按删除录音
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
				}else{
					Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same recording flow as the record_voice button.
		voice_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!isHaveType(3)){
					mVoiceDialog.show();
					mVoiceDialog.setAudioFinishRecorderListener(new VoiceDialog.AudioFinishRecorderListener() {
						@Override
						public void onFinish(double seconds, final String path) {
							//显示录音，给控件设置监听路径
							try {
								ImageView imageView = new ImageView(mContext);
								RelativeLayout relativeLayout = new RelativeLayout(mContext);
								RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mScrollViewList.getHeight(),
										LayoutParams.MATCH_PARENT);
								p.setMargins(15, 30, 15, 30);
								imageView.setImageResource(R.drawable.recrod_item_voice);
								imageView.setScaleType(ScaleType.FIT_XY);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScrollViewList.getHeight()-50,
										LayoutParams.MATCH_PARENT);
								p.addRule(RelativeLayout.CENTER_IN_PARENT);
								params.addRule(RelativeLayout.CENTER_IN_PARENT);
								params.setMargins(15, 30, 15, 30);
								float time = MediaManager.getTime(path);
								TextView textView = new TextView(mContext);
								textView.setTextColor(Color.WHITE);
								textView.setTextSize(12);
								textView.setText(Math.round(time)+"\"");
								RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								params2.setMargins(0,0,40,40);
								//显示时间的控件
								relativeLayout.addView(imageView, params);
								relativeLayout.addView(textView, params2);
								if(mRecordList.size()==0){
									mScrollViewList.removeAllViews();
								}
								mScrollViewList.addView(relativeLayout, p);
								final Record record = new Record(3, path);
								mRecordList.add(record);
								//播放录音
								relativeLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										VoicePlayDialog voicePlayDialog = new VoicePlayDialog(PublishedActivity.this, path, R.style.VoiceTheme);
										voicePlayDialog.show();
									}
								});
								//长按删除录音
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
				}else{
					Toast.makeText(mContext, "已有录音", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//录像
		take_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The recorded video comes back through the Take_Video_Finish broadcast, not an
				// activity result.
				if (!isHaveType(0)) {
					Intent intent = new Intent(getApplicationContext(), MyWorkingVideoActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "已有视频", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Opens the short-video recorder, the same as take_smallvideo; its result comes back as
		// Take_SmallVideo_Finish.
		video_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//小视频
				if (!isHaveType(2)) {
					Intent intent = new Intent(mContext, NewRecordVideoActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "已有小视频", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//小视频
		take_smallvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isHaveType(2)) {
					Intent intent = new Intent(mContext, NewRecordVideoActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "已有小视频", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Runs after the defaults above, so an existing hazard's code, name and type replace them.
		if(mDanger!=null){
			mID = mDanger.id;
			pub_PICNAME.setText(mDanger.xqdm);
			pub_Name.setText(mDanger.projectname);
			pub_Gongcheng.setText(mDanger.projecttype);
		}
	}
	/**
	 * Copies the form into a parameter map and posts it with SaveData. reportstatus is "未上报" for
	 * 首报, "已上报" for 续报, and left out for any other type.
	 */
	private void LoadViewModel(){
		//上报险情
		Map<String,Object> params = new HashMap<>();
		// For 首报 this is the pub_PICNAME text that isEmpty copied in just before.
		params.put("xqdm",mDaiMa);//险情代码
		params.put("reportcompany",pub_Danwei.getText().toString());//上报单位
		params.put("report",pub_UserName.getText().toString());//上报人员
		params.put("reporttype",mLeiXing);//上报类型
		params.put("projectname",pub_Name.getText().toString());//名称
		params.put("contact",pub_Lianxi.getText().toString());//联系方式
		params.put("projecttype",pub_Gongcheng.getText().toString());//工程类别
		params.put("time",pub_Time.getText().toString());//发生时间
		params.put("type",mXianLei);//险情类型
		params.put("dangerlevel",mDengJi);//风险级别
		params.put("collectionway",pub_Fangshi.getText().toString());//采集方式
		params.put("bsnm",pub_Liuyu.getText().toString());//流域
		params.put("address",pub_WeiZhi.getText().toString());//位置信息
		params.put("lgtd",pub_JingDu.getText().toString());//经度
		params.put("lttd",pub_WeiDu.getText().toString());//纬度
		params.put("remark",pub_Miaoshu.getText().toString());//描述
		if("首报".equals(mLeiXing)){
			params.put("reportstatus","未上报");
		}else if("续报".equals(mLeiXing)){
			params.put("reportstatus","已上报");
		}
		// Each call makes a new cached thread pool to run the task.
		SaveData saveData = new SaveData();
		saveData.executeOnExecutor(Executors.newCachedThreadPool(),params);
	}
	
	/**
	 * Runs after the form is saved and mID holds the server's id. It shows the progress dialog
	 * that the end-of-upload code dismisses, then starts one upload per attachment.
	 */
	private void upLoadSrc() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在上传,请稍候...");
		if (progressDialog != null) {
			progressDialog.show();
		}
		
		// Captured here for UpLoadPicTask's pic_NAME field.
		markInfo = pub_PICNAME.getText().toString().trim();
		new NetStat(getApplicationContext());
		//没有图片也没有资源文件
		if(Bimp.bmp.size()<=0&&mRecordList.size()<=0){
			progressDialog.dismiss();
			setResult(1);
			finish();
		}else{
			if(Bimp.bmp.size()>0){
				loadPic();
			}
			// Photo Records (type 1) fall through every check here because loadPic has already
			// sent the photos from Bimp.bmp.
			for (Record record : mRecordList) {
				if(record.type==2){
					loadSmallVideo(record.path);
					continue;
				}
				if(record.type==0){
					loadVideo(record.path);
					continue;
				}
				if(record.type==3){
					loadVoice(record.path);
				}
			}
		}
	}
	/**
	 * Linear scan of mRecordList; true as soon as one Record has the given type.
	 */
	private boolean isHaveType(int type){
		boolean flag = false;
		for (Record record : mRecordList) {
			if(record.type==type){
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 初始化定位
	 * 
	 * @Title: initLocation
	 */
	private void initLocation() {

		// The null check starts location only once, even if this method is called again.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 定位回调
	 * 
	 * @param amapLocation
	 * @Title: onLocationChanged
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// 判断定位回调是否成功
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {

			// Error code 0 is the success case; any other code, or a null location, takes the
			// failure branch below.
			aMapLocation = amapLocation;

			// 获取经纬度等
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();

			String cityCode = "";
			String desc = "";
			Bundle locBundle = amapLocation.getExtras();
			// City code and description come from the extras bundle; both stay empty when it is
			// null.
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			locationInfo = desc;

			String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :" + amapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + amapLocation.getProvider() + "\n城市编码:" + cityCode + "\n位置描述:" + desc + "\n省:"
					+ amapLocation.getProvince() + "\n市:" + amapLocation.getCity() + "\n区(县):"
					+ amapLocation.getDistrict() + "\n区域编码:" + amapLocation.getAdCode());
			
			// Coordinates are kept as strings because every upload path sends them as text.
			pic_LGTD = geoLng + "";
			pic_LTTD = geoLat + "";
			
			// Only the first successful fix fills the form fields.
			if(!isLocationSet){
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

	/**
	 * Undoes what onCreate set up: the receiver registration, the location client and the database
	 * helper.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		sqlitePic.close();
	}
	/**
	 * Does nothing when no SD card is mounted. Otherwise it names the file after mWorkingInfo's
	 * title plus ".JPEG" in the temp photo folder and asks the camera to write there. It saves the
	 * path first so onActivityResult can find the image.
	 */
	public void photo() {
		if (PictureUtil.isSDCARDMounted()) {
			String saveDir = WorkConstants.photoPath_Temp;
			String strFileName = PicFileUtils.getPicFileName(mWorkingInfo.getTitle());
			
			PictureUtil.createSDCardDir(saveDir);
			
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(saveDir, strFileName + ".JPEG");
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			path = f.getAbsolutePath();
			startActivityForResult(takePictureIntent, TAKE_PICTURE);
			
		}

	}
	/**
	 * Request code that onActivityResult matches for camera results.
	 */
	private static final int TAKE_PICTURE = 0;
	

	/**
	 * Only successful camera results are handled. The new photo becomes a tile, a type-1 Record
	 * and an entry in Bimp.bmp, the same as gallery picks in the receiver.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 照相
				case TAKE_PICTURE:
					viewType = NewTeamWorkActivity.TYPE_PIC;
					if (Bimp.drr.size() <= Bimp.MAX) {
						if (resultCode == Activity.RESULT_OK) {
							try {
								if(path!=null&&!"".equals(path)){
									//将照片添加到列表中
									final String picPath = path;
									final ImageView imageView = new ImageView(this);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									imageView.setImageBitmap(bm);
									imageView.setScaleType(ScaleType.FIT_XY);
									android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollViewList.getHeight()-50,
											LayoutParams.MATCH_PARENT);
									params.setMargins(15, 30, 15, 30);
									if(mRecordList.size()==0){
										mScrollViewList.removeAllViews();
									}
									mScrollViewList.addView(imageView, params);
									final Record record = new Record(1,path);
									mRecordList.add(record);
									count_img.setText(Bimp.bmp.size()+"/3");
									//查看大图
									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(mContext,PhotoActivity.class);
											intent.putExtra("path",picPath);
											startActivity(intent);
										}
									});
									
									//删除图片
									imageView.setOnLongClickListener(new View.OnLongClickListener() {
										@Override
										public boolean onLongClick(View view) {
											mScrollViewList.removeView(imageView);
											// Removing the bitmap from Bimp.bmp frees a slot,
											// because the take-photo buttons check Bimp.bmp.size()
											// against Bimp.MAX.
											mRecordList.remove(record);
											Bimp.bmp.remove(bm);
											Bimp.drr.remove(picPath);
											count_img.setText(Bimp.bmp.size()+"/3");
											return true;
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					break;
			}
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; the four actions match the branches in
	 * mBroadcastReceiver.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Published_Finish);
		intentFilter.addAction(Check_Photo_Finish);
		intentFilter.addAction(Take_SmallVideo_Finish);
		intentFilter.addAction(Take_Video_Finish);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	

	/**
	 * File names (with ".JPEG") of bitmaps saved by loadPic; it appends to the list, and
	 * UpLoadPicTask reads it.
	 */
	private List<String> fileListPath = new ArrayList<String>();
	/**
	 * Trimmed pub_PICNAME text, set in upLoadSrc.
	 */
	private String markInfo = "null";// 上报编号
	/**
	 * One attachment: its kind and local file path. Instances are compared by identity, so the
	 * long-press handlers remove exactly the Record they created.
	 */
	class Record{
		int type = -1;//0：录像  1：照片  2：小视频  3：录音
		String path = "";
		Record(int type,String path){
			this.type = type;
			this.path = path;
		}
	}
	/**
	 * 保存并逐个上传所有图片
	 */
	private void loadPic(){
		for (int i = 0; i < Bimp.bmp.size(); i++) {
			String picName = PicFileUtils.getPicFileName(mWorkingInfo.getTitle());
			PicFileUtils.saveBitmapWork(Bimp.bmp.get(i), picName);
			fileListPath.add(picName + ".JPEG");
		}
		
		//开始逐个上传文件
		for (int i = 0; i < fileListPath.size(); i++) {
			// Files are read from WorkConstants.photoPath_Official by name.
			String path = WorkConstants.photoPath_Official + fileListPath.get(i);
			if(path!=null&&!"".equals(path)){
				//mtXuhao 上报编号
				//mtName 图片文件名
				//mtReport 用户名
				//mtLgtd 经度
				//mtLttd 纬度
				//mtType 上传类型  默认是 1
				//mtNote 备注信息
				Map<String, Object> paramsPhoto = new HashMap<>();
				paramsPhoto.put("mtXuhao", mID);
				paramsPhoto.put("mtName", new File(path).getName());
				paramsPhoto.put("mtReport", pub_UserName.getText().toString());
				paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
				paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
				paramsPhoto.put("mtFlag", "");
				paramsPhoto.put("mtNote", pub_Miaoshu.getText().toString());
				// mtImgVideo marks the kind: "1" here for photos, "2" for both video kinds and "3"
				// for voice notes.
				paramsPhoto.put("mtImgVideo", "1");
				paramsPhoto.put("mtType","1");//上传类型  -- 上报
				paramsPhoto.put("mtLocaladdress",pub_WeiZhi.getText().toString());
				String RequestUrl = "http://10.1.7.102/fxkh/mobile/mobileMtListnew";
				// The count goes up before the task starts, so a fast completion broadcast cannot
				// bring it to zero while other uploads are still being queued.
				mTaskCount++;
				UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
				up.executeOnExecutor(Executors.newCachedThreadPool(),paramsPhoto);
			}else{
				Toast.makeText(this, "文件路径出错!", 1).show();
			}
		}
	}
	/**
	 * Uploads the full video with mtImgVideo "2"; an empty or null path only shows a toast and
	 * starts no task.
	 */
	private void loadVideo(String videoPath){
		if(videoPath!=null&&!"".equals(videoPath)){
			Map<String, Object> paramsPhoto = new HashMap<>();
			paramsPhoto.put("mtXuhao", mID);
			paramsPhoto.put("mtName", new File(videoPath).getName());
			paramsPhoto.put("mtReport", pub_UserName.getText().toString());
			paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
			paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
			paramsPhoto.put("mtFlag", "");
			paramsPhoto.put("mtNote", pub_Miaoshu.getText().toString());
			paramsPhoto.put("mtImgVideo", "2");
			paramsPhoto.put("mtType","1");//上传类型  -- 上报
			paramsPhoto.put("mtLocaladdress",pub_WeiZhi.getText().toString());
			
			String RequestUrl = "http://10.1.7.102/fxkh/mobile/mobileMtListnew";
			mTaskCount++;
			UpLoadFile up = new UpLoadFile(this, videoPath, RequestUrl);
			up.executeOnExecutor(Executors.newCachedThreadPool(),paramsPhoto);
			
		}else{
			Toast.makeText(this, "文件路径出错!", 1).show();
		}
	}
	
	/**
	 * Same request as loadVideo, also with mtImgVideo "2", for the short-video file.
	 */
	private void loadSmallVideo(String videoPath){
		if(videoPath!=null&&!"".equals(videoPath)){
			Map<String, Object> paramsPhoto = new HashMap<>();
			paramsPhoto.put("mtXuhao", mID);
			paramsPhoto.put("mtName", new File(videoPath).getName());
			paramsPhoto.put("mtReport", pub_UserName.getText().toString());
			paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
			paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
			paramsPhoto.put("mtFlag", "");
			paramsPhoto.put("mtNote", pub_Miaoshu.getText().toString());
			paramsPhoto.put("mtImgVideo", "2");
			paramsPhoto.put("mtType","1");//上传类型  -- 上报
			paramsPhoto.put("mtLocaladdress",pub_WeiZhi.getText().toString());
			
			String RequestUrl = "http://10.1.7.102/fxkh/mobile/mobileMtListnew";
			mTaskCount++;
			UpLoadFile up = new UpLoadFile(this, videoPath, RequestUrl);
			up.executeOnExecutor(Executors.newCachedThreadPool(),paramsPhoto);
			
		}else{
			Toast.makeText(this, "文件路径出错!", 1).show();
		}
	}
	
	/**
	 * 音频文件单独上传
	 * @param path
	 */
	private void loadVoice(String path){
		if(path!=null&&!"".equals(path)){
			Map<String, Object> paramsPhoto = new HashMap<>();
			paramsPhoto.put("mtXuhao", mID);
			paramsPhoto.put("mtName", new File(path).getName());
			paramsPhoto.put("mtReport", pub_UserName.getText().toString());
			paramsPhoto.put("mtLgtd", pub_JingDu.getText().toString());
			paramsPhoto.put("mtLttd", pub_WeiDu.getText().toString());
			paramsPhoto.put("mtFlag", "");
			paramsPhoto.put("mtNote", pub_Miaoshu.getText().toString());
			paramsPhoto.put("mtImgVideo", "3");
			paramsPhoto.put("mtType","1");//上传类型  -- 上报
			paramsPhoto.put("mtLocaladdress",pub_WeiZhi.getText().toString());
			String RequestUrl = "http://10.1.7.102/fxkh/mobile/mobileMtListnew";
			mTaskCount++;
			UpLoadFile up = new UpLoadFile(this, path, RequestUrl);
			up.executeOnExecutor(Executors.newCachedThreadPool(),paramsPhoto);
		}else{
			Toast.makeText(this, "文件路径出错!", 1).show();
		}
	}
	/**
	 * Sends every file in fileListPath in one multipart request, along with the report name, work
	 * id, address and coordinates as UTF-8 text parts. The server's reply is read as a
	 * '|'-separated list of files that failed to upload.
	 */
	class UpLoadPicTask extends AsyncTask<String, Void, String> {
		String text = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String charSet = "UTF-8";
			final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addTextBody("pic_NAME", markInfo, ContentType.create("text/plain", Charset.forName(charSet)));
			builder.addTextBody("pic_XUHAO", workInfoID, ContentType.create("text/plain", Charset.forName(charSet)));
			builder.addTextBody("pic_ADDRESS", locationInfo, ContentType.create("text/plain", Charset.forName(charSet)));
			builder.addTextBody("pic_LGTD", pic_LGTD, ContentType.create("text/plain", Charset.forName(charSet)));
			builder.addTextBody("pic_LTTD", pic_LTTD, ContentType.create("text/plain", Charset.forName(charSet)));
			builder.addTextBody("pic_OWEN", text, ContentType.create("text/plain", Charset.forName(charSet)));
			for (int i = 0; i < fileListPath.size(); i++) {
				// Each file is read from PicFileUtils.SDPATHWORK and sent as a binary part named
				// after the file.
				File file = new File(PicFileUtils.SDPATHWORK + fileListPath.get(i));
				builder.addBinaryBody(fileListPath.get(i), file);
			}
			HttpEntity entity = builder.build();
			
			String url = WorkConstants.uploadPhotoUrl;
			return UploadPhotoUtils.UpLoadPics(url, entity);
		}

		@Override
		protected void onPostExecute(String result) {
			// Called before the reply is checked, so it runs whether or not the upload failed.
			PicFileUtils.deleteDir();
			if(!"".equals(result)){
				// For example, a reply "a.JPEG|b.JPEG" gives two failed entries, each stored for a
				// later retry.
				String[] pathS = result.split("\\|");
				if(pathS.length>0){
					for (int i = 0 ; i < pathS.length; i++) {
						WorkingPic workingPic = new WorkingPic();
						// The row id is the current time in milliseconds.
						String mt_id = System.currentTimeMillis() + "";
						workingPic.setMT_ID(mt_id);
						workingPic.setMT_XUHAO(workInfoID);
						workingPic.setMT_NAME(markInfo);
						workingPic.setMT_SOURCE(pathS[i]);
						workingPic.setMT_LGTD(pic_LGTD);
						workingPic.setMT_LTTD(pic_LTTD);
						//保存上传失败的图片，稍后重传
						sqlitePic.insertFail(workingPic, dbWritePic);
					}
					MyToastUtil.showImageCenter(getApplicationContext(), "共"+pathS.length+"张上传失败,稍后自动上传", R.drawable.puishe_toast);
				}
			}
			// Counts down the same way as the Published_Finish branch of the receiver.
			mTaskCount--;
			if(mTaskCount<=0){
				Intent in = new Intent(ACTION_FINISH);
				in.putExtra("LGTD", pic_LGTD);
				in.putExtra("LTTD", pic_LTTD);
				in.putExtra("workInfoID", workInfoID);
				sendBroadcast(in);
				Toast.makeText(mContext, "上传成功", 1).show();
				PublishedActivity.this.finish();
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
	}
	private ProgressDialog progressDialog;
	
	/**
	 * Posts the report form and, on a non-empty reply, starts the attachment uploads. An empty
	 * reply only dismisses the dialog and leaves the screen open.
	 */
	private class SaveData extends AsyncTask<Object,Object,String> {
		@Override
		protected void onPreExecute() {
			// A new dialog is assigned to the shared field; upLoadSrc later replaces it with its
			// own.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.show();
		}
		@Override
		protected String  doInBackground(Object... params) {
			// The map comes from LoadViewModel, which fills it only with String values.
			Map<String,String> paramMap = (HashMap<String,String>)params[0];
			String url = "http://10.1.7.102/fxkh/mobile/mobileDangernew";
			return MyHttpPostUtil.HttpPostResult(url,paramMap);
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(!"".equals(result)){
				try {
					JSONObject object = new JSONObject(result);
					object.optString("data");
					// optString returns "" when the reply has no "id", and the uploads then start
					// with an empty mtXuhao.
					mID = object.optString("id");
					upLoadSrc();
				} catch (Exception e) {
					// If the reply is not valid JSON, the error is printed and no attachment is
					// uploaded.
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * Returns true when the form is incomplete. That covers no report type chosen, or any required
	 * field that Common.isNull flags. For 首报 it first copies the pub_PICNAME text into mDaiMa, so
	 * a blank code field makes the check fail.
	 */
	private boolean isEmpty(){
		boolean flag = true;
		if(!Common.isNull(mLeiXing)){
			if("首报".equals(mLeiXing)){
				mDaiMa = pub_PICNAME.getText().toString();
			}
			if(!(Common.isNull(mDaiMa)||
					Common.isNull(pub_Name.getText().toString())||
					Common.isNull(pub_Gongcheng.getText().toString())||
					Common.isNull(pub_UserName.getText().toString())||
					Common.isNull(mXianLei)||
					Common.isNull(mDengJi)||
					Common.isNull(pub_Danwei.getText().toString())||
					Common.isNull(pub_Lianxi.getText().toString())||
					Common.isNull(pub_Time.getText().toString())||
					Common.isNull(pub_Fangshi.getText().toString())||
					Common.isNull(pub_Liuyu.getText().toString())||
					Common.isNull(pub_JingDu.getText().toString())||
					Common.isNull(pub_WeiDu.getText().toString())||
					Common.isNull(pub_WeiZhi.getText().toString())||
					Common.isNull(pub_Miaoshu.getText().toString()))){
				flag=false;
			}
		}
		return flag;
	}

	/**
	 * Helper that opens the two database handles below; failed photo uploads are written into it.
	 */
	private SQLiteWorkPic sqlitePic;
	/**
	 * Chosen in onCreate; its title names new photo files in photo() and loadPic.
	 */
	private WorkingInfo2 mWorkingInfo;
	private SQLiteDatabase dbWritePic;
	private SQLiteDatabase dbReadPic;

}
