/*
 * Tests the rain map screen, opened with a period in its intent extras, against the local server.
 * The test waits for five station markers and taps them through the activity's own marker
 * listener. It checks the info panel's title and rainfall and the chart intent the panel starts,
 * both for the opening range and for a range searched later. tap and text are static so the water
 * map test can reuse them.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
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
public class MyRainMapAcitityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void markerPanelOpensTheChartOfTheRangeSearched() {
        // stime and etime set the range whose rainfall the markers show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRainMapAcitity.class)
                .putExtra("stime", "2025-07-15 08").putExtra("etime", "2025-07-16 08");
        MyRainMapAcitity activity = Robolectric.buildActivity(MyRainMapAcitity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // The markers are found by Screens.markers walking the map's objects, since the map cannot
        // report them itself here.
        Wait.until(() -> Screens.markers(map).size() == 5);

        tap(activity, map, "常州");
        assertEquals("常州(63201200)", text(activity, R.id.tv_yq_title));
        assertEquals("降雨量：13.5 mm", text(activity, R.id.tv_yq_yl));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.YQviewDetail).getVisibility());

        // search another range: the markers are redrawn and the panel opens that range's chart
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.linear_start, "2025-07-15 12");
        activity.findViewById(R.id.btn_search).performClick();
        // The search redraws the markers, so the tap is repeated on each poll. The wait passes
        // once 常州 shows the new range's 1.0 mm and onMarkerClick returns true.
        Wait.until(() -> Screens.markers(map).size() == 5 && tap(activity, map, "常州")
                && text(activity, R.id.tv_yq_yl).equals("降雨量：1.0 mm"));
        tap(activity, map, "新北");
        assertEquals("降雨量：60.0 mm", text(activity, R.id.tv_yq_yl));
        tap(activity, map, "常州");
        activity.findViewById(R.id.YQviewDetail).performClick();
        Intent chart = Screens.next(activity);
        assertEquals(MyRainChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("63201200", chart.getStringExtra("STCD"));
        // Only the start was picked again, so stime is the new value and etime keeps the opening
        // one.
        assertEquals("2025-07-15 12", chart.getStringExtra("stime"));
        assertEquals("2025-07-16 08", chart.getStringExtra("etime"));

        activity.findViewById(R.id.btn_yq_close).performClick();
        // The close button hides the panel again.
        assertEquals(View.GONE, activity.findViewById(R.id.YQviewDetail).getVisibility());
    }

    /** A tap on a station's marker, as the map hands it to its listener. */
    static boolean tap(AMap.OnMarkerClickListener activity, AMap map, String stnm) {
        // A station's marker is the one whose title holds its JSON field, e.g. "STNM":"常州". The
        // first match is handed to the listener and its result returned.
        for (Marker m : Screens.markers(map)) {
            if (m.getTitle() != null && m.getTitle().contains("\"STNM\":\"" + stnm + "\"")) {
                return activity.onMarkerClick(m);
            }
        }
        // Fails the test outright when no marker matches.
        throw new AssertionError("no marker for " + stnm);
    }

    /**
     * Reads the text of a TextView found by id.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
