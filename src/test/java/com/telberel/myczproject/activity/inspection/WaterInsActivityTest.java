/*
 * Follows one patrol from the list into its details. The details screen downloads and opens the
 * Word attachment, shows a server photo full size, and refuses to upload before a new photo is
 * taken. It then takes a photo into an empty slot and uploads it. The detail screen is built a
 * second time from the same intent to check that the new photo and the downloaded file persist.
 * Photos are checked by colour through Pixels.colour and Pixels.near, against solid-colour images.
 */
package com.telberel.myczproject.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telberel.myczproject.Pixels.colour;
import static com.telberel.myczproject.Pixels.near;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import android.widget.ListView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.inspection.Waterinspection.WaterInsActivity;
import com.telberel.myczproject.activity.inspection.Waterinspection.WaterInsInfoActivity;
import com.telberel.myczproject.activity.inspection.Waterinspection.WaterPicActivity;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WaterInsActivityTest {
    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        // Runs after the server start, for every test in this class.
        LaunchApp.prepareDevice();
    }

    @Test
    public void aPatrolsAttachmentPhotosAndANewPhotoUploaded() throws Exception {
        Activity list = Robolectric.buildActivity(WaterInsActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_waterins);
        // The list is filled asynchronously; two patrols are expected.
        Wait.until(() -> lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("新运河石龙嘴段", ((TextView) first.findViewById(R.id.tv_place_waterins)).getText().toString());
        // Clicking position 0 must start WaterInsInfoActivity, and that intent is reused to build
        // the detail screen here and again at the end.
        lv.performItemClick(first, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WaterInsInfoActivity.class.getName(), open.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(WaterInsInfoActivity.class, open).setup().get();
        assertEquals("王建国", ((TextView) info.findViewById(R.id.tv_principal_waterinsinfo)).getText().toString());
        // the server's photos fill slots 1 and 3
        Wait.until(() -> near(colour(info.findViewById(R.id.iv_dcbl)), 0x8D6E63) && near(colour(info.findViewById(R.id.iv_kyt)), 0x5D4037));

        // the attachment: download, then open with its type
        Button load = info.findViewById(R.id.btn_load);
        // The attachment button reads 下载 until the file is stored and 打开 afterwards. Only the
        // second click starts a viewer.
        assertEquals("下载", load.getText().toString());
        load.performClick();
        Wait.until(() -> load.getText().toString().equals("打开"));
        load.performClick();
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        // The viewer intent's data is a file path, which is read back as UTF-8 to check that the
        // downloaded document arrived.
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8)
                .startsWith("石龙嘴段违规堆土调查报告"));

        // a filled slot shows the server's photo
        info.findViewById(R.id.iv_dcbl).performClick();
        Intent pic = shadowOf(info).getNextStartedActivity();
        assertEquals(WaterPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("调查笔录", pic.getStringExtra("title"));
        // No bitmap travels in the "iv" extra, so WaterPicActivity must fetch the photo itself.
        // The wait below checks that it shows slot 1's colour.
        assertNull(pic.getParcelableExtra("iv"));
        Activity viewer = Robolectric.buildActivity(WaterPicActivity.class, pic).setup().get();
        Wait.until(() -> near(colour(viewer.findViewById(R.id.iv_waterpic)), 0x8D6E63));

        // nothing taken yet: nothing to upload
        info.findViewById(R.id.btn_upload_water).performClick();
        // Uploading before any slot has been filled from the camera only shows this toast.
        assertEquals("图片未编辑！", ShadowToast.getTextOfLatestToast());

        // an empty slot takes a photo (the camera writes it where asked), which is then uploaded
        info.findViewById(R.id.iv_kybl).performClick();
        // The capture intent must carry an EXTRA_OUTPUT URI. The test stands in for the camera by
        // writing a solid 400x300 PNG to that URI.
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x26, 0xA6, 0x9A));
        try (OutputStream fos = info.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        // The result carries null data, so the activity has to read the photo from the URI it
        // asked the camera to write.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The slot must no longer give -1 from colour once the result is handled.
        assertTrue(colour(info.findViewById(R.id.iv_kybl)) != -1);
        info.findViewById(R.id.btn_upload_water).performClick();
        Wait.until(() -> "勘验笔录上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // the patrol now holds the photo in its slot 2
        Activity again = Robolectric.buildActivity(WaterInsInfoActivity.class, open).setup().get();
        Wait.until(() -> near(colour(again.findViewById(R.id.iv_kybl)), 0x26A69A));
        assertEquals("打开", ((Button) again.findViewById(R.id.btn_load)).getText().toString());
    }
}
