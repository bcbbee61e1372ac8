/*
 * Tests the live preview screen. Without the video platform's login data in TempData it only shows
 * a toast. After logging in through VMSNetSDK and storing the returned ServInfo, the screen starts
 * previewing the camera named in the intent and shows the camera's place and IP. Its button then
 * stops the preview and starts it again.
 */
package com.telberel.myczproject.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.video.AddressInfo;
import com.telberel.myczproject.haikang.data.Config;
import com.telberel.myczproject.haikang.data.TempData;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void previewsACameraOnlyAfterThePlatformLogin() {
        // The camera is parsed from JSON with the fields the screen shows and passed as the
        // serializable extra addressClass.
        AddressInfo camera = new Gson().fromJson(
                "{\"IDENT\":\"C101\",\"FENQU\":\"天宁区\",\"STNM\":\"东门泵站\",\"SBDD\":\"东门泵站进水口\",\"IP\":\"10.20.1.11\"}",
                AddressInfo.class);
        Intent start = new Intent().putExtra("camera_id", "C101").putExtra("title", "天宁区(东门泵站)")
                .putExtra("addressClass", camera);

        // TempData is a shared singleton, so its login state is set explicitly before each build.
        TempData.getInstance().setLoginData(null);
        Robolectric.buildActivity(LiveActivity.class, start).setup();
        assertEquals("视频服务器未登录！", ShadowToast.getTextOfLatestToast());

        // the login VideoMapActivity does
        ServInfo servInfo = new ServInfo();
        // The login must succeed; it fills servInfo, which the screen then reads from TempData.
        assertTrue(VMSNetSDK.getInstance().login(Config.getIns().getServerAddr(), "USERNAME", "PASSWORD", "", servInfo));
        TempData.getInstance().setLoginData(servInfo);
        Activity live = Robolectric.buildActivity(LiveActivity.class, start).setup().get();
        TextView state = live.findViewById(R.id.tv_live_state);
        Button button = live.findViewById(R.id.btn_live);
        // Preview starts asynchronously, so the state text is polled.
        Wait.until(() -> state.getText().toString().equals("正在预览：C101"));
        // The info line is the place and the IP, joined by two spaces.
        assertEquals("东门泵站进水口  10.20.1.11", ((TextView) live.findViewById(R.id.tv_live_info)).getText().toString());
        assertEquals("停止", button.getText().toString());
        // The first click stops at once; the second restarts, which is asynchronous again.
        button.performClick();
        assertEquals("预览已停止", state.getText().toString());
        button.performClick();
        Wait.until(() -> state.getText().toString().equals("正在预览：C101"));
    }
}
