/*
 * Walks the material-store screens under Robolectric with a fresh LocalServer. The list of four
 * stores is filtered twice through two spinners, then a listed store is opened to check its facts
 * and its materials table. The table check covers linked scrolling: a row's columns are scrolled
 * and the head is stepped until it reaches the same offset. On the map of listed stores, MapTaps
 * supplies the markers and the click listener because the native map cannot hit-test under
 * Robolectric; tapping the second store must open MaterialInfoActivity for it. Each screen is
 * built from the intent its predecessor recorded.
 */
package com.telberel.myczproject.activity.work;

import static com.telberel.myczproject.activity.work.OrderManagementActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Spinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterailMapActivity;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialInfoActivity;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialListActivity;
import com.telberel.myczproject.entity.work.materialmanagement.MsgDataMaterial;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialListActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void storesByFilterThenAStoreAndTheMap() {
        MaterialListActivity activity = Robolectric.buildActivity(MaterialListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_material);
        // Unfiltered, the list shows all four stores from the server.
        Wait.until(() -> list.getAdapter().getCount() == 4);

        // filter: 具备道路 否 and 区级 → only the Jintan store
        activity.findViewById(R.id.relative_search).performClick();
        choose(activity, R.id.spinner_traffic, "否");
        choose(activity, R.id.spinner_clevel, "区级");
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> names(list).equals(List.of("金坛区防汛物资仓库")));
        // A search hides the condition panel, so it is reopened before the next filter.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_condition).getVisibility());
        // 是 and any level → the two stores with roads
        activity.findViewById(R.id.relative_search).performClick();
        choose(activity, R.id.spinner_traffic, "是");
        choose(activity, R.id.spinner_clevel, "不限");
        activity.findViewById(R.id.btn_search).performClick();
        // Names come back in adapter order, so the order of the two stores is checked too.
        Wait.until(() -> names(list).equals(List.of("常州市防汛物资仓库", "武进区防汛物资仓库")));

        // a store: its facts, then its materials in the table
        list.getAdapter().getView(1, null, list).findViewById(R.id.layoutHeader).performClick();
        MaterialInfoActivity info = Robolectric.buildActivity(MaterialInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("武进区防汛物资仓库", text(info.findViewById(R.id.titleview_text)));
        assertEquals("0519-86000001", text(info.findViewById(R.id.sC_FAX)));
        assertEquals("武进区湖塘镇人民路12号", text(info.findViewById(R.id.sCADDRESS)));
        ((TabLayout) info.findViewById(R.id.tab)).getTabAt(1).select();
        assertEquals(View.VISIBLE, info.findViewById(R.id.wz_view).getVisibility());
        ListView table = info.findViewById(R.id.lv_materialinfo);
        Wait.until(() -> table.getAdapter().getCount() == 1);
        View row = table.getAdapter().getView(0, null, table);
        assertEquals("编织袋", text(row.findViewById(R.id.sWBREED)));
        // Expected dates come from server.time with the offsets -10 and -180 in the row's date
        // format, so they follow the current date rather than fixed strings.
        assertEquals(server.time(-10, 0, "yyyy-MM-dd"), text(row.findViewById(R.id.sMDATE)));
        assertEquals(server.time(-180, 0, "yyyy-MM-dd"), text(row.findViewById(R.id.sRDATE)));
        assertEquals("8000", text(row.findViewById(R.id.sWVALUE)));
        // dragging a row's columns sideways moves the table head along
        Wait.until(() -> table.getChildCount() == 1);
        HorizontalScrollView rowColumns = table.getChildAt(0).findViewById(R.id.scroll_materialinfo_item);
        HorizontalScrollView head = info.findViewById(R.id.scroll_materialinfo);
        // The down event precedes the scroll so the row treats it as a drag.
        rowColumns.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rowColumns.scrollTo(120, 0);
        assertEquals(120, rowColumns.getScrollX());
        // the head scrolls smoothly: each drawn frame steps it (Robolectric draws no frames)
        Wait.until(() -> {
            head.computeScroll();
            return head.getScrollX() == 120;
        });

        // the map of the listed stores: a marker each; a tap opens that store
        activity.findViewById(R.id.titleview_right).performClick();
        MaterailMapActivity map = Robolectric.buildActivity(MaterailMapActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        List<String> titles = new ArrayList<>();
        Marker second = null;
        // Markers without a title are skipped; second ends as the last titled marker, the one
        // titled "1".
        for (Marker m : MapTaps.markers(aMap)) {
            if (m.getTitle() != null) {
                titles.add(m.getTitle());
                second = m;
            }
        }
        assertEquals(List.of("0", "1"), titles);
        // The tapped marker's position is checked against the second store's latitude.
        assertEquals(31.7012, second.getPosition().latitude, 1e-6);
        // MapTaps hands the marker to the map's OnMarkerClickListener, doing what a real tap
        // would.
        MapTaps.tap(aMap, second);
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(MaterialInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets the store as a serializable MsgDataMaterial, checked here by its
        // CID.
        assertEquals("CBD02", ((MsgDataMaterial) opened.getSerializableExtra("info")).getCID());
    }

    /**
     * Selects, without animation, the item whose toString equals item; if several match, the last
     * one wins.
     */
    private static void choose(MaterialListActivity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        Wait.until(spinner::isLaidOut);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i, false);
            }
        }
        Wait.until(() -> true);
    }

    /**
     * Builds a fresh view per position from the adapter, so rows count even when not laid out on
     * screen.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.name_materal)));
        }
        return out;
    }
}
