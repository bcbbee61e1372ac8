/*
 * Wraps View.postOnAnimation, an API 16 method, in one place.
 */
package com.telberel.myczproject.view.photo;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
