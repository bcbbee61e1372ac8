package com.example.hanling.fangtest.common;

import android.app.Application;
import android.os.Handler;

/** The danger module's view of the application; YRYApplication extends it. */
public class MyApplication extends Application {

    /** 视频下载列表的界面 Handler：下载线程通过它报告进度。 */
    private Handler pvaHandler;

    public void setPVAHander(Handler handler) {
        this.pvaHandler = handler;
    }

    public Handler getPVAHander() {
        return pvaHandler;
    }
}
