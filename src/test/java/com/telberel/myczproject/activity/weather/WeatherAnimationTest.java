package com.telberel.myczproject.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
        Wait.until(() -> near(colour(frame), 0x4FC3F7));

        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStop).getVisibility());
        assertEquals("2/3", tick(counter));
        Wait.until(() -> near(colour(frame), 0x29B6F6));
        assertEquals("3/3", tick(counter));
        assertEquals("1/3", tick(counter));

        activity.findViewById(R.id.btnStop).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        assertEquals("1/3", tick(counter));
        assertEquals("1/3", tick(counter));

        // Stop then Start at once: still one frame a second
        activity.findViewById(R.id.btnStart).performClick();
        activity.findViewById(R.id.btnStop).performClick();
        activity.findViewById(R.id.btnStart).performClick();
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

        server.data("weather").add("rainfall", new JsonArray());
        Activity rain = Robolectric.buildActivity(MyRainfallActivity.class).setup().get();
        Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0/0", ((TextView) rain.findViewById(R.id.pagerNumber)).getText().toString());
        rain.findViewById(R.id.btnStart).performClick();
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rain.findViewById(R.id.btnStop).getVisibility());
    }

    private static String tick(TextView counter) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return counter.getText().toString();
    }

    private static int colour(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    /** The same colour, give or take the rounding of a 16-bit decode. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (a == -1 || Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }
}
