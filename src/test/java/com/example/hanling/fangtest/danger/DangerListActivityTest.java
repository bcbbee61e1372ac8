/*
 * Robolectric tests of the danger list and detail screens against the local server. Each step
 * builds the next screen from the intent the previous one started. The first test walks the list,
 * the details, the photo pager, the voice clips and the video grid through to the player. The
 * second checks that a CID filters the list and that an empty result shows the empty picture. The
 * third checks the failure toast for an unknown id.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DangerListActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /** The menu's list (no CID) → a danger's details → its photos, voice clips and videos. */
    @Test
    public void listThenDetailsThenMedia() {
        DangerListActivity list = Robolectric.buildActivity(DangerListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Items are Danger objects. This xqdm code is also the id extra that the click passes to
        // the details screen.
        assertEquals("D0401202601A", ((Danger) rows.getAdapter().getItem(0)).xqdm);

        shadowOf(rows).performItemClick(0);
        Intent toInfo = shadowOf(list).getNextStartedActivity();
        assertEquals("D0401202601A", toInfo.getStringExtra("id"));
        DangerInfoActivity info = Robolectric.buildActivity(DangerInfoActivity.class, toInfo).setup().get();
        // dg_imfort becomes visible once the details have loaded. The third test shows it stays
        // INVISIBLE on failure.
        Wait.until(() -> info.findViewById(R.id.dg_imfort).getVisibility() == View.VISIBLE);
        assertEquals("德胜河堤防", text(info, R.id.dg_project));
        assertEquals("一般险情", text(info, R.id.dg_grade));

        // photos: a pager of the two pictures
        info.findViewById(R.id.relative_photo).performClick();
        BrowsePicActivity photos = Robolectric.buildActivity(BrowsePicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.mbp_viewPager)).getAdapter().getCount());
        assertTrue(text(photos, R.id.mbp_picName).contains("堤顶漫水"));

        // voice: a tap plays the clip from the server
        info.findViewById(R.id.relative_voice).performClick();
        // The clip URL goes through HostSetting.apply so it matches the address the app will
        // request. ShadowMediaPlayer then gets playback info for that exact source, a 4000 ms
        // duration with no preparation delay, before the voice screen is built.
        String clip = HostSetting.apply("http://203.0.113.10:8082/cz/Upload/Danger//d1_voice1.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));
        VoiceListActivity2 voices = Robolectric.buildActivity(VoiceListActivity2.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView clips = voices.findViewById(R.id.id_listview);
        assertEquals(1, clips.getAdapter().getCount());
        shadowOf(clips).performItemClick(0);
        assertTrue(MediaManager.isPlaying());

        // videos: the grid, then the full-screen player of the tapped one
        info.findViewById(R.id.relative_video).performClick();
        VideoGridListActivity grid = Robolectric.buildActivity(VideoGridListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        GridView videos = grid.findViewById(R.id.mGridView);
        assertEquals(1, videos.getAdapter().getCount());
        shadowOf(videos).performItemClick(0);
        Intent toPlayer = shadowOf(grid).getNextStartedActivity();
        // Tapping a grid cell must open VideoListActivity, which is checked by the component class
        // name.
        assertEquals(VideoListActivity.class.getName(), toPlayer.getComponent().getClassName());
        VideoListActivity player = Robolectric.buildActivity(VideoListActivity.class, toPlayer).setup().get();
        // The player's pager is the app's NoPreloadViewPager, so it is cast to that type rather
        // than to ViewPager.
        assertEquals(1, ((com.example.hanling.fangtest.common.NoPreloadViewPager) player.findViewById(R.id.mViewPager))
                .getAdapter().getCount());
        player.findViewById(R.id.image_return).performClick();
        assertTrue(player.isFinishing());
    }

    /** A patrol's list (CID) holds its dangers only; a patrol with none shows the empty picture. */
    @Test
    public void aPatrolsDangersOnly() {
        DangerListActivity list = Robolectric.buildActivity(DangerListActivity.class,
                new Intent().putExtra("CID", "11")).setup().get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // With matching dangers found, the empty picture stays GONE.
        assertEquals(View.GONE, list.findViewById(R.id.image_none).getVisibility());

        DangerListActivity none = Robolectric.buildActivity(DangerListActivity.class,
                new Intent().putExtra("CID", "99")).setup().get();
        // CID 99 has no dangers, so the empty picture appears and the adapter holds zero rows.
        Wait.until(() -> none.findViewById(R.id.image_none).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.listView_newWork)).getAdapter().getCount());
    }

    /** An unknown danger shows the failure, no details, and its media buttons say there is none. */
    @Test
    public void unknownDangerHasNoDetails() {
        DangerInfoActivity info = Robolectric.buildActivity(DangerInfoActivity.class,
                new Intent().putExtra("id", "D9999")).setup().get();
        // The failure arrives asynchronously, so the test waits on the toast text. Afterwards the
        // details block is still INVISIBLE.
        Wait.until(() -> "数据返回失败...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, info.findViewById(R.id.dg_imfort).getVisibility());
        info.findViewById(R.id.relative_photo).performClick();
        // With no details loaded, the photo button shows a toast instead of opening the browser.
        assertEquals("无图片信息...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same text reader as in the other danger tests; it throws ClassCastException for a
     * non-TextView id.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
