/*
 * Shows a locally bundled HTML seepage-line report in a WebView, with a back button in the title
 * bar. initView configures the WebView for JavaScript, zooming and fit-to-screen layout. It then
 * installs a client that keeps navigation inside the view and ties a loading dialog to each page
 * load, and finally loads the asset page.
 */
package com.telberel.myczproject.activity.realInfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telberel.myczproject.R;
import com.telberel.myczproject.dialog.LoadingDialog;
import com.telberel.myczproject.view.TitleView;

//浸润线报表
public class JRXWebActivity extends Activity {

    private WebView webView;
    private TitleView titleView;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jrxweb);
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web_jrx);
        titleView = (TitleView) findViewById(R.id.title_jrx);
        titleView.setTitle("浸润线");
        titleView.setLeftButton("返回", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        wSet.setSupportZoom(true);//支持缩放
        wSet.setBuiltInZoomControls(true);//启用内置缩放装置
        wSet.setUseWideViewPort(true);//使用宽视口
        wSet.setLoadWithOverviewMode(true);//自适应屏幕
        wSet.setDisplayZoomControls(true);
        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setLoadsImagesAutomatically(true);  //支持自动加载图片
        wSet.setDomStorageEnabled(false);//关闭DOM存储
        wSet.setDatabaseEnabled(false);
        wSet.setDefaultFixedFontSize(20);

        // Smallest initial scale; together with the wide viewport and overview mode, the page
        // opens zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Because showLoading reuses an existing dialog, several page starts before a
                // finish share one dialog.
                showLoading("正在加载……",false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog and drops it once the page finishes, so the next load builds a
                // new one.
                dismissLoading();
            }
        });

        // The report page is read from the app's assets, so no network fetch is needed for the
        // page itself.
        webView.loadUrl("file:///android_asset/CZproject/project/CZJRXbaobiao.html");
    }

    public void showLoading(final String tipMsg, boolean cancelable) {
        // The dialog is built only when none exists, so the message and cancelable flag of the
        // first call stay until dismissLoading nulls the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setTipMsg(tipMsg);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
