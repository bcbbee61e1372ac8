/*
 * Reads a video's first frame and duration through MediaMetadataRetriever and packs them into a
 * map under two fixed keys; also formats a kilobyte count as megabytes. Both methods fall back to
 * a default value instead of throwing.
 */
package com.example.hanling.fangtest.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 视频的缩略图、时长与大小文字。
 */
public class MediaUtils {

    /** "THUMBNAIL"：第一帧（可为 null）；"DURATION"：时长 mm:ss。 */
    public static Map<String, Object> getVideoThumbnailAndDuration(String path) {
        Map<String, Object> map = new HashMap<String, Object>();
        Bitmap thumbnail = null;
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            thumbnail = retriever.getFrameAtTime();
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration leaves ms at 0, so the text becomes 00:00. A failed setDataSource
            // likewise gives a null thumbnail and 00:00.
            if (d != null) {
                ms = Long.parseLong(d);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long s = ms / 1000;
        map.put("THUMBNAIL", thumbnail);
        // Example: 125000 ms is 125 s, shown as 02:05. Minutes are not capped, so 3725 s gives
        // 62:05.
        map.put("DURATION", String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60));
        return map;
    }

    /** 以 KB 计的大小转为 "x.xxMB"（不是数字时原样返回）。 */
    public static String countKBtoMB(String kb) {
        try {
            // Example: "2048" gives 2.00MB. A null or non-numeric argument throws here and is
            // handled in the catch.
            double mb = Double.parseDouble(kb.trim()) / 1024;
            return String.format(Locale.CHINA, "%.2fMB", mb);
        } catch (RuntimeException e) {
            return kb == null ? "" : kb;
        }
    }
}
