/*
 * Runs the station list screen under Robolectric, filters it by name, and follows then unfollows
 * one station through the server. Before each test a LocalServer is started, a user is signed in,
 * and a listener on the shared Volley queue counts finished requests tagged "ZXZ". loaded() uses
 * that count: each call expects two more finished loads, plus ten rows. The second activity
 * therefore shows what the server stored after the first tap. The listener is removed after the
 * test because the queue belongs to the RequestManager singleton and outlives it.
 */
package com.telberel.myczproject.activity.zxz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.realInfo.Screens;
import com.telberel.myczproject.entity.zxz.StationBean;
import com.telberel.myczproject.http.core.RequestManager;
import com.telberel.myczproject.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOptionalStationActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        // Must come before any activity is built, since the screens below are expected to load
        // with this sign-in in place.
        Screens.signIn(RuntimeEnvironment.getApplication(), "1");
        // Added once per test, before any activity exists, so no "ZXZ" request can finish
        // uncounted.
        RequestManager.getInstance().getRequestQueue().addRequestFinishedListener(counter);
    }

    @Test
    public void filterFollowAndUnfollow() {
        MyOptionalStationActivity activity = Robolectric.buildActivity(MyOptionalStationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.hd_list);
        loaded(list);
        // Follow state is read from the resource id the follow button's drawable was created from:
        // force means followed, unforce means not.
        assertEquals(R.mipmap.force, icon(Screens.row(list, 5)));   // 钟楼闸, followed
        assertEquals(R.mipmap.unforce, icon(Screens.row(list, 0)));
        assertEquals(" - ", ((TextView) Screens.row(list, 9).findViewById(R.id.sMY_STTP)).getText().toString());

        // the search box keeps the stations whose name holds the text
        ((EditText) activity.findViewById(R.id.edit_text)).setText("水库");
        // Asserted with no wait, so the filtering must take effect during setText.
        assertEquals(1, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("1 沙河水库", ((TextView) row.findViewById(R.id.sMY_RIVER)).getText() + " "
                + ((TextView) row.findViewById(R.id.sMY_STNM)).getText());

        row.findViewById(R.id.sMY_FOLLOW).performClick();
        Wait.until(() -> "加入自选！".equals(ShadowToast.getTextOfLatestToast()));
        // After the follow succeeds the bean of the filtered row carries this ID; after an
        // unfollow the test expects it to be empty.
        assertEquals("63202300", ((StationBean) list.getAdapter().getItem(0)).getID());

        // the server keeps it: a fresh load shows it followed; a second tap unfollows
        MyOptionalStationActivity again = Robolectric.buildActivity(MyOptionalStationActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.hd_list);
        loaded(list2);
        // Index 7 of the full ten-row list is the station followed above as the only filtered row,
        // so a fresh load must show it followed.
        assertEquals(R.mipmap.force, icon(Screens.row(list2, 7)));
        Screens.row(list2, 7).findViewById(R.id.sMY_FOLLOW).performClick();
        Wait.until(() -> "取消自选！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((StationBean) list2.getAdapter().getItem(7)).getID());
        assertEquals(R.mipmap.unforce, icon(Screens.row(list2, 7)));
    }

    /** The screen loads on create and again on resume: waits for both answers. */
    private void loaded(ListView list) {
        // The counts are cumulative across calls: the first call waits for 2 finished loads, the
        // second for 4, since finished is never reset.
        loads += 2;
        Wait.until(() -> finished >= loads && list.getAdapter().getCount() == 10);
    }

    private int loads, finished;
    /**
     * Only requests tagged "ZXZ" advance the count, so other traffic on the shared queue cannot
     * satisfy loaded() early.
     */
    private final RequestQueue.RequestFinishedListener<Object> counter = request -> {
        if ("ZXZ".equals(request.getTag())) {
            finished++;
        }
    };

    @After
    public void stopCounting() {
        RequestManager.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
    }

    private static int icon(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.sMY_FOLLOW)).getDrawable()).getCreatedFromResId();
    }
}
