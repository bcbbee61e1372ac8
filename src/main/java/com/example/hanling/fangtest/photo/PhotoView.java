/*
 * Thin subclass of the library's zoomable image view that only forwards its two constructors, the
 * second being the one Android calls when inflating from an XML layout.
 */
package com.example.hanling.fangtest.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片：手势缩放、拖动与双击放大由 PhotoView 库（uk.co.senab.photoview）完成。
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
