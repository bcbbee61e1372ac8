/*
 * Shows the station records for one date as markers on an AMap map, starting from the date in the
 * "stime" extra. initView sets up the title, detail panel, date picker and map (fixed start
 * camera, custom style file, border overlay), and LoadData then posts the date with the user ID.
 * Each success clears the map, and setUpMap redraws the border plus one marker per station that
 * has coordinates, storing the station's fields as JSON in the marker title. A marker tap parses
 * that title into the detail panel and records STCD and STNM, which the panel's click passes with
 * stime to MyWaterChartActivity. A confirmed date pick re-syncs the picker fields and reloads.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyWaterInfoAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MyWaterMapActivity extends BaseActivity
        implements LocationSource,AMapLocationListener, HttpListener<DataBean>,View.OnClickListener, AMap.OnMarkerClickListener {
    private static final String TAG =  "MyWaterListActivity ";
    private Context mContext;
    private TitleView titleView;
    private  String stime,etime;
    private MapView mapView;
    private AMap aMap;
    private DataBean o;//json
     private   TextView text_date,tvTitle,tvYL;
    private MyWaterInfoAdapter mWaterInfoAdapter;
    private RelativeLayout relative_search;
    private ImageView image_triangle,btnClose;
    private View viewDetail;
    private List<MyWaterInfo> myWaterInfoList = new ArrayList<>();//实时列表
    /**
     * Scratch field that setUpMap reuses for the station being turned into a marker.
     */
    MyWaterInfo waterInfo = null;
    DialogCommon dialogCommon = null;
    private TreeMap<String, String> paramMap;//参数集合
    /**
     * Picker start date with a zero-based month. setDateTime sets these from a yyyy-MM-dd string,
     * and it runs again after each confirmed pick, so the next picker call receives the chosen
     * date.
     */
    private int _year,_month,_day;
    private String id="";
    /**
     * STCD and STNM of the last tapped marker, set in onMarkerClick and sent to the chart activity
     * from the detail panel.
     */
    private String strSTCD,strSTNM;
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    image_triangle.setImageResource(R.mipmap.triangle);
                    // Re-parses the picked label into _year/_month/_day before reloading.
                    setDateTime(text_date.getText().toString());
                    LoadData(text_date.getText().toString());
                    break;
                case 1:
                    image_triangle.setImageResource(R.mipmap.triangle);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_map);
        mContext = this;
        mapView = (MapView)findViewById(R.id.map);
        // The MapView gets the activity's create call before initView asks it for its map; the
        // lifecycle overrides below forward the other calls the same way.
        mapView.onCreate(savedInstanceState);
        UserInfo userInfo= UserInfoUtils.GetUserInfo(mContext);
        id=userInfo.getID();
        // initView runs first because it sets stime from the intent, and LoadData then sends that
        // stime.
        initView();
        LoadData(stime);

    }

    public void initView()
    {
        // The list screen fills this extra with the date its label shows.
        stime=getIntent().getStringExtra("stime");
        etime=getIntent().getStringExtra("etime");
        titleView = (TitleView) findViewById(R.id.title_materialmap);
        titleView.setTitle("水情实时监视");
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        //右侧标记点击查看详情
        viewDetail = (LinearLayout) findViewById(R.id.YQviewDetail);
        viewDetail.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_yq_title);
        tvYL = (TextView) findViewById(R.id.tv_yq_yl);
        btnClose = (ImageView) findViewById(R.id.btn_yq_close);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);//时间选择
        text_date = (TextView) findViewById(R.id.text_date);
        // Fills the picker fields and the date label from the intent's date.
        setDateTime(stime);
        btnClose.setOnClickListener(this);
        relative_search.setOnClickListener(this);

        // getMap is taken once; the camera starts at a fixed point at zoom level 8.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.990338, 119.9702), 8));
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
        // 设置自定义地图
        if (!new File(Constants.FILE_AMAP_MAP_PATH+"mystyle_sdk_1503388709_0100.data").exists()){
            FileUtils.writeToSDCardFile(Constants.FILE_AMAP_MAP_PATH,"mystyle_sdk_1503388709_0100.data", R.raw.mystyle_sdk_1503388709_0100,mContext);
        }
        aMap.setCustomMapStylePath(Constants.FILE_AMAP_MAP_PATH+"mystyle_sdk_1503388709_0100.data");
        aMap.setMapCustomEnable(true);
        //绘制边界
        DataUtil.setBorderMap(mContext,aMap);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views that initView registers with this listener: the detail panel,
        // its close button and the date selector.
        switch(v.getId())
        {
            case R.id.relative_search:
                image_triangle.setImageResource(R.mipmap.triange_up);
                dialogCommon = new DialogCommon(MyWaterMapActivity.this);
                dialogCommon.setItemLayout(text_date);
                dialogCommon.setValueView(text_date);
                dialogCommon.setTitle("选择查询日期");
                // The picker starts from the fields set by setDateTime and reports back through h.
                dialogCommon.openTimepickerDialogCommon(1, _year, _month, _day, 0, 0, h);
                break;
            case R.id.YQviewDetail://查看详情
                // stime is the date last loaded: the intent's, then each picked one.
                if(!"".equals(strSTCD)){
                    Intent i = new Intent(MyWaterMapActivity.this, MyWaterChartActivity.class);
                    i.putExtra("STNM", strSTNM);
                    i.putExtra("STCD",strSTCD);
                    i.putExtra("STIME", stime);
                    startActivity(i);
                }
                break;
            case R.id.btn_yq_close:
                // Only hides the panel; strSTCD and strSTNM keep the last tapped station.
                viewDetail.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
    private void init() {
    }
    /**
     * Parses yyyy-MM-dd text into the zero-based picker fields and shows it in the label. On a
     * ParseException it only prints the trace, leaving the fields and label unchanged. The
     * parameter shadows the stime field, which this method never assigns.
     */
    private void setDateTime(String stime) {
        // 将字符串转换为时间日期
        Log.e(TAG,stime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(stime);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            _year = c.get(Calendar.YEAR);
            _month = c.get(Calendar.MONTH);
            _day = c.get(Calendar.DATE);
            text_date.setText(stime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }


    /**
     * 设置一些地图的参数
     */
    private void setUpMap() {
        // Redrawn here because onSuccess clears the map, border included, just before calling this
        // method.
        DataUtil.setBorderMap(mContext,aMap);
        if(myWaterInfoList!=null&&myWaterInfoList.size()>0)
        {
            for (int i=0;i<myWaterInfoList.size();i++)
            {
                waterInfo = myWaterInfoList.get(i);
                // Stations with an empty LGTD or LTTD string get no marker; LTTD goes into LatLng
                // as latitude and LGTD as longitude.
                if(!waterInfo.getLGTD().equals("")&&!waterInfo.getLTTD().equals(""))
                {
                    LatLng latLng= new LatLng(Double.parseDouble(waterInfo.getLTTD()), Double.parseDouble(waterInfo.getLGTD()));
                    // The title carries the station as a JSON object with the keys LGTD, TM, STNM,
                    // ZZ_Z, STCD and LTTD, which onMarkerClick parses back with Gson. ZZ_Z is
                    // trimmed and gets " m" appended when non-empty, so " 3.25 " becomes "3.25 m"
                    // and a blank value stays empty.
                    StringBuffer strInfo= new StringBuffer();
                    strInfo.append("{");
                    strInfo.append("\"LGTD\":\""+waterInfo.getLGTD()+"\",");
                    strInfo.append("\"TM\":\""+waterInfo.getTM()+"\",");
                    strInfo.append("\"STNM\":\""+waterInfo.getSTNM()+"\",");
                    strInfo.append("\"ZZ_Z\":\""+(!waterInfo.getZZ_Z().trim().equals("")?waterInfo.getZZ_Z().trim()+" m":waterInfo.getZZ_Z().trim())+"\",");
                    strInfo.append("\"STCD\":\""+waterInfo.getSTCD()+"\",");
                    strInfo.append("\"LTTD\":\""+waterInfo.getLTTD()+"\"");
                    strInfo.append("}");
                    // This local holds the JSON title text and shadows the strSTNM field, which it
                    // leaves unchanged.
                    String strSTNM=strInfo.toString();
                    aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(getMyBitmap(waterInfo.getSTNM())))
                            .title(strSTNM).anchor(0.5f,0.5f)//锚点设置为覆盖物的中心点(0.5,0.5)
                            .perspective(true).draggable(false)
                            .period(50));
                }

            }

        }
        // Registered on every redraw, whether or not any marker was added.
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
    }
    /**
     * Inflates my_marker2 with the icon_sq image and the given name;
     * BitmapDescriptorFactory.fromView turns the returned view into the marker icon.
     */
    private View getMyBitmap(String STNM) {
        View view = getLayoutInflater().inflate(R.layout.my_marker2, null);
        TextView text_marker = (TextView)view.findViewById(R.id.text_marker);
        ImageView image_marker= (ImageView)view.findViewById(R.id.image_marker);
        image_marker.setImageResource(R.mipmap.icon_sq);
        text_marker.setText(STNM);
        view.isShown();
        return view;

    }
    // 点击图钉时，显示该站点的信息
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(marker != null){
            Gson gson = new Gson();
            // The title is the JSON built in setUpMap, so the parsed object has only those six
            // fields filled.
            MyWaterInfo rainInfo = gson.fromJson(marker.getTitle().toString(), MyWaterInfo.class);
            tvTitle.setText(rainInfo.getSTNM().trim()+"("+rainInfo.getSTCD().trim()+")");
            // ZZ_Z already carries its " m" suffix from setUpMap.
            tvYL.setText("水位："+rainInfo.getZZ_Z());
            strSTCD=rainInfo.getSTCD();
            strSTNM=rainInfo.getSTNM().trim();
            viewDetail.setVisibility(View.VISIBLE);
        }
        else
        {
            viewDetail.setVisibility(View.GONE);
        }
        // Returning true reports the click as handled by this listener.
        return true;
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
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
    /**
     * Once the request succeeds, the date is kept in the stime field, which the chart opened from
     * the panel gets.
     */
    public void LoadData(String stime) {
        // Each call replaces the previous map, and onSuccess reads TM from whichever map is
        // current when a response arrives. A later call made before an earlier response comes back
        // therefore changes the date recorded for that response.
        paramMap = new TreeMap<String, String>();
        paramMap.put("TM", stime);
        paramMap.put("HNNM", "");
        paramMap.put("BSNM", "");
        paramMap.put("USERID", id);
        Type type = new TypeToken<DataBean<MyWaterInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyWaterInfo>> volleyRequest = new VolleyRequest<DataBean<MyWaterInfo>>(type,
                "http://203.0.113.10:8081/CZproject/Android/SelSQJS.action", paramMap, MyWaterMapActivity.this);
        // onSuccess updates stime and the list only for this tag.
        volleyRequest.setTag("waters");
        volleyRequest.setMethod(1);// POST
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        Log.e(TAG, "onSuccess: "+volleyRequest.getJson() );
        if (volleyRequest.getTag().equals("waters")) {
            stime = paramMap.get("TM");
            myWaterInfoList.clear();
            myWaterInfoList.addAll(objT.getMsgData());
            // An empty result only shows a toast; the map is still cleared below, leaving just the
            // border.
            if (myWaterInfoList != null && myWaterInfoList.size() > 0) {

            } else {
                ToastUtils.show(this,"暂无数据");
            }
        }
        // The clear and redraw run for every successful response, whatever its tag.
        aMap.clear();
        setUpMap();
    }
}
