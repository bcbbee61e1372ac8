/*
 * A full-screen pager for browsing photos whose metadata arrives as JSON in the starting intent.
 * onCreate builds the image-loading options first; then initView binds the views and initData
 * parses the JSON into MediaInfo items, picks the list to show by the come-type extra and attaches
 * PhotoPagerAdapter. The caption (uploader, name, address, page counter and item ID) is filled for
 * the first item by setValues and for each later page by onPageSelected. Each page is a PhotoView
 * that loads its image from a URL built from the host constant and two fields of the item.
 */
package com.telberel.myczproject.activity.work.Examination;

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

import com.example.hanling.fangtest.photo.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;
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
 * @Function：uri获取方式,图片浏览
 */
public class PhotoPicActivity extends Activity implements
        ViewPager.OnPageChangeListener {

    private RelativeLayout mbp_relativeLayout1, mbp_relativeLayout2;

    private ViewPager mbp_HackyViewPager;
    private TextView mbp_picName, mbp_picAddress;
    private TextView mbp_owen;
    private TextView mbp_pagerNumber;

    /**
     * listDataAll is the parsed list. listDatacurrent is what the pager shows, and the captions
     * index into the same list as the adapter.
     */
    private List<MediaInfo> listDataAll;
    private List<MediaInfo> listDatacurrent = new ArrayList<MediaInfo>();
    private TextView mbp_workName;
    ImageView btn_back_pic;
    String mComeType = "";
    /**
     * Used both as the extras key and as the value that selects the copying branch in initData.
     */
    public static final String COMETYPE = "MAPBROWSEPIC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置图片加载选项
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        setContentView(R.layout.activity_photo_pic);
        initView();
        initData();
    }

    private void initView() {
        mbp_workName = (TextView) findViewById(R.id.mbp_workName);
        //解决获取焦点问题
        mbp_workName.requestFocus();
        //添加滚动条
        mbp_workName.setMovementMethod(ScrollingMovementMethod.getInstance());


        mbp_HackyViewPager = (ViewPager) findViewById(R.id.mbp_viewPager);
        mbp_HackyViewPager.setOnPageChangeListener(this);

        mbp_relativeLayout2 = (RelativeLayout) findViewById(R.id.mbp_relativeLayout2);
        // The alpha byte 0x70 makes this bar translucent black over the photo.
        mbp_relativeLayout2.setBackgroundColor(0x70000000);

        mbp_pagerNumber = (TextView) findViewById(R.id.mbp_pagerNumber);
        mbp_owen = (TextView) findViewById(R.id.mbp_owen);
        mbp_picName = (TextView) findViewById(R.id.mbp_picName);
        mbp_picAddress = (TextView) findViewById(R.id.mbp_picAddress);
        btn_back_pic = (ImageView) findViewById(R.id.btn_back_pic);
        btn_back_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化数据
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        //得到查看类型
        mComeType = bundle.getString(COMETYPE);
        //得到图片信息
        String listJson = bundle.getString("picMsg");
        //获得图片标题
        String title = bundle.getString("title");
        if (title != null && !"".equals(title)) {
            mbp_workName.setText(title);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<MediaInfo>>() {
        }.getType();
        // Gson builds a LinkedList of MediaInfo from the "picMsg" JSON.
        listDataAll = gson.fromJson(listJson, type);

        // The adapter and captions are set only when there is at least one item; otherwise the
        // pager stays empty.
        if (listDataAll.size() > 0) {
            //按查看类型确定显示的图片列表
            if (COMETYPE.equals(mComeType)) {
                String picUrlPath = bundle.getString("number");
                for (int i = 0; i < listDataAll.size(); i++) {
                    MediaInfo model = listDataAll.get(i);
                    listDatacurrent.add(model);
                }
            } else {
                listDatacurrent = listDataAll;
            }
            mbp_HackyViewPager.setAdapter(new PhotoPagerAdapter(
                    this, listDatacurrent));
            setValues();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void setValues() {
        mbp_pagerNumber.setText("");
        mbp_owen.setText("");
        mbp_picName.setText("");
        mbp_picAddress.setText("");
        MediaInfo model = listDatacurrent.get(0);
        // This replaces any title taken from the intent with the item's MT_ID.
        mbp_workName.setText(model.getMT_ID());
        // The pager starts on page 0, shown 1-based.
        mbp_pagerNumber.setText("1" + "/" + listDatacurrent.size());
        mbp_owen.setText("上  传  人: " + model.getMT_REPORT());
        mbp_picName.setText("图片名称: " + model.getMT_NAME());
        mbp_picAddress.setText("拍摄地址: " + model.getMT_ADDRESS());

    }

    @Override
    public void onPageSelected(int number) {
        mbp_pagerNumber.setText("");
        mbp_owen.setText("");
        mbp_picName.setText("");
        mbp_picAddress.setText("");
        MediaInfo model = listDatacurrent.get(number);
        mbp_workName.setText(model.getMT_ID());
        mbp_pagerNumber.setText((number + 1) + "/" + listDatacurrent.size());
        mbp_owen.setText("上  传  人: " + model.getMT_REPORT());
        mbp_picName.setText("图片名称: " + model.getMT_NAME());
        mbp_picAddress.setText("拍摄地址: " + model.getMT_ADDRESS());

    }

    DisplayImageOptions options;

    /**
     * @category 自定义PagerAdapter
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        private Context mContext;
        private static final String TAG = "PhotoPagerAdapter";
        private List<MediaInfo> listDeta;

        PhotoPagerAdapter(Context context, List<MediaInfo> list) {
            this.mContext = context;
            this.listDeta = list;

        }

        @Override
        public int getCount() {
            return listDeta.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page; the pager removes it again in destroyItem.
            PhotoView photoView = new PhotoView(container.getContext());
            MediaInfo model = listDeta.get(position);
            //拼接图片地址
            String imageUrl = model.getMT_SOURCE();
            // The parts are joined with no separator added, so MT_NOTE must supply any slashes
            // between the host and the file name.
            String imageUrlPath = Constants.HOST_URL + model.getMT_NOTE() + imageUrl;
            Log.i(TAG, imageUrlPath);
            File fileName = new File(imageUrlPath);
            if (fileName.exists()) {

                String localPath = "file://" + imageUrlPath;
            }
            // Loads asynchronously with the shared options, which show ic_empty for an empty URI
            // and ic_error on failure.
            ImageLoader.getInstance().displayImage(imageUrlPath, photoView, options, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
            // PagerAdapter requires the page to be added to the container here, filling it in both
            // directions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }
    }
}
