/*
 * Opens the rain chart for one station over a fixed day and waits for four list rows and the chart
 * data. The x labels must be in time order, each bar must sit over its own hour, and a missing
 * reading must become a zero bar while the list shows " - ". A later range with no rain must empty
 * the list and show the searched range as text.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRainChartActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void barsStandOverTheirOwnHours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRainChartActivity.class)
                .putExtra("STNM", "常州").putExtra("STCD", "63201200")
                .putExtra("stime", "2025-07-15 08").putExtra("etime", "2025-07-16 08");
        MyRainChartActivity activity = Robolectric.buildActivity(MyRainChartActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.viewGCList);
        BarChart chart = activity.findViewById(R.id.chart1);
        // The list and the chart are both filled asynchronously, so both are waited for.
        Wait.until(() -> list.getAdapter().getCount() == 4 && chart.getData() != null);

        // the hours in time order, each bar over its own hour; a missing reading is a zero bar and " - "
        BarData data = chart.getData();
        // Only hours that have a row get a label, so 11时 is absent between 10时 and 12时.
        assertEquals(List.of("15日09时", "15日10时", "15日12时", "16日08时"), data.getXVals());
        List<String> bars = new ArrayList<>();
        // Pairs each bar with the label at its own x index, so a bar placed on the wrong hour
        // changes the text.
        for (BarEntry e : data.getDataSets().get(0).getYVals()) {
            bars.add(data.getXVals().get(e.getXIndex()) + "=" + e.getVal());
        }
        // The 12时 reading is missing and is drawn as a 0.0 bar.
        assertEquals(List.of("15日09时=5.5", "15日10时=7.0", "15日12时=0.0", "16日08时=1.0"), bars);
        // Row 1 of the list is the one expected to show " - " for the missing reading.
        assertEquals(" - ", ((TextView) Screens.row(list, 1).findViewById(R.id.sDRP)).getText().toString());

        // another range with no rain empties the list
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.txt_startTime, "2025-07-17 08");
        DatePick.pick(activity, R.id.txt_endTime, "2025-07-18 08");
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        // The date line shows the searched start and end joined by "~".
        assertEquals("2025-07-17 08~2025-07-18 08", ((TextView) activity.findViewById(R.id.text_date)).getText().toString());
    }
}
