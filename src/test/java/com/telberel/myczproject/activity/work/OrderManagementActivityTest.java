/*
 * Runs the order list screen under Robolectric against a LocalServer and follows one order from
 * the list into its detail screen. The test waits for the default load and checks the start date
 * and row titles. It then picks an earlier range through the date dialogs, searches, and waits for
 * the one expected title. Tapping that row gives the Intent that builds the web detail screen,
 * whose text, loaded URL and served page are checked.
 */
package com.telberel.myczproject.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.DatePick;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.work.OrderManagement.OrderManagementActivity;
import com.telberel.myczproject.activity.work.OrderManagement.OrderManagementWebActivity;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderManagementActivityTest {
    /**
     * Kept so the expected start date and the base of the expected page URL come from the same
     * server the screens talk to.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void listsTheWeeksOrdersThenARangeAndOpensOne() throws Exception {
        OrderManagementActivity activity = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order);
        // The assertions below read rows, so the test polls until the adapter has at least one
        // rather than reading an empty list.
        Wait.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(server.time(-7, 0, "yyyy-MM-dd"), text(activity.findViewById(R.id.txt_startTime)));
        // Exact list equality, so both the titles and their order in the adapter must match.
        assertEquals(List.of("2026年12号调令", "2026年11号调令"), rows(list));

        // an earlier range through the date dialogs
        DatePick.pick(activity, R.id.txt_startTime, -30);
        DatePick.pick(activity, R.id.txt_endTime, -10);
        activity.findViewById(R.id.btn_search).performClick();
        // Polls for the exact contents, not just a non-zero count, because the list still holds
        // the rows of the first load until the search answer replaces them.
        Wait.until(() -> rows(list).equals(List.of("2026年8号调令")));
        assertEquals(View.GONE, activity.findViewById(R.id.image_none).getVisibility());

        // tap the order: its screen gets the order's facts and page
        shadowOf(list).performItemClick(0);
        // The Intent the tap started is handed to the web activity below, so it receives the
        // order's extras as a real start would.
        Intent started = shadowOf(activity).getNextStartedActivity();
        OrderManagementWebActivity web = Robolectric.buildActivity(OrderManagementWebActivity.class, started).setup().get();
        assertTrue(text(web.findViewById(R.id.tv_order_content)).contains("冲锋舟2艘"));
        assertTrue(text(web.findViewById(R.id.tv_order_unit)).contains("新北区水利局"));
        String url = shadowOf((WebView) web.findViewById(R.id.webview_order)).getLastLoadedUrl();
        assertEquals(server.url() + "CZproject/Android/DDGLView.action?ID=3", url);
        // Fetches the loaded URL from the local server and checks that the served page names the
        // same order; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("2026年8号调令"));
        }
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Each row is built through the adapter with no recycled view, so titles are read whether or
     * not the ListView has laid its children out.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row.findViewById(R.id.tv_filedate)));
        }
        return out;
    }
}
