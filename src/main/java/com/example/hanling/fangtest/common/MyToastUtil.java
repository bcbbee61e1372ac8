/*
 * Shows either a short plain toast or a long, centred toast whose view is a TextView with the
 * drawable on its left.
 */
package com.example.hanling.fangtest.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class MyToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A toast in the middle of the screen with a picture beside the text. */
    public static void showImageCenter(Context context, String text, int drawableId) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView view = new TextView(context);
        view.setText(text);
        // The arguments are left, top, right and bottom, so the drawable sits before the text at
        // its own size. The custom view replaces the toast's default layout.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
