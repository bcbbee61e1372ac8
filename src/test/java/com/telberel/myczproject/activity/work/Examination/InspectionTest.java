package com.telberel.myczproject.activity.work.Examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** 巡查管理: report an issue with a file, handle it with an opinion and a file, view the opinion. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void reportsAnIssueHandlesItAndShowsTheOpinion() throws Exception {
        // 问题上报: the form and its attachment
        ManageReportActivity report = Robolectric.buildActivity(ManageReportActivity.class).setup().get();
        type(report, R.id.edit_question, "堤顶裂缝");
        type(report, R.id.edit_man, "张建华");
        type(report, R.id.edit_river, "关河");
        type(report, R.id.edit_front, "K2+000");
        type(report, R.id.edit_behind, "K2+050");
        type(report, R.id.edit_company, "天宁区水利站");
        type(report, R.id.edit_remark, "堤顶出现纵向裂缝");
        ((RadioButton) report.findViewById(R.id.radio_urgent)).setChecked(true);
        pickFile(report, "裂缝说明.txt", "裂缝长约5米");
        assertEquals("裂缝说明.txt", text(report, R.id.text_file));
        report.findViewById(R.id.btn_upload).performClick();
        Wait.until(report::isFinishing);
        JsonObject issue = last(server.data("patrol").getAsJsonArray("issues"));
        assertEquals("堤顶裂缝", issue.get("WTLB").getAsString());
        assertEquals("K2+000~K2+050", issue.get("ZHFW").getAsString());
        assertEquals("天宁区", issue.get("SZQX").getAsString());
        assertEquals("紧急", issue.get("JJCD").getAsString());
        assertEquals("0", issue.get("TYPE").getAsString());
        String id = issue.get("ID").getAsString();

        // 处理意见: 处理完成 with a file; the issue's screen is told it is handled
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter(Constants.WORK_MANAGE_BROADCAST));
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class,
                new Intent().putExtra("ID", id)).setup().get();
        type(opinion, R.id.edit_remark, "已灌缝处理");
        pickFile(opinion, "灌缝记录.txt", "已于今日灌缝");
        opinion.findViewById(R.id.btn_save).performClick();
        Wait.until(opinion::isFinishing);
        assertEquals(id, told.get(0).getStringExtra("ID"));
        assertTrue(told.get(0).getBooleanExtra("DEAL", false));
        assertEquals("1", issue.get("TYPE").getAsString());

        // 查看处理信息: the opinion and its file, downloaded then opened
        SelectOpinionActivity view = Robolectric.buildActivity(SelectOpinionActivity.class,
                new Intent().putExtra("ID", id)).setup().get();
        Wait.until(() -> "已灌缝处理".equals(text(view, R.id.text_remark)));
        assertEquals("灌缝记录.txt", text(view, R.id.text_file));
        assertTrue(((RadioButton) view.findViewById(R.id.radio_left)).isChecked());
        Button download = view.findViewById(R.id.btn_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        Wait.until(() -> "打开".equals(download.getText().toString()));
        File local = new File(Constants.FILE_PATROL_IMG_PATH, last(server.data("patrol").getAsJsonArray("opinions"))
                .get("DFILELOCALTION").getAsString());
        assertEquals("已于今日灌缝", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        download.performClick();
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void aRejectedUploadClosesTheWaitAndKeepsTheForm() throws Exception {
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class,
                new Intent().putExtra("ID", "999")).setup().get();
        // no file: nothing is sent
        opinion.findViewById(R.id.btn_save).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // an issue the server doesn't know
        pickFile(opinion, "记录.txt", "x");
        opinion.findViewById(R.id.btn_save).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Wait.until(() -> !wait.isShowing());
        assertFalse(opinion.isFinishing());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 选择附件: the chooser answers with a file: Uri. */
    static void pickFile(Activity a, String name, String content) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.btn_choose).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static JsonObject last(JsonArray rows) {
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
