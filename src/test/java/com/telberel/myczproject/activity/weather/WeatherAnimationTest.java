/*
 * Checks the frame players of the radar, cloud and rainfall screens under Robolectric. After
 * loading, it checks the frame counter and the colour of the shown picture. During play, the
 * frames must advance once a second and wrap from last to first, stopping must freeze them, and a
 * quick stop-then-start must not double the rate. The second test covers the cloud screen, and
 * then a rainfall screen whose frame list on the server is emptied before it is built. tick()
 * moves time by idling the main looper for one second, so during play each call should show the
 * next frame.
 */
package com.telberel.myczproject.activity.weather;

import static org.junit.Assert.assertEquals;
import static com.telberel.myczproject.Pixels.colour;
import static com.telberel.myczproject.Pixels.near;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeatherAnimationTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void radarPlaysTodaysFramesOneASecondAndStops() {
        Activity activity = Robolectric.buildActivity(MyRadarActivity.class).setup().get();
        TextView counter = activity.findViewById(R.id.pagerNumber);
        ImageView frame = activity.findViewById(R.id.animationIV);
        // today's three frames (not yesterday's), the first one shown
        Wait.until(() -> counter.getText().toString().equals("1/3"));
        // The picture loads separately from the counter, so its colour is waited for as well.
        Wait.until(() -> near(colour(frame), 0x4FC3F7));

        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStop).getVisibility());
        // From 1/3, each one-second tick moves the counter to 2/3, then to 3/3, then back round to
        // 1/3.
        assertEquals("2/3", tick(counter));
        Wait.until(() -> near(colour(frame), 0x29B6F6));
        assertEquals("3/3", tick(counter));
        assertEquals("1/3", tick(counter));

        activity.findViewById(R.id.btnStop).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        // After Stop, two more seconds must leave the counter on 1/3.
        assertEquals("1/3", tick(counter));
        assertEquals("1/3", tick(counter));

        // Stop then Start at once: still one frame a second
        activity.findViewById(R.id.btnStart).performClick();
        activity.findViewById(R.id.btnStop).performClick();
        activity.findViewById(R.id.btnStart).performClick();
        // Two timers left running would jump from 1/3 to 3/3 in one second, so seeing 2/3 and then
        // 3/3 shows a single timer.
        assertEquals("2/3", tick(counter));
        assertEquals("3/3", tick(counter));
    }

    @Test
    public void cloudShowsItsServerPicturesAndRainfallWithoutFramesSaysSo() {
        Activity cloud = Robolectric.buildActivity(MyCloudActivity.class).setup().get();
        TextView counter = cloud.findViewById(R.id.pagerNumber);
        Wait.until(() -> counter.getText().toString().equals("1/2"));
        Wait.until(() -> near(colour(cloud.findViewById(R.id.animationIV)), 0xECEFF1));
        cloud.findViewById(R.id.btnStart).performClick();
        assertEquals("2/2", tick(counter));
        Wait.until(() -> near(colour(cloud.findViewById(R.id.animationIV)), 0xCFD8DC));

        // JsonObject.add replaces the weather data's rainfall entry with an empty array before the
        // rainfall screen is built, so that screen loads no frames.
        server.data("weather").add("rainfall", new JsonArray());
        Activity rain = Robolectric.buildActivity(MyRainfallActivity.class).setup().get();
        Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // With no frames the counter reads 0/0, Start only raises a toast, and Stop stays hidden.
        assertEquals("0/0", ((TextView) rain.findViewById(R.id.pagerNumber)).getText().toString());
        rain.findViewById(R.id.btnStart).performClick();
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rain.findViewById(R.id.btnStop).getVisibility());
    }

    private static String tick(TextView counter) {
        // idleFor advances the paused main looper's clock and runs every posted task that falls
        // due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return counter.getText().toString();
    }
}
