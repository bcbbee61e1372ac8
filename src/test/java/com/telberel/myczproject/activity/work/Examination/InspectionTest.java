/*
 * Runs the inspection-issue flow end to end under Robolectric against the local test server, after
 * signing in through PatrolMapTest.signIn. The flow lists pending issues, reports a new one with
 * an attachment, downloads that attachment, submits a handling opinion with its own file, and then
 * finds the issue among the handled ones. Each child screen is built from the intent its parent
 * recorded, and the parent controller is paused and then resumed around it, after which the parent
 * must show the new state. Two more tests cover an opinion upload the server rejects and downloads
 * cut off mid-stream by a one-shot socket server. PatrolMapTest also uses the static helpers type,
 * text, pickFile and read.
 */
package com.telberel.myczproject.activity.work.Examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.ManageInfo;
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

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** 巡查管理: issues by date and state; report one with a file, open it, handle it with an opinion and a file, view the opinion. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    /**
     * Kept so that cutOff can point app.server back at server.url() afterwards.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        LaunchApp.prepareDevice();
    }

    @Test
    public void reportsAnIssueHandlesItAndShowsTheOpinion() throws Exception {
        // Writes user id 2, this name and role 1 into the USERINFO preferences before any screen
        // reads them.
        PatrolMapTest.signIn(RuntimeEnvironment.getApplication(), "2", "李明", "1");
        ActivityController<ManageListActivity> listController = Robolectric.buildActivity(ManageListActivity.class).setup();
        ManageListActivity list = listController.get();
        ListView rows = list.findViewById(R.id.swipe_newWork);
        Wait.until(() -> ids(rows).equals(List.of("201", "203"))); // 待处理 up to today

        // 问题上报: the form and its attachment
        list.findViewById(R.id.btn_upload).performClick();
        // Pausing the list while the report screen is open means resume() later runs its resume
        // path, after which the new issue must appear.
        listController.pause();
        ManageReportActivity report = Robolectric.buildActivity(ManageReportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(report, R.id.edit_question, "堤顶裂缝");
        type(report, R.id.edit_man, "张建华");
        type(report, R.id.edit_river, "关河");
        type(report, R.id.edit_front, "K2+000");
        type(report, R.id.edit_behind, "K2+050");
        type(report, R.id.edit_company, "天宁区水利站");
        type(report, R.id.edit_remark, "堤顶出现纵向裂缝");
        ((RadioButton) report.findViewById(R.id.radio_urgent)).setChecked(true);
        // pickFile answers the chooser with a file: Uri, and the form must then show the chosen
        // file's name.
        pickFile(report, "裂缝说明.txt", "裂缝长约5米");
        assertEquals("裂缝说明.txt", text(report, R.id.text_file));
        report.findViewById(R.id.btn_upload).performClick();
        // A successful upload finishes the report screen; the wait covers the request's round
        // trip.
        Wait.until(report::isFinishing);
        listController.resume();
        // After resume the list must hold three rows, with the new issue first.
        Wait.until(() -> rows.getCount() == 3);
        ManageInfo issue = (ManageInfo) rows.getItemAtPosition(0);
        assertEquals("堤顶裂缝", issue.getWTLB());
        // ZHFW holds the two chainages typed into edit_front and edit_behind, joined by a tilde:
        // K2+000 and K2+050 give K2+000~K2+050.
        assertEquals("K2+000~K2+050", issue.getZHFW());
        assertEquals("天宁区", issue.getSZQX());
        assertEquals("紧急", issue.getJJCD());
        // The id is assigned on upload, and the test uses it later to match the opinion screen's
        // extra and the handled list.
        String id = issue.getID();

        // the issue: its facts and its attachment
        rows.performItemClick(null, 0, 0);
        ActivityController<ManageInfoActivity> infoController = Robolectric.buildActivity(ManageInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ManageInfoActivity info = infoController.get();
        assertEquals("关河", text(info, R.id.text_river));
        Button load = info.findViewById(R.id.btn_load);
        assertEquals("下载", load.getText().toString());
        load.performClick();
        // The label changes from 下载 to 打开 once the file is saved, and the file then sits under
        // FILE_PATROL_IMG_PATH with the issue's stored file name.
        Wait.until(() -> "打开".equals(load.getText().toString()));
        assertEquals("裂缝长约5米", read(new File(Constants.FILE_PATROL_IMG_PATH, issue.getDFILELOCALTION())));

        // 处理上报: 处理完成 with a file; the issue's screen then offers 查看处理信息
        Button deal = info.findViewById(R.id.btn_upload);
        assertEquals("处理上报", deal.getText().toString());
        deal.performClick();
        // Paused for the same reason as the list: resuming it afterwards must refresh the button.
        infoController.pause();
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        type(opinion, R.id.edit_remark, "已灌缝处理");
        pickFile(opinion, "灌缝记录.txt", "已于今日灌缝");
        opinion.findViewById(R.id.btn_save).performClick();
        Wait.until(opinion::isFinishing);
        infoController.resume();
        // Once the opinion is saved and the info screen resumes, the same button's label reads
        // 查看处理信息, and its next click opens the opinion view.
        assertEquals("查看处理信息", deal.getText().toString());

        // 查看处理信息: the opinion and its file, downloaded then opened
        deal.performClick();
        Intent shown = shadowOf(info).getNextStartedActivity();
        assertEquals(id, shown.getStringExtra("ID"));
        SelectOpinionActivity view = Robolectric.buildActivity(SelectOpinionActivity.class, shown).setup().get();
        Wait.until(() -> "已灌缝处理".equals(text(view, R.id.text_remark)));
        assertEquals("灌缝记录.txt", text(view, R.id.text_file));
        assertTrue(((RadioButton) view.findViewById(R.id.radio_left)).isChecked());
        Button download = view.findViewById(R.id.btn_download);
        download.performClick();
        // The first click downloads the file; the second, once the label reads 打开, must start an
        // ACTION_VIEW intent on the local copy.
        Wait.until(() -> "打开".equals(download.getText().toString()));
        download.performClick();
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals("已于今日灌缝", read(new File(open.getData().getPath())));

        // no longer 待处理; listed as 已处理
        Spinner state = list.findViewById(R.id.spinner_clevel);
        list.findViewById(R.id.relative_search).performClick();
        // The spinner is used only after layout; setSelection with animate set to false then picks
        // index 1 at once.
        Wait.until(state::isLaidOut);
        state.setSelection(1, false);
        Wait.until(() -> "已处理".equals(state.getSelectedItem()));
        list.findViewById(R.id.btn_search).performClick();
        // The handled list must show the new issue first and then issue 202.
        Wait.until(() -> ids(rows).equals(List.of(id, "202")));
    }

    @Test
    public void aRejectedUploadClosesTheWaitAndKeepsTheForm() throws Exception {
        // Built with only the ID extra 999, which the server does not know.
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class,
                new Intent().putExtra("ID", "999")).setup().get();
        // no file: nothing is sent
        opinion.findViewById(R.id.btn_save).performClick();
        // No showing dialog here means the save never started a request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // an issue the server doesn't know
        pickFile(opinion, "记录.txt", "x");
        opinion.findViewById(R.id.btn_save).performClick();
        // The wait dialog must be up while the rejected upload runs, must close when it fails, and
        // the form must stay open.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Wait.until(() -> !wait.isShowing());
        assertFalse(opinion.isFinishing());
    }

    @Test
    public void aDownloadCutOffLeavesNoFileAndOffersTheDownloadAgain() throws Exception {
        PatrolMapTest.signIn(RuntimeEnvironment.getApplication(), "2", "李明", "1");
        // Gson builds an issue with only ID, TYPE and DFILELOCALTION set; every other field stays
        // at its default.
        ManageInfo issue = new Gson().fromJson("{\"ID\":\"201\",\"TYPE\":\"0\",\"DFILELOCALTION\":\"wt201.txt\"}", ManageInfo.class);
        ManageInfoActivity info = Robolectric.buildActivity(ManageInfoActivity.class,
                new Intent().putExtra("manageClass", issue)).setup().get();
        // The cut-off is tried first on the issue's attachment button and then on the opinion's
        // download button.
        cutOff(info.findViewById(R.id.btn_load), "wt201.txt");
        SelectOpinionActivity view = Robolectric.buildActivity(SelectOpinionActivity.class,
                new Intent().putExtra("ID", "202")).setup().get();
        // The opinion's file name must have loaded before its download button is tried.
        Wait.until(() -> "处理结果.txt".equals(text(view, R.id.text_file)));
        cutOff(view.findViewById(R.id.btn_download), "yj301.txt");
    }

    /** 下载 from a server that sends the file's first bytes, then drops the connection. */
    private void cutOff(Button load, String name) throws Exception {
        // The file the download writes to, which must no longer exist after the cut-off.
        File file = new File(Constants.FILE_PATROL_IMG_PATH, name);
        CountDownLatch drop = new CountDownLatch(1);
        // Port 0 takes any free port, bound to loopback with a backlog of 1 for the single
        // connection.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes the accepted socket and the listening socket after the one
            // exchange.
            try (ServerSocket listening = socket; Socket s = listening.accept()) {
                // Reads the request once, without parsing it, before answering.
                s.getInputStream().read(new byte[8192]);
                // Declares 100 bytes but sends only 3, so the client should show 3 of 100, that is
                // 3%.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes(StandardCharsets.US_ASCII));
                // Holds the connection open until the test has seen the partial file.
                drop.await();
                // SO_LINGER with a timeout of 0 makes the close send a TCP reset, so the client's
                // read fails in the middle of the body.
                s.setSoLinger(true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // Points the app at this socket; the last line sets it back to the local server for later
        // steps.
        System.setProperty("app.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        load.performClick();
        // Three bytes written and a label of 3% show the download is in progress when the
        // connection drops.
        Wait.until(() -> file.length() == 3 && "3%".equals(load.getText().toString()));
        drop.countDown();
        // After the reset the button must return to 下载 and be clickable again, and the partial
        // file must have been deleted.
        Wait.until(() -> "下载".equals(load.getText().toString()) && load.isClickable());
        assertFalse(file.exists());
        System.setProperty("app.server", server.url());
    }

    /**
     * Sets the EditText's text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for list rows and any other View that is not an activity.
     */
    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 选择附件: the chooser answers with a file: Uri. */
    static void pickFile(Activity a, String name, String content) throws Exception {
        // The file goes in the cache dir under picked, which is created if missing, and a file
        // with the same name is overwritten.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.btn_choose).performClick();
        // The click must start an activity for result with ACTION_CHOOSER; the shadow then
        // delivers RESULT_OK with the file Uri, as the chooser would.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * Reads the whole file as UTF-8.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads items through getItemAtPosition, so every item must be a ManageInfo.
     */
    private static List<String> ids(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((ManageInfo) rows.getItemAtPosition(i)).getID());
        }
        return out;
    }
}
