package com.example.hanling.fangtest.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.photo.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturePickTest {

    /** The phone's pictures: up to the free places (3 less those already attached) are picked and handed back. */
    @Test
    public void picksUpToTheLimitThenViewsOne() throws Exception {
        final List<String> paths = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getAbsolutePath());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures(paths));
        Bimp.bmp.clear();
        Bimp.bmp.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        CheckListPicActivity pick = Robolectric.buildActivity(CheckListPicActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        Button finish = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(2);
        assertEquals("图片最多3张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", finish.getText().toString());
        finish.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent done = sent.get(sent.size() - 1);
        assertEquals("Check_Photo_Finish", done.getAction());
        assertEquals(paths.subList(0, 2), done.getStringArrayListExtra("photo"));
        assertTrue(pick.isFinishing());

        PhotoActivity view = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().putExtra("path", paths.get(0))).setup().get();
        PhotoView photo = (PhotoView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(photo.getDrawable());
        photo.performClick();
        assertTrue(view.isFinishing());
    }

    /** The phone's picture store, as a device's media provider answers. */
    static class Pictures extends ContentProvider {
        private final List<String> paths;

        Pictures(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                c.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
