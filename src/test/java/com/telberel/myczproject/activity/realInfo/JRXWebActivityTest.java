package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telberel.myczproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JRXWebActivityTest {

    @Test
    public void loadsTheReportPageOfTheApp() throws Exception {
        JRXWebActivity activity = Robolectric.buildActivity(JRXWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_jrx);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/CZproject/project/CZJRXbaobiao.html", url);
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("浸润线报表"));
        }
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
