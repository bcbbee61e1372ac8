/*
 * Shows one image in a PhotoView below a title bar whose back button finishes the screen. The
 * image address and title come from the intent extras. Universal Image Loader shows ic_empty for a
 * missing address and ic_error on a failed load, and caches in memory and on disk.
 */
package com.telberel.myczproject.activity.base;

import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telberel.myczproject.R;
import com.telberel.myczproject.view.TitleView;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看一张图片：extras "strURL"（图片地址）和 "strNAME"（标题）。图片可双指缩放、拖动。
 */
public class MyPhotoView extends BaseActivity {
    private TitleView titleView;
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_view);
        titleView = (TitleView) findViewById(R.id.title_photo);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // A missing bundle gives a null address and an empty title, so the screen still opens and
        // shows ic_empty.
        String strURL = bundle == null ? null : bundle.getString("strURL");
        titleView.setTitle(bundle == null ? "" : bundle.getString("strNAME"));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The loader fills photoView asynchronously; onCreate returns before the image arrives.
        ImageLoader.getInstance().displayImage(strURL, photoView, options);
    }
}
