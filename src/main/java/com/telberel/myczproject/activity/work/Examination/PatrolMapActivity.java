/*
 * Runs the patrol map screen: it shows the user's live position, draws the patrol track, and
 * starts, cancels or ends a patrol against the server. On creation it asks the server whether this
 * user already has an open patrol. If so, it stores that record's ID in CID, makes sure
 * LocationService runs and redraws the track points kept in SQLitePatrol. Track points arrive as
 * local broadcasts and are joined into dashed segments, while the AMap location client separately
 * moves the position marker and accuracy circle and refreshes mLatLng. CID is the shared session
 * state: an empty string means no patrol is active, and the report and danger buttons depend on
 * it.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.VolleyError;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Common;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.SensorEventHelper;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.db.SQLitePatrol;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.work.Examination.InspectInfo;
import com.telberel.myczproject.entity.work.Examination.RecordInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.service.LocationService;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图巡查
 */
public class PatrolMapActivity extends BaseActivity implements HttpListener<DataBean>, View.OnClickListener, LocationSource, AMapLocationListener {
    public static final String TAG = "PatrolMapActivity";
    /**
     * Outline and fill colours for the accuracy circle built in addCircle; the fill alpha of 10
     * out of 255 keeps the map visible under it.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private Handler handler = new Handler();
    private AMap aMap;
    private MapView mapView;
    private ImageButton image_back;
    private LinearLayout linear_start, linear_end;
    private Button btn_start;
    private Button btn_upload;
    private Button danger_upload;
    /**
     * Registered in initPageData and unregistered in onDestroy; it receives both track points and
     * the patrol-ended notice.
     */
    private BroadcastReceiver myReceiver;
    private LocalBroadcastManager broadcastManager;
    private Context mContext;
    /**
     * Intent for LocationService; stopLoacationService sets it to null and startLoacationService
     * rebuilds it, so a stop followed by a start still works.
     */
    private Intent mService;
    /**
     * Local store of recorded track points; getLogData returns them as a JSON array string, and
     * the exact text "[]" is read as no points.
     */
    private SQLitePatrol sqLitePatrol;
    private Marker startMarker;
    private Marker endMarker;
    private TextView text_cancel;
    private TextView text_end;
    private String userID;
    /**
     * Holds the upload parameters for UpLoadLine; postData replaces it on each call.
     */
    private HashMap<String, Object> paramMap;
    /**
     * When true, the next broadcast point starts a new track instead of joining oldLatLng;
     * StartPatrol sets it, and writeLines sets it when no local points exist.
     */
    private boolean isFirstLatLng;
    /**
     * End point of the last drawn segment; the next broadcast point is joined to it.
     */
    private LatLng oldLatLng;
    private Polyline mPolyline;
    private TextView text_upload;
    private List<InspectInfo> inspectList;
    /**
     * 方向传感器辅助类
     */
    private SensorEventHelper mSensorHelper;
    private Circle mCircle;
    private Marker mLocMarker;
    /**
     * Listener handed over by the map when it calls activate; it is only stored here.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * False until the first successful fix, which creates the circle and marker; later fixes only
     * move them.
     */
    private boolean mFirstFix = false;
    /**
     * Server ID of the active patrol, set by SelectData or StartPatrol and cleared on cancel or on
     * the end broadcast; it is also passed to the report, danger and add screens.
     */
    private String CID = "";
    /**
     * Written both by the broadcast receiver and by onLocationChanged; starting a patrol needs it
     * to be non-null.
     */
    private LatLng mLatLng; // 当前定位坐标
    private List<LatLng> lineLatLngs = new ArrayList<>();
    /**
     * Every segment drawn by setUpMap is kept here so that clearMarkers can take them off the map.
     */
    private List<Polyline> polylineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_map);
        mContext = this;
        sqLitePatrol = new SQLitePatrol(this);

        mapView = (MapView) findViewById(R.id.mapView_patrol);
        image_back = (ImageButton) findViewById(R.id.image_return);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_end = (LinearLayout) findViewById(R.id.linear_end);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_start = (Button) findViewById(R.id.btn_start);
        danger_upload = (Button) findViewById(R.id.danger_upload);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_end = (TextView) findViewById(R.id.text_end);
        // The map view must get onCreate before initPageControls calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initPageControls();

        // Runs after initPageControls because the receiver and the SelectData callback use aMap
        // and the start/end panels set up there.
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        // Fetches the map only once, so a repeated call reuses the same AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
        mUiSettings.setMyLocationButtonEnabled(true); // 显示默认的定位按钮
        mUiSettings.setScaleControlsEnabled(true);// 控制比例尺控件是否显示
        mUiSettings.setScrollGesturesEnabled(true);// 设置地图是否可以手势滑动
        mUiSettings.setZoomGesturesEnabled(true);// 设置地图是否可以手势缩放大小
        mUiSettings.setZoomPosition(1);// 设置地图缩放按钮的位置
        // Makes the map call activate when the location layer turns on and deactivate when it
        // turns off.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));  // 缩放级别设为16
        DataUtil.setBorderMap(mContext,aMap);

        // The helper rotates the position marker by device heading; onPause releases it and
        // onResume rebuilds it.
        mSensorHelper = new SensorEventHelper(this);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        // First guess at the panel state from whether the service runs; the SelectData reply later
        // sets it from the server record.
        if (Common.isServiceRunning(LocationService.class)) {
            linear_start.setVisibility(View.GONE);
            linear_end.setVisibility(View.VISIBLE);
        } else {
            linear_start.setVisibility(View.VISIBLE);
            linear_end.setVisibility(View.GONE);
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Builds and starts the client only when none exists; deactivate sets it back to null so
        // the next activation creates a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);

            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Continuous GPS-first fixes every 2000 ms; each one goes to onLocationChanged.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setGpsFirst(true);
            mLocationOption.setInterval(2000);
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client; nulling it afterwards lets activate start a new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void initPageEvent() {
        super.initPageEvent();
        image_back.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        text_end.setOnClickListener(this);
        danger_upload.setOnClickListener(this);
    }

    @Override
    public void initPageData() {
        super.initPageData();
        // 设置广播监听
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.WORK_PATROL_BROADCAST);
        filter.addAction(Constants.WORK_PATROL_ENDCAST);
        // 实例化广播接收器
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Track point sent while a patrol is recording; missing extras default to 0.
                if (intent.getAction().equals(Constants.WORK_PATROL_BROADCAST)) {
                    double mLatitude = intent.getDoubleExtra("Latitude", 0);
                    double mLongitude = intent.getDoubleExtra("Longitude", 0);
                    Log.i(TAG, mLatitude + "");
                    // A point with zero latitude or longitude is dropped as no fix.
                    if (mLatitude != 0 && mLongitude != 0) {
                        LatLng newLatLng = new LatLng(mLatitude, mLongitude);
                        mLatLng = new LatLng(mLatitude, mLongitude);
                        // The first point of a new track, or any point when no previous one
                        // exists, only becomes the anchor; it is then the same object as
                        // newLatLng, so the check below draws nothing for it.
                        if (isFirstLatLng || oldLatLng == null) {
                            oldLatLng = newLatLng;
                            isFirstLatLng = false;
                        }
                        // This compares references, and newLatLng is a new object each time, so
                        // any later point draws a segment from the previous point even when the
                        // coordinates match.
                        if (oldLatLng != newLatLng) { // 开始画线
                            setUpMap(oldLatLng, newLatLng);
                            oldLatLng = newLatLng;
                        }
                    }
                } else if (Constants.WORK_PATROL_ENDCAST.equals(intent.getAction())) {
                    String type = intent.getStringExtra("TYPE");
                    if (type != null && type.equals("success")) {
                        //清空所有标记
                        clearMarkers();
                        CID = "";
                        linear_start.setVisibility(View.VISIBLE);
                        linear_end.setVisibility(View.GONE);
                        ToastUtils.show(mContext, "结束成功！");
                    }
                }
            }
        };
        broadcastManager.registerReceiver(myReceiver, filter);
        mService = new Intent(this, LocationService.class);

        UserInfo userInfo = UserInfoUtils.GetUserInfo(mContext);
        // The user ID is kept for the start and cancel requests as well as this lookup.
        userID = userInfo.getID();
        // 查询正在巡查的记录
        Map<String, Object> params = new HashMap<>();
        params.put("USERID", userID);
        SelectData selectData = new SelectData();
        // Each request runs on a new cached thread pool rather than on AsyncTask's default serial
        // executor; onPostExecute still runs on the UI thread.
        selectData.executeOnExecutor(Executors.newCachedThreadPool(), params);
    }

    /**
     * 把本地的坐标点绘制到地图上
     */
    private void writeLines() {
        // Called only when SelectData finds an open patrol, to put the points recorded so far back
        // on the map.
        String localData = sqLitePatrol.getLogData();
        Log.e(TAG, "本地经纬度数据：" + localData);
        // Anything other than "[]" is parsed as a list of InspectInfo, with LTTD used as latitude
        // and LGTD as longitude.
        if (!"[]".equals(localData)) {
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<InspectInfo>>() {
            }.getType();
            inspectList = gson.fromJson(localData, type);
            InspectInfo log1 = inspectList.get(0);
            // The first stored point gets the start icon.
            startMarker = aMap.addMarker(getMarkerOptions(new LatLng(Double.valueOf(log1.getLTTD()), Double.valueOf(log1.getLGTD())), R.drawable.start));
            // m points give m - 1 segments; with 3 points the loop draws 0 to 1 and 1 to 2, and
            // with 1 point it draws none.
            int m = inspectList.size();
            if (m > 1) {
                for (int i = 0; i < m - 1; i++) {
                    LatLng latLng1 = new LatLng(Double.valueOf(inspectList.get(i).getLTTD()), Double.valueOf(inspectList.get(i).getLGTD()));
                    LatLng latLng2 = new LatLng(Double.valueOf(inspectList.get(i + 1).getLTTD()), Double.valueOf(inspectList.get(i + 1).getLGTD()));
                    // Both LatLng objects are built fresh just above, so this reference check
                    // never blocks a pair from being drawn.
                    if (latLng1 != latLng2) {
                        setUpMap(latLng1, latLng2);
                    }
                }
            }
            // 记录最后一个点，作为后续画线的起点
            oldLatLng = new LatLng(Double.valueOf(inspectList.get(m - 1).getLTTD()), Double.valueOf(inspectList.get(m - 1).getLGTD()));
        } else {
            // With no stored points, the next broadcast point becomes the track's first point.
            isFirstLatLng = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // onPause sets the helper to null, so it is rebuilt here and attached to the current
        // position marker again so rotation resumes.
        if (mSensorHelper == null) {
            mSensorHelper = new SensorEventHelper(this);
            mSensorHelper.setCurrentMarker(mLocMarker);
        }
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops sensor updates while the screen is hidden and detaches the marker before the
        // helper is released.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
        // Pairs with the registration in initPageData; LocationService is not stopped here, and on
        // the next open SelectData sees it running and does not start it again.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_return:
                finish();
                break;
            case R.id.btn_upload://上报
                // Reporting needs an active patrol, because the report screen is given CID.
                if (!CID.equals("")) {
                    Intent intentReport = new Intent(this, PatrolReportActivity.class);
                    intentReport.putExtra("CID", CID);
                    startActivity(intentReport);
                } else {
                    ToastUtils.show(mContext, "巡查未进行，请开启巡查！");
                }
                break;
            case R.id.btn_start:// 开启巡查
                //清空所有标记
                clearMarkers();
                if (mLatLng != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("ID", "");
                    params.put("USERID", userID);
                    // TYPE "1" is the start request; the cancel dialog sends TYPE "3" with the
                    // current CID to the same endpoint.
                    params.put("TYPE", "1");
                    params.put("LTTD", mLatLng.latitude + "");
                    params.put("LGTD", mLatLng.longitude + "");
                    StartPatrol startPatrol = new StartPatrol();
                    startPatrol.executeOnExecutor(Executors.newCachedThreadPool(), params);
                }
                break;
            case R.id.danger_upload:
                // With no active patrol this tap does nothing and shows no message.
                if(!CID.equals("")){
                    Intent intent = new Intent(this, DangerPublishedActivity.class);
                    intent.putExtra("CID", CID);
                    startActivity(intent);
                }
                break;
            case R.id.text_cancel:// 取消巡查
                // The cancel request is sent only after the user confirms, since the server record
                // and the local track are then removed.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("取消巡查后，当前记录以及轨迹数据都会被删除！");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Map<String, Object> parms = new HashMap<>();
                        parms.put("ID", CID);
                        parms.put("USERID", userID);
                        parms.put("TYPE", "3");
                        PatrolMapActivity.DelectPatrol delectPatrol = new PatrolMapActivity.DelectPatrol();
                        delectPatrol.executeOnExecutor(Executors.newCachedThreadPool(), parms);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.text_end:// 结束
                AlertDialog.Builder builderEnd = new AlertDialog.Builder(mContext);
                builderEnd.setTitle("提示");
                builderEnd.setMessage("是否停止巡查？");
                builderEnd.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The service is stopped before postData reads the stored track, and
                        // PatrolAddActivity is opened only once the upload succeeds or there is
                        // nothing to upload.
                        stopLoacationService();
                        postData();
                        //上传巡查轨迹，成功后再结束巡查
                    }
                });
                builderEnd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderEnd.create().show();
                break;
            default:
                break;
        }
    }

    private void postData() {
        // The whole stored track is sent as a single JSON string under the key "Str".
        String patrolData = sqLitePatrol.getLogData();
        //判断当前是否有轨迹数据可上传，若有则上传，巡查轨迹上传成功后，结束巡查；若无，则继续，结束巡查；
        if (!patrolData.equals("[]")) {
            paramMap = new HashMap<>();
            paramMap.put("Str", patrolData);
            Log.e(TAG, patrolData);
            UpLoadLine upLine = new UpLoadLine();
            upLine.executeOnExecutor(Executors.newCachedThreadPool(), paramMap);
        } else {
            Intent intent = new Intent(mContext, PatrolAddActivity.class);
            intent.putExtra("CID", CID);
            startActivity(intent);
        }
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        Log.e(TAG, "noNet:网络错误");
        ToastUtils.show(mContext, "网络错误");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(mContext, "网络错误");
        Log.e(TAG, "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        if (objT.getMsgType().equals("success")) { // 上传成功
            Log.e(TAG, "onSuccess:上传成功");
            ToastUtils.show(mContext, "上报成功！");
            sqLitePatrol.deleteData();
        }
    }

    /**
     * 开始定位服务
     */
    public void startLoacationService() {
        // The intent is rebuilt if a previous stop set it to null; CID is set as an extra each
        // time so the service gets the current patrol ID.
        if (mService == null) {
            mService = new Intent(this, LocationService.class);
        }
        mService.putExtra("CID", CID);
        startService(mService);
    }

    /**
     * 结束定位服务
     */
    public void stopLoacationService() {
        // Nulling the intent makes a second stop a no-op until the service is started again.
        if (mService != null) {
            stopService(mService);
            mService = null;
        }
    }

    /**
     * 清空所有标记
     */
    private void clearMarkers() {
        // 清空所有标记
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (polylineList.size() > 0) {
            for (int i = 0; i < polylineList.size(); i++) {
                polylineList.get(i).remove();
            }
        }

    }

    /**
     * 在两点之间画一段轨迹线
     */
    private void setUpMap(LatLng oldData, LatLng newData) {
        mPolyline = aMap.addPolyline(new PolylineOptions().
                add(oldData, newData).geodesic(true).width(15f)
                .color(Color.rgb(51, 102, 255)).setDottedLine(true));
        polylineList.add(mPolyline);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a valid fix; any other code is only logged, and the marker, circle
        // and mLatLng keep their last values.
        if (aMapLocation.getErrorCode() == 0) {
            aMapLocation.getLocationType();
            aMapLocation.getLatitude();
            aMapLocation.getLongitude();
            aMapLocation.getAccuracy();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(aMapLocation.getTime());
            df.format(date);
            // mLatLng is updated here even when no patrol runs, so a start request can use the
            // latest fix.
            mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The first fix creates the accuracy circle and the position marker and links the
            // marker to the sensor helper; later fixes move them instead.
            if (!mFirstFix) {
                mFirstFix = true;
                addCircle(latLng, aMapLocation.getAccuracy());//添加定位精度圆
                if (mLocMarker == null) {
                    mLocMarker = aMap.addMarker(getMarkerOptions(latLng, R.mipmap.navi_map_gps_locked));
                }
                if (mSensorHelper != null) {
                    mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
                }
            } else {
                mCircle.setCenter(latLng);
                // The radius follows the reported accuracy, which the AMap SDK gives in metres.
                mCircle.setRadius(aMapLocation.getAccuracy());
                mLocMarker.setPosition(latLng);
            }
            // The camera is centred on every fix, every 2 seconds, so a manual pan is undone by
            // the next fix.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }


    /**
     * 计算时长
     */
    public String timeCalculate(long ttime) {
        // Turns a count of seconds into an optional day prefix plus HH:MM:SS; e.g. 90061 gives
        // days 1, hours 25 - 24 = 1, minutes 1501 - 1440 - 60 = 1, seconds 1, so "1 day 01:01:01".
        String daysT = "";
        long days = Math.round(ttime) / (60 * 60 * 24);
        long hours = Math.round(ttime) / (60 * 60) - (24 * days);
        long minutes = Math.round(ttime) / (60) - (24 * 60 * days) - (60 * hours);
        long seconds = Math.round(ttime) % (60);
        // Zero days gives no prefix, one day "1 day ", more days "N days ".
        if (days == 1) {
            daysT = String.format("%d day ", days);
        }
        if (days > 1) {
            daysT = String.format("%d days ", days);
        }
        String restT = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return daysT + restT;
    }

    /**
     * 往地图上添加圆
     */

    private void addCircle(LatLng latlng, double radius) {
        // The circle is kept in mCircle so that later fixes can move it and resize it.
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);
    }

    /**
     * 生成 Marker 的配置
     */
    private MarkerOptions getMarkerOptions(LatLng latlng, int id) {
        // The drawable is decoded into a bitmap for the icon; anchor 0.5, 0.5 puts the icon's
        // centre on the coordinate.
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), id);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng).perspective(true)
                .draggable(false)
                .period(50);
        return options;
    }

    /**
     * Uploads the stored track when a patrol ends; the POST runs on a worker thread and the result
     * is handled on the UI thread.
     */
    private class UpLoadLine extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {
            showLoading("正在上报……", false);
        }

        @Override
        protected String doInBackground(Object... params) {
            // The caller passes paramMap, whose only value is the track JSON string, so this cast
            // matches the data.
            HashMap<String, String> put = (HashMap<String, String>) params[0];
            String result = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8081/CZproject/Android/AddLOCUSLINE.action", put);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            // An empty reply from MyHttpPostUtil is shown as a server error.
            if (!"".equals(result)) {
                try {
                    JSONObject object1 = new JSONObject(result);
                    String msgType1 = object1.getString("MsgType");
                    // Only on success is the local track deleted and the add screen opened; on any
                    // failure the track stays in SQLitePatrol.
                    if (msgType1.equals("success")) {
                        sqLitePatrol.deleteData();
                        Intent intent = new Intent(mContext, PatrolAddActivity.class);
                        intent.putExtra("CID", CID);
                        startActivity(intent);
                        ToastUtils.show(mContext, "上报成功！");
                    } else {
                        ToastUtils.show(mContext, "上报失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "上报失败！");
                }
            } else {
                ToastUtils.show(mContext, "服务器错误！");
            }
        }
    }

    /**
     * 取消巡查检查状态
     */
    private class DelectPatrol extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            showLoading("取消巡查中，请稍后...", false);
        }

        @Override
        protected String doInBackground(Object... params) {
            HashMap<String, String> put = (HashMap<String, String>) params[0];
            String result = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8081/CZproject/Android/SelFXJLZT.action", put);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            if (!"".equals(result)) {
                try {
                    Log.e(TAG, "取消巡查" + result);
                    JSONObject object1 = new JSONObject(result);
                    String msgType1 = object1.getString("MsgType");
                    if (msgType1.equals("success")) {
                        ToastUtils.show(mContext, "取消成功！");
                        linear_start.setVisibility(View.VISIBLE);
                        linear_end.setVisibility(View.GONE);
                        // The service is stopped and the overlays removed before CID is cleared,
                        // so no later point is tied to the cancelled patrol.
                        stopLoacationService();
                        clearMarkers();
                        CID = "";

                        sqLitePatrol.deleteData();
                    } else {
                        ToastUtils.show(mContext, "取消失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(mContext, "服务器错误！");
            }
        }
    }

    /**
     * 开启巡查
     */
    private class StartPatrol extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            showLoading("开启巡查，请稍后...", false);
        }

        @Override
        protected String doInBackground(Object... params) {
            HashMap<String, String> put = (HashMap<String, String>) params[0];
            String result = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8081/CZproject/Android/SelFXJLZT.action", put);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            if (!"".equals(result)) {
                try {
                    Log.e(TAG, "开启巡查" + result);
                    JSONObject object1 = new JSONObject(result);
                    String msgType1 = object1.getString("MsgType");
                    if (msgType1.equals("success")) {
                        String msgData = object1.getString("MsgData");
                        // MsgData holds a JSON array as a string; the ID of its first element is
                        // taken as the new patrol ID.
                        JSONObject jsonObject = new JSONArray(msgData).getJSONObject(0);
                        CID = jsonObject.getString("ID");
                        isFirstLatLng = true; // 新轨迹从第一个定位点开始
                        // The service starts only after CID is set, so startLoacationService sends
                        // the new ID as its extra.
                        startLoacationService();
                        linear_start.setVisibility(View.GONE);
                        linear_end.setVisibility(View.VISIBLE);
                        // The start marker is placed at the last known fix, which onClick already
                        // required to be non-null.
                        if(mLatLng != null){
                            startMarker = aMap.addMarker(getMarkerOptions(mLatLng, R.drawable.start));
                        }
                        ToastUtils.show(mContext, "开启巡查成功！");
                    } else {
                        ToastUtils.show(mContext, "开启巡查失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "开启巡查失败！");
                }
            } else {
                ToastUtils.show(mContext, "服务器错误！");
            }
        }
    }

    /**
     * 查询巡查状态
     */
    private class SelectData extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            showLoading("正在请求中，请稍后...", false);
        }

        @Override
        protected String doInBackground(Object... params) {
            HashMap<String, String> put = (HashMap<String, String>) params[0];
            String result = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8081/CZproject/Android/SelJLZT.action", put);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            if (!"".equals(result)) {
                try {
                    Log.e(TAG, "查询正在巡查记录" + result);
                    JSONObject object1 = new JSONObject(result);
                    String msgType = object1.getString("MsgType");
                    if (msgType.equals("success")) {
                        String msgData = object1.getString("MsgData");
                        Gson gson = new Gson();
                        Type type = new TypeToken<LinkedList<RecordInfo>>() {
                        }.getType();
                        // MsgData is parsed as a list of RecordInfo; only the first record is
                        // used, and its FXID becomes CID.
                        List<RecordInfo> recordInfos = gson.fromJson(msgData, type);
                        if (recordInfos.size() > 0) {
                            RecordInfo checkRecord = recordInfos.get(0);
                            CID = checkRecord.getFXID();
                            // The service is started only if it is not already running, so
                            // reopening the screen during a patrol does not start it a second
                            // time.
                            if (!Common.isServiceRunning(LocationService.class)) {
                                startLoacationService();
                            }
                            linear_start.setVisibility(View.GONE);
                            linear_end.setVisibility(View.VISIBLE);
                            // Redraws the points stored so far and sets oldLatLng so that new
                            // broadcasts continue the track.
                            writeLines();
                        } else {
                            // An empty list means no open patrol, so the start panel is shown.
                            linear_start.setVisibility(View.VISIBLE);
                            linear_end.setVisibility(View.GONE);
                        }
                        ToastUtils.show(mContext, "请求成功！");
                    } else {
                        ToastUtils.show(mContext, "请求失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "请求失败！");
                }
            } else {
                ToastUtils.show(mContext, "服务器错误！");
            }
        }
    }

}
