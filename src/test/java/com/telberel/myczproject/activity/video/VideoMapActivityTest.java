/*
 * Tests the camera map screen against the local server. For role 1 it waits for two district
 * groups and the video platform's login toast. It checks the device list and that choosing a
 * camera hides the list. It then clicks cluster markers built the way the activity builds them:
 * two cameras start nothing, one starts LiveActivity with the camera's extras. For role 6 a camera
 * click only shows a refusal toast.
 */
package com.telberel.myczproject.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.telberel.myczproject.common.MyGaodeImageView;
import com.telberel.myczproject.entity.video.AddressInfo;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoMapActivityTest {
    /**
     * Used by cluster() to read the camera records the screen also loads.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void camerasByDistrictAndACameraOpensItsPreviewForRoleOne() {
        // The role is stored before the activity is built.
        setRole("1");
        VideoMapActivity activity = Robolectric.buildActivity(VideoMapActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.video_list);
        Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The platform login is only reported by a toast, so the test waits for it before clicking
        // cameras.
        Wait.until(() -> "视频服务器登录成功！".equals(ShadowToast.getTextOfLatestToast()));

        // the device list: districts and their cameras; a camera closes the list
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Child 1 of group 0. Its name has a space before the closing bracket, unlike the title
        // passed to the preview.
        View child = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("天宁区(东门泵站 )", ((TextView) child.findViewById(R.id.text_videoName)).getText().toString());
        assertEquals("东门泵站出水口", ((TextView) child.findViewById(R.id.text_videoAddress)).getText().toString());
        list.expandGroup(0);
        // The click needs the flat list position, which a child has only once its group is
        // expanded. The packed group 0, child 1 is converted to that position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(child, flat, 0);
        assertEquals(View.GONE, list.getVisibility());

        // a cluster of two cameras zooms in; a single camera opens its live preview
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        activity.onMarkerClick(map.addMarker(cluster(activity, map, "C101", "C102")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A cluster of one camera opens its preview with the id, title and camera record.
        activity.onMarkerClick(map.addMarker(cluster(activity, map, "C101")));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("C101", live.getStringExtra("camera_id"));
        assertEquals("天宁区(东门泵站)", live.getStringExtra("title"));
        assertEquals("10.20.1.11", ((AddressInfo) live.getSerializableExtra("addressClass")).getIP());

        // other roles may not watch
        setRole("6");
        // A new activity is built after the role change, with the role stored first as before.
        VideoMapActivity other = Robolectric.buildActivity(VideoMapActivity.class).setup().get();
        Wait.until(() -> "视频服务器登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        other.onMarkerClick(map.addMarker(cluster(other, map, "C201")));
        assertEquals("用户无权限！无法进行视频预览！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * Writes "role" into the USERINFO preferences; commit() stores it before returning.
     */
    private static void setRole(String role) {
        RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
                .edit().putString("role", role).commit();
    }

    /** The marker the map shows for these cameras: their cluster as VideoMapActivity builds it. */
    private MarkerOptions cluster(Context context, AMap map, String... idents) {
        // The first camera seeds the cluster and later ones are added to it.
        MyGaodeImageView cluster = null;
        for (String ident : idents) {
            JsonObject camera = null;
            // Looks the camera up by IDENT in the server's weather data; the last match wins. Each
            // ident passed must be present there.
            for (com.google.gson.JsonElement e : server.data("weather").getAsJsonArray("cameras")) {
                if (ident.equals(e.getAsJsonObject().get("IDENT").getAsString())) {
                    camera = e.getAsJsonObject();
                }
            }
            // Position from LTTD/LGTD, title "Marker" plus the ident, and the camera's JSON as the
            // snippet.
            MarkerOptions seed = new MarkerOptions()
                    .position(new LatLng(camera.get("LTTD").getAsDouble(), camera.get("LGTD").getAsDouble()))
                    .title("Marker" + ident).snippet(new Gson().toJson(camera));
            if (cluster == null) {
                cluster = new MyGaodeImageView(context, seed, map.getProjection(), 80);
            } else {
                cluster.addMarker(seed);
            }
        }
        // The cluster's position and icon are set from its own snippet before the options are
        // returned.
        cluster.setpositionAndIcon(cluster.getOptions().getSnippet());
        return cluster.getOptions();
    }
}
