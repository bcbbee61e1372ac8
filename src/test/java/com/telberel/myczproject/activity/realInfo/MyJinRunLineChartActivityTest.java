/*
 * Opens the seepage chart for one station over three days. It waits for both the seven-row list
 * and the chart data, then checks each point against the list row it comes from. The x positions
 * must rise from one point to the next, with each label and value matching that row. The last
 * point must hold the latest level.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.realInfo.MyJRXInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyJinRunLineChartActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void theLineRunsForwardInTimeOverItsOwnLabels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyJinRunLineChartActivity.class)
                .putExtra("STNM", "沙河水库坝段一").putExtra("STCD", "63203100")
                .putExtra("stime", server.time(-3, 0, "yyyy-MM-dd HH")).putExtra("etime", server.time(0, 0, "yyyy-MM-dd HH"));
        MyJinRunLineChartActivity activity = Robolectric.buildActivity(MyJinRunLineChartActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.viewGCList);
        LineChart chart = activity.findViewById(R.id.chart1);
        // The list and the chart are both filled asynchronously, so both are waited for.
        Wait.until(() -> list.getAdapter().getCount() == 7 && chart.getData() != null);

        LineData data = chart.getData();
        List<Entry> points = data.getDataSets().get(0).getYVals();
        // Each point's x position must be strictly greater than the one before, so the line runs
        // forward in time.
        for (int i = 0; i < points.size(); i++) {
            Entry e = points.get(i);
            assertTrue(i == 0 || e.getXIndex() > points.get(i - 1).getXIndex());
            // The list holds rows in the opposite order to the chart, so x position 0 pairs with
            // row 6 and x position 6 with row 0. This assumes seven rows and x positions 0..6.
            MyJRXInfo row = (MyJRXInfo) list.getAdapter().getItem(6 - e.getXIndex());
            // The label is the day and the hour cut from TM, so a TM of "2025-07-15 09:00" gives
            // "15日09时".
            assertEquals(row.getTM().substring(8, 10) + "日" + row.getTM().substring(11, 13) + "时", data.getXVals().get(e.getXIndex()));
            assertEquals(Float.parseFloat(row.getUPZ()), e.getVal(), 0.001);
        }
        // Point 6, the rightmost, is row 0 of the list, and its level 18.76 is the same latest
        // value the station list shows.
        assertEquals(18.76f, points.get(6).getVal(), 0.001);
    }
}
