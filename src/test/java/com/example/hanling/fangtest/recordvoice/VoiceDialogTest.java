/*
 * Exercises the voice recorder dialog and its playback. In the first test, a touch down on the
 * record button starts recording, and Wait idles the main looper until the dialog's timer text
 * reads one second. A touch up then ends the recording and passes its length and file path to the
 * listener. In the second test, the button is released at once, and the short-recording toast must
 * appear with no listener call. Playback goes through MediaManager, with the clip's duration
 * registered in ShadowMediaPlayer beforehand.
 */
package com.example.hanling.fangtest.recordvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.telberel.myczproject.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceDialogTest {

    /** Hold to record, release: the dialog hands back length and file; the clip then plays. */
    @Test
    public void recordsThenPlays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceDialog dialog = new VoiceDialog(host, R.style.VoiceTheme);
        dialog.show();
        // A lambda cannot assign local variables, so a two-slot array carries the length and path
        // out.
        final Object[] result = new Object[2];
        dialog.setAudioFinishRecorderListener((seconds, filePath) -> {
            result[0] = seconds;
            result[1] = filePath;
        });
        View button = dialog.findViewById(R.id.voice_btn);
        TextView time = dialog.findViewById(R.id.voice_time);
        // obtain takes downTime, eventTime, action, x, y and metaState; here all are zero except
        // the action.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Wait.until(() -> "00:01".equals(time.getText().toString()));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(dialog.isShowing());
        // The length arrives as a Double and must be at least 1000 after a one-second hold, so it
        // is counted in milliseconds.
        assertTrue((Double) result[0] >= 1000);
        String path = (String) result[1];
        assertTrue(path, path.contains("/recorder_audios/") && path.endsWith(".amr"));

        // ShadowMediaPlayer needs media info for each data source. Here the duration is 1500 ms
        // with no preparation delay, and getTime reports it as 1500 / 1000 = 1.5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
        assertEquals(1.5f, MediaManager.getTime(path), 0.01f);
        VoicePlayDialog play = new VoicePlayDialog(host, path, R.style.VoiceTheme);
        play.show();
        assertTrue(MediaManager.isPlaying());
        // The play dialog must dismiss itself once playback ends.
        Wait.until(() -> !play.isShowing());
    }

    /** A press shorter than the minimum is cancelled and the dialog closes. */
    @Test
    public void tooShortIsCancelled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceDialog dialog = new VoiceDialog(host, R.style.VoiceTheme);
        dialog.show();
        final Object[] result = new Object[1];
        dialog.setAudioFinishRecorderListener((seconds, filePath) -> result[0] = filePath);
        View button = dialog.findViewById(R.id.voice_btn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Down and up are sent with no looper time between them, so the hold is shorter than the
        // minimum.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> !dialog.isShowing());
        // The listener was never called, so its slot is still null.
        assertNull(result[0]);
    }
}
