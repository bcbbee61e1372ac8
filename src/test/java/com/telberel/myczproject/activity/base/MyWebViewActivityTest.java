/*
 * Starts the local server and opens MyWebViewActivity with a URL and a title in its extras. The
 * web view must load the same path and query on the local server's URL, and the title bar must
 * show the given title.
 */
package com.telberel.myczproject.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    @Test
    public void loadsThePageThroughTheSettingUnderItsTitle() throws Exception {
        LocalServer server = LocalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("strURL", "http://203.0.113.10:8081/CZproject/Android/BYFZView.action?ID=3")
                .putExtra("strTitle", "东堤");
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The expected URL is server.url() followed by the extra's path and query, so only the
        // scheme, host and port part of the given URL is replaced.
        assertEquals(server.url() + "CZproject/Android/BYFZView.action?ID=3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("东堤", ((TextView) activity.findViewById(R.id.titleview_text)).getText().toString());
    }
}
