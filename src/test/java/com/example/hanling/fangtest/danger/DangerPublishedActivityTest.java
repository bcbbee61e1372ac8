/*
 * Robolectric tests of the danger report form against the local server, with a prepared device and
 * a stored USERINFO login. The main test fills the form and attaches a picked picture, a voice
 * clip recorded through the dialog and a video delivered by broadcast. It then uploads and checks
 * that the server stored three media stamped no earlier than the upload, and that the patrol's
 * list and detail screens show the new danger. The second test checks that an empty contact field
 * blocks the upload.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.recordvoice.AudioManager;
import com.google.gson.JsonElement;
import com.telberel.myczproject.PickedPicture;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DangerPublishedActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        LaunchApp.prepareDevice();
        // signed in as the login screen leaves it
        RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("USERINFO", "{\"ID\":\"1\",\"NAME\":\"张建华\",\"QX_LOGIN\":\"zhangjh\"}").commit();
    }

    /** Form, a picture and a voice clip, 上报: the danger and its media are stored and the patrol's list shows it. */
    @Test
    public void reportsADangerWithItsMedia() throws Exception {
        DangerPublishedActivity form = Robolectric.buildActivity(DangerPublishedActivity.class,
                new Intent().putExtra("CID", "11")).setup().get();
        Spinner units = form.findViewById(R.id.spinner_danwei);
        // The unit spinner fills from the server, so the test waits for three entries before
        // selecting one.
        Wait.until(() -> units.getAdapter() != null && units.getAdapter().getCount() == 3);
        assertEquals("张建华", text(form, R.id.pub_UserName));
        units.setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_XianLei)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_DengJi)).setSelection(1);
        // After the spinner choices, liner_overflow becomes visible and pub_PICNAME holds the
        // danger code. That code is later matched against the stored media and the listed danger.
        Wait.until(() -> form.findViewById(R.id.liner_overflow).getVisibility() == View.VISIBLE);
        String code = text(form, R.id.pub_PICNAME);
        assertTrue(code, code.startsWith("D0402"));
        type(form, R.id.pub_Lianxi, "13800000009");
        type(form, R.id.pub_JingDu, "119.95");
        type(form, R.id.pub_WeiDu, "31.81");
        type(form, R.id.pub_WeiZhi, "德胜河左岸K0+800");
        type(form, R.id.edit_length, "120");

        // a picture picked from the phone
        PickedPicture.pick(form, R.id.count_img);

        // a voice clip, recorded in the dialog
        form.findViewById(R.id.voice_pic).performClick();
        // The hold button is driven with raw touch events. DOWN starts the recording, the wait for
        // 00:01 lets the timer advance one second, and UP stops it.
        View hold = ShadowDialog.getLatestDialog().findViewById(R.id.voice_btn);
        TextView time = ShadowDialog.getLatestDialog().findViewById(R.id.voice_time);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Wait.until(() -> "00:01".equals(time.getText().toString()));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the recorder's output (Robolectric's recorder writes none)
        String clip = AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/recorder_audios").getCurrentFilePath();
        // 2048 zero bytes give the upload a non-empty file at the path that AudioManager reports.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }

        // a video, as the recorder screen hands it back
        File video = new File(com.example.hanling.fangtest.common.WorkConstants.videoPath_save, "video_test.mp4");
        // The save folder may not exist yet, so it is created before the 4096-byte file is
        // written.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // The form picks up the video from a Take_Video_Finish broadcast carrying VIDEOPATH. The
        // wait then expects the media list to reach three children.
        form.sendBroadcast(new Intent("Take_Video_Finish").putExtra("VIDEOPATH", video.getAbsolutePath()));
        Wait.until(() -> ((android.view.ViewGroup) form.findViewById(R.id.mScrollViewList)).getChildCount() == 3);

        // Taken before the click, so every stored mtTime must compare at or after it. The check
        // compares strings, so both values need the same sortable format.
        String sent = LocalServer.now();
        form.findViewById(R.id.pub_btn_upLoad).performClick();
        Wait.until(form::isFinishing);
        assertEquals(1, shadowOf(form).getResultCode());
        // the media are stored with the time of their upload
        int stored = 0;
        // Only media whose mtXuhao equals this report's code are counted. Three are expected, one
        // for each attachment added above.
        for (JsonElement e : server.data("danger").getAsJsonArray("dangerMedia")) {
            if (code.equals(LocalServer.str(e.getAsJsonObject(), "mtXuhao"))) {
                String at = LocalServer.str(e.getAsJsonObject(), "mtTime");
                assertTrue(at + " before " + sent, at.compareTo(sent) >= 0);
                stored++;
            }
        }
        assertEquals(3, stored);

        DangerListActivity list = Robolectric.buildActivity(DangerListActivity.class,
                new Intent().putExtra("CID", "11")).setup().get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // The new danger is expected as the first of three rows for CID 11, carrying the form's
        // code and the level picked at spinner index 1.
        Danger danger = (Danger) rows.getAdapter().getItem(0);
        assertEquals(code, danger.xqdm);
        assertEquals("较大险情", danger.dangerlevel);
        assertEquals("德胜河堤防", danger.projectname);

        shadowOf(rows).performItemClick(0);
        DangerInfoActivity info = Robolectric.buildActivity(DangerInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Wait.until(() -> info.findViewById(R.id.dg_imfort).getVisibility() == View.VISIBLE);
        // The company shown here comes from the unit chosen at spinner index 1.
        assertEquals("新北区水利局", text(info, R.id.dg_company));
        info.findViewById(R.id.relative_photo).performClick();
        BrowsePicActivity photos = Robolectric.buildActivity(BrowsePicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.mbp_viewPager)).getAdapter().getCount());
        info.findViewById(R.id.relative_video).performClick();
        VideoGridListActivity videos = Robolectric.buildActivity(VideoGridListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(1, ((android.widget.GridView) videos.findViewById(R.id.mGridView)).getAdapter().getCount());
        info.findViewById(R.id.relative_voice).performClick();
        // The voice button is only checked for starting VoiceListActivity2; that screen is not
        // built.
        assertEquals(VoiceListActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** A missing field stops the report with the reason. */
    @Test
    public void aMissingContactIsRefused() {
        // No CID is given and nothing is typed. The wait for a non-empty code only ensures the
        // form has finished loading.
        DangerPublishedActivity form = Robolectric.buildActivity(DangerPublishedActivity.class).setup().get();
        Wait.until(() -> !text(form, R.id.pub_PICNAME).isEmpty());
        form.findViewById(R.id.pub_btn_upLoad).performClick();
        // With every field empty, the toast names the missing contact, and the form stays open.
        assertEquals("联系方式不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the EditText text directly, so no key events or input method are involved.
     */
    static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
