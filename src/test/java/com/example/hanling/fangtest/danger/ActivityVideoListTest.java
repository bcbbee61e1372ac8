/*
 * Robolectric test of the video list screen against a local server. A 4 MB video is served so that
 * its later requests block on a latch, which lets the test pause that download mid-transfer and
 * only then release it. The single test clicks through three rows in order (start, queue, cancel,
 * pause, resume), waits for both finished files, then plays one and deletes its saved copy.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.WorkConstants;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoListTest {

    /**
     * Counted down once by the test after it has paused the big download. Until then the server
     * handler holds those requests for up to ten seconds.
     */
    private final CountDownLatch gate = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // the big video's data waits at the server until the test has paused it (its size is asked first)
        AtomicInteger asked = new AtomicInteger();
        // 4096 * 1024 bytes, which matches the MT_SIZE of "4096" that video() gives in kilobytes.
        byte[] big = new byte[4096 * 1024];
        LocalServer.start().on("UpPhotoTba/Video/w1_video2.mp4", req -> {
            // Only the first request for this path passes straight through. The second and later
            // requests wait on the gate, then every request gets the full body.
            if (asked.incrementAndGet() > 1) {
                gate.await(10, TimeUnit.SECONDS);
            }
            return new LocalServer.Resp(200, "video/mp4", big);
        });
    }

    /** Two download at once and a third waits (and can be cancelled); pause, resume, play, delete the copy. */
    @Test
    public void downloadsPausesResumesPlaysDeletes() {
        // as the team work screen hands over its group's videos
        String videos = "[" + video("w1_video1.mp4", "64") + "," + video("w1_video2.mp4", "4096") + ","
                + video("w1_video3.mp4", "32") + "]";
        ActivityVideoList screen = Robolectric.buildActivity(ActivityVideoList.class,
                new Intent().putExtra("videoMsg", videos).putExtra("workId", "W001")).setup().get();
        ListView list = screen.findViewById(R.id.videoList_listView);
        assertEquals(3, list.getAdapter().getCount());
        // row() asks the adapter for a view with no convertView, and the test then clicks these
        // same views and reads their state.
        View first = row(list, 0), second = row(list, 1), third = row(list, 2);

        first.findViewById(R.id.pva_cacheDown).performClick();
        second.findViewById(R.id.pva_cacheDown).performClick();
        third.findViewById(R.id.pva_cacheDown).performClick();
        Button waiting = third.findViewById(R.id.pva_waiting);
        // With two downloads already running, the third row shows the waiting label. Clicking it
        // cancels the queued download and brings back its download button.
        assertEquals("等 待..", waiting.getText().toString());
        waiting.performClick();
        assertEquals(View.VISIBLE, third.findViewById(R.id.pva_cacheDown).getVisibility());

        // pause the big one while it downloads, then resume it
        ViewGroup bars = second.findViewById(R.id.pva_setPragresslayout);
        // The progress layout has two children once the download is under way. Child 1 is the bar
        // read below.
        Wait.until(() -> bars.getChildCount() == 2);
        second.findViewById(R.id.pva_pause).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.pva_next).getVisibility());
        ProgressBar bar = (ProgressBar) bars.getChildAt(1);
        // The pause happens before the gate opens, so the bar cannot have reached its max.
        assertTrue(bar.getProgress() < bar.getMax());
        gate.countDown();
        second.findViewById(R.id.pva_next).performClick();

        Wait.until(() -> "已下载".equals(((Button) first.findViewById(R.id.pva_waiting)).getText().toString()));
        Wait.until(() -> "已下载".equals(((Button) second.findViewById(R.id.pva_waiting)).getText().toString()));
        File saved = new File(WorkConstants.videoPath_save, "w1_video1.mp4");
        // 64 * 1024 comes from MT_SIZE "64" in kilobytes. The temp copy must be gone once the file
        // sits in the save folder.
        assertEquals(64 * 1024, saved.length());
        assertEquals(4096 * 1024, new File(WorkConstants.videoPath_save, "w1_video2.mp4").length());
        assertFalse(new File(WorkConstants.videoPath_Temp, "w1_video1.mp4").exists());

        first.findViewById(R.id.pva_playVideo).performClick();
        Intent toPlayer = shadowOf(screen).getNextStartedActivity();
        assertEquals("w1_video1.mp4", toPlayer.getStringExtra("name"));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, toPlayer).setup().get();
        assertFalse(player.isFinishing());

        // Deleting asks for confirmation, and the positive button of the latest alert dialog
        // confirms it.
        first.findViewById(R.id.pva_deleteCache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !saved.exists());
        assertEquals(View.VISIBLE, first.findViewById(R.id.pva_cacheDown).getVisibility());
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Builds one video's JSON using the name as both MT_SOURCE and MT_COMMON and the size in
     * kilobytes. Three of these are joined into the videoMsg array.
     */
    private static String video(String name, String kb) {
        return "{\"MT_IMG_VIDEO\":\"0\",\"MT_SOURCE\":\"" + name + "\",\"MT_COMMON\":\"" + name + "\",\"MT_SIZE\":\"" + kb
                + "\",\"MT_ADDRESS\":\"新北区德胜河\",\"MT_XUHAO\":\"W001\"}";
    }
}
