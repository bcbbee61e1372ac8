/*
 * Callbacks for list-item buttons. Each method receives the item's resource name and the tapped
 * view, to download, play or delete it.
 */
package com.example.hanling.fangtest.common.download;

import android.view.View;

public interface DownloadListener {
    void onStartDownload(String url,View v);
    void onPauseDownload(String url,View v);
    void onNextDownload(String url,View v);
    void onWaitDownload(String url,View v);
    void onPlayVideo(String url,View v);
    void ondeleteCache(String url,View v);
}
