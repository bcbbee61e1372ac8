/*
 * Shows rain-gauge stations on an AMap map for a time range, and lets the user change the range
 * and open a station's chart. onCreate readies the MapView. initView then reads the intent's
 * range, normalises it through setDateTime into the stime/etime fields and the picker fields, and
 * sets up the map, after which LoadData posts the range to the server. onSuccess refills
 * myRainInfoList, clears the map and has setUpMap draw one marker for each station with
 * coordinates; each marker's title holds that station's fields as JSON. onMarkerClick parses that
 * JSON back to fill the detail panel and the STNM__/STCD_ fields, which the detail click passes to
 * MyRainChartActivity along with the last loaded range.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.telberel.myczproject.adapter.realInfo.MyRainInfoAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyRainInfo;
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
 * 实时雨情
 */
public class MyRainMapAcitity extends BaseActivity implements LocationSource, AMapLocationListener, HttpListener<DataBean>, View.OnClickListener, AMap.OnMarkerClickListener {
    private static final String TAG = "MyRainMapAcitity ";

    private MapView mapView;
    private AMap aMap;
    private Context mContext;
    private TitleView titleView;
    /**
     * Stations from the last successful "rain" response; onSuccess clears and refills this same
     * list object rather than replacing it, and setUpMap reads it.
     */
    private List<MyRainInfo> myRainInfoList = new ArrayList<>();
    private DataBean o;
    private TreeMap<String, String> paramMap;
    private View viewDetail;
    private TextView tvTitle, tvYL;
    private ImageView btnClose;
    /**
     * Loop cursor of setUpMap, left at the last station drawn; onMarkerClick uses its own local of
     * the same name.
     */
    MyRainInfo rainInfo = null;
    private MyRainInfoAdapter mRainInfoAdapter;
    private String pass_stcd;
    private RelativeLayout relative_search;
    private LinearLayout linear_date;
    private TextView text_date, txt_startTime, txt_endTime;
    private ImageView image_triangle;
    private Button btn_search, btn_close;
    private LinearLayout linear_start, linear_end;
    /**
     * Range in "yyyy-MM-dd HH" form; the update methods set it in normalised form, and every
     * LoadData call overwrites it.
     */
    private String stime, etime;
    /**
     * Start (_year.._hour) and end (_myear.._mhour) parts, with months as Calendar's 0-based
     * index. Only setDateTime writes them, so the pickers are always given the intent's range.
     */
    private int _year, _month, _day, _hour, _myear, _mmonth, _mday, _mhour;
    private Calendar calendar;
    DialogCommon dialogCommon = null;
    /**
     * Trimmed name and code of the last clicked station; null until a marker is clicked, and read
     * by the detail-panel click.
     */
    private String STNM__, STCD_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rain_map_acitity);
        mContext = this;
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before initView runs, because init
        // calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initView();
        // Loads with the range that initView normalised, not the raw intent extras.
        LoadData(stime, etime);
    }

    public void initView() {
        // Raw extras; setDateTime below parses them and rewrites both fields in normalised form.
        stime = getIntent().getStringExtra("stime");
        etime = getIntent().getStringExtra("etime");
        titleView = (TitleView) findViewById(R.id.title_materialmap);
        titleView.setTitle("雨情实时监视");
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        // Detail panel that onMarkerClick fills and shows; clicking it opens the chart.
        viewDetail = (LinearLayout) this.findViewById(R.id.YQviewDetail);
        viewDetail.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.tv_yq_title);
        tvYL = (TextView) this.findViewById(R.id.tv_yq_yl);
        btnClose = (ImageView) this.findViewById(R.id.btn_yq_close);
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

        // Must run after txt_startTime and txt_endTime are found, since its update methods write
        // into them; it also replaces stime and etime, so the range shown next is the normalised
        // one.
        setDateTime(stime, etime);
        text_date.setText(stime + "~" + etime);
        relative_search.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        linear_start.setOnClickListener(this);
        linear_end.setOnClickListener(this);
        // init creates aMap, so the style and border calls below have to come after it.
        init();
        String style_name = "mystyle_sdk_1503388709_0100.data";
        String style = Constants.FILE_AMAP_MAP_PATH + style_name;
        File fileStyle = new File(style);
        // The style is copied out of the raw resource only when the file is absent, so later
        // launches reuse the copy.
        if (!fileStyle.exists()) {
            FileUtils.writeToSDCardFile(Constants.FILE_AMAP_MAP_PATH, style_name, R.raw.mystyle_sdk_1503388709_0100, mContext);
        }
        aMap.setCustomMapStylePath(Constants.FILE_AMAP_MAP_PATH + style_name);
        aMap.setMapCustomEnable(true);
        DataUtil.setBorderMap(mContext, aMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_search:

                // Toggles the date panel, with the arrow icon following its state.
                if (linear_date.getVisibility() == View.GONE) {
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                } else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            case R.id.btn_search:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                text_date.setText(txt_startTime.getText().toString() + "~" + txt_endTime.getText().toString());
                // Reloads with whatever the two time views show, those being the views handed to
                // the picker dialogs; LoadData then takes this as the current range.
                LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                // Hides the date panel without reloading, so any picked times stay in the views
                // for the next search.
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            case R.id.YQviewDetail:
                Intent i = new Intent(this, MyRainChartActivity.class);

                i.putExtra("STNM", STNM__);
                i.putExtra("STCD", STCD_);
                // The range last loaded: the intent's after normalisation, then each search's.
                i.putExtra("stime", stime);
                i.putExtra("etime", etime);
                System.out.println(STNM__);
                startActivity(i);
                break;
            case R.id.btn_yq_close:
                // Only hides the panel; the stored station stays until the next marker click.
                viewDetail.setVisibility(View.GONE);
                break;
            case R.id.linear_start:
                // A new dialog is made on each click and bound to the start view, with the start
                // parts from setDateTime and minute 0 as its initial value.
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_startTime);
                dialogCommon.setValueView(txt_startTime);
                dialogCommon.setTitle("选择开始日期");
                dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day, _hour, 0);
                break;
            case R.id.linear_end:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_endTime);
                dialogCommon.setValueView(txt_endTime);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth, _mday, _mhour, 0);
                break;
        }
    }


    private void init() {
        // The guard keeps a second call from resetting the camera and the location style.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Opens at zoom 8 on a fixed point; adding markers later does not move the camera.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.990338, 119.9702), 8.0f));
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));//设置小蓝点的图标
            myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置圆形的填充颜色
            myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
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

    private void setUpMap() {
        // The border is drawn again first because onSuccess has just cleared the map.
        DataUtil.setBorderMap(mContext, aMap);
        if (myRainInfoList != null && myRainInfoList.size() > 0)
            for (int i = 0; i < myRainInfoList.size(); i++) {
                rainInfo = myRainInfoList.get(i);
                if (!rainInfo.getLGTD().equals("") && !rainInfo.getLTTD().equals("")) {
                    // Stations with an empty longitude or latitude string are skipped above;
                    // LatLng takes latitude first, so LTTD comes before LGTD.
                    LatLng latLng = new LatLng(Double.parseDouble(rainInfo.getLTTD()), Double.parseDouble(rainInfo.getLGTD()));
                    // Builds the JSON that onMarkerClick parses back. Values are inserted as they
                    // are, and a non-empty DYP gets " mm", so "12.5" is stored as "12.5 mm" and
                    // shown that way in the panel.
                    StringBuffer strInfo = new StringBuffer();
                    strInfo.append("{");
                    strInfo.append("\"LGTD\":\"" + rainInfo.getLGTD() + "\",");
                    strInfo.append("\"TM\":\"" + rainInfo.getTM() + "\",");
                    strInfo.append("\"STNM\":\"" + rainInfo.getSTNM() + "\",");
                    strInfo.append(
                            "\"DYP\":\"" +
                                    (!rainInfo.getDYP().trim().equals("") ? (rainInfo.getDYP().trim() + " mm") : rainInfo.getDYP().trim())
                                    + "\",");
                    strInfo.append("\"STCD\":\"" + rainInfo.getSTCD() + "\",");
                    strInfo.append("\"LTTD\":\"" + rainInfo.getLTTD() + "\"");
                    strInfo.append("}");
                    // The icon below is built from the raw DYP without the unit, so the band
                    // checks in getMyBitmap can parse it.
                    String strSTNM = strInfo.toString();
                    String s = rainInfo.getDYP() + "mm";
                    //添加Marker，标题中存放站点信息的JSON
                    Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(getMyBitmap(rainInfo.getDYP(), rainInfo.getSTNM())))
                            .title(strSTNM)
                            .anchor(0.5f, 0.5f)    //设置指定Marker的锚点
                            .perspective(true)    //设置Marker平贴地图效果
                            .draggable(false)    //设置Marker不可拖拽
                            .period(50)    //设置Marker动画的帧数
                    );
                }
            }
        // Set after the loop, and again on every redraw, so clicks on any marker reach
        // onMarkerClick.
        aMap.setOnMarkerClickListener(this);
    }

    //根据降雨量生成Marker视图
    private View getMyBitmap(String DYP, String STNM) {
        // Inflated with no parent, because the view only serves as the source of a marker bitmap.
        View view = getLayoutInflater().inflate(R.layout.my_real_marker, null);
        TextView text_marker = (TextView) view.findViewById(R.id.text_marker);
        ImageView image_marker = (ImageView) view.findViewById(R.id.image_marker);
        // Empty or non-numeric DYP keeps the layout's icon, because Double.parseDouble throws
        // NumberFormatException on such text. The mm bands are: exactly 0 white, 0.1–10 grey, 10–25 sky, 25–50 blue,
        // 50–100 blur, 100–200 red, 200 and up black. The bands don't overlap, so the order of the
        // checks does not matter. For example, "12.5" gets the sky icon.
        try {
            Double.parseDouble(DYP);
        } catch (NumberFormatException e) {
            text_marker.setText(STNM);
            return view;
        }
        // A value that falls in no band, such as 0.05 or a negative number, also keeps the
        // layout's icon.
        if (Double.parseDouble(DYP) >= 200) {
            image_marker.setImageResource(R.drawable.ico_markers_black_20);
        } else if (Double.parseDouble(DYP) >= 100 && Double.parseDouble(DYP) < 200) {
            image_marker.setImageResource(R.drawable.ico_markers_red_20);
        } else if (Double.parseDouble(DYP) == 0.0) {
            image_marker.setImageResource(R.drawable.ico_markers_white_20);
        } else if (Double.parseDouble(DYP) >= 25 && Double.parseDouble(DYP) < 50) {
            image_marker.setImageResource(R.drawable.ico_markers_blue_20);
        } else if (Double.parseDouble(DYP) >= 0.1 && Double.parseDouble(DYP) < 10) {
            image_marker.setImageResource(R.drawable.ico_markers_grey_20);
        } else if (Double.parseDouble(DYP) >= 10 && Double.parseDouble(DYP) < 25) {
            image_marker.setImageResource(R.drawable.ico_markers_sky_20);
        } else if (Double.parseDouble(DYP) >= 50 && Double.parseDouble(DYP) < 100) {
            image_marker.setImageResource(R.drawable.ico_markers_blur_20);
        }

        // The station name is set on both the numeric path and the non-numeric path.
        text_marker.setText(STNM);
        view.isShown();
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            Gson gson = new Gson();
            // Reads back the JSON that setUpMap wrote into the title, with keys LGTD, TM, STNM,
            // DYP, STCD and LTTD, so DYP arrives with its " mm" suffix.
            MyRainInfo rainInfo = gson.fromJson(marker.getTitle().toString(), MyRainInfo.class);
            tvTitle.setText(rainInfo.getSTNM().trim() + "(" + rainInfo.getSTCD() + ")");
            Log.i(TAG, "" + rainInfo.getDYP());
            tvYL.setText("降雨量：" + rainInfo.getDYP().toString().trim());
            pass_stcd = rainInfo.getSTCD();
            STNM__ = rainInfo.getSTNM().trim();
            STCD_ = rainInfo.getSTCD().trim();
            viewDetail.setVisibility(View.VISIBLE);
        } else {
            viewDetail.setVisibility(View.GONE);
        }

        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call passed on; this and the next three overrides forward
        // it after the superclass call.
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

    public void LoadData(String stime, String etime) {
        // Stores the range before sending, so the chart intent gets it even if this request fails.
        this.stime = stime;
        this.etime = etime;
        paramMap = new TreeMap<String, String>();
        paramMap.put("SDATE", stime);
        paramMap.put("EDATE", etime);
        paramMap.put("TYPE", "1");
        Log.i(TAG, "参数：" + stime + "@@" + etime);
        Type type = new TypeToken<DataBean<MyRainInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyRainInfo>> volleyRequest = new VolleyRequest(type, "http://203.0.113.10:8081/CZproject/Android/SelYQJS.action", paramMap, this);
        // onSuccess checks this tag before replacing the station list.
        volleyRequest.setTag("rain");
        volleyRequest.setMethod(Request.Method.POST);
        // The noNet, onError and onSuccess callbacks each dismiss this dialog.
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        // On no network or a server error, the old list and markers stay on the map.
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
        // Any other tag leaves the list as it is, but the map is still cleared and redrawn from
        // it.
        if (volleyRequest.getTag().equals("rain")) {
            myRainInfoList.clear();
            myRainInfoList.addAll(objT.getMsgData());
            Log.i(TAG, "" + objT.getMsgData());

        }
        // clear removes every marker and overlay, including the border, which is why setUpMap
        // draws the border again.
        aMap.clear();
        setUpMap();
    }

    /**
     * 初始化日期
     */
    private void setDateTime(String stime, String etime) {
        // Parses the same "yyyy-MM-dd HH" form that the update methods produce, so a normalised
        // range comes back unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        try {
            Date date1 = sdf.parse(stime);
            Date date2 = sdf.parse(etime);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1);
            c2.setTime(date2);
            _year = c1.get(Calendar.YEAR);
            _month = c1.get(Calendar.MONTH);
            _day = c1.get(Calendar.DAY_OF_MONTH);
            _hour = c1.get(Calendar.HOUR_OF_DAY);
            _myear = c2.get(Calendar.YEAR);
            _mmonth = c2.get(Calendar.MONTH);
            _mday = c2.get(Calendar.DAY_OF_MONTH);
            _mhour = c2.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so stime and etime are always rebuilt from the
        // fields.
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    /**
     * 更新开始时间
     */
    private void updateStartDateDisplay() {
        // Calendar months are 0-based, hence the +1, and values below 10 get a leading zero:
        // _month 8 gives "09" and _hour 7 gives " 07".
        stime = new StringBuilder()
                .append(_year).append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
                .append((_day < 10) ? "0" + _day : _day)
                .append((_hour < 10) ? " 0" + _hour : " " + _hour).append("").toString();
        txt_startTime.setText(stime);
    }

    /**
     * 更新结束时间
     */
    private void updateEndDateDisplay() {
        // Same format as the start time, built from the end parts.
        etime = new StringBuilder()
                .append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)).append("-")
                .append((_mday < 10) ? "0" + _mday : _mday)
                .append((_mhour < 10) ? " 0" + _mhour : " " + _mhour).append("").toString();
        txt_endTime.setText(etime);
    }
}
