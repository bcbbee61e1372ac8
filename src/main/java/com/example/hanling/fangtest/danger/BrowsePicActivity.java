/*
 * Shows a swipeable full-screen pager of photos whose list arrives as JSON in the "picMsg" extra,
 * with caption texts for the current page. onCreate builds the image-loading options, then
 * initView binds the views and registers the activity as page listener, and initData parses the
 * list and installs PhotoPagerAdapter. The adapter creates one PhotoView per page and loads its
 * image over HTTP from a path built from each item's note and source fields. setValues fills the
 * captions for the first page, and onPageSelected refills them on each page change.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.photo.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Only onPageSelected does work; the other two listener methods are empty.
 */
public class BrowsePicActivity extends Activity implements ViewPager.OnPageChangeListener {
	private List<WorkingPic2> listDatacurrent = new ArrayList<WorkingPic2>();
	private List<WorkingPic2> listDataAll;
	private TextView mbp_workName;
	private ViewPager mbp_HackyViewPager;
	private RelativeLayout mbp_relativeLayout2;
	private TextView mbp_pagerNumber;
	private TextView mbp_owen;
	private TextView mbp_picName;
	private TextView mbp_picAddress;
	ImageView btn_back_pic;
	/**
	 * Read by PhotoPagerAdapter for every page, so it must be built before initData installs the
	 * adapter.
	 */
	DisplayImageOptions options;
	private RelativeLayout mbp_relativeLayout1;
	/**
	 * Used both as the extra key and as the value that marks map mode.
	 */
	public static final String COMETYPE = "MAPBROWSEPIC";// 地图浏览图片数字识别
	String mComeType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholders cover empty URIs and failures, images are cached on disk, RGB_565 uses two
		// bytes per pixel, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		setContentView(R.layout.activity_map_browse_pic);
		initView();
		initData();
	}

	private void initView() {
		mbp_workName =(TextView) findViewById(R.id.mbp_workName);
		mbp_workName.requestFocus();
		// Focus plus the scrolling movement method let a long title scroll inside its TextView.
		mbp_workName.setMovementMethod(ScrollingMovementMethod.getInstance());
		mbp_HackyViewPager = (ViewPager) findViewById(R.id.mbp_viewPager);
		mbp_HackyViewPager.setOnPageChangeListener(this);
		mbp_relativeLayout2 = (RelativeLayout) findViewById(R.id.mbp_relativeLayout2);
		// ARGB color: black with alpha 0x70, so the layout is semi-transparent.
		mbp_relativeLayout2.setBackgroundColor(0x70000000);
		mbp_pagerNumber = (TextView) findViewById(R.id.mbp_pagerNumber);
		mbp_owen = (TextView) findViewById(R.id.mbp_owen);
		mbp_picName = (TextView) findViewById(R.id.mbp_picName);
		mbp_picAddress = (TextView) findViewById(R.id.mbp_picAddress);
		btn_back_pic=(ImageView)findViewById(R.id.btn_back_pic);
		btn_back_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				BrowsePicActivity.this.finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mComeType = bundle.getString(COMETYPE);
		String listJson=bundle.getString("picMsg");
		String title=bundle.getString("title");
		if(title!=null&&!"".equals(title)){
			mbp_workName.setText(title);
		}
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<WorkingPic2>>() {
		}.getType();
		listDataAll=gson.fromJson(listJson, type);
			
		// All later steps, including setValues reading index 0, run only when at least one photo
		// was parsed.
		if (listDataAll.size()>0) {
			// 这个是根据地图的图片显示界面
			if (COMETYPE.equals(mComeType)) {
				String number=bundle.getString("number");
				for (int i = 0; i < listDataAll.size(); i++) {
					WorkingPic2 model = listDataAll.get(i);
					listDatacurrent.add(model);
				}
				
			} else {
				listDatacurrent = listDataAll;
			}
			mbp_HackyViewPager.setAdapter(new PhotoPagerAdapter(BrowsePicActivity.this, listDatacurrent));
			setValues();
		}
	}

	/**
	 * The list is shared with the activity, so setValues and onPageSelected index the same items
	 * the pager shows.
	 */
	public class PhotoPagerAdapter extends PagerAdapter {
		private static final String TAG = "PhotoPagerAdapter";

		private List<WorkingPic2> listDeta;
		private Context mContext;

		PhotoPagerAdapter(Context context, List<WorkingPic2> listData) {
			mContext = context;
			listDeta = listData;
		}

		@Override
		public int getCount() {
			return listDeta.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page is a new PhotoView. It is added to the container and returned as the page
			// key, which isViewFromObject matches by identity and destroyItem removes.
			PhotoView photoView = new PhotoView(container.getContext());
			WorkingPic2 model = listDeta.get(position);
			 String imageUrl = model.getMtSource();
			 // The URL is the server prefix, then the item's note field, then its source field.
			 String imageUrlPath="http://203.0.113.10:8082/"+model.getMtNote()+imageUrl;
			 Log.i(TAG,imageUrlPath);
			 File filename = new File(imageUrlPath);
			 if (filename.exists()) {
				String localPath="file://"+imageUrlPath;
			 }

			// The image loads asynchronously into photoView using the shared options. The loading
			// and progress listeners take no action.
			ImageLoader.getInstance().displayImage(imageUrlPath, photoView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 设置第一张图片的值
	 */
	private void setValues(){
		// Called once after the adapter is set, because onPageSelected is not fired for the
		// initial page. The counter is 1-based, for example "1/5".
		mbp_pagerNumber.setText("");
		mbp_owen.setText("");
		mbp_picName.setText("");
		mbp_picAddress.setText("");
		WorkingPic2 model = listDatacurrent.get(0);
		mbp_workName.setText(model.getWORK_TITLE());//作业名称
		mbp_pagerNumber.setText(1+"/"+listDatacurrent.size());//序号
		mbp_owen.setText("上  传  人: "+model.getMtReport());//上传人
		mbp_picName.setText("图片名称: "+model.getMtName());//图片名称
		mbp_picAddress.setText("拍摄地址: "+model.getMtLocaladdress());//拍摄地址
	}
	
	@Override
	public void onPageSelected(int number) {
		mbp_pagerNumber.setText("");
		mbp_owen.setText("");
		mbp_picName.setText("");
		mbp_picAddress.setText("");
		WorkingPic2 model = listDatacurrent.get(number);
		mbp_workName.setText(model.getWORK_TITLE());//作业名称
		mbp_pagerNumber.setText(number + 1 + "/" + listDatacurrent.size());//序号
		mbp_owen.setText("上  传  人: "+model.getMtReport());//上传人
		mbp_picName.setText("图片名称: "+model.getMtName());//图片名称
		mbp_picAddress.setText("拍摄地址: "+model.getMtLocaladdress());//拍摄地址
	}
}
