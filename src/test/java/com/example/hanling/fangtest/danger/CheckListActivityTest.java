/*
 * Robolectric tests of the check screens against the local server. One loads a list of three check
 * records, opens the second and reads its details, then closes it. The other builds a DangerCase
 * in code and checks that the case screen shows its id, name and level.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.DangerCase;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /** The check records, then one record's details. */
    @Test
    public void listsChecksThenOne() {
        CheckListActivity checks = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        ListView rows = checks.findViewById(R.id.listView_newWork);
        // The adapter appears only after the server replies, so the wait checks it for null before
        // counting.
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Item 1 is the second row. The intent it starts is fed into a new CheckInfoActivity.
        shadowOf(rows).performItemClick(1);
        CheckInfoActivity info = Robolectric.buildActivity(CheckInfoActivity.class,
                shadowOf(checks).getNextStartedActivity()).setup().get();
        assertEquals("武进区采菱港闸站", text(info, R.id.dg_address));
        assertEquals("闸门启闭正常", text(info, R.id.dg_BWQK1));
        info.findViewById(R.id.image_back).performClick();
        assertTrue(info.isFinishing());
    }

    /** A case's details from the case it is given. */
    @Test
    public void showsACase() {
        DangerCase c = new DangerCase();
        c.setID("GQ-7");
        c.setNAME("采菱港闸");
        c.setDANGERLEVEL("较大险情");
        CaseInfoActivity info = Robolectric.buildActivity(CaseInfoActivity.class,
                new Intent().putExtra("dangerClass", c)).setup().get();
        assertEquals("GQ-7", text(info, R.id.dg_id));
        assertEquals("采菱港闸", text(info, R.id.dg_project));
        assertEquals("较大险情", text(info, R.id.dg_grade));
    }

    /**
     * Reads a view's text. It throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
