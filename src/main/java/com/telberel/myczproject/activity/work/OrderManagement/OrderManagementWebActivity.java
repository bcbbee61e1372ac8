/*
 * Shows one dispatch order, with its header fields from the intent extras as labelled text and the
 * order's page in a WebView below them. Every extra is read through text(), so a missing bundle or
 * key shows an empty string instead of "null". The page loads only when strURL is non-empty, and
 * its address is first passed through HostSetting.apply.
 */
package com.telberel.myczproject.activity.work.OrderManagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.view.TitleView;

/**
 * 一份调令：标题（strTitle）、下达单位（strUNIT）、签发人（strQFR）、时间（strTM）、内容（strContent），
 * 下面是调令的页面（strURL）。
 */
public class OrderManagementWebActivity extends BaseActivity {
    private TitleView titleView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management_web);
        titleView = (TitleView) findViewById(R.id.title_order_web);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // An empty Bundle lets the reads below run unchanged when the intent has no extras.
        if (bundle == null) {
            bundle = new Bundle();
        }
        titleView.setTitle(text(bundle, "strTitle"));
        ((TextView) findViewById(R.id.tv_order_unit)).setText("下达单位：" + text(bundle, "strUNIT"));
        ((TextView) findViewById(R.id.tv_order_qfr)).setText("签发人：" + text(bundle, "strQFR"));
        ((TextView) findViewById(R.id.tv_order_tm)).setText("签发时间：" + text(bundle, "strTM"));
        ((TextView) findViewById(R.id.tv_order_content)).setText(text(bundle, "strContent"));

        webView = (WebView) findViewById(R.id.webview_order);
        String strURL = text(bundle, "strURL");
        if (!TextUtils.isEmpty(strURL)) {
            WebSettings wSet = webView.getSettings();
            wSet.setSupportZoom(true);
            wSet.setBuiltInZoomControls(true);
            // Lets the page use its own viewport width and be pinched to zoom.
            wSet.setUseWideViewPort(true);
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(HostSetting.apply(strURL));
        }
    }

    private static String text(Bundle bundle, String key) {
        String value = bundle.getString(key);
        // Example: a missing "strQFR" gives the label "签发人：" with nothing after it.
        return value == null ? "" : value;
    }
}
