/*
 * Opens the forecast list against the local test server, waits for three city rows, then checks
 * every field of the first row and the city name of the third.
 */
package com.telberel.myczproject.activity.weather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyForecastListActivityTest {
    @Before
    public void startServer() throws Exception {
        // The server handle is not kept because this test only reads what the server serves.
        LocalServer.start();
    }

    @Test
    public void showsTodaysForecastPerCity() {
        Activity activity = Robolectric.buildActivity(MyForecastListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        // Waiting for exactly three rows also checks that no extra cities are listed before any
        // row is inflated.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("常州市区", text(row, R.id.CITYNAME));
        assertEquals("多云转小雨", text(row, R.id.FILENAME));
        assertEquals("东南风", text(row, R.id.FX));
        assertEquals("75%", text(row, R.id.SD));
        // WD is compared as the full display string, so any change to how the range is formatted
        // breaks this assertion.
        assertEquals("18~24℃", text(row, R.id.WD));
        assertEquals("3-4级", text(row, R.id.FL));
        assertEquals("溧阳市", text(list.getAdapter().getView(2, null, list), R.id.CITYNAME));
    }

    /**
     * Finds a TextView in an inflated row and returns its text; the cast throws if the id names
     * another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
