package com.telberel.myczproject.view.photo;

import android.widget.ImageView;

/**
 * Pinch-zoom on an ImageView: the photoview library's attacher (com.github.chrisbanes.photoview),
 * whose SDK16 helper this package already holds.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
