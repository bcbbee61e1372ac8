/*
 * Wraps View.postOnAnimation so the call sits in a class marked for API level 16.
 */
package com.example.hanling.fangtest.photo;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 通过Lint检查api版本
 */
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
