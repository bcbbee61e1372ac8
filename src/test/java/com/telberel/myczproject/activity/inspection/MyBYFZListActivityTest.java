/*
 * Opens the record list, which starts on the server's current day, and waits for its two rows. The
 * second row's header must open MyWebViewActivity with that record's ID in the URL and its place
 * name as title. Picking other dates must then reload the list, down to a day whose only answer is
 * the "暂无数据" toast and no rows.
 */
package com.telberel.myczproject.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.base.MyWebViewActivity;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyBYFZListActivityTest {
    /**
     * Kept so the expected dates can be computed from the server's clock.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void listsADaysRecordsAndOpensARecordsPage() {
        MyBYFZListActivity activity = Robolectric.buildActivity(MyBYFZListActivity.class).setup().get();
        TextView date = activity.findViewById(R.id.text_date);
        ListView list = activity.findViewById(R.id.lv_data);
        assertEquals(server.time(0, 0, "yyyy-MM-dd"), date.getText().toString());
        // The rows arrive after setup returns, so the test polls until the adapter holds two.
        Wait.until(() -> count(list) == 2);
        // A null convertView makes the adapter inflate a new view for position 1, the second
        // record.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("三河口堤段", ((TextView) row.findViewById(R.id.GQ)).getText().toString());
        assertEquals("孙伟", ((TextView) row.findViewById(R.id.JCY)).getText().toString());

        // a record's header opens its page
        row.findViewById(R.id.layoutHeader).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("strURL").endsWith("/CZproject/Android/BYFZView.action?ID=B2"));
        assertEquals("三河口堤段", page.getStringExtra("strTitle"));

        // another day, then a day without records: no rows stay on screen
        DatePick.pick(activity, R.id.text_date, -2);
        // Both the adapter count and the ListView's child count are checked, so views left over
        // from the previous day would fail the wait.
        Wait.until(() -> count(list) == 1 && list.getChildCount() == 1);
        DatePick.pick(activity, R.id.text_date, -9);
        // A day with no records shows the toast. The next two asserts require that neither the
        // adapter nor the on-screen children keep the rows from the previous pick.
        Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(list));
        assertEquals(0, list.getChildCount());
    }

    /**
     * A null adapter counts as zero rows, so the waits work before the first answer has set an
     * adapter.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
