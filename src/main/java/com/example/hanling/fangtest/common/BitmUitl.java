/*
 * Makes video preview bitmaps in two ways: the platform thumbnail helper for a local file, or
 * MediaMetadataRetriever's first frame, optionally cropped and scaled to a target size. Both
 * return null instead of throwing when no frame can be read.
 */
package com.example.hanling.fangtest.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.telberel.myczproject.common.utils.HostSetting;

import java.util.HashMap;

/**
 * 视频缩略图。
 */
public class BitmUitl {

    /** 本地视频文件的缩略图（取不到时为 null）。 */
    public static Bitmap createVideoThumbnail(String filePath) {
        try {
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 网络（或本地）视频的第一帧，缩放到 width x height；取不到时为 null。 */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Addresses starting with http are passed through HostSetting.apply and use the
            // overload that takes a header map; any other value is taken as a local path.
            if (url != null && url.startsWith("http")) {
                retriever.setDataSource(HostSetting.apply(url), new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A zero or negative size keeps the full frame; otherwise extractThumbnail crops to the
        // target ratio, scales, and recycles the original frame.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
