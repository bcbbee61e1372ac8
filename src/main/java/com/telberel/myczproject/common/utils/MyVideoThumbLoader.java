/*
 * Pairs a memory cache with one background task per miss: the show method tags the view, serves a
 * cached frame at once or starts ThumbTask, whose result is cached and shown only if the view's
 * tag still names the same address.
 */
package com.telberel.myczproject.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 视频缩略图加载：takes a frame of the video at its address off the main thread, caches it by
 * address and shows it in the ImageView if that view still shows this address.
 */
public class MyVideoThumbLoader {
    private final LruCache<String, Bitmap> lruCache;

    public MyVideoThumbLoader() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The cache holds up to an eighth of the heap limit in bytes, e.g. 32 MB of bitmaps for a
        // 256 MB heap, and evicts the least recently used frames beyond that.
        lruCache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void showThumbByAsynctack(String videoUrl, ImageView imageView) {
        // The tag is set before the lookup, so a recycled row that moves on to another video keeps
        // an older task from drawing into it.
        imageView.setTag(videoUrl);
        Bitmap cached = lruCache.get(videoUrl);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            new ThumbTask(videoUrl, imageView).execute();
        }
    }

    private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
        private final String videoUrl;
        private final ImageView imageView;

        ThumbTask(String videoUrl, ImageView imageView) {
            this.videoUrl = videoUrl;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The address goes through HostSetting first; the header map selects the network
                // form of setDataSource.
                retriever.setDataSource(HostSetting.apply(videoUrl), new HashMap<String, String>());
                return retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                // A failed read gives null, which is not cached, so the next request for that
                // address tries again.
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // Cached even when the view has moved on, so scrolling back finds the frame at once.
            lruCache.put(videoUrl, bitmap);
            if (videoUrl.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
