/*
 * Shows one patrol photo in an ImageView made zoomable by a PhotoViewAttacher, with the title from
 * the "title" extra and a back button that finishes. The source is chosen in order: a Bitmap in
 * the "iv" extra, else the "url" extra loaded by Universal Image Loader, else the ic_empty
 * placeholder. After every change of the drawable, update() is called on the attacher so its zoom
 * and pan bounds fit the new image.
 */
package com.telberel.myczproject.activity.inspection.Waterinspection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.view.TitleView;
import com.telberel.myczproject.view.photo.PhotoViewAttacher;

/**
 * 水政巡查图片查看：one evidence photo under its "title": the photo just taken ("iv"), else the
 * server's photo at "url". Pinch to zoom.
 */
public class WaterPicActivity extends BaseActivity {
    private TitleView title_waterpic;
    private ImageView iv_waterpic;
    private PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_pic);
        title_waterpic = (TitleView) findViewById(R.id.title_waterpic);
        iv_waterpic = (ImageView) findViewById(R.id.iv_waterpic);
        title_waterpic.setTitle(getIntent().getStringExtra("title"));
        title_waterpic.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        // The attacher exists before any image is set, so each branch below must call update()
        // once its drawable is in place.
        mAttacher = new PhotoViewAttacher(iv_waterpic);
        Bitmap bitmap = getIntent().getParcelableExtra("iv");
        String url = getIntent().getStringExtra("url");
        // Example: an intent carrying both "iv" and "url" shows the bitmap and never starts a
        // network load.
        if (bitmap != null) {
            iv_waterpic.setImageBitmap(bitmap);
            mAttacher.update();
        } else if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.recrod_item_pic)
                    .showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // The loader sets the placeholder on start, the error image on failure and the bitmap
            // on success, so each callback refits the attacher to the drawable it just set.
            ImageLoader.getInstance().displayImage(url, iv_waterpic, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mAttacher.update();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mAttacher.update();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mAttacher.update();
                }
            });
        } else {
            iv_waterpic.setImageResource(R.drawable.ic_empty);
            mAttacher.update();
        }
    }
}
