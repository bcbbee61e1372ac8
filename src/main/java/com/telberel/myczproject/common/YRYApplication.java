/*
 * Sets up the app's shared services when the process starts: it stores the application context in
 * a static field, starts the request queue, configures the image loader and starts the push client
 * with PushReceiver, which saves the client id and turns messages into notifications.
 */
package com.telberel.myczproject.common;

import android.content.Context;

import com.example.hanling.fangtest.common.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.http.core.RequestManager;

import java.io.IOException;
import java.io.InputStream;

import pushclient.PushClient;

/** The app's application class: the request queue and the image loader start here. */
public class YRYApplication extends MyApplication {

    /**
     * Null until onCreate runs; it holds the application context, not an activity.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        RequestManager.init(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Network image addresses pass through HostSetting, so with the
                        // "app.server" property set, images come from that server too.
                        return super.getStreamFromNetwork(HostSetting.apply(imageUri), extra);
                    }
                })
                .build());
        PushClient.start(this, new PushReceiver());
    }
}
