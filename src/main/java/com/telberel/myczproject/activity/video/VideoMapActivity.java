/*
 * Shows monitoring points on an AMap map as screen-space clusters, with an expandable side list of
 * the same points by group, and opens live video for a chosen point. On start it sets up the map
 * and posts a request whose response fills mAllList. initList then splits that response into
 * per-group point lists for the list adapter and one marker option per point with coordinates, and
 * resetMarks draws them. Each finished camera move re-runs resetMarks through a Handler, so the
 * clusters follow the visible area. Meanwhile a worker thread logs into the video server with
 * VMSNetSDK and reports back through MsgHandler, setting isLogin, which gotoLiveorPlayBack checks
 * along with the stored role before starting LiveActivity.
 */
package com.telberel.myczproject.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.video.VideoListAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.MyGaodeImageView;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.video.AddressInfo;
import com.telberel.myczproject.entity.video.MyVideo;
import com.telberel.myczproject.haikang.data.Config;
import com.telberel.myczproject.haikang.data.TempData;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as its own listener for the HTTP response, camera moves, marker clicks and location
 * updates; the location callback has an empty body.
 */
public class VideoMapActivity extends BaseActivity implements HttpListener<DataBean>,
        AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener, AMapLocationListener {
    public static final String TAG = "VideoMapActivity";

    private Context mContext;

    private MapView mapView;

    private ImageButton image_back;
    private ImageButton image_list;
    private TextView title_text;

    private AMap aMap;

    private ExpandableListView expand_listview;
    private BaseExpandableListAdapter mAdater;
    private VideoListAdapter videoListAdapter;

    private ImageView btn_tv_close;

    /*** 基本信息参数*/
    private LinearLayout mapDetail;

    private TextView tv_name;
    private TextView tv_ident;
    private TextView tv_ip;

    private Dialog mDialog;

    private MsgHandler msgHandler;

    private LocationManager aMapLocManager = null;
    /**
     * Every marker option built by initList, on screen or not; resetMarks reads from it on each
     * camera move.
     */
    private ArrayList<MarkerOptions> markerOptionsListall = new ArrayList<>();
    /**
     * Scratch list that resetMarks refills with the markers whose projected point lies on screen.
     */
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<>();

    /**
     * Filled from Config in initPageData before the login thread starts, and that thread reads it.
     */
    private String servAddr = "";

    /**
     * Passed to VMSNetSDK.login to be filled in, and stored in TempData when login succeeds.
     */
    private ServInfo servInfo;
    /**
     * Written only on the main thread by MsgHandler and false until a success message arrives, so
     * video cannot open before login completes.
     */
    private boolean isLogin = false;

    /**
     * Backs the expandable list. The group count comes from the list passed in (mAllList), while
     * children come from mCList at the same group index. initList keeps the two in step by adding
     * one mCList entry per mAllList entry.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        Context mContext;
        List<MyVideo> list;

        public MyExpandableListAdapter(Context context, List list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mCList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.expand_group_item, null);
            TextView textView = (TextView) view.findViewById(R.id.group_name);

            textView.setText(list.get(groupPosition).getFENQU());

            final ImageView leftImage = (ImageView) view.findViewById(R.id.arraw_left);
            if (isExpanded) {
                leftImage.setImageResource(R.mipmap.ex_down);
            } else {
                leftImage.setImageResource(R.mipmap.ex_right);
            }
            // mOrgList holds the group itself only when the group has points, so an empty entry
            // means no children and the arrow is hidden.
            if (mOrgList.get(groupPosition).size() <= 0) {
                leftImage.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, null);

            TextView text_videoAddress = (TextView) view.findViewById(R.id.text_videoAddress);
            TextView text_videoName = (TextView) view.findViewById(R.id.text_videoName);
            TextView text_videoStatus = (TextView) view.findViewById(R.id.text_videoStatus);
            TextView text_videoIp = (TextView) view.findViewById(R.id.text_videoIp);


            text_videoAddress.setText(mCList.get(groupPosition).get(childPosition).getSBDD());
            // Joins the group name with the point's STNM in parentheses; for example, FENQU "A"
            // and STNM "B" give "A(B)".
            text_videoName.setText(mCList.get(groupPosition).get(childPosition).getFENQU() + "(" + mCList.get(groupPosition).get(childPosition).getSTNM() + ")");
            text_videoStatus.setText(mCList.get(groupPosition).get(childPosition).getISWORK());
            text_videoIp.setText(mCList.get(groupPosition).get(childPosition).getIP());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Left empty, so the POST carries no parameters.
     */
    private TreeMap<String, String> paramMap;

    /**
     * Flat list of every point across all groups, rebuilt by initList.
     */
    private ArrayList<AddressInfo> mList = new ArrayList<>();
    /**
     * Groups from the latest response and also the adapter's backing list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<MyVideo> mAllList = new ArrayList<>();

    /**
     * Sends the POST for the point groups with this activity as listener. The result arrives in
     * onSuccess, or in noNet or onError, and each of those closes the loading dialog shown here.
     */
    private void loadData() {
        paramMap = new TreeMap<>();
        // The anonymous TypeToken captures the generic DataBean<MyVideo> type so the response
        // parses into typed MyVideo entries.
        Type type = new TypeToken<DataBean<MyVideo>>() {
        }.getType();
        VolleyRequest<DataBean<MyVideo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelSPZD.action", paramMap, this);
        volleyRequest.setTag("video");
        volleyRequest.setMethod(Request.Method.POST);
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    /**
     * Read from preferences in onCreate; only the value "1" allows video.
     */
    private String role;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_map);
        mContext = this;

        /***============== 控件初始化 ===========>*/
        mapView = (MapView) findViewById(R.id.map);
        image_back = (ImageButton) findViewById(R.id.left_btn);
        image_list = (ImageButton) findViewById(R.id.right_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        expand_listview = (ExpandableListView) findViewById(R.id.video_list);

        mapDetail = (LinearLayout) findViewById(R.id.mapDetail);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_ident = (TextView) findViewById(R.id.tv_ident);
        tv_ip = (TextView) findViewById(R.id.tv_ip);

        btn_tv_close = (ImageView) findViewById(R.id.btn_tv_close);
        title_text.setText("视频监控");

        // MapView must receive onCreate before initPageControls calls getMap.
        mapView.onCreate(savedInstanceState);
        role = DataUtil.getPreferencesData(mContext, "role");

        // Order matters here: the map must exist before the request started in initPageData can
        // lead to resetMarks, which uses aMap.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();

        // Guarded so that a repeated call does not reconfigure the map.
        if (aMap == null) {
            aMap = mapView.getMap();
            //初始化地图控制器对象
            UiSettings mUiSettings = aMap.getUiSettings();
            //比例尺、拖动与缩放手势
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setScrollGesturesEnabled(true);
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setZoomPosition(1);
            // Starts at a fixed center at zoom 8 before any data arrives.
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(
                            new LatLng(31.990338, 119.9702), 8));
            //监听地图marker事件 ===========================start
            aMap.setOnMarkerClickListener(this);


            aMap.setOnCameraChangeListener(this);

            //自定义地图样式文件不存在时先写入SD卡
            File file = new File(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data");
            // The style file is copied from the raw resource to storage only when absent; later
            // runs reuse the copy at the same path.
            if (!file.exists()) {
                FileUtils.writeToSDCardFile(Constants.FILE_AMAP_MAP_PATH, "mystyle_sdk_1503388709_0100.data",
                        R.raw.mystyle_sdk_1503388709_0100, mContext);
            }
            aMap.setCustomMapStylePath(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data");
            aMap.setMapCustomEnable(true);//开启设置生效
        }
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();

        // Back first closes the list if it is open, and leaves the activity only when the list is
        // hidden.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_listview.getVisibility() == View.VISIBLE) {
                    expand_listview.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        // Toggles the list and swaps the icon between close and menu, so the icon shows the next
        // action.
        image_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_listview.getVisibility() == View.GONE) {
                    expand_listview.setVisibility(View.VISIBLE);
                    image_list.setImageResource(R.mipmap.close);
                } else {
                    expand_listview.setVisibility(View.GONE);
                    image_list.setImageResource(R.mipmap.menu_list);
                }
            }
        });

        expand_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Choosing a point closes the list and resets the icon before moving the map.
                expand_listview.setVisibility(View.GONE);
                image_list.setImageResource(R.mipmap.menu_list);

                // Coordinates are parsed from the selected point's strings; a point with an empty
                // value has no position, so the camera is left where it is.
                if (mCList.get(groupPosition).get(childPosition).getLTTD().equals("")
                        || mCList.get(groupPosition).get(childPosition).getLGTD().equals("")) {
                    return false;
                }
                Double mLttd = Double.valueOf(mCList.get(groupPosition).get(childPosition).getLTTD());
                Double mLgtd = Double.valueOf(mCList.get(groupPosition).get(childPosition).getLGTD());

                // Centers on the point first, then zooms to 18, so the point ends up centered at
                // that zoom.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLttd, mLgtd)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

                // Returning false leaves the click unconsumed, the same as in the empty-coordinate
                // case.
                return false;
            }

        });
        // onSuccess calls notifyDataSetChanged on this adapter, so it must be assigned before a
        // response is handled.
        mAdater = new MyExpandableListAdapter(mContext, mAllList);
        expand_listview.setAdapter(mAdater);


        btn_tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDetail.setVisibility(View.GONE);
            }
        });

        // Tapping the detail panel opens video for the point last shown in it.
        mapDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLiveorPlayBack();
            }
        });
    }

    /**
     * 进入视频预览
     */
    private void gotoLiveorPlayBack() {
        // Both checks must pass, role "1" and a finished login, or a toast says which one failed.
        // The camera id and title are read back from the detail text views, and addressInfo comes
        // from the last single-marker click, so onMarkerClick must fill them first.
        if (role.equals("1")) {
            if (isLogin) {
                Intent intent = new Intent(VideoMapActivity.this, LiveActivity.class);
                intent.putExtra("camera_id", tv_ident.getText().toString());
                intent.putExtra("title", tv_name.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressClass", addressInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, "视频服务器登陆失败！无法进行视频预览！");
            }
        } else {
            ToastUtils.show(mContext, "用户无权限！无法进行视频预览！");
        }

    }

    @Override
    public void initPageData() {
        super.initPageData();

        // Created on the main thread, so results posted from the login worker are handled there.
        msgHandler = new MsgHandler();

        servInfo = new ServInfo();
        servAddr = Config.getIns().getServerAddr();

        // The data request and the login run at the same time, and neither waits for the other.
        loadData();
        loginHaiKang();
    }

    private void loginHaiKang() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                msgHandler.sendEmptyMessage(2);

                String userName = "USERNAME";
                String password = "PASSWORD";
                String macAddress = getMacAddr();
                // A blocking network call, hence the worker thread; on success it fills servInfo.
                boolean ret = VMSNetSDK.getInstance().login(servAddr, userName, password, macAddress, servInfo);

                // The outcome goes back through msgHandler as 4 or 5, because isLogin and the
                // toasts must be touched on the main thread.
                if (ret) {
                    TempData.getInstance().setLoginData(servInfo);
                    msgHandler.sendEmptyMessage(4);
                } else {
                    msgHandler.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    private final class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4 marks success and 5 marks failure; any other code is ignored.
            switch (msg.what) {
                case 4:
                    isLogin = true;
                    onLoginSuccess();
                    break;

                case 5:
                    isLogin = false;
                    onLoginFailed();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to manage its rendering and saved
        // state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        // Both failure paths close the loading dialog opened in loadData, so the screen is not
        // left blocked.
        dismissLoading();
        ToastUtils.show(mContext, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(mContext, "服务器错误！");
    }

    /**
     * Both lists are indexed like mAllList. At each group index, mOrgList holds the group itself
     * if it has points, and mCList holds that group's points.
     */
    ArrayList<ArrayList<MyVideo>> mOrgList = new ArrayList<>();
    ArrayList<ArrayList<AddressInfo>> mCList = new ArrayList<>();

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        // Replaces the groups in place, rebuilds the derived lists and markers, then refreshes the
        // list view.
        dismissLoading();

        mAllList.clear();
        mAllList.addAll(objT.getMsgData());
        Log.i(TAG, objT.getMsgData().toString());

        initList();
        mAdater.notifyDataSetChanged();

    }

    /**
     * For example, group G0 with points p0 and p1 and group G1 with none give mOrgList [[G0], []],
     * mCList [[p0, p1], []] and mList [p0, p1].
     */
    private void initList() {
        if (mAllList != null) {
            mOrgList.clear();
            mCList.clear();
            mList.clear();

            for (int i = 0; i < mAllList.size(); i++) {
                ArrayList<MyVideo> olist = new ArrayList<MyVideo>();
                //组
                ArrayList<AddressInfo> addressInfos = mAllList.get(i).getPoint();
                if (addressInfos.size() > 0) {
                    olist.add(mAllList.get(i));
                }
                //mCList按组存放该组下的监控点
                mOrgList.add(olist);
                mCList.add(addressInfos);
                //地址
                for (AddressInfo addressInfo : addressInfos) {
                    mList.add(addressInfo);
                }

            }

            // Only points with both coordinates non-empty get a marker. The point is stored as
            // JSON in the snippet so that a click can rebuild it.
            for (int i = 0; i < mList.size(); i++) {
                if (!(mList.get(i).getLGTD()).equals("") && !(mList.get(i).getLTTD()).equals("")) {

                    // Coordinates arrive as strings and are parsed here; LatLng takes latitude
                    // first.
                    LatLng latLng = new LatLng(Double.valueOf(mList.get(i).getLTTD()), Double.valueOf(mList.get(i).getLGTD()));

                    AddressInfo addressInfo = mList.get(i);

                    Gson gson = new Gson();
                    String addressData = gson.toJson(addressInfo);

                    markerOptionsListall.add(new MarkerOptions()
                            .position(latLng)
                            .title("Marker" + i)
                            .snippet(addressData)
                            .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));

                }
            }
        }

        // Draws markers for the current view right away instead of waiting for a camera move.
        resetMarks();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished pan or zoom re-runs clustering through the handler, since the set of
        // on-screen markers has changed.
        handler.sendEmptyMessage(0);
    }

    //监听地图marker事件 ===========================start

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, sent from onCameraChangeFinish, triggers a redraw.
            if (msg.what == 0) {
                resetMarks();
            }
        }
    };

    /**
     * Point last opened from a marker; gotoLiveorPlayBack passes it to LiveActivity as a
     * serializable extra.
     */
    private AddressInfo addressInfo = null;

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.hideInfoWindow();
        // The title is read as the count of points under the marker. Above one, the map zooms in
        // and the detail panel hides, so the cluster spreads apart on the next redraw.
        int size = Integer.valueOf(marker.getTitle());
        //监听单个markerview的点击时间
        if (size > 1) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
            mapDetail.setVisibility(View.GONE);

        } else {// 仅仅一个marker，则直接进入视频预览
            Gson gson = new Gson();
            // For a single point, the snippet is parsed as that point's JSON and shown in the
            // detail views before video opens.
            addressInfo = gson.fromJson(marker.getSnippet(), AddressInfo.class);

            tv_name.setText(addressInfo.getFENQU() + "(" + addressInfo.getSTNM().trim() + ")");
            tv_ip.setText(addressInfo.getIP());
            tv_ident.setText(addressInfo.getIDENT());

            gotoLiveorPlayBack();
        }
        // Returning true consumes the click, so the map skips its default marker handling.
        return true;
    }


    private void resetMarks() {
        // Projection for the current camera, used both for the on-screen test and for building
        // each cluster's bounds.
        Projection projection = aMap.getProjection();
        markerOptionsListInView.clear();
        //循环 找出在view中的marker
        for (MarkerOptions mp : markerOptionsListall) {
            Point p = projection.toScreenLocation(mp.getPosition());
            // A marker counts as on screen when its point falls from 0 to the display width and
            // height, edges included.
            if (p.x >= 0 && p.y >= 0 && p.x <= getResources().getDisplayMetrics().widthPixels && p.y <= getResources().getDisplayMetrics().heightPixels) {
                markerOptionsListInView.add(mp);
            }
        }
        /****剔除在其他marker覆盖物圆范围内的 marker*/
        ArrayList<MyGaodeImageView> clustersMarker = new ArrayList<>();
        //创建集合
        for (MarkerOptions mp : markerOptionsListInView) {

            if (clustersMarker.size() == 0) {// 还没有聚合时,直接添加;
                clustersMarker.add(new MyGaodeImageView(this, mp, projection, 80));
                continue;
            }

            // Greedy pass: each marker joins the first existing cluster whose bounds hold it, or
            // else starts a new one. For example, with A, B and C in view, B inside A's bounds and
            // C outside, A and B share a cluster and C gets its own, so two markers are drawn. The
            // outcome depends on list order.
            boolean isIn = false;
            for (MyGaodeImageView cluster : clustersMarker) {
                if (cluster.getBounds().contains(mp.getPosition())) {
                    cluster.addMarker(mp);
                    isIn = true;
                    break;
                }
            }

            if (!isIn) {
                clustersMarker.add(new MyGaodeImageView(this, mp, projection, 80));
            }
        }

        // Each cluster sets its final position and icon from its options' snippet before drawing.
        for (MyGaodeImageView mmc : clustersMarker) {
            mmc.setpositionAndIcon(mmc.getOptions().getSnippet());
        }

        // Clearing removes the previous pass's markers along with every other overlay. That is why
        // setBorderMap runs again before the cluster markers are added.
        aMap.clear();

        DataUtil.setBorderMap(mContext, aMap);
        //设置标注
        for (MyGaodeImageView cluster : clustersMarker) {
            aMap.addMarker(cluster.getOptions());
        }
    }

    /**
     * Called by MsgHandler on the main thread after message 5; onLoginSuccess is its counterpart
     * for message 4.
     */
    public void onLoginFailed() {
        ToastUtils.show(mContext, "视频服务器登录失败！");
    }

    public void onLoginSuccess() {
        ToastUtils.show(mContext, "视频服务器登录成功！");
    }

    protected String getMacAddr() {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        // getMacAddress can return null, in which case an empty string is passed to login instead.
        if (mac == null) {
            mac = "";
        }

        return mac;
    }

}
