/*
 * Shows one image full screen on black in a zoomable view, loading the file named by the "path"
 * extra through Bimp.revitionImageSize; any exception there leaves the view blank and shows a
 * toast. A single tap on the view closes the activity.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.photo.PhotoView;

/**
 * 查看一张本地照片（extra "path"），可缩放；点一下返回。
 */
public class PhotoActivity extends Activity {

    private PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoView = new PhotoView(this);
        mPhotoView.setBackgroundColor(0xFF000000);
        setContentView(mPhotoView);
        String path = getIntent().getStringExtra("path");
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            mPhotoView.setImageBitmap(bm);
        } catch (Exception e) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
        }
        // The tap listener is set after loading, so tapping still closes the screen when the image
        // failed to load.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
