/*
 * Tests the water list screen for the signed-in user "1" against the local server. It checks
 * today's five stations and the count over the warning level. It checks the red level text on the
 * station over its line and the chart intent its row starts. It then picks another day, checks the
 * reloaded rows, a recycled red row bound again, and the day the map button passes on.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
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
public class MyWaterListActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // The user is stored in preferences before any activity is built, so the screen finds
        // someone signed in.
        Screens.signIn(RuntimeEnvironment.getApplication(), "1");
    }

    @Test
    public void todaysLevelsWithThoseOverTheWarningLevelInRed() {
        MyWaterListActivity activity = Robolectric.buildActivity(MyWaterListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        Wait.until(() -> list.getAdapter().getCount() == 5);
        String today = server.time(0, 0, "yyyy-MM-dd");
        assertEquals(today, text(activity, R.id.text_date));
        // One station today is over its warning level: 滆湖.
        assertEquals("1", text(activity, R.id.text_warn));

        // 滆湖 4.15 m over its 4.00 m is red, 钟楼闸 3.82 m under 4.30 m is not
        int red = activity.getResources().getColor(R.color.red);
        View over = Screens.row(list, 3);
        assertEquals("滆湖 河道 4.15 4.00", rowText(over));
        assertEquals(red, ((TextView) over.findViewById(R.id.mZ)).getCurrentTextColor());
        View under = Screens.row(list, 0);
        assertEquals("钟楼闸 河道 3.82 4.30", rowText(under));
        assertEquals(activity.getResources().getColor(R.color.mainTextColor), ((TextView) under.findViewById(R.id.mZ)).getCurrentTextColor());
        assertEquals("横林", ((MyWaterInfo) list.getAdapter().getItem(4)).getSTNM());

        // Row 3 is 滆湖 (63202400). Its chart opens on the day shown.
        list.performItemClick(over, 3, 3);
        Intent chart = Screens.next(activity);
        assertEquals(MyWaterChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("63202400", chart.getStringExtra("STCD"));
        assertEquals(today, chart.getStringExtra("STIME"));

        // another day: only 横林 read a level then, and nothing is over
        String day = server.time(-30, 0, "yyyy-MM-dd");
        // For this screen the date picker opens from relative_search and reloads on its own.
        DatePick.pick(activity, R.id.relative_search, day);
        // 横林's 3.40 marks that the picked day's rows have arrived.
        Wait.until(() -> "3.40".equals(((MyWaterInfo) list.getAdapter().getItem(4)).getZZ_Z()));
        assertEquals("0", text(activity, R.id.text_warn));
        // A station with no reading on that day has an empty level.
        assertEquals("", ((MyWaterInfo) list.getAdapter().getItem(0)).getZZ_Z());
        // the row that showed 滆湖 in red, bound again for a day without its level, is plain
        View again = list.getAdapter().getView(3, over, list);
        assertEquals(activity.getResources().getColor(R.color.mainTextColor), ((TextView) again.findViewById(R.id.mZ)).getCurrentTextColor());
        activity.findViewById(R.id.btn_map).performClick();
        Intent map = Screens.next(activity);
        assertEquals(MyWaterMapActivity.class.getName(), map.getComponent().getClassName());
        // The map opens on the picked day, not today.
        assertEquals(day, map.getStringExtra("stime"));
    }

    /**
     * Joins a row's name, type, level and warning level with spaces.
     */
    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.mSTNM)).getText() + " " + ((TextView) row.findViewById(R.id.mSTTP)).getText()
                + " " + ((TextView) row.findViewById(R.id.mZ)).getText() + " " + ((TextView) row.findViewById(R.id.mWRZ)).getText();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
