/*
 * Opens the seepage station list and waits for its two rows; the default range ends at the current
 * hour and starts about a week earlier. The first row's click must open the chart, and the right
 * title button must open the map, both with the start shown on screen. A search over a range long
 * ago must leave the list empty and show the empty picture.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLineListActivityTest {
    /**
     * Used to compute the expected times from the server's clock.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void stationsOfTheWeekThenMapAndChart() {
        MyLineListActivity activity = Robolectric.buildActivity(MyLineListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // a week back from this hour
        String start = ((TextView) activity.findViewById(R.id.txt_startTime)).getText().toString();
        assertEquals(server.time(0, 0, "yyyy-MM-dd HH"), ((TextView) activity.findViewById(R.id.txt_endTime)).getText().toString());
        // Strings in the fixed-width "yyyy-MM-dd HH" form sort in time order, so compareTo puts
        // the start strictly between eight and six days back.
        assertTrue(start.compareTo(server.time(-6, 0, "yyyy-MM-dd HH")) < 0 && start.compareTo(server.time(-8, 0, "yyyy-MM-dd HH")) > 0);
        View row = Screens.row(list, 0);
        assertEquals("沙河水库坝段一 18.76", ((TextView) row.findViewById(R.id.STNM)).getText() + " "
                + ((TextView) row.findViewById(R.id.mUPZ)).getText());

        // An item click on row 0 must open the chart for that station's code, starting at the
        // list's own start time.
        list.performItemClick(row, 0, 0);
        Intent chart = Screens.next(activity);
        assertEquals(MyJinRunLineChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("63203100", chart.getStringExtra("STCD"));
        assertEquals(start, chart.getStringExtra("stime"));

        activity.findViewById(R.id.titleview_right).performClick();
        Intent map = Screens.next(activity);
        assertEquals(MyJRXMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(start, map.getStringExtra("stime"));

        // a range long ago has no readings
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.linear_start, "2025-01-01 08");
        DatePick.pick(activity, R.id.linear_end, "2025-01-08 08");
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        // An empty answer must make the empty picture visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_none).getVisibility());
    }
}
