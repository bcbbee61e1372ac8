/*
 * Robolectric test of the team work screen against the local server, with GPS on and a stored
 * login. It waits for the current group and its picture and video counts, then narrows the group
 * list by picking start and end dates relative to the server's clock. It switches groups and opens
 * the album, fills and sends the danger report screen, and sends a photo from the media screen. It
 * ends by checking that the group's album count went from one to two.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingInfo;
import com.telberel.myczproject.Gps;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTeamWorkActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        LaunchApp.prepareDevice();
        Gps.on();
        RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("USERINFO", "{\"ID\":\"1\",\"NAME\":\"张建华\",\"QX_LOGIN\":\"zhangjh\"}").commit();
    }

    /** The current group, the groups of a picked date range, a group's pictures; its report screens send theirs. */
    @Test
    public void currentGroupThenRangeThenPicturesThenReports() throws Exception {
        NewTeamWorkActivity work = Robolectric.buildActivity(NewTeamWorkActivity.class).setup().get();
        Wait.until(() -> "德胜河汛前检查".equals(text(work, R.id.text_newWorkTeam_theme)));
        Wait.until(() -> "相册共(2)张图片".equals(text(work, R.id.text_newWorkTeam_pictureCount)));
        assertEquals("共(3)个视频", text(work, R.id.text_newWorkTeam_videoCount));
        ListView groups = work.findViewById(R.id.listView_newWork);
        // a year back to today
        Wait.until(() -> titles(groups).equals(List.of("德胜河汛前检查", "采菱港闸险情处置")));

        // Starting 500 days back and ending 10 days back drops 德胜河汛前检查 from the list and brings in
        // 北塘河巡堤.
        pick(work, R.id.edit_startTime, -500);
        pick(work, R.id.edit_endTime, -10);
        work.findViewById(R.id.btn_newWork_search).performClick();
        Wait.until(() -> titles(groups).equals(List.of("采菱港闸险情处置", "北塘河巡堤")));

        // Row 1 is 北塘河巡堤, whose album is empty. Row 0, 采菱港闸险情处置, then shows one picture and no
        // video.
        shadowOf(groups).performItemClick(1);
        Wait.until(() -> "相册暂无图片".equals(text(work, R.id.text_newWorkTeam_pictureCount)));
        shadowOf(groups).performItemClick(0);
        Wait.until(() -> "相册共(1)张图片".equals(text(work, R.id.text_newWorkTeam_pictureCount)));
        assertEquals("暂无视频", text(work, R.id.text_newWorkTeam_videoCount));

        work.findViewById(R.id.test2).performClick();
        BrowsePicActivity photos = Robolectric.buildActivity(BrowsePicActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        assertEquals("图片名称: 翼墙渗水", text(photos, R.id.mbp_picName));
        assertEquals("采菱港闸险情处置", text(photos, R.id.mbp_workName));

        // the report screens take the current group as their work item
        work.findViewById(R.id.right_btn).performClick();
        // right_btn starts the report screen. The controller is kept so the screen can be taken
        // through the rest of its lifecycle after it finishes.
        Intent toReport = shadowOf(work).getNextStartedActivity();
        ActivityController<PublishedActivity> reportScreen = Robolectric.buildActivity(PublishedActivity.class, toReport).setup();
        PublishedActivity report = reportScreen.get();
        assertEquals("张建华", text(report, R.id.pub_UserName));
        // 上报 with a picture: refused until the form is whole, then the danger is stored with
        // the picture and the screen closes
        PickedPicture.pick(report, R.id.count_img);
        // The first upload has only a picture attached, so it gets the incomplete-form toast.
        report.findViewById(R.id.pub_btn_upLoad).performClick();
        assertEquals("请填写完整信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String code = text(report, R.id.pub_PICNAME);
        // Each field gets text built from its own id, so none of the nine is blank.
        int[] fields = {R.id.pub_Gongcheng, R.id.pub_Danwei, R.id.pub_Lianxi, R.id.pub_Fangshi, R.id.pub_Liuyu,
                R.id.pub_Miaoshu, R.id.pub_JingDu, R.id.pub_WeiDu, R.id.pub_WeiZhi};
        for (int field : fields) {
            ((TextView) report.findViewById(field)).setText("德胜河 " + field);
        }
        report.findViewById(R.id.pub_btn_upLoad).performClick();
        Wait.until(report::isFinishing);
        // Storage is confirmed by finding this report's code as an mtXuhao value in the server's
        // danger data.
        Wait.until(() -> server.data("danger").toString().contains("\"mtXuhao\":\"" + code + "\""));
        // Pause, stop and destroy end the report screen before the media screen is built.
        reportScreen.pause().stop().destroy();

        PublishedActivity3 media = Robolectric.buildActivity(PublishedActivity3.class).setup().get();
        // getSelectedItem is compared to a String, so the work spinner holds group titles, and the
        // current group is preselected.
        assertEquals("采菱港闸险情处置", ((Spinner) media.findViewById(R.id.mWork_Spinner)).getSelectedItem());
        assertEquals("张建华", text(media, R.id.pub_OWEN));
        // a photo for the work item, sent once the phone has a fix: the group's album counts it
        PickedPicture.pick(media, R.id.count_img);
        // The same fix is fed twice before the upload is clicked.
        Gps.fix(31.703, 119.972);
        Gps.fix(31.703, 119.972);
        media.findViewById(R.id.pub_btn_upLoad).performClick();
        Wait.until(media::isFinishing);
        // Clicking row 0 again reloads that group's album, which now counts the new photo.
        shadowOf(groups).performItemClick(0);
        Wait.until(() -> "相册共(2)张图片".equals(text(work, R.id.text_newWorkTeam_pictureCount)));
    }

    /**
     * Opens the date dialog for a field, sets the server's date shifted by the given number of
     * days, confirms, and checks that the field shows it as yyyy-MM-dd.
     */
    private void pick(NewTeamWorkActivity work, int field, int days) {
        work.findViewById(field).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = server.time(days, 0, "yyyy-M-d").split("-");
        // DatePicker months are zero-based, so the parsed month is reduced by one; for example,
        // month 3 is passed as 2.
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !dialog.isShowing());
        assertEquals(server.time(days, 0, "yyyy-MM-dd"), text(work, field));
    }

    /**
     * Collects the TITLE of every WorkingInfo row. A null adapter gives an empty list, so waits
     * can poll this before the data arrives.
     */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((WorkingInfo) list.getAdapter().getItem(i)).getTITLE());
        }
        return out;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
