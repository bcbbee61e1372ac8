/*
 * Tests a patrol on the map under Robolectric against the local test server, with a fake GPS
 * driven by Gps.on() and Gps.fix(...). Starting a patrol must start LocationService with the
 * patrol's CID, each fix is stored locally and extends the drawn track, and the report buttons
 * pass that CID on. Ending the patrol uploads the track and opens the end form, whose save writes
 * the record and damage rows; cancelling deletes the patrol and its dangers. Setup signs in
 * through the same USERINFO preferences that InspectionTest uses. rows() reads the server's patrol
 * tables, and reflection reads the map's private CID and polylineList.
 */
package com.telberel.myczproject.activity.work.Examination;

import static com.telberel.myczproject.activity.work.Examination.InspectionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telberel.myczproject.Gps;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.db.SQLitePatrol;
import com.telberel.myczproject.server.LocalServer;
import com.telberel.myczproject.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** 日常巡查 on the map: start a patrol, walk (the track grows), end it with its form; or cancel it. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMapTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Signs in as user 1 before each test, and the end form must later show this name.
        signIn(app, "1", "张建华", "6");
        Gps.on();
    }

    static void signIn(Context c, String id, String name, String role) {
        c.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("USERINFO", "{\"ID\":\"" + id + "\",\"NAME\":\"" + name + "\"}")
                .putString("name", name).putString("role", role).commit();
    }

    @Test
    public void startWalkAndEndAPatrol() throws Exception {
        PatrolMapActivity map = Robolectric.buildActivity(PatrolMapActivity.class).setup().get();
        // Waits for the map's first dialog to appear and close before the start bar is checked.
        waitIdle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.linear_start).getVisibility());
        ServiceController<LocationService> service = start(map);

        // walking: each fix is stored under the patrol and extends the drawn track
        Gps.fix(31.7813, 119.9701);
        Gps.fix(31.7820, 119.9712);
        Gps.fix(31.7831, 119.9730);
        // At least two segments show that the fixes extended the track, and each segment must be
        // one pair of non-null points.
        Wait.until(() -> track(map).size() >= 2);
        for (com.amap.api.maps.model.Polyline segment : track(map)) {
            assertTrue(segment.getPoints().toString(), segment.getPoints().size() == 2 && !segment.getPoints().contains(null));
        }
        String cid = cidOf(map);
        // Fixes are kept in the local SQLite log with the patrol's CID stored as GID.
        String stored = new SQLitePatrol(app).getLogData();
        assertTrue(stored, stored.contains("\"GID\":\"" + cid + "\""));

        // the patrol's media and danger reports open with the patrol
        map.findViewById(R.id.btn_upload).performClick();
        // Both report screens must receive the CID so that their reports belong to this patrol.
        Intent report = shadowOf(map).getNextStartedActivity();
        assertEquals(PatrolReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(cid, report.getStringExtra("CID"));
        map.findViewById(R.id.danger_upload).performClick();
        assertEquals(cid, shadowOf(map).getNextStartedActivity().getStringExtra("CID"));

        // 结束巡查: the track goes up, then the end-of-patrol form
        map.findViewById(R.id.text_end).performClick();
        confirm();
        // Ending must stop LocationService; the test then destroys its own service controller and
        // waits for the end form to start.
        assertNotNull(service(true));
        service.destroy();
        Wait.until(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent form = shadowOf(map).getNextStartedActivity();
        assertEquals(PatrolAddActivity.class.getName(), form.getComponent().getClassName());
        // The server must hold at least three track points for the CID, and the local log must be
        // empty.
        JsonArray line = rows("tracks", "GID", cid);
        assertTrue(line.size() >= 3);
        assertEquals("[]", new SQLitePatrol(app).getLogData());

        PatrolAddActivity add = Robolectric.buildActivity(PatrolAddActivity.class, form).setup().get();
        assertEquals("张建华", InspectionTest.text(add, R.id.pat_man));
        type(add, R.id.pat_role, "王强");
        type(add, R.id.pat_weather, "多云");
        type(add, R.id.pat_water, "3.61");
        type(add, R.id.pat_address, "常州市天宁区关河东路");
        type(add, R.id.pat_num, "31.7813,119.9701");
        type(add, R.id.edit_side, "护坡完好");
        type(add, R.id.edit_crest, "正常");
        type(add, R.id.edit_back, "正常");
        type(add, R.id.edit_building, "闸门正常");
        type(add, R.id.edit_part, "排涝站");
        type(add, R.id.edit_other, "无");
        add.findViewById(R.id.pat_upLoad).performClick();
        Wait.until(add::isFinishing);
        // Saving the form must store a record under the CID with STATUS 0, add five damage rows
        // and remove the patrol row.
        JsonObject record = rows("records", "ID", cid).get(0).getAsJsonObject();
        assertEquals("常州市天宁区关河东路", record.get("CJWZ").getAsString());
        assertEquals("0", record.get("STATUS").getAsString());
        assertEquals(5, rows("damages", "ZID", cid).size());
        assertEquals(0, rows("patrols", "ID", cid).size());
        // the map is told: back to 开始巡查 with the track cleared
        Wait.until(() -> map.findViewById(R.id.linear_start).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.findViewById(R.id.linear_end).getVisibility());
    }

    @Test
    public void cancelDropsThePatrolItsTrackAndDangers() throws Exception {
        PatrolMapActivity map = Robolectric.buildActivity(PatrolMapActivity.class).setup().get();
        waitIdle();
        ServiceController<LocationService> service = start(map);
        Gps.fix(31.7813, 119.9701);
        Gps.fix(31.7820, 119.9712);
        String cid = cidOf(map);
        // Exactly one patrol row must exist on the server for the new CID.
        assertEquals(1, rows("patrols", "ID", cid).size());
        // a danger reported during the patrol
        JsonArray dangers = server.data("danger").getAsJsonArray("dangers");
        JsonObject danger = new JsonObject();
        danger.addProperty("id", "9001");
        danger.addProperty("xqdm", "D0401TEST");
        danger.addProperty("RCXCID", cid);
        dangers.add(danger);

        map.findViewById(R.id.text_cancel).performClick();
        confirm();
        Wait.until(() -> map.findViewById(R.id.linear_start).getVisibility() == View.VISIBLE);
        assertNotNull(service(true));
        service.destroy();
        assertEquals(0, rows("patrols", "ID", cid).size());
        assertEquals("[]", new SQLitePatrol(app).getLogData());
        // JsonArray.contains compares by equality, so this checks that cancelling removed that
        // danger from the server list.
        assertTrue(!dangers.contains(danger));

        // the next patrol gets a new ID, not the cancelled one's
        start(map);
        // A second start must produce a CID different from the cancelled one.
        assertTrue(cid + " again", !cid.equals(cidOf(map)));
    }

    /** 开始巡查 once the phone has a fix; the patrol's location service is then run as the host would. */
    private ServiceController<LocationService> start(PatrolMapActivity map) throws Exception {
        // Two fixes are fed before Start is pressed, then the test waits for the end bar to
        // appear.
        Gps.fix(31.7811, 119.9700);
        Gps.fix(31.7812, 119.9700);
        map.findViewById(R.id.btn_start).performClick();
        Wait.until(() -> map.findViewById(R.id.linear_end).getVisibility() == View.VISIBLE);
        Intent started = service(false);
        assertEquals(cidOf(map), started.getStringExtra("CID"));
        // Robolectric only records started services, so the service is built from that intent and
        // run through create and startCommand by hand.
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    }

    /** The patrol's location service as started (or stopped) by the screen; AMap starts its own too. */
    private Intent service(boolean stopped) {
        // Drains recorded started or stopped service intents until one names LocationService,
        // skipping others such as AMap's, and returns null when none are left; intents read this
        // way are gone from the queue.
        for (Intent i; (i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService()) != null; ) {
            if (LocationService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private void confirm() {
        // Casts the latest dialog to the support AlertDialog, so any other kind of dialog throws
        // here.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitIdle() {
        // Holds only once a dialog has appeared and stopped showing; before any dialog exists it
        // keeps waiting.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Keeps the objects of one table in the server's patrol data whose key, read through
     * LocalServer.str, equals value; value must not be null.
     */
    private JsonArray rows(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.data("patrol").getAsJsonArray(table)) {
            if (value.equals(LocalServer.str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The patrol the map holds (its CID). */
    private static String cidOf(PatrolMapActivity map) throws Exception {
        // Reflection ties the test to the private field name CID, and renaming the field makes
        // getDeclaredField throw.
        Field f = PatrolMapActivity.class.getDeclaredField("CID");
        f.setAccessible(true);
        return (String) f.get(map);
    }

    /** The track segments drawn on the map (the renderer can't run under Robolectric). */
    @SuppressWarnings("unchecked")
    private static List<com.amap.api.maps.model.Polyline> track(PatrolMapActivity map) {
        try {
            // Reflection failures become an AssertionError, so that track() can be called inside
            // Wait.until lambdas, which cannot throw checked exceptions.
            Field f = PatrolMapActivity.class.getDeclaredField("polylineList");
            f.setAccessible(true);
            return (List<com.amap.api.maps.model.Polyline>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
