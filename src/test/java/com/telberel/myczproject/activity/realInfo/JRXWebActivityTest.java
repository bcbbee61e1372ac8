/*
 * Checks that JRXWebActivity loads a bundled HTML report with JavaScript enabled. It reads that
 * page from the assets, finds the first quoted http URL in its script, and checks that the script
 * contains the request fields, the seven-day range, the table columns, the empty message and an
 * error handler. It then posts the same kind of form to the local server with an Origin of "null".
 * The answer must allow any origin and list the first station's latest level for today.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JRXWebActivityTest {

    @Test
    public void loadsTheReportPageWhichAsksForTheWeeksReadings() throws Exception {
        LocalServer server = LocalServer.start();
        JRXWebActivity activity = Robolectric.buildActivity(JRXWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_jrx);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/CZproject/project/CZJRXbaobiao.html", url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String page;
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the page's script asks as the seepage list does, and fills the table from the answer
        Matcher jrx = Pattern.compile("\"(http://[^\"]+)\"").matcher(page);
        assertTrue(jrx.find());
        assertEquals("http://203.0.113.10:8081/CZproject/Android/SelJRX.action", jrx.group(1));
        // Each fragment is passed as the assert message, so a failure names the missing piece of
        // the script.
        for (String part : new String[]{"\"StartDate=\"", "\"&EndDate=\"", "setDate(start.getDate() - 7)",
                "rows[i].STNM, rows[i].TM, rows[i].UPZ", "暂无数据", "xhr.onerror"}) {
            assertTrue(part, page.contains(part));
        }

        // the server answers a page loaded from the app's files (its origin is "null")
        HttpURLConnection c = (HttpURLConnection) new URL(HostSetting.apply(jrx.group(1))).openConnection();
        // setDoOutput with a body written below makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        // A page loaded from a file URL sends its origin as the literal string "null", so the
        // request copies that.
        c.setRequestProperty("Origin", "null");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sends a range from seven days back to the current hour, formatted "yyyy-MM-dd HH" and
        // URL-encoded, so the space becomes "+".
        c.getOutputStream().write(("StartDate=" + URLEncoder.encode(server.time(-7, 0, "yyyy-MM-dd HH"), "UTF-8")
                + "&EndDate=" + URLEncoder.encode(server.time(0, 0, "yyyy-MM-dd HH"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // "*" in Access-Control-Allow-Origin is what lets a page with a "null" origin read the
        // answer.
        assertEquals("*", c.getHeaderField("Access-Control-Allow-Origin"));
        JsonObject first = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("MsgData").get(0).getAsJsonObject();
        assertEquals("沙河水库坝段一 18.76", first.get("STNM").getAsString() + " " + first.get("UPZ").getAsString());
        // The first row's time must fall on the server's current day.
        assertTrue(first.get("TM").getAsString().startsWith(server.time(0, 0, "yyyy-MM-dd")));
    }
}
