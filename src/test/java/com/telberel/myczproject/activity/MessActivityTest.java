/*
 * Checks the message list. It opens with the last seven days, then date ranges are picked with
 * DatePick dialogs and searched. LocalServer supplies both the messages and today's date, so every
 * expected title depends on what the server holds relative to its today. A range with no messages
 * must empty the list and show image_none.
 */
package com.telberel.myczproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.MessInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessActivityTest {
    /**
     * Kept so the expected dates can be computed from the server's today.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void listsTheWeekThenAPickedRange() {
        MessActivity activity = Robolectric.buildActivity(MessActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_mess);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        // The default start is seven days before the server's today, formatted yyyy-MM-dd with
        // zero padding.
        assertEquals(server.time(-7, 0, "yyyy-MM-dd"), ((TextView) activity.findViewById(R.id.txt_startTime)).getText().toString());
        assertEquals(List.of("汛前检查通知", "防汛值班安排"), titles(list));

        // pick 45 days ago to 30 days ago with the date dialogs, then 查询
        DatePick.pick(activity, R.id.txt_startTime, -45);
        // The end is picked after the start, giving the range from 45 to 30 days ago.
        DatePick.pick(activity, R.id.txt_endTime, -30);
        activity.findViewById(R.id.btn_search).performClick();
        // Waits until the search result replaces the week's list.
        Wait.until(() -> titles(list).equals(List.of("物资清点")));
        assertEquals(View.GONE, activity.findViewById(R.id.image_none).getVisibility());

        // a range with none shows the empty picture
        DatePick.pick(activity, R.id.txt_startTime, -60);
        DatePick.pick(activity, R.id.txt_endTime, -50);
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_none).getVisibility());
        // The header shows the searched range joined by "~".
        assertTrue(((TextView) activity.findViewById(R.id.text_date)).getText().toString().contains("~"));
    }

    /**
     * Collects each adapter item's title, in adapter order. The cast assumes every item is a
     * MessInfo.
     */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((MessInfo) list.getAdapter().getItem(i)).getTITLE());
        }
        return out;
    }
}
