/*
 * Tests the video grid of a plan and the player it opens. Plan P1 lists two videos. Clicking a
 * cell starts the player with an intent that the test then builds the player from. The test checks
 * the URL the player is given and that the player closes when the video completes. Plan P3 shows
 * the empty-state image, and a player started without extras shows a toast and closes.
 */
package com.telberel.myczproject.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void aPlansVideosPlayFromTheServer() {
        // CID picks which plan's videos the grid loads.
        Intent start = new Intent().putExtra("CID", "P1");
        Activity activity = Robolectric.buildActivity(VideoInfoActivity.class, start).setup().get();
        GridView grid = activity.findViewById(R.id.gv_video);
        Wait.until(() -> grid.getAdapter().getCount() == 2);
        // The empty-state image stays hidden while the plan has videos.
        assertEquals(View.GONE, activity.findViewById(R.id.image_none).getVisibility());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("bz_west_0930.mp4", ((TextView) cell.findViewById(R.id.tv_engineegv_item)).getText().toString());

        grid.performItemClick(cell, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The intent the grid started is passed as it is to build the player.
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The URL is the server's URL, then CZproject/video/, then the file name shown in the
        // cell.
        assertEquals(server.url() + "CZproject/video/bz_west_0930.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Completion is reported with no player object, and the screen closes.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // a plan without videos, and the player without a video
        Activity none = Robolectric.buildActivity(VideoInfoActivity.class, new Intent().putExtra("CID", "P3")).setup().get();
        Wait.until(() -> none.findViewById(R.id.image_none).getVisibility() == View.VISIBLE);
        // An intent without extras has no file to play.
        Activity empty = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
