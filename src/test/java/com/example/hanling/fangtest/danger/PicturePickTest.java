/*
 * Checks the picture picker and the picture viewer together. Three PNG files are written into DCIM
 * with modification times a minute apart, and one bitmap is put in Bimp.bmp first, so only two
 * places are free. The picker is then driven through its grid and finish button, and must send a
 * Check_Photo_Finish broadcast with the chosen paths and close. One of those paths is then opened
 * in PhotoActivity, whose PhotoView closes the screen when tapped.
 */
package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.photo.PhotoView;
import com.telberel.myczproject.host.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturePickTest {

    /** The phone's pictures, newest first: up to the free places (3 less those already attached) are picked and handed back. */
    @Test
    public void picksUpToTheLimitThenViewsOne() throws Exception {
        // Called before any file is written or any activity is built.
        LaunchApp.prepareDevice();
        final List<String> paths = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each file is i minutes older than the last, so p0 is newest and p2 oldest.
            // Newest-first order is therefore p0, p1, p2, the same as the order of paths, and the
            // assertion on the broadcast relies on that.
            f.setLastModified(System.currentTimeMillis() - i * 60_000L);
            paths.add(f.getAbsolutePath());
        }
        // Bimp.bmp is static and outlives a single test, so it is cleared first. Adding one entry
        // leaves 3 - 1 = 2 free places.
        Bimp.bmp.clear();
        Bimp.bmp.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        CheckListPicActivity pick = Robolectric.buildActivity(CheckListPicActivity.class).setup().get();
        // Views are reached by position. Child 0 of the layout root is a header group whose third
        // child is the finish button, and child 1 is the grid. Reordering the layout breaks these
        // casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        Button finish = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        // All three written files must be listed.
        assertEquals(3, grid.getAdapter().getCount());
        // Items 0 and 1 fill both free places. The third click would make 1 + 3 = 4 pictures, so
        // it must be refused with the limit toast while the count stays at 2.
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(2);
        assertEquals("图片最多3张", ShadowToast.getTextOfLatestToast());
        // The button text shows picked over free places, here 2 of 2.
        assertEquals("完成(2/2)", finish.getText().toString());
        finish.performClick();
        // Only the latest broadcast is read, since earlier ones may already be in the log.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent done = sent.get(sent.size() - 1);
        assertEquals("Check_Photo_Finish", done.getAction());
        // The paths of items 0 and 1, the two newest files, in click order.
        assertEquals(paths.subList(0, 2), done.getStringArrayListExtra("photo"));
        assertTrue(pick.isFinishing());

        // The viewer takes the file to show from the "path" extra.
        PhotoActivity view = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().putExtra("path", paths.get(0))).setup().get();
        PhotoView photo = (PhotoView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        // A non-null drawable shows the file was read and shown.
        assertNotNull(photo.getDrawable());
        photo.performClick();
        assertTrue(view.isFinishing());
    }
}
