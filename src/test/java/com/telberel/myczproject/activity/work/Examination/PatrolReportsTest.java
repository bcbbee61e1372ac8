/*
 * Exercises two reports made during patrol 101 under Robolectric, each with a fresh LocalServer, a
 * prepared device and the same patroller signed in. The first test fills the location and checks
 * that an empty upload is refused. It then attaches a picked photo, a recorded voice clip and a
 * captured video, each adding one entry to the media strip, and expects the server to hold media
 * of kinds 1, 2 and 3 for the patrol. The second test fills the danger form, picking the type
 * through a private popup field, uploads it and checks DangerListActivity lists it under the code
 * the form showed.
 */
package com.telberel.myczproject.activity.work.Examination;

import static com.telberel.myczproject.activity.work.Examination.InspectionTest.text;
import static com.telberel.myczproject.activity.work.Examination.InspectionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hanling.fangtest.danger.DangerListActivity;
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.recordvoice.AudioManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telberel.myczproject.PickedPicture;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;
import com.telberel.myczproject.view.DropEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** During a patrol: 巡查上报 (photo, voice, video sent with the patrol) and 险情上报 (form and picture, then the danger list). */
@RunWith(RobolectricTestRunner.class)
public class PatrolReportsTest {
    /**
     * Started anew for each test; the media table and the danger list are read from it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        LaunchApp.prepareDevice();
        // Every media source reports 2000 ms to ShadowMediaPlayer, so any clip played in these
        // screens has a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Signed in before any activity is built, since the report screen shows the signed-in name
        // in pub_man.
        PatrolMapTest.signIn(RuntimeEnvironment.getApplication(), "1", "张建华", "6");
    }

    @Test
    public void sendsPhotoVoiceAndVideoWithThePatrol() throws Exception {
        // CID 101 is the patrol ID later matched as MT_XUHAO in the stored media rows.
        PatrolReportActivity report = Robolectric.buildActivity(PatrolReportActivity.class,
                new Intent().putExtra("CID", "101")).setup().get();
        assertEquals("张建华", text(report, R.id.pub_man));
        type(report, R.id.pub_JingDu, "119.9745");
        // The latitude is typed as text and matched below as exactly "31.7840", so its format must
        // not change.
        type(report, R.id.pub_WeiDu, "31.7840");
        type(report, R.id.pub_address, "常州市天宁区关河东路");
        // The strip gets one child per attached item; the counts 2 and 3 below follow photo, then
        // voice, then video.
        ViewGroup strip = report.findViewById(R.id.mScrollViewList);
        // nothing to send yet: told so, and the screen stays usable
        report.findViewById(R.id.pat_upLoad).performClick();
        assertEquals("无多媒体数据，请重新选择上传！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 相册: a picture picked from the phone (the picker answers with Check_Photo_Finish)
        report.findViewById(R.id.check_photo).performClick();
        assertEquals(com.example.hanling.fangtest.danger.CheckListPicActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // PickedPicture.pick supplies the picked picture to the screen, standing in for the
        // picker's answer.
        PickedPicture.pick(report, R.id.count_img);

        // 录音: hold, speak, release
        report.findViewById(R.id.record_voice).performClick();
        View hold = ShadowDialog.getLatestDialog().findViewById(com.example.hanling.fangtest.R.id.voice_btn);
        TextView time = ShadowDialog.getLatestDialog().findViewById(com.example.hanling.fangtest.R.id.voice_time);
        // Touch down starts recording; the timer reaching 00:01 shows a second passed before the
        // release.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Wait.until(() -> "00:01".equals(time.getText().toString()));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the recorder's output (Robolectric's recorder writes none)
        String clip = AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/recorder_audios").getCurrentFilePath();
        // A 2048-byte file at the recorder's current path gives the upload a non-empty clip, after
        // which the strip holds two entries.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        Wait.until(() -> strip.getChildCount() == 2);

        // 录像: the camera app hands back its clip
        report.findViewById(R.id.take_smallvideo).performClick();
        // The capture intent comes from the started-for-result queue so receiveResult can answer
        // that same request.
        Intent recorder = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        // A 4096-byte file under DCIM is returned as the captured clip's Uri; its parent folder is
        // created first.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/VID_1.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        shadowOf(report).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Wait.until(() -> strip.getChildCount() == 3);

        report.findViewById(R.id.pat_upLoad).performClick();
        // A successful upload finishes the screen; only then are the server rows read.
        Wait.until(report::isFinishing);
        List<String> kinds = new ArrayList<>();
        // Only media rows with this patrol ID, address and latitude are counted, so other stored
        // media are ignored.
        for (JsonElement e : server.data("patrol").getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            if ("101".equals(LocalServer.str(m, "MT_XUHAO")) && "常州市天宁区关河东路".equals(LocalServer.str(m, "MT_ADDRESS"))
                    && "31.7840".equals(LocalServer.str(m, "MT_LTTD"))) {
                kinds.add(LocalServer.str(m, "MT_IMG_VIDEO"));
            }
        }
        // Sorting makes the check independent of upload order: one row each of kinds 1, 2 and 3.
        Collections.sort(kinds);
        assertEquals(List.of("1", "2", "3"), kinds);
    }

    @Test
    public void reportsADangerThatThePatrolListsThen() throws Exception {
        DangerPublishedActivity form = Robolectric.buildActivity(DangerPublishedActivity.class,
                new Intent().putExtra("CID", "101")).setup().get();
        // The form is ready once it has shown a danger code in pub_PICNAME.
        Wait.until(() -> !text(form, R.id.pub_PICNAME).isEmpty());

        // 险情类别 from the drop-down
        DropEditText kind = form.findViewById(R.id.edit_XianLei);
        kind.performClick();
        // The drop-down list lives in DropEditText's private mPopup, reached by reflection so an
        // entry can be clicked.
        Field popup = DropEditText.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView choices = ((ListPopupWindow) popup.get(kind)).getListView();
        // All 17 type choices are awaited; the one at position 2 is expected to be 管涌.
        Wait.until(() -> choices.getCount() == 17);
        // A real row view from the adapter is passed as the clicked view so the click carries that
        // row.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertEquals("管涌", kind.getText().toString());

        ((Spinner) form.findViewById(R.id.spinner_DengJi)).setSelection(1, false);
        // another unit: the code shown is the code stored
        ((Spinner) form.findViewById(R.id.spinner_danwei)).setSelection(1, false);
        // Changing the unit changes the code; waiting for this unit's prefix makes sure the new
        // code is read, not the old one.
        Wait.until(() -> text(form, R.id.pub_PICNAME).startsWith("D0402"));
        String code = text(form, R.id.pub_PICNAME);
        type(form, R.id.pub_Lianxi, "13800000001");
        type(form, R.id.pub_JingDu, "119.9745");
        type(form, R.id.pub_WeiDu, "31.7840");
        type(form, R.id.pub_WeiZhi, "关河东路K1+300背水坡");
        // One picture is attached before uploading.
        PickedPicture.pick(form, R.id.count_img);
        form.findViewById(R.id.pub_btn_upLoad).performClick();
        Wait.until(form::isFinishing);
        // The form finishes with result code 1 after a successful upload.
        assertEquals(1, shadowOf(form).getResultCode());

        DangerListActivity list = Robolectric.buildActivity(DangerListActivity.class,
                new Intent().putExtra("CID", "101")).setup().get();
        ListView rows = list.findViewById(R.id.listView_newWork);
        // The adapter is null until the list loads, so both conditions are awaited.
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        Danger danger = (Danger) rows.getAdapter().getItem(0);
        // The stored code must equal the one the form displayed after the unit change.
        assertEquals(code, danger.xqdm);
        assertEquals("管涌", danger.getType());
        assertTrue(danger.getAddress().startsWith("关河东路"));
    }
}
