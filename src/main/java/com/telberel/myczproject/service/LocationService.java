/*
 * Runs continuous location fixes for an ongoing patrol. A start intent may carry "CID", which tags
 * every stored point; each good fix becomes an InspectInfo row in SQLitePatrol and then a local
 * broadcast with its coordinates. The location client is made on the first start and torn down in
 * onDestroy, so stopping the service ends the tracking.
 */
package com.telberel.myczproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.db.SQLitePatrol;
import com.telberel.myczproject.entity.work.Examination.InspectInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 巡查定位服务：巡查开启后持续定位，每个定位点存入本地轨迹表（GID 为巡查记录 CID），
 * 并以本地广播 WORK_PATROL_BROADCAST（Latitude、Longitude）通知地图画线。
 */
public class LocationService extends Service implements AMapLocationListener {
    private static final String TAG = "LocationService";
    private AMapLocationClient mLocationClient;
    private SQLitePatrol sqLitePatrol;
    /**
     * Empty until a start intent brings "CID"; points recorded before that get an empty GID.
     */
    private String CID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        sqLitePatrol = new SQLitePatrol(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra keeps the last CID, while a later start with it switches the
        // patrol the next points belong to.
        if (intent != null && intent.getStringExtra("CID") != null) {
            CID = intent.getStringExtra("CID");
        }
        // Only the first start makes the client; later starts update CID without restarting
        // location.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(true);
            option.setOnceLocation(false);
            // A fix every 2000 ms, continuously, GPS preferred.
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
        // If the system kills the service it restarts it with the last intent, so the CID comes
        // back.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes are logged and skipped: no row is stored and no broadcast goes out.
        if (location == null || location.getErrorCode() != 0) {
            Log.e(TAG, "定位失败：" + (location == null ? "" : location.getErrorInfo()));
            return;
        }
        InspectInfo info = new InspectInfo();
        info.setLGTD(location.getLongitude() + "");
        info.setLTTD(location.getLatitude() + "");
        info.setADDRESS(location.getAddress());
        // TM is the time of the fix itself, not of this callback.
        info.setTM(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));
        // Reporter name from the "USERINFO" preferences, empty when none has been saved.
        info.setREPORT(getSharedPreferences("USERINFO", MODE_PRIVATE).getString("name", ""));
        info.setSTATUS("0");
        info.setTYPE(location.getLocationType() + "");
        info.setGID(CID);
        info.setREMARK("");
        // The row is stored before the broadcast is sent.
        sqLitePatrol.insertData(info);

        Intent intent = new Intent(Constants.WORK_PATROL_BROADCAST);
        intent.putExtra("Latitude", location.getLatitude());
        intent.putExtra("Longitude", location.getLongitude());
        // A local broadcast reaches only receivers inside this app; the coordinates travel as
        // doubles.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
