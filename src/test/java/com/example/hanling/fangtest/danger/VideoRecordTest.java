/*
 * Drives two video recorders under Robolectric. Each activity is built, and its SurfaceView
 * callbacks are fired by hand so the preview surface counts as ready. The record button is then
 * clicked twice, to start and to stop. After stopping, each screen must broadcast a finish intent
 * with the file path and close itself. surfaceReady must run before the first click, and
 * lastBroadcast reads the application's broadcast log.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.recordvideo.NewRecordVideoActivity;
import com.telberel.myczproject.host.LaunchApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    /**
     * Runs before each test, so prepareDevice always precedes building either recorder.
     */
    @Before
    public void mountCard() throws Exception {
        LaunchApp.prepareDevice();
    }

    /** Start, stop: the video file is named and broadcast as Take_Video_Finish, and the screen closes. */
    @Test
    public void recordsAVideo() {
        MyWorkingVideoActivity activity = Robolectric.buildActivity(MyWorkingVideoActivity.class).setup().get();
        // Robolectric creates no real surface, so the holder callbacks are fired here before
        // recording starts.
        surfaceReady((SurfaceView) activity.findViewById(R.id.surfaceView));
        Button start = activity.findViewById(R.id.start_button);
        start.performClick();
        // The first click turns the button into its stop label; the second stops recording and
        // finishes the screen.
        assertEquals("停止", start.getText().toString());
        start.performClick();
        Intent done = lastBroadcast();
        assertEquals("Take_Video_Finish", done.getAction());
        String path = done.getStringExtra("VIDEOPATH");
        // The path is the failure message, so a failing run shows it. The file must exist on disk
        // and end in .mp4.
        assertTrue(path, new File(path).exists() && path.endsWith(".mp4"));
        assertTrue(activity.isFinishing());
    }

    /** The small-video recorder likewise broadcasts Take_SmallVideo_Finish with its file. */
    @Test
    public void recordsASmallVideo() {
        // The "title" extra must end up in the output file name, as checked below.
        NewRecordVideoActivity activity = Robolectric.buildActivity(NewRecordVideoActivity.class,
                new Intent().putExtra("title", "巡查")).setup().get();
        // Views are found by position: child 0 is the surface and child 2 the record button.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        surfaceReady((SurfaceView) root.getChildAt(0));
        Button record = (Button) root.getChildAt(2);
        record.performClick();
        assertEquals("结束", record.getText().toString());
        record.performClick();
        Intent done = lastBroadcast();
        assertEquals("Take_SmallVideo_Finish", done.getAction());
        // getIntExtra returns the default 0 when the extra is missing, so 100004 shows the
        // recorder set it.
        assertEquals(100004, done.getIntExtra("VIEWTYPE", 0));
        assertTrue(done.getStringExtra("VIDEOPATH").contains("巡查"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Calls surfaceCreated, then surfaceChanged with format 0 and an 800x480 size, on every
     * callback registered on Robolectric's fake holder.
     */
    private static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 800, 480);
        }
    }

    /**
     * Returns the most recent broadcast. With none sent, get(-1) throws and the test fails.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }
}
