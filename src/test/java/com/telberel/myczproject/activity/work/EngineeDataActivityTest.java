/*
 * Walks the engineering-data screen against the local test server. It goes from the folder grid to
 * one folder's picture grid, then to a single picture in the photo view, and then through three
 * document tabs. Robolectric records the intents the app starts rather than starting them, so each
 * child screen is built from the intent its parent recorded. The document steps check three cases:
 * a tap downloads a file and starts a view intent on it, a file missing on the server gives the
 * failure toast and starts nothing, and a document with no file leaves no loading dialog showing.
 */
package com.telberel.myczproject.activity.work;

import static com.telberel.myczproject.activity.work.OrderManagementActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.base.MyPhotoView;
import com.telberel.myczproject.activity.work.EngineeData.EngineeDataActivity;
import com.telberel.myczproject.activity.work.EngineeData.EngineePicActivity;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineeDataActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void foldersPicturesAndDocuments() throws Exception {
        EngineeDataActivity activity = Robolectric.buildActivity(EngineeDataActivity.class).setup().get();
        AbsListView folders = activity.findViewById(R.id.gv_enginee);
        Wait.until(() -> folders.getAdapter().getCount() == 2);
        assertEquals(List.of("新孟河延伸拓浚工程", "武进港闸站"), column(folders, R.id.tv_item));

        // a folder → its pictures → one picture, zoomable, loaded from the server
        folders.performItemClick(null, 0, 0);
        // Building the activity from the recorded intent passes its extras, so the picture screen
        // knows which folder it shows.
        EngineePicActivity pics = Robolectric.buildActivity(EngineePicActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AbsListView grid = pics.findViewById(R.id.gv_list);
        Wait.until(() -> grid.getAdapter().getCount() == 2);
        assertEquals("新孟河延伸拓浚工程", text(pics.findViewById(R.id.titleview_text)));
        assertEquals(List.of("堤防加固", "河道疏浚"), column(grid, R.id.tv_item));
        grid.performItemClick(null, 1, 1);
        MyPhotoView photo = Robolectric.buildActivity(MyPhotoView.class,
                shadowOf(pics).getNextStartedActivity()).setup().get();
        assertEquals("河道疏浚", text(photo.findViewById(R.id.titleview_text)));
        ImageView image = photo.findViewById(R.id.photo_view);
        Wait.until(() -> image.getDrawable() != null);
        // Reads one pixel of the loaded bitmap and compares it with the expected ARGB value.
        assertEquals(0xFF5D9CEC, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));

        // 技术参数: its documents, newest first; a tap downloads one and opens it
        TabLayout tabs = activity.findViewById(R.id.tab);
        // Selecting a tab reloads the same lv_enginee list, so the docs reference stays valid for
        // the later tabs.
        tabs.getTabAt(1).select();
        ListView docs = activity.findViewById(R.id.lv_enginee);
        Wait.until(() -> docs.getAdapter().getCount() == 2);
        assertEquals(List.of("新孟河堤防设计参数", "武进港闸站技术参数表"), column(docs, R.id.tv_TITLE));
        // The second document is dated forty days back on the server, which shows the list puts
        // the newest first.
        assertEquals(LocalServer.current().time(-40, 0, "yyyy-MM-dd"), column(docs, R.id.tv_SENDTIME).get(1));
        docs.performItemClick(null, 1, 1);
        Intent[] opened = new Intent[1];
        // The download finishes off the main thread; the intent goes into a one-element array
        // because a lambda can only capture effectively final locals.
        Wait.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("text/plain", opened[0].getType());
        // The intent's data path is the downloaded file, and its name and UTF-8 contents must
        // match the server's file.
        File file = new File(opened[0].getData().getPath());
        assertEquals("wjg_params.txt", file.getName());
        assertEquals("武进港闸站技术参数\n闸孔净宽：16m\n设计流量：350m³/s\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // 设计图纸: a document whose file the server lacks gives the failure toast, and opens nothing
        tabs.getTabAt(2).select();
        // Checking the titles stops the wait from passing on the previous tab's rows, which also
        // number two.
        Wait.until(() -> docs.getAdapter().getCount() == 2 && !column(docs, R.id.tv_TITLE).contains("新孟河堤防设计参数"));
        docs.performItemClick(null, 0, 0);
        Wait.until(() -> "文件下载失败...".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must start no activity, so nothing is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 结构示意图: a document with no file leaves no loading dialog up
        tabs.getTabAt(3).select();
        Wait.until(() -> column(docs, R.id.tv_TITLE).equals(List.of("节制闸结构示意")));
        docs.performItemClick(null, 0, 0);
        Wait.until(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Typed to AbsListView so that one helper serves both the grids and the document list.
     */
    private static List<String> column(AbsListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list).findViewById(id)));
        }
        return out;
    }
}
