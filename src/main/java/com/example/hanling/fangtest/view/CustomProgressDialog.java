package com.example.hanling.fangtest.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.hanling.fangtest.R;

/**
 * 加载中的提示框（转圈与一行文字）。
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 提示文字 */
    public CustomProgressDialog setMessage(String message) {
        TextView msg = (TextView) findViewById(R.id.tv_tip_msg);
        if (msg != null) {
            msg.setText(message);
        }
        return this;
    }
}
