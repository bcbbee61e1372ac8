/*
 * Opens the seepage map for the past week and waits for two markers. Tapping one marker must show
 * its name, code and latest level in the panel. After the end is moved back two days, the panel
 * must show an older level, and its detail link must open the chart with that station's code and
 * the end that was searched.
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
public class MyJRXMapActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void markerPanelOpensTheChartOfTheRangeSearched() {
        // The range runs from seven days back to the current hour, in the "yyyy-MM-dd HH" form the
        // activity reads from its extras.
        String start = server.time(-7, 0, "yyyy-MM-dd HH"), end = server.time(0, 0, "yyyy-MM-dd HH");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyJRXMapActivity.class)
                .putExtra("stime", start).putExtra("etime", end);
        MyJRXMapActivity activity = Robolectric.buildActivity(MyJRXMapActivity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        Wait.until(() -> Screens.markers(map).size() == 2);

        // The tap and text helpers are shared with the rain map test.
        MyRainMapAcitityTest.tap(activity, map, "大溪水库坝段二");
        assertEquals("大溪水库坝段二(63203200)", MyRainMapAcitityTest.text(activity, R.id.tv_yq_title));
        assertEquals("水位：25.16 m", MyRainMapAcitityTest.text(activity, R.id.tv_yq_yl));

        // up to two days ago the latest level is an older one; the chart gets that range
        String twoDaysAgo = server.time(-2, 0, "yyyy-MM-dd HH");
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.linear_end, twoDaysAgo);
        activity.findViewById(R.id.btn_search).performClick();
        // The search reloads the markers, so the tap is repeated inside the condition. && stops
        // the evaluation at the first false step, so tap is only tried once two markers exist, and
        // the text is only read after a tap succeeds.
        Wait.until(() -> Screens.markers(map).size() == 2 && MyRainMapAcitityTest.tap(activity, map, "大溪水库坝段二")
                && MyRainMapAcitityTest.text(activity, R.id.tv_yq_yl).equals("水位：24.99 m"));
        activity.findViewById(R.id.YQviewDetail).performClick();
        Intent chart = Screens.next(activity);
        assertEquals(MyJinRunLineChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("63203200", chart.getStringExtra("STCD"));
        // The chart must receive the end that was searched, not the one the activity opened with.
        assertEquals(twoDaysAgo, chart.getStringExtra("etime"));
    }
}
