/*
 * Opens a web page in a WebView, taking the address from the "strURL" extra and the heading from
 * the "strTitle" extra. The address is passed through HostSetting.apply before it is loaded. The
 * title button simply closes the screen.
 */
package com.telberel.myczproject.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.view.TitleView;

/**
 * 跳转到外网的界面
 */
public class MyWebViewActivity extends BaseActivity {
    private static final String TAG = "MyWebViewActivity ";
    private Context mContext;
    private TitleView titleView;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;
        initView();

    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.MyTitle);
        // Placeholder heading that remains only when no page is loaded.
        titleView.setTitle("WebView");
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {//左边按钮加监听
            @Override
            public void onClick(View button) {
                        finish();
            }
        });
        Bundle bundle = getIntent().getExtras();  //得到activity传过来的值
        String strURL = bundle.getString("strURL");
        Log.e(TAG,"web"+strURL);

        // With an empty strURL the WebView is never set up or loaded, and the heading stays
        // "WebView".
        if(!strURL.equals("")){
            titleView.setTitle(""+bundle.getString("strTitle"));
            webView = (WebView) findViewById(R.id.webview);


                WebSettings wSet = webView.getSettings();
                wSet.setSupportZoom(true);
                wSet.setBuiltInZoomControls(true);
                // Zoom is enabled with both built-in and on-screen controls, and JavaScript is
                // turned on for the loaded page.
                wSet.setJavaScriptEnabled(true);
                //自适应屏幕
                webView.getSettings().setUseWideViewPort(true);
                wSet.setDisplayZoomControls(true);
                // An initial scale of 1 together with a wide viewport opens the page fully zoomed
                // out, so a page wider than the screen fits its width.
                webView.setInitialScale(1);
                webView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only the default progress handling runs, and progress is not shown
                        // anywhere.
                        super.onProgressChanged(view, newProgress);

                    }
                });
            webView.loadUrl(HostSetting.apply(strURL));
        }

    }
}
