/*
 * Tests the water map screen, opened on a day given in stime, with user "1" signed in. After five
 * markers load, it taps 滆湖 and checks the panel's title and level, then that the panel opens the
 * chart on that day. A day picked later reloads the markers, and the chart then opens on the
 * picked day. The tap and text helpers come from the rain map test.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWaterMapActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // Signed in before the activity is built, as the list screen needs.
        Screens.signIn(RuntimeEnvironment.getApplication(), "1");
    }

    @Test
    public void markerPanelOpensTheChartOfTheDayShown() {
        String today = server.time(0, 0, "yyyy-MM-dd");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWaterMapActivity.class).putExtra("stime", today);
        MyWaterMapActivity activity = Robolectric.buildActivity(MyWaterMapActivity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Markers load asynchronously; five stations are expected.
        Wait.until(() -> Screens.markers(map).size() == 5);

        MyRainMapAcitityTest.tap(activity, map, "滆湖");
        assertEquals("滆湖(63202400)", MyRainMapAcitityTest.text(activity, R.id.tv_yq_title));
        assertEquals("水位：4.15 m", MyRainMapAcitityTest.text(activity, R.id.tv_yq_yl));
        activity.findViewById(R.id.YQviewDetail).performClick();
        Intent chart = Screens.next(activity);
        assertEquals(MyWaterChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(today, chart.getStringExtra("STIME"));

        // a picked day reloads the markers, and the chart opens on that day
        String day = server.time(-30, 0, "yyyy-MM-dd");
        DatePick.pick(activity, R.id.relative_search, day);
        // The pick redraws the markers, so the tap is repeated on each poll until 横林 shows its
        // level for that day, 3.40 m.
        Wait.until(() -> Screens.markers(map).size() == 5 && MyRainMapAcitityTest.tap(activity, map, "横林")
                && MyRainMapAcitityTest.text(activity, R.id.tv_yq_yl).equals("水位：3.40 m"));
        activity.findViewById(R.id.YQviewDetail).performClick();
        chart = Screens.next(activity);
        // 横林's station code; the chart takes the picked day, not today.
        assertEquals("63202500", chart.getStringExtra("STCD"));
        assertEquals(day, chart.getStringExtra("STIME"));
    }
}
