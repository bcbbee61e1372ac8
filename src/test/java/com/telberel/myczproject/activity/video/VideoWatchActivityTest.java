/*
 * Drives the video-patrol plan screen under Robolectric against the local test server. It checks
 * the default one-week range and its plans, then narrows the range through the search panel's date
 * pickers and checks that an empty range shows the empty picture. Finally it checks that tapping a
 * plan header starts VideoInfoActivity with the plan's id. The single test runs these steps in
 * order on one activity, so each later check depends on the range left by the previous search, and
 * names() reads plan names straight from the adapter items.
 */
package com.telberel.myczproject.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.video.WatchBean;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoWatchActivityTest {
    /**
     * Kept from setup so the test can build the expected date label with server.time, using day
     * offsets from today.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void plansOfTheWeekThenAPickedRangeThenAPlansVideos() {
        VideoWatchActivity activity = Robolectric.buildActivity(VideoWatchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_watch);
        // The adapter fills only after the request returns, so the test waits for rows before
        // reading the label, which joins the start and end dates with a tilde.
        Wait.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(server.time(-7, 0, "yyyy-MM-dd") + "~" + server.time(0, 0, "yyyy-MM-dd"),
                ((TextView) activity.findViewById(R.id.text_date)).getText().toString());
        assertEquals(List.of("汛前视频巡查", "日常视频巡查"), names(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1小时30分20秒", ((TextView) row.findViewById(R.id.DISTANCE)).getText().toString());

        // the panel: pick 25 to 15 days ago, 查询
        activity.findViewById(R.id.relative_search).performClick();
        // Clicking the search bar must open the date panel, and pressing the search button must
        // close it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_date).getVisibility());
        DatePick.pick(activity, R.id.txt_startTime, -25);
        DatePick.pick(activity, R.id.txt_endTime, -15);
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_date).getVisibility());
        // Waits on the names rather than the count, because the two rows of the previous range
        // would already satisfy a count check.
        Wait.until(() -> names(list).equals(List.of("月度视频巡查")));
        DatePick.pick(activity, R.id.txt_startTime, -60);
        DatePick.pick(activity, R.id.txt_endTime, -50);
        activity.findViewById(R.id.btn_search).performClick();
        // A range with no plans empties the adapter, and image_none must then be visible.
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_none).getVisibility());

        // back to the week; a plan's header opens its videos
        DatePick.pick(activity, R.id.txt_startTime, -7);
        DatePick.pick(activity, R.id.txt_endTime, 0);
        activity.findViewById(R.id.btn_search).performClick();
        // A count of 2 matches the two plans of the first week, which confirms the range was
        // restored before a row is tapped.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // Index 1 is the second plan; clicking its layoutHeader must start the detail screen with
        // P2 under the CID extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layoutHeader).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P2", open.getStringExtra("CID"));
    }

    /**
     * Casts each adapter item to WatchBean and takes getXJNM, so any other item type fails with a
     * ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((WatchBean) list.getAdapter().getItem(i)).getXJNM());
        }
        return out;
    }
}
