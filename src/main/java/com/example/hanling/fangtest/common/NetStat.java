/*
 * Wraps the ConnectivityManager fetched once in the constructor and answers from the active
 * network at the time of each call. A missing manager counts as no network.
 */
package com.example.hanling.fangtest.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetStat {
    private final ConnectivityManager manager;

    public NetStat(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** 有可用的网络连接 */
    public boolean isOpenNet() {
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 当前连接为 WIFI */
    public boolean isOpenWifi() {
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A connected mobile network returns false here, while isOpenNet returns true for it.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
