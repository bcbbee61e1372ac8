/*
 * Robolectric tests for the rain list screen, run against a local server. Before each test the
 * activity is built and the test waits for the five rows of its default period. The first test
 * checks the default bounds and searches a fixed period. It then checks the order the rows come
 * back in and reads the extras of the intents that a row click and the map button start. The
 * second test switches the search dialog to ten-day (month) and quarter (year) reports and checks
 * their rows, the range a row's chart gets and the table head that follows a dragged row. It ends
 * by switching back to period rows.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.realInfo.MyRainInfo;
import com.telberel.myczproject.entity.realInfo.RainMonthInfo;
import com.telberel.myczproject.entity.realInfo.RainYearInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRainListActivityTest {
    /**
     * Built fresh in the setup method for each test and shared by the helper rain().
     */
    private MyRainListActivity activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        // The server is started before the activity is built, because building it sends the load
        // that the wait below expects to finish.
        LocalServer.start();
        activity = Robolectric.buildActivity(MyRainListActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_data);
        // The rows arrive asynchronously, so this poll makes every test begin from a filled list
        // of five rows.
        Wait.until(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void periodRainThenStationChartAndMap() {
        // the period runs from 08 o'clock of the rain day to the current hour
        Calendar now = Calendar.getInstance();
        String start = ((TextView) activity.findViewById(R.id.txt_startTime)).getText().toString();
        assertTrue(start, start.endsWith(" 08"));
        // %<tH reuses the same Calendar, so the end reads like "2025-07-16 14": today's date and
        // the current hour.
        assertEquals(String.format("%tF %<tH", now), ((TextView) activity.findViewById(R.id.txt_endTime)).getText().toString());

        // The dates can only be picked once the search dialog is open.
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.linear_start, "2025-07-15 08");
        DatePick.pick(activity, R.id.linear_end, "2025-07-16 08");
        activity.findViewById(R.id.btn_search).performClick();
        // The wait lasts until these rows replace the default period's rows. They come highest
        // first: 60.0, 30.0, 13.5, 3.5, 0.0.
        Wait.until(() -> rain().equals(List.of("新北 60.0", "武进 30.0", "常州 13.5", "溧阳 3.5", "金坛 0.0")));
        assertEquals("2025-07-15 08~2025-07-16 08", ((TextView) activity.findViewById(R.id.text_date)).getText().toString());

        // Position 2 is 常州. Its chart intent must carry the searched bounds, not the default ones.
        list.performItemClick(Screens.row(list, 2), 2, 2);
        Intent chart = Screens.next(activity);
        assertEquals(MyRainChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("63201200", chart.getStringExtra("STCD"));
        assertEquals("2025-07-15 08", chart.getStringExtra("stime"));
        assertEquals("2025-07-16 08", chart.getStringExtra("etime"));

        activity.findViewById(R.id.btn_map).performClick();
        Intent map = Screens.next(activity);
        assertEquals(MyRainMapAcitity.class.getName(), map.getComponent().getClassName());
        assertEquals("2025-07-16 08", map.getStringExtra("etime"));
    }

    @Test
    public void tenDayAndQuarterReports() {
        activity.findViewById(R.id.relative_search).performClick();
        // Choosing the month report shows the head with the three ten-day columns.
        activity.findViewById(R.id.radio_month).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_monthHead).getVisibility());
        DatePick.pick(activity, R.id.linear_time, "2025-07");
        activity.findViewById(R.id.btn_search).performClick();
        // The first item changes type only once the month rows have replaced the period rows.
        Wait.until(() -> list.getAdapter().getItem(0) instanceof RainMonthInfo);
        RainMonthInfo m = (RainMonthInfo) list.getAdapter().getItem(0);
        // SHANG, ZHONG and XIA are the three ten-day totals shown for 常州.
        assertEquals("常州 12.0 13.5 8.0", m.getSTNM() + " " + m.getSHANG() + " " + m.getZHONG() + " " + m.getXIA());

        // a row opens the chart of its station over that month
        Screens.row(list, 0).findViewById(R.id.lin_monthlinfo_item).performClick();
        Intent chart = Screens.next(activity);
        // The month 2025-07 becomes its first day to its last day, each at 08.
        assertEquals("2025-07-01 08", chart.getStringExtra("stime"));
        assertEquals("2025-07-31 08", chart.getStringExtra("etime"));

        // quarters of one year, then of another: a row takes the year last searched
        activity.findViewById(R.id.relative_search).performClick();
        activity.findViewById(R.id.radio_year).performClick();
        // Two years are searched in a row, so the chart check below can show that the later year
        // wins.
        for (String year : new String[]{"2024", "2025"}) {
            DatePick.pick(activity, R.id.linear_time, year);
            activity.findViewById(R.id.btn_search).performClick();
            // Hiding linear_date also marks that the year layout is in place before the next pick.
            Wait.until(() -> list.getAdapter().getItem(0) instanceof RainYearInfo
                    && activity.findViewById(R.id.linear_date).getVisibility() == View.GONE);
        }
        // 33.5 in the first row's third quarter marks the 2025 rows, not the earlier 2024 ones.
        Wait.until(() -> "33.5".equals(((RainYearInfo) list.getAdapter().getItem(0)).getYTHREE()));
        RainYearInfo y = (RainYearInfo) list.getAdapter().getItem(3);
        assertEquals("武进 0.0 15.0 30.0 0.0", y.getSTNM() + " " + y.getYONE() + " " + y.getYTWO() + " " + y.getYTHREE() + " " + y.getYFOUR());
        // The year is followed by two spaces and the report label.
        assertEquals("2025  [季报]", ((TextView) activity.findViewById(R.id.text_date)).getText().toString());

        // a row dragged sideways takes the table head with it
        Wait.until(() -> list.getChildCount() == 5);
        HorizontalScrollView rowScroll = list.getChildAt(1).findViewById(R.id.scroll_yearinfo_item);
        // A down event goes to the row first, so the row counts as the one being dragged before it
        // scrolls.
        rowScroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rowScroll.scrollTo(150, 0);
        HorizontalScrollView head = activity.findViewById(R.id.scroll_rainYearInfo);
        Wait.until(() -> {
            // Each poll advances the head's scroll animation until it reaches the row's 150.
            head.computeScroll();   // what each drawn frame does while the head glides
            return head.getScrollX() == 150;
        });
        // Row 3 is 武进 (63201500). Its range is all of 2025, the year last searched.
        Screens.row(list, 3).findViewById(R.id.lin_yearlinfo_item).performClick();
        chart = Screens.next(activity);
        assertEquals("63201500", chart.getStringExtra("STCD"));
        assertEquals("2025-01-01 08", chart.getStringExtra("stime"));
        assertEquals("2025-12-31 08", chart.getStringExtra("etime"));

        // back to 时段: the list holds the period's rows again, which its row clicks read
        activity.findViewById(R.id.radio_period).performClick();
        // No wait is needed: switching back swaps in the period rows at once.
        assertTrue(list.getAdapter().getItem(0) instanceof MyRainInfo);
    }

    /**
     * Joins each period row as "name rainfall". Any month or year rows are skipped, so while those
     * are shown the list is shorter and never equals the expected one.
     */
    private List<String> rain() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof MyRainInfo) {
                out.add(((MyRainInfo) o).getSTNM() + " " + ((MyRainInfo) o).getDYP());
            }
        }
        return out;
    }
}
