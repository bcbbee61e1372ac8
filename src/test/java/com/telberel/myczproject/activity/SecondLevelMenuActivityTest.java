/*
 * Robolectric tests that open the second-level menu for each top-level title and hand its grid,
 * with the expected label-to-screen map from MENUS, to GridMainActivityTest.tapEach. Before each
 * test the local server is started, the device prepared and a user signed in through
 * GridMainActivityTest.home. The second test builds the older SecondMainActivity for three of the
 * titles, passing them as "Title" instead of "menuinfo", and expects the same label-to-screen
 * pairs as the newer menu.
 */
package com.telberel.myczproject.activity;

import android.content.Intent;
import android.widget.GridView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecondLevelMenuActivityTest {

    @Before
    public void start() throws Exception {
        // The server is started first, ahead of the device preparation and the sign-in step that
        // uses the given user name and password.
        LocalServer.start();
        LaunchApp.prepareDevice();
        GridMainActivityTest.home("zhangjh", "fx2026");
    }

    /**
     * Reads the arguments as alternating key and value, so map("a", "x", "b", "y") gives {a=x,
     * b=y} in that order. An odd count throws ArrayIndexOutOfBoundsException on the last pairs[i +
     * 1], and a repeated key keeps its later value.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /**
     * Menu title mapped to its label-to-class map. LinkedHashMap keeps both the menus and their
     * labels in the order they are declared below.
     */
    private static final Map<String, Map<String, String>> MENUS = new LinkedHashMap<>();

    static {
        MENUS.put("移动办公", map("值班管理", ".activity.work.DutyManagement.DutyManageActivity",
                "工程资料", ".activity.work.EngineeData.EngineeDataActivity",
                "物资管理", ".activity.work.MaterialManagement.MaterialListActivity",
                "调令管理", ".activity.work.OrderManagement.OrderManagementActivity"));
        MENUS.put("气象信息", map("常州天气", ".activity.weather.MyForecastListActivity",
                "降雨预报", ".activity.weather.MyRainfallActivity",
                "雷达图", ".activity.weather.MyRadarActivity",
                "卫星云图", ".activity.weather.MyCloudActivity"));
        MENUS.put("视频信息", map("视频巡查", ".activity.video.VideoWatchActivity",
                "视频监视", ".activity.video.VideoMapActivity"));
        // Every class here starts with "." except 险情信息, which names a fully qualified class in
        // another package.
        MENUS.put("实时信息", map("水情信息", ".activity.realInfo.MyWaterListActivity",
                "雨情信息", ".activity.realInfo.MyRainListActivity",
                "工情信息", ".activity.realInfo.DangerCaseActivity",
                "实时浸润线", ".activity.realInfo.MyLineListActivity",
                "险情信息", "com.example.hanling.fangtest.danger.DangerListActivity"));
        // The label 巡查管理 is the same text as its menu's own title.
        MENUS.put("巡查管理", map("日常巡查", ".activity.work.Examination.PatrolListActivity",
                "白蚁防治", ".activity.inspection.MyBYFZListActivity",
                "水政巡查", ".activity.inspection.Waterinspection.WaterInsActivity",
                "巡查管理", ".activity.work.Examination.ManageListActivity",
                "消息通知", ".activity.MessActivity"));
    }

    @Test
    public void eachLabelOfEachMenuOpensItsScreen() {
        for (Map.Entry<String, Map<String, String>> menu : MENUS.entrySet()) {
            // Each menu gets its own activity, built with its title in the "menuinfo" extra, and
            // setup() brings it to the resumed state before any grid cell is tapped.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondLevelMenuActivity.class)
                    .putExtra("menuinfo", menu.getKey());
            SecondLevelMenuActivity activity = Robolectric.buildActivity(SecondLevelMenuActivity.class, intent).setup().get();
            GridMainActivityTest.tapEach(activity, activity.findViewById(R.id.gv_second), menu.getValue());
        }
    }

    @Test
    public void theOlderSubmenuOpensTheSameScreens() {
        // Only these three titles are checked on the older screen, against the same MENUS entries
        // as the newer menu.
        for (String title : new String[]{"移动办公", "气象信息", "视频信息"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondMainActivity.class)
                    .putExtra("Title", title);
            SecondMainActivity activity = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
            GridMainActivityTest.tapEach(activity, activity.findViewById(R.id.gridView_second), MENUS.get(title));
        }
    }
}
