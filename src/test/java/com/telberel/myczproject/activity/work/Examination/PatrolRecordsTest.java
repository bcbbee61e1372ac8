/*
 * Drives the patrol-record screens under Robolectric against a LocalServer started fresh before
 * each test, signed in as one of two users, and checks what each may see and do. The first test
 * filters the list by status and opens record 101 in PatrolInfoActivity. It follows the photo,
 * voice and video buttons into their viewers, building each one from the intent the previous
 * screen recorded, then submits the handling and reads the server's patrol data back. The second
 * test opens record 11 with its fourth tab, then adds a record through PatrolAddActivity and
 * expects it at the head of the list once the list resumes.
 */
package com.telberel.myczproject.activity.work.Examination;

import static com.telberel.myczproject.activity.work.Examination.InspectionTest.text;
import static com.telberel.myczproject.activity.work.Examination.InspectionTest.type;
import static com.telberel.myczproject.activity.work.Examination.PatrolMapTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.entity.work.Examination.PatrolInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 巡查记录: the list by dates and status, a record's tabs and media, its handling; adding one from the list. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {
    /**
     * Started anew in setUp for each test; row() reads its stored patrol data, so assertions see
     * what the screens actually sent.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Every media source reports a 3000 ms duration to ShadowMediaPlayer, which is the 3" the
        // voice row is later expected to show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void leaderFiltersOpensAndHandlesARecord() {
        // This sign-in comes with a visible handling button on the record; the patroller test
        // below uses another sign-in and expects that button gone.
        signIn(RuntimeEnvironment.getApplication(), "2", "李明", "1");
        PatrolListActivity list = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        // ids() compares PatrolInfo IDs in list order, so this waits for exactly these three
        // records in this order before anything else is checked.
        Wait.until(() -> ids(rows).equals(List.of("101", "11", "103")));
        assertEquals("已上报", ((PatrolInfo) rows.getItemAtPosition(0)).getSTATUS());

        // 处理状态 已处理
        Spinner status = list.findViewById(R.id.spinner_clevel);
        // The status spinner fills separately from the list, so its six entries are awaited first;
        // choose() would otherwise find no item to select.
        Wait.until(() -> status.getCount() == 6);
        // Opens the search panel so the spinner and search button are in use before choosing.
        list.findViewById(R.id.relative_search).performClick();
        choose(status, "已处理");
        list.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> ids(rows).equals(List.of("11")));
        // After the search the date line ends with the chosen status in brackets.
        assertTrue(text(list, R.id.text_date).endsWith("[已处理]"));

        // a record: its facts, media and parts
        choose(status, "不限");
        list.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> ids(rows).size() == 3);
        // Clicking row 0 records an intent carrying the record's ID as CID; Robolectric does not
        // start it, so the test builds PatrolInfoActivity from that intent.
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("101", open.getStringExtra("CID"));
        PatrolInfoActivity info = Robolectric.buildActivity(PatrolInfoActivity.class, open).setup().get();
        Wait.until(() -> "张建华".equals(text(info, R.id.text_man)));
        assertEquals("常州市天宁区关河东路", text(info, R.id.text_address));
        assertEquals(3, ((TabLayout) info.findViewById(R.id.tab)).getTabCount()); // no danger in this patrol
        assertEquals("护坡局部塌陷约2米", text(info, R.id.edit_side));
        // its track: the start icon on the first point walked, the end icon on the last
        assertEquals(31.7812, marker(info, "startMarker").getPosition().latitude, 1e-6);
        assertEquals(31.7840, marker(info, "endMarker").getPosition().latitude, 1e-6);

        // Each media button records one started intent and getNextStartedActivity consumes it, so
        // each viewer is built before the next button is clicked.
        info.findViewById(R.id.relative_photo).performClick();
        PhotoPicActivity photos = Robolectric.buildActivity(PhotoPicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.mbp_viewPager)).getAdapter().getCount());
        assertEquals("图片名称: 关河东路-护坡塌陷", text(photos, R.id.mbp_picName));

        info.findViewById(R.id.relative_voice).performClick();
        VoicePicActivity voices = Robolectric.buildActivity(VoicePicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView clips = voices.findViewById(R.id.id_listview);
        assertEquals(1, clips.getCount());
        // The duration label is filled only after the shadow player reports its 3000 ms, hence the
        // wait.
        Wait.until(() -> "3\"".equals(text(clips.getChildAt(0), R.id.id_recorder_time)));

        info.findViewById(R.id.relative_video).performClick();
        VideoPicActivity videos = Robolectric.buildActivity(VideoPicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        GridView grid = videos.findViewById(R.id.mGridView);
        assertEquals(1, grid.getCount());
        // Tapping the single clip records an intent for VideoOpenActivity, checked by class name
        // before the player is built from it.
        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoOpenActivity.class.getName(), play.getComponent().getClassName());
        VideoOpenActivity player = Robolectric.buildActivity(VideoOpenActivity.class, play).setup().get();
        assertEquals(1, ((android.view.ViewGroup) player.findViewById(R.id.layout_video)).getChildCount());

        // 提交处理: all five opinions and the parts' handling
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_SBCL).getVisibility());
        type(info, R.id.handle_side, "已回填护坡");
        type(info, R.id.edit_ZYLD, "同意");
        type(info, R.id.edit_BMLD, "已安排");
        type(info, R.id.edit_ZNKS, "已复核");
        type(info, R.id.edit_JDLD, "已落实");
        type(info, R.id.edit_JDFG, "已完成");
        // Submitting is checked through the success toast, then the button turning GONE on the
        // same screen.
        info.findViewById(R.id.btn_SBCL).performClick();
        Wait.until(() -> "处理成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, info.findViewById(R.id.btn_SBCL).getVisibility());
        // Server rows are read only after the toast: record 101's STATUS becomes "1" and damage 1
        // holds the handling text typed into handle_side.
        JsonObject record = row("records", "ID", "101");
        assertEquals("1", LocalServer.str(record, "STATUS"));
        assertEquals("已回填护坡", LocalServer.str(row("damages", "ID", "1"), "HANDEL"));
    }

    @Test
    public void patrollerSeesOwnRecordsAndAddsOne() {
        // Under this sign-in no handling button is expected on the record, and the list shows
        // fewer records.
        signIn(RuntimeEnvironment.getApplication(), "1", "张建华", "6");
        // The controller is kept so the list can be paused while the add screen is in front and
        // resumed afterwards.
        ActivityController<PatrolListActivity> controller = Robolectric.buildActivity(PatrolListActivity.class).setup();
        PatrolListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        // Only 101 and 11 are listed here, against three records for the first test's user.
        Wait.until(() -> ids(rows).equals(List.of("101", "11")));

        // record 11 had a danger reported during its patrol: the fourth tab shows it; no handling for a patroller
        rows.performItemClick(null, 1, 0);
        PatrolInfoActivity info = Robolectric.buildActivity(PatrolInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The danger tab's unit field fills after loading; once it shows, the tab count and hidden
        // button are checked.
        Wait.until(() -> "常州市防汛防旱指挥部办公室".equals(text(info, R.id.dg_company)));
        assertEquals(4, ((TabLayout) info.findViewById(R.id.tab)).getTabCount());
        assertEquals(View.GONE, info.findViewById(R.id.btn_SBCL).getVisibility());
        info.findViewById(R.id.danger_btn).performClick();
        // The danger button passes this record's ID on as CID.
        assertEquals("11", shadowOf(info).getNextStartedActivity().getStringExtra("CID"));

        // 新增 from the list: the form without a patrol
        list.findViewById(R.id.btn_add).performClick();
        // Pausing mirrors the list being covered by the add screen, so resume() below runs the
        // list's own resume path.
        controller.pause();
        PatrolAddActivity add = Robolectric.buildActivity(PatrolAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.pat_weather, "晴");
        type(add, R.id.pat_address, "常州市钟楼区南运河");
        // pat_num takes latitude and longitude together, comma separated.
        type(add, R.id.pat_num, "31.7701,119.9350");
        type(add, R.id.edit_side, "正常");
        type(add, R.id.edit_crest, "正常");
        type(add, R.id.edit_back, "正常");
        type(add, R.id.edit_building, "正常");
        add.findViewById(R.id.pat_upLoad).performClick();
        // A successful upload finishes the add screen; that is the only signal awaited.
        Wait.until(add::isFinishing);
        // After resuming, the list is expected to grow to three rows with the new record, matched
        // by its address, first.
        controller.resume();
        Wait.until(() -> ids(rows).size() == 3);
        assertEquals("常州市钟楼区南运河", ((PatrolInfo) rows.getItemAtPosition(0)).getCJWZ());
    }

    /**
     * Reads a private Marker field of PatrolInfoActivity by name; a missing field fails the test
     * with an AssertionError wrapping the reflection error.
     */
    private static Marker marker(PatrolInfoActivity info, String name) {
        try {
            Field f = PatrolInfoActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (Marker) f.get(info);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Selects, without animation, the item whose label equals item; if several match the last one
     * wins, and if none matches the final wait never succeeds.
     */
    private static void choose(Spinner spinner, String item) {
        // setSelection is only called once the spinner is laid out.
        Wait.until(spinner::isLaidOut);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i, false);
            }
        }
        Wait.until(() -> item.equals(spinner.getSelectedItem()));
    }

    /**
     * Collects each row's PatrolInfo ID in adapter order, so both content and order are compared.
     */
    private static List<String> ids(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((PatrolInfo) rows.getItemAtPosition(i)).getID());
        }
        return out;
    }

    /**
     * Scans the named table of the server's patrol data for the first row whose key field equals
     * value; no match fails with the table and value in the message.
     */
    private JsonObject row(String table, String key, String value) {
        for (JsonElement e : server.data("patrol").getAsJsonArray(table)) {
            if (value.equals(LocalServer.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " " + value);
    }
}
