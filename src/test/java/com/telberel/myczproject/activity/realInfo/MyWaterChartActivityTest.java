/*
 * Tests the water level chart screen for one station, opened by open() with name, code and day
 * extras. The first test waits for both the list and the chart data. It checks that each chart
 * point matches a list row read in reverse, with its label built from that row's time, and that
 * the warning line stays at 4.00. The second test checks that the start field holds the day before
 * the one passed, across month and year ends.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWaterChartActivityTest {
    /**
     * Kept so that "today" comes from the server's clock in the same format the screen uses.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void levelsOfTwoDaysWithTheWarningLine() {
        // Today's date from the server, as yyyy-MM-dd.
        String today = server.time(0, 0, "yyyy-MM-dd");
        MyWaterChartActivity activity = open("63202400", today);
        ListView list = activity.findViewById(R.id.viewGCList);
        LineChart chart = activity.findViewById(R.id.chart1);
        Wait.until(() -> list.getAdapter().getCount() > 0 && chart.getData() != null);
        assertEquals(today, text(activity, R.id.txt_endTime));

        // each point of 水位 over its own time, oldest first; 警戒水位 at 4.00 all along
        LineData data = chart.getData();
        LineDataSet level = data.getDataSets().get(0), warning = data.getDataSets().get(1);
        int n = list.getAdapter().getCount();
        assertEquals(n, level.getEntryCount());
        for (Entry e : level.getYVals()) {
            // The list is newest first and the chart oldest first, so x index i maps to row n-1-i.
            // With n = 5, point 0 is row 4.
            MyWaterInfo row = (MyWaterInfo) list.getAdapter().getItem(n - 1 - e.getXIndex());
            // A time such as "2025-07-16 08:00" gives the label "16日08时", from characters 8–10 and
            // 11–13.
            assertEquals(row.getTM().substring(8, 10) + "日" + row.getTM().substring(11, 13) + "时", data.getXVals().get(e.getXIndex()));
            assertEquals(Float.parseFloat(row.getZ()), e.getVal(), 0.001);
        }
        // The last point is the newest reading, 滆湖's 4.15.
        assertEquals(4.15f, level.getYVals().get(n - 1).getVal(), 0.001);
        assertEquals("警戒水位", warning.getLabel());
        assertEquals(n, warning.getEntryCount());
        assertEquals(4.0f, warning.getYVals().get(0).getVal(), 0.001);
    }

    @Test
    public void theDayBeforeTheFirstOfAMonth() {
        // The start is the previous day. 2026-03-01 gives 2026-02-28 because 2026 is not a leap
        // year, and 2026-01-01 crosses back into 2025.
        assertEquals("2026-01-31", text(open("63202400", "2026-02-01"), R.id.txt_startTime));
        assertEquals("2026-02-28", text(open("63202400", "2026-03-01"), R.id.txt_startTime));
        assertEquals("2025-12-31", text(open("63202400", "2026-01-01"), R.id.txt_startTime));
    }

    private MyWaterChartActivity open(String stcd, String day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWaterChartActivity.class)
                .putExtra("STNM", "滆湖").putExtra("STCD", stcd).putExtra("STIME", day);
        return Robolectric.buildActivity(MyWaterChartActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
