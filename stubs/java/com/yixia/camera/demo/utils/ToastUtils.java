// Stand-in for the camera demo library's toast helper, which can't be had: shows the toast.
package com.yixia.camera.demo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
