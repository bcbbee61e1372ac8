/*
 * Mutable holder for one download-list task, pairing a URL, the View tied to it and a save path;
 * each field has an unchecked getter and setter, so null is stored and returned as is.
 */
package com.example.hanling.fangtest.common.download;

import android.view.View;

/**
 * 下载列表中的一个任务：地址、点下的按钮与保存路径。
 */
public class TaskInfo {
    private String Url;
    private View V;
    private String SavePath;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public View getV() {
        return V;
    }

    public void setV(View v) {
        V = v;
    }

    public String getSavePath() {
        return SavePath;
    }

    public void setSavePath(String savePath) {
        SavePath = savePath;
    }
}
