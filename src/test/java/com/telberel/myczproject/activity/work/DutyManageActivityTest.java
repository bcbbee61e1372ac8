/*
 * Exercises the duty roster screen against the local test server. The default range runs from
 * three days before today to three days after, with one row per day. Today's row must show its
 * leader, the two people on duty and the weekday. The search panel then narrows the range or shows
 * the empty picture. column() inflates each row to read one field, using text() from
 * OrderManagementActivityTest.
 */
package com.telberel.myczproject.activity.work;

import static com.telberel.myczproject.activity.work.OrderManagementActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.work.DutyManagement.DutyManageActivity;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DutyManageActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void showsTheWeekAroundTodayThenAPickedRange() {
        DutyManageActivity activity = Robolectric.buildActivity(DutyManageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_duty);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        // Offsets -3 and +3 give a seven-day window of today plus three days on each side, hence
        // seven rows with from first and to last.
        String from = server.time(-3, 0, "yyyy-MM-dd"), to = server.time(3, 0, "yyyy-MM-dd");
        assertEquals(from + "~" + to, text(activity.findViewById(R.id.text_date)));
        List<String> days = column(list, R.id.tv_ZBTM);
        assertEquals(7, days.size());
        assertEquals(from + " 值班", days.get(0));
        assertEquals(to + " 值班", days.get(6));
        // today's row: its leader, the two on duty, and the weekday
        View today = list.getAdapter().getView(3, null, list);
        assertEquals("李明", text(today.findViewById(R.id.tv_DBLD)));
        assertEquals("孙伟  吴磊", text(today.findViewById(R.id.tv_JDSRY)));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // the string; a Wednesday (4) gives index 3, the character 三.
        assertEquals("星期" + "日一二三四五六".charAt(
                java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1),
                text(today.findViewById(R.id.tv_ZBWEEK)));

        // open the panel, pick ten to five days ago, 查询
        activity.findViewById(R.id.relative_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_date).getVisibility());
        DatePick.pick(activity, R.id.txt_startTime, -10);
        DatePick.pick(activity, R.id.txt_endTime, -5);
        activity.findViewById(R.id.btn_search).performClick();
        // The range from ten to five days ago yields three rows, and the second is dated eight
        // days ago.
        Wait.until(() -> column(list, R.id.tv_ZBTM).size() == 3);
        assertEquals(server.time(-8, 0, "yyyy-MM-dd") + " 值班", column(list, R.id.tv_ZBTM).get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_date).getVisibility());

        // a range with no duty shows the empty picture
        DatePick.pick(activity, R.id.txt_startTime, -30);
        DatePick.pick(activity, R.id.txt_endTime, -20);
        activity.findViewById(R.id.btn_search).performClick();
        // The count drops to zero only after the new response arrives, so this wait also covers
        // the request.
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_none).getVisibility());
    }

    /**
     * Calls getView with no recycled view, so every row is freshly inflated and bound before its
     * text is read.
     */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list).findViewById(id)));
        }
        return out;
    }
}
