/*
 * Checks the home grid. home() signs in through LoginActivityTest.signIn against LocalServer,
 * waits until the login screen starts its next activity, and builds GridMainActivity from that
 * intent. tapEach clicks every cell and compares the started activity's short class name with a
 * map keyed by the cell label. It then builds that activity too, so its setup runs. Two accounts
 * give different grids: one has twelve cells and a settings button, the other eleven cells, and
 * Back on it asks before leaving.
 */
package com.telberel.myczproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.Nature;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GridMainActivityTest {

    @Before
    public void start() throws Exception {
        // Runs before each test: the server first, then the device.
        LocalServer.start();
        LaunchApp.prepareDevice();
    }

    /** Signs in from the start as a user of the given account and returns the home grid. */
    static GridMainActivity home(String name, String password) {
        LoginActivity login = LoginActivityTest.signIn(name, password);
        // The login reply is handled asynchronously, so the test waits for a started intent. peek
        // leaves the intent in place, and get below consumes it.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GridMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps each cell, checks where it leads, and opens that screen as the app would. */
    static void tapEach(Activity menu, GridView grid, Map<String, String> expected) {
        // The count must equal the map size, so an extra or missing cell fails even when every
        // shown cell matches.
        assertEquals(expected.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Adapter items may be Nature objects or plain strings; the label is taken from
            // either.
            String label = item instanceof Nature ? ((Nature) item).getName() : (String) item;
            // A fresh cell view from getView is passed as the clicked view, with position i used
            // as the id.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            // The label is the failure message. A label missing from the map gives null and fails.
            // The short class name is relative to the package, hence the leading dot.
            assertEquals(label, expected.get(label), next.getComponent().getShortClassName());
            // Building runs the target's create, start and resume, so a screen that throws on
            // opening fails here.
            Robolectric.buildActivity(classOf(next), next).setup();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twelveTilesForThePatrolRoleEachOpeningItsScreen() {
        GridMainActivity grid = home("zhangjh", "fx2026");
        assertEquals("防汛管理", ((TextView) grid.findViewById(R.id.title_text)).getText().toString());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("日常巡查", ".activity.work.Examination.PatrolMapActivity");
        expected.put("巡查记录", ".activity.work.Examination.PatrolListActivity");
        expected.put("水政巡查", ".activity.inspection.Waterinspection.WaterInsActivity");
        expected.put("水情信息", ".activity.realInfo.MyWaterListActivity");
        expected.put("雨情信息", ".activity.realInfo.MyRainListActivity");
        expected.put("浸润线展示", ".activity.realInfo.JRXWebActivity");
        expected.put("工情信息", ".activity.realInfo.DangerCaseActivity");
        // Three cells open the same SecondLevelMenuActivity, so the map's values need not be
        // distinct.
        expected.put("视频信息", ".activity.SecondLevelMenuActivity");
        expected.put("气象信息", ".activity.SecondLevelMenuActivity");
        expected.put("移动办公", ".activity.SecondLevelMenuActivity");
        expected.put("消息通知", ".activity.MessActivity");
        expected.put("自选站", ".activity.zxz.MyOptionalStationActivity");
        tapEach(grid, grid.findViewById(R.id.gridView), expected);

        // The settings button must start SystemActivity, matched by its full class name.
        grid.findViewById(R.id.setting_main).performClick();
        assertEquals(SystemActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elevenTilesForOthersAndBackAsksFirst() {
        GridMainActivity grid = home("liming", "lm123");
        // Only the count is checked for this account; where its cells lead is not.
        assertEquals(11, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
        // Back does not close the grid at once; it shows a support-library AlertDialog, read as
        // the latest dialog.
        grid.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
