/*
 * Shows material storage sites as labelled markers on an AMap map, using the DataBean passed in
 * the "object" extra. onCreate looks up the views, reads that bean and forwards creation to the
 * MapView, then init() builds the map once. init() applies a custom style file and hands off to
 * setUpMap(), which styles the location layer and draws the border. setUpMap() then adds one
 * marker per entry that has both coordinates. Each marker's title holds its entry's list index, so
 * the click listener can open MaterialInfoActivity for that entry. The activity's lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.telberel.myczproject.activity.work.MaterialManagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.materialmanagement.MsgDataMaterial;
import com.telberel.myczproject.view.TitleView;

import java.io.File;
import java.util.List;

public class MaterailMapActivity extends BaseActivity implements LocationSource, AMapLocationListener {
    private MapView mapView;
    private TitleView titleView;
    private Context mContext;
    /**
     * Entry source for the markers; after initPageData it is never null, so setUpMap can call
     * getMsgData without a null check on the bean itself.
     */
    private DataBean object;
    /**
     * Stays null until init() runs; the null check there makes the map setup happen only once.
     */
    private AMap aMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materail_map);
        mContext = this;
        // Controls are looked up first because initPageData writes to titleView, and init() later
        // reads object, which initPageData sets.
        initPageControls();
        initPageData();
        initPageEvent();
        // The saved state is forwarded to the MapView before init() asks it for its map.
        mapView.onCreate(savedInstanceState);
        init();

        MarkerOptions markerOptionA = new MarkerOptions();
        aMap.addMarker(markerOptionA);
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            // Starts the camera at a fixed coordinate with zoom level 8, before any markers are
            // added.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.990338, 119.9702), 8));
            // The style file is copied from the raw resource to storage only when it is missing,
            // so later launches reuse the copy already there.
            File f = new File(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data");
            if (!f.exists()) {
                String fileName = "mystyle_sdk_1503388709_0100.data";
                FileUtils.writeToSDCardFile(Constants.FILE_AMAP_MAP_PATH, fileName, R.raw.mystyle_sdk_1503388709_0100, mContext);
            }
            // The path here must match the directory and file name written above, or the style
            // will not be found.
            aMap.setCustomMapStylePath(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data");
            aMap.setMapCustomEnable(true);
            setUpMap();
        }
    }

    @Override
    public void initPageData() {
        titleView.setTitle(R.string.materialmap);

        // The extra comes from MaterialListActivity's map button. It is null if no list result has
        // arrived yet, in which case an empty DataBean is used instead.
        object = (DataBean) getIntent().getSerializableExtra("object");
        if (object == null) {
            object = new DataBean();
        }
    }

    @Override
    public void initPageEvent() {
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initPageControls() {
        titleView = (TitleView) findViewById(R.id.title_materialmap);
        mapView = (MapView) findViewById(R.id.map);

    }

    /**
     * This class registers itself as the map's location source, but the listener and source
     * methods have empty bodies, so no location fixes are delivered from here.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Makes this activity the location source, hides the built-in locate button, and then
        // turns the my-location layer on.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Draws the area border through DataUtil before the markers are added.
        DataUtil.setBorderMap(mContext, aMap);//获取高德地图区域

        if (object.getMsgData() != null) {
            List<MsgDataMaterial> list = object.getMsgData();

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MsgDataMaterial info = list.get(i);
                    // Entries whose longitude or latitude is an empty string get no marker; any
                    // other value is parsed as a double.
                    if (!info.getLGTD().equals("") && !info.getLTTD().equals("")) {
                        // LatLng takes latitude first, so the LTTD value goes in the latitude slot
                        // and LGTD goes in the longitude slot.
                        LatLng latlonTemp = new LatLng(Double.parseDouble(info.getLTTD()), Double.parseDouble(info.getLGTD()));
                        aMap.addMarker(new MarkerOptions()
                                .position(latlonTemp)
                                .icon(BitmapDescriptorFactory.fromView(getMyBitmap(info, 1)))
                                .title(i + ""));
                    }
                }
                AMap.OnMarkerClickListener gmcListener = new AMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // 标记的标题保存的是列表下标
                        Intent intent = new Intent(mContext, MaterialInfoActivity.class);
                        String index = marker.getTitle();
                        // A marker with no title has no list index, so the listener returns false
                        // and does not handle the click.
                        if (index == null) {
                            return false;
                        }
                        Bundle bundle = new Bundle();
                        // Parses the title back into an index into the same list and passes that
                        // entry to the detail screen under "info".
                        bundle.putSerializable("info", (MsgDataMaterial) object.getMsgData().get(Integer.parseInt(index)));
                        intent.putExtras(bundle);
                        startActivity(intent);

                        return true;
                    }
                };
                aMap.setOnMarkerClickListener(gmcListener);
            }
        }
    }

    /**
     * Inflates the marker layout and, only when flag is 1, sets its text to the entry's CBDNAME.
     * Any other flag leaves the layout's own text, and the result is turned into a marker icon
     * with BitmapDescriptorFactory.fromView.
     */
    private View getMyBitmap(MsgDataMaterial info, int flag) {
        View view = getLayoutInflater().inflate(R.layout.my_marker2, null);
        TextView text_marker = (TextView) view.findViewById(R.id.text_marker);
        if (flag == 1) {
            text_marker.setText(info.getCBDNAME());
        }

        view.isShown();
        return view;
    }

    @Override
    protected void onResume() {
        // Each lifecycle callback below forwards to the matching MapView method, after the
        // superclass call.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
