package com.telberel.myczproject.activity.base;

import android.support.v7.app.AppCompatActivity;

import com.telberel.myczproject.dialog.LoadingDialog;

/**
 * Base of the app's screens: the loading dialog, and the three page hooks that each screen calls
 * itself after setContentView (this class never calls them).
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    public void initPageControls() {
    }

    public void initPageData() {
    }

    public void initPageEvent() {
    }

    public void showLoading() {
        showLoading("正在加载……", false);
    }

    public void showLoading(String tipMsg, boolean cancelable) {
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTipMsg(tipMsg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
