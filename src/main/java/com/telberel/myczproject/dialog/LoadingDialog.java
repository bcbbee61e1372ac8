/*
 * Loading dialog built on ProgressDialog with R.style.Dialog that shows the dialog_loading layout
 * and an optional tip message. onCreate reads tipMsg once while it inflates the layout, so
 * setTipMsg must be called before the dialog is first shown. Calling it later does not update the
 * view. initLoadingAnimation returns an endless rotation that a caller can apply to any view.
 */
package com.telberel.myczproject.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.myczproject.R;

import org.apache.commons.lang3.StringUtils;

public class LoadingDialog extends ProgressDialog {

    private TextView tv_tip_msg;
    private AnimationDrawable mDrawable;
    private String tipMsg;
    private View progressDialog;
    public ImageView loading;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // These views are looked up here, so getTv_tip_msg and getProgressDialog return null until
        // the dialog has been created.
        tv_tip_msg = (TextView) findViewById(R.id.tv_tip_msg);
        progressDialog = findViewById(R.id.progressBar);

        Window window = getWindow();// 获得窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.9 leaves the whole dialog window 10% transparent.
        lp.alpha = 0.9f;
        window.setAttributes(lp);

        // A null or empty tipMsg leaves whatever text the layout defines.
        if (StringUtils.isNotEmpty(tipMsg)) {
            tv_tip_msg.setText(tipMsg);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    public Animation initLoadingAnimation() {
        // Turns from 0 to 360 degrees about the view's own centre, at 0.5 of its width and height.
        Animation mLoadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mLoadingAnimation.setDuration(1000);
        mLoadingAnimation.setInterpolator(new LinearInterpolator());
        // At 1000 ms per turn with a linear interpolator, the speed stays constant, and -1 repeats
        // the turn forever.
        mLoadingAnimation.setRepeatCount(-1);
        return mLoadingAnimation;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public TextView getTv_tip_msg() {
        return tv_tip_msg;
    }

    public View getProgressDialog() {
        return progressDialog;
    }

    public ImageView getLoading() {
        return loading;
    }

    public void setLoading(ImageView loading) {
        this.loading = loading;
    }
}
