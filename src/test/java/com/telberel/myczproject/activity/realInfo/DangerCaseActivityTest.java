/*
 * Opens the danger-case list on its default range ending today and waits for three cases. It then
 * narrows the range to a single day two days back, opens that day's case, and checks that the
 * details screen loads its project name. A range with no cases must leave the adapter empty and
 * show the empty picture.
 */
package com.telberel.myczproject.activity.realInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hanling.fangtest.danger.DangerInfoActivity;
import com.example.hanling.fangtest.obj.DangerCase;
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
public class DangerCaseActivityTest {
    /**
     * Used to compute the expected dates from the server's clock.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void casesOfTheWeekThenADaysCaseAndItsDetails() {
        DangerCaseActivity activity = Robolectric.buildActivity(DangerCaseActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView_newWork);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // The end field defaults to the server's current day.
        assertEquals(server.time(0, 0, "yyyy-MM-dd"), ((TextView) activity.findViewById(R.id.txt_endTime)).getText().toString());
        assertEquals("德胜河堤防", ((DangerCase) list.getAdapter().getItem(0)).getNAME());

        // The same day is used as both start and end, which should leave only the case of that
        // day.
        String day = server.time(-2, 0, "yyyy-MM-dd");
        // The search panel is opened before the dates are picked and before btn_search is pressed.
        activity.findViewById(R.id.relative_search).performClick();
        DatePick.pick(activity, R.id.txt_startTime, day);
        DatePick.pick(activity, R.id.txt_endTime, day);
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("重大险情", ((DangerCase) list.getAdapter().getItem(0)).getDANGERLEVEL());
        // With a result present, the empty picture must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.image_none).getVisibility());

        list.performItemClick(Screens.row(list, 0), 0, 0);
        Intent details = Screens.next(activity);
        assertEquals(DangerInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the case's id as a string extra, here "2".
        assertEquals("2", details.getStringExtra("id"));
        DangerInfoActivity info = Robolectric.buildActivity(DangerInfoActivity.class, details).setup().get();
        // The id comes from the other package's R class, because DangerInfoActivity lives there.
        TextView project = info.findViewById(com.example.hanling.fangtest.R.id.dg_project);
        Wait.until(() -> "采菱港闸".equals(project.getText().toString()));

        // a range without cases shows the empty picture
        DatePick.pick(activity, R.id.txt_startTime, "2025-01-01");
        DatePick.pick(activity, R.id.txt_endTime, "2025-01-31");
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> activity.findViewById(R.id.image_none).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
