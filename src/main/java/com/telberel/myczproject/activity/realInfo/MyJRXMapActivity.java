/*
 * Shows seepage-line monitoring stations as markers on an AMap map for a time range received from
 * the starting Intent, and lets the user pick a new range and reload. At creation, initView
 * normalizes the incoming range through setDateTime and then LoadData posts it with Volley. The
 * result returns to onSuccess, which refills myJRXInfoList and redraws the markers in setUpMap.
 * Each marker title carries a JSON copy of its station, which onMarkerClick parses to fill the
 * preview panel; tapping the panel opens the chart screen for that station with the range last
 * loaded.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.amap.api.maps.model.MyLocationStyle;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyJRXInfo;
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

/**
 * 浸润线站点分布地图
 */
public class MyJRXMapActivity extends BaseActivity implements LocationSource, AMapLocationListener, HttpListener<DataBean>, View.OnClickListener, AMap.OnMarkerClickListener {
    private static final String TAG = "MyWaterListActivity ";
    private Context mContext;
    private MapView mapView;
    private AMap aMap;

    private TitleView titleView;
    /**
     * Holds the stations from the latest successful response; onSuccess replaces its contents
     * rather than appending.
     */
    private List<MyJRXInfo> myJRXInfoList = new ArrayList<MyJRXInfo>();
    /**
     * Reused as the loop variable in setUpMap; it holds the last station drawn.
     */
    MyJRXInfo jrxInfo = null;
    /**
     * A new picker dialog is created on each tap of a start or end field.
     */
    DialogCommon dialogCommon = null;

    /**
     * Start and end of the current range, formatted as "yyyy-MM-dd HH"; LoadData and the two
     * display updaters rewrite them.
     */
    private String stime;
    private String etime;

    private TreeMap<String, String> paramMap;
    private TextView text_date;

    private TextView txt_startTime;
    private TextView txt_endTime;

    private Button btn_search;
    private Button btn_close;
    private RelativeLayout relative_search;
    private ImageView image_triangle;
    private LinearLayout linear_date;
    private LinearLayout linear_start;
    private LinearLayout linear_end;
    /**
     * Start-picker defaults with a zero-based month from Calendar; only setDateTime writes them,
     * so the picker opens at the range the screen was started with.
     */
    private int _year;
    private int _month;
    private int _day;
    private int _hour;

    /**
     * End-picker defaults, kept the same way as the start fields.
     */
    private int _myear;
    private int _mmonth;
    private int _mday;
    private int _mhour;
    private Calendar calendar;
    private ImageView btnClose;
    private View viewDetail;
    private TextView tvTitle;
    private TextView tvYL;
    /**
     * Code and name of the last clicked station, read when the preview panel is tapped.
     */
    private String strSTCD;
    private String strSTNM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jrxmap);
        mContext = this;
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs this call before getMap in initMap can return a usable map.
        mapView.onCreate(savedInstanceState);
        //初始化地图设置
        initView();
        //加载站点数据
        LoadData(stime, etime);

    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map is fetched once, and the camera is moved to the fixed center at zoom 8 only on
        // that first fetch.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.990338, 119.9702), 8));
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Draws the area outline; setUpMap draws it again because aMap.clear removes it.
        DataUtil.setBorderMap(mContext, aMap);
        //导入自定义地图样式
        if (!new File(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data").exists()) {
            FileUtils.writeToSDCardFile(Constants.FILE_AMAP_MAP_PATH, "mystyle_sdk_1503388709_0100.data", R.raw.mystyle_sdk_1503388709_0100, mContext);
        }
        aMap.setCustomMapStylePath(Constants.FILE_AMAP_MAP_PATH + "mystyle_sdk_1503388709_0100.data");
        aMap.setMapCustomEnable(true);

    }

    /**
     * initMap must run first because setUpMap and the listeners depend on aMap.
     */
    private void initView() {
        //初始化地图设置
        initMap();
        // Either extra may be missing; setDateTime then formats whatever the date fields already
        // hold.
        stime = getIntent().getStringExtra("stime");
        etime = getIntent().getStringExtra("etime");
        titleView = (TitleView) findViewById(R.id.title_materialmap);
        titleView.setTitle("浸润线站点分布");
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        //预览详细信息
        viewDetail = (View) findViewById(R.id.YQviewDetail);
        viewDetail.setOnClickListener(this);

        //预览文字显示初始化
        tvTitle = (TextView) findViewById(R.id.tv_yq_title);
        tvYL = (TextView) findViewById(R.id.tv_yq_yl);
        btnClose = (ImageView) findViewById(R.id.btn_yq_close);
        btnClose.setOnClickListener(this);
//关闭预览框

        btnClose = (ImageView) findViewById(R.id.btn_yq_close);
        //初始化条件查询控件
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        text_date = (TextView) findViewById(R.id.text_date);
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) findViewById(R.id.txt_endTime);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_close = (Button) findViewById(R.id.btn_close);
        text_date = (TextView) findViewById(R.id.text_date);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_end = (LinearLayout) findViewById(R.id.linear_end);
        // Parses the incoming range, fills the picker defaults and rewrites stime and etime in the
        // padded format, so onCreate loads that normalized range.
        setDateTime(stime, etime);


        // The summary label shows the normalized range, not the raw extras.
        text_date.setText(stime + "~" + etime);
        relative_search.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        linear_start.setOnClickListener(this);
        linear_end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_search:
                // Toggles the date panel, and the arrow icon follows its visibility.
                if (linear_date.getVisibility() == View.GONE) {
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                } else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }

                break;
            case R.id.btn_search:
//查询按钮
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                // The label changes before the request, so it shows the new range even when
                // loading fails.
                text_date.setText(txt_startTime.getText().toString() + "~" + txt_endTime.getText().toString());
//根据选择的时间查询
                LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
//取消按钮
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            case R.id.YQviewDetail:
if (!"".equals(strSTCD)) {
                    // Passes the range last loaded, not the values shown in the picker fields.
                    Intent i = new Intent(MyJRXMapActivity.this, MyJinRunLineChartActivity.class);
                    i.putExtra("STNM", strSTNM);
                    i.putExtra("STCD", strSTCD);
                    i.putExtra("stime", stime);
                    i.putExtra("etime", etime);
                    startActivity(i);
                }
                break;
            case R.id.btn_yq_close:
viewDetail.setVisibility(View.GONE);
                break;
case R.id.linear_start:
//时间选择器-自定义控件
                dialogCommon = new DialogCommon(
                        MyJRXMapActivity.this);
//设置当前layout
                dialogCommon.setItemLayout(txt_startTime);
//设置赋值的控件，默认显示的值即显示的当前日期
                dialogCommon.setValueView(txt_startTime);

//设置弹出框title
                dialogCommon.setTitle("选择开始日期");
//showTimepickerDialogCommon(datetype(1:显示年月日,2：显示年月日小时),currentYear,currentMonth,currentDay,currentHour,currentMinute)
                dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day, _hour, 0);

                break;
case R.id.linear_end:
//时间选择器-自定义控件
                dialogCommon = new DialogCommon(
                        MyJRXMapActivity.this);
//设置当前layout
                dialogCommon.setItemLayout(txt_endTime);
//设置赋值的控件，默认显示的值即显示的当前日期
                dialogCommon.setValueView(txt_endTime);
//设置弹出框title
                dialogCommon.setTitle("选择结束日期");
//showTimepickerDialogCommon(datetype(1:显示年月日,2：显示年月日小时),currentYear,currentMonth,currentDay,currentHour,currentMinute)
                dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth, _mday, _mhour, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {

            Gson gson = new Gson();
            // The title is the JSON text built in setUpMap, so UPZ arrives already carrying its "
            // m" unit when it is not blank.
            MyJRXInfo jrcInfo = gson.fromJson(marker.getTitle().toString(), MyJRXInfo.class);
            tvTitle.setText(jrcInfo.getSTNM().trim() + "(" + jrcInfo.getSTCD() + ")");
            tvYL.setText("水位：" + jrcInfo.getUPZ());
            // Kept for the tap on the preview panel, which opens the chart for this station.
            strSTCD = jrcInfo.getSTCD();
            strSTNM = jrcInfo.getSTNM().trim();
            viewDetail.setVisibility(View.VISIBLE);
        } else {
            viewDetail.setVisibility(View.GONE);
        }
        // Returning true marks the click as handled, so the map's default marker handling does not
        // run.
        return true;
    }

    /**
     * Also keeps the range in the stime and etime fields, which the detail screen gets.
     */
    private void LoadData(String stime, String etime) {
        this.stime = stime;
        this.etime = etime;
        // A TreeMap keeps the parameters sorted by key.
        paramMap = new TreeMap<String, String>();
        paramMap.put("StartDate", stime);
        paramMap.put("EndDate", etime);
        Type type = new TypeToken<DataBean<MyJRXInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyJRXInfo>> volleyRequest = new VolleyRequest<DataBean<MyJRXInfo>>(type, "http://203.0.113.10:8081/CZproject/Android/SelJRX.action", paramMap, this);
        // onSuccess checks this tag to tell this request's result apart.
        volleyRequest.setTag("JRX");
        volleyRequest.setMethod(Request.Method.POST);
        //启动加载框
        showLoading("正在加载……", false);
        // The result comes back on this activity through noNet, onError or onSuccess, and each of
        // them closes the loading dialog.
        volleyRequest.startRequest();

    }


    /**
     * Does nothing with the listener, so this class feeds no positions to the location layer, and
     * onLocationChanged is empty too.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        //关闭加载框
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        //关闭加载框
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        //关闭加载框
        dismissLoading();
        // Any other tag falls through to the no-data message, and the list and markers stay as
        // they were.
        if (volleyRequest.getTag().equals("JRX")) {
            myJRXInfoList.clear();
            // Replaces the old stations before the markers are redrawn, so stations from an
            // earlier range do not remain.
            myJRXInfoList.addAll(objT.getMsgData());
            setUpMap();

        } else {
            ToastUtils.show(this, "暂无数据");
        }

    }

    /*
  生成站点标注视图
   */
    private View getMyBitmap(String STNM) {
        // Inflated with no parent because the view only becomes the marker bitmap through
        // BitmapDescriptorFactory.fromView.
        View view = getLayoutInflater().inflate(R.layout.my_real_marker, null);
        TextView text_marker = (TextView) view.findViewById(R.id.text_marker);
        ImageView image_marker = (ImageView) view.findViewById(R.id.image_marker);
        image_marker.setImageResource(R.mipmap.icon_sq);
        // Trims the name, as the preview does, so padding from the server does not widen the
        // label.
        text_marker.setText(STNM.trim());
        return view;
    }

    //地图站点标注
    private void setUpMap() {
        // Removes every marker from the previous load before drawing the new list.
        aMap.clear();
        //用于显示能查询到的市区范围
        DataUtil.setBorderMap(mContext, aMap);
        if (myJRXInfoList != null && myJRXInfoList.size() > 0) {
            for (int i = 0; i < myJRXInfoList.size(); i++) {
                jrxInfo = myJRXInfoList.get(i);
                // A station with an empty longitude or latitude is skipped; any other value must
                // parse as a double or parseDouble throws.
                if (!jrxInfo.getLGTD().equals("") && !jrxInfo.getLTTD().equals("")) {
                    // LatLng takes latitude first, so LTTD comes before LGTD.
                    LatLng latLng = new LatLng(Double.parseDouble(jrxInfo.getLTTD()), Double.parseDouble(jrxInfo.getLGTD()));
                    // The title stores the station as JSON, which lets onMarkerClick restore it
                    // with Gson without a lookup table.
                    StringBuffer strInfo = new StringBuffer();
                    strInfo.append("{");
                    strInfo.append("\"LGTD\":\"" + jrxInfo.getLGTD() + "\",");
                    strInfo.append("\"TM\":\"" + jrxInfo.getTM() + "\",");
                    strInfo.append("\"STNM\":\"" + jrxInfo.getSTNM() + "\",");
                    // Trims the value and adds a meter unit if anything remains: " 3.2 " becomes
                    // "3.2 m", and a blank value becomes "".
                    strInfo.append("\"UPZ\":\"" + (!jrxInfo.getUPZ().trim().equals("") ? jrxInfo.getUPZ().trim() + " m" : jrxInfo.getUPZ().trim()) + "\",");
                    strInfo.append("\"STCD\":\"" + jrxInfo.getSTCD() + "\",");
                    strInfo.append("\"LTTD\":\"" + jrxInfo.getLTTD() + "\"");
                    strInfo.append("}");
                    String strSTNM = strInfo.toString();

                    // An anchor of 0.5, 0.5 centers the label view on the station's point.
                    aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(getMyBitmap(jrxInfo.getSTNM())))
                            .title(strSTNM)
                            .anchor(0.5f, 0.5f)
                            .perspective(true)
                            .draggable(false).period(50));
                }
            }
            // The click listener is set only after at least one load returns stations.
            aMap.setOnMarkerClickListener(this);
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is passed to mapView so the map pauses, resumes, saves state and
        // frees resources together with the activity.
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
     * 时间－ 显示时间
     */
    private void setDateTime(String stime, String etime) {

//初始化时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        try {
            // Both strings must match "yyyy-MM-dd HH"; on a ParseException the date fields keep
            // their previous values, which are zero before the first successful parse.
            Date date1 = sdf.parse(stime);
            Date date2 = sdf.parse(etime);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1);
            c2.setTime(date2);
            this._year = c1.get(Calendar.YEAR);
            // Calendar months are zero-based, and the display methods add one.
            this._month = c1.get(Calendar.MONTH);
            this._day = c1.get(Calendar.DAY_OF_MONTH);
            this._hour = c1.get(Calendar.HOUR_OF_DAY);
            this._myear = c2.get(Calendar.YEAR);
            this._mmonth = c2.get(Calendar.MONTH);
            this._mday = c2.get(Calendar.DAY_OF_MONTH);
            this._mhour = c2.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
//显示时间
        updateStartDateDisplay();
        updateEndDateDisplay();


    }

    /**
     * 更新开始时间控件
     */
    private void updateStartDateDisplay() {
        // Pads month, day and hour to two digits: month index 2, day 5 and hour 7 give "-03-05 07"
        // after the year.
        stime = new StringBuilder().append(_year).append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
                .append((_day < 10) ? "0" + _day : _day).append((_hour < 10) ? " 0" + _hour : " " + _hour)
                .append("").toString();
        txt_startTime.setText(stime);
    }

    /**
     * 更新结束时间控件
     */
    private void updateEndDateDisplay() {
        // Builds the end string the same way from the end fields, so both ends of the range share
        // one format.
        etime = new StringBuilder().append(_myear).append("-")
                .append(_mmonth + 1 < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)).append("-")
                .append(_mday < 10 ? "0" + _mday : _mday).
                        append(_mhour < 10 ? " 0" + _mhour : " " + _mhour).append("").toString();
        txt_endTime.setText(etime);
    }


}
