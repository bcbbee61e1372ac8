/*
 * Shows one station's water-level readings for a date range as a line chart and a list. The
 * station code, name and end date come from the launching intent, and the start date is derived as
 * one day before the end date. LoadData posts the range and station code. onSuccess refills the
 * shared reading list that backs both the list adapter and the chart. InitChartView then
 * recomputes the left axis range before setData rebuilds the water-level and warning-level lines,
 * and a search from the date panel repeats the same path.
 */
package com.telberel.myczproject.activity.realInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyWaterChartListAdapter;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MyWaterChartActivity extends BaseActivity implements OnChartValueSelectedListener,HttpListener<DataBean>,View.OnClickListener{
    private String TAG=" MyWaterChartActivity ";
    private TitleView MyHead;
    private ListView mListView;
    /**
     * Shared by the list adapter and the chart code; onSuccess clears and refills it in place, so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<MyWaterInfo> mMySYQInfoList = new ArrayList<>();
    private int mMoveHeight = 0;
    /**
     * Working maximum and minimum of the left axis; InitChartView overwrites both before reading
     * them, so these initial values never reach the chart.
     */
    private float max_z = Float.valueOf("2");
    private float min_z = Float.valueOf("5");
    private MyWaterChartListAdapter listData;
    private TextView mtvTitle,mtvMsgResult;
    private TreeMap<String, String> paramMap;
    private DataBean o;
    private LinearLayout mChart_list;
    private String stcd;
    private String stnm;
    DialogCommon dialogCommon=null;
    /**
     * Start-date picker fields (_year, _month, _day) and end-date picker fields (_myear, _mmonth,
     * _mday); months are zero-based as in Calendar.
     */
    private int _day;
    private int _month;
    private int _year;
    private int _mday;
    private int _mmonth;
    private int _myear;
    /**
     * Defaults for the query range; InitView replaces etime with the intent's STIME value, and
     * setDateTime then rebuilds both strings.
     */
    private String stime="2015-07-16";
    private String etime="2015-07-17";
    private  int _hour, _mhour;
    private TextView text_date,txt_startTime, txt_endTime;
    private Button btn_search,btn_close;
    private LinearLayout linear_date;
    private ImageView image_triangle;
    private RelativeLayout relative_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_water_chart);
        InitView();

        // Runs after InitView because the request needs stcd and the start and end dates that
        // InitView fills in.
        LoadData(stime,etime);


    }
    private LineChart mChart;
    private void InitView(){


        stcd=this.getIntent().getStringExtra("STCD");
        String title = this.getIntent().getStringExtra("STNM");
        // The intent's STIME becomes the end date; setDateTime later derives the start date from
        // it.
        etime=this.getIntent().getStringExtra("STIME");
        Log.i(TAG,stcd);
        MyHead=(TitleView)findViewById(R.id.title_chart);
        MyHead.setLeftButton("返回", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        MyHead.setTitle(title);

        mChart_list=(LinearLayout)findViewById(R.id.chart_list);
        mMoveHeight=MyHead.getHeight();
        mListView = (ListView) findViewById(R.id.viewGCList);
        listData=new MyWaterChartListAdapter(this,mMySYQInfoList);
        mListView.setAdapter(listData);

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        InitChartView();

        // These views are looked up before setDateTime runs, since its display updates call
        // setText on txt_startTime and txt_endTime.
        linear_date= (LinearLayout) findViewById(R.id.linear_date);
        text_date= (TextView) findViewById(R.id.text_date);
        image_triangle= (ImageView) findViewById(R.id.image_triangle);
        relative_search= (RelativeLayout) findViewById(R.id.relative_search);
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) findViewById(R.id.txt_endTime);
        btn_search=(Button)findViewById(R.id.btn_search);
        btn_close=(Button)findViewById(R.id.btn_close);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        //初始化起始时间
        setDateTime(etime);
        // Uses stime as rebuilt by setDateTime just above, so an end date of 2015-07-16 gives the
        // label 2015-07-15~2015-07-16.
        text_date.setText(stime+"~"+etime);

    }

    public void LoadData(String stime,String etime){
        // A fresh parameter map per request, so a search does not carry over values from the
        // previous one.
        paramMap = new TreeMap<>();
        paramMap.put("StartDate",stime);
        paramMap.put("EndDate",etime);
        paramMap.put("STCD", stcd);
        // The anonymous TypeToken subclass keeps the generic argument, so the response is parsed
        // as DataBean of MyWaterInfo rather than a raw DataBean.
        Type type = new TypeToken<DataBean<MyWaterInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyWaterInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelDZSQ.action", paramMap, this);
        // onSuccess only handles responses whose tag equals this value.
        volleyRequest.setTag("water");
        volleyRequest.setMethod(Request.Method.POST);
        // Each of the three callbacks calls dismissLoading, so the indicator closes whichever way
        // the request ends.
        showLoading("正在加载……",false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this,"无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this,"服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        Log.i(TAG, objT.toString());
        if (volleyRequest.getTag().equals("water")) {
            mMySYQInfoList.clear();
            mMySYQInfoList.addAll(objT.getMsgData());

            System.out.println("-----" + objT.getMsgData().toString());
            if (mMySYQInfoList != null && mMySYQInfoList.size() > 0)
            {
                // The axis range is recomputed from the new readings before setData rebuilds the
                // lines, so the chart fits the current result.
                InitChartView();
                listData.notifyDataSetChanged();
                setData();
                System.out.println("=--------------" +  mMySYQInfoList.size());
            }else{
                // With no readings, InitChartView falls back to its default range and setData
                // installs two empty lines, which replaces the previous chart.
                InitChartView();
                setData();
                ToastUtils.show(this,"暂无数据");
                listData.notifyDataSetChanged();
            }
        }
    }

    private void InitChartView() {

        // Reset the range on every call so a reload does not keep the previous result's bounds.
        // The seeds mean any reading raises the maximum and lowers the minimum. With no readings
        // the range falls back to 2 to 5.
        max_z = -Float.MAX_VALUE;
        min_z = Float.MAX_VALUE;
        mChart.setDescription("");

        //如果为true，则允许触摸到底层图表。
        mChart.setTouchEnabled(false);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        //如果设置为true，则允许缩放和拖动。
        mChart.setDragEnabled(true);
        //如果设置为true，则允许双击缩放和捏缩放。
        mChart.setScaleEnabled(true);

        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        //设置为true以保持x轴和y轴的缩放比例相关
        mChart.setPinchZoom(true);

        mChart.animateX(1000);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorTemplate.getHoloBlue());
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(4);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // An empty Z or WRZ is replaced by 100, and any value of 100 or more is kept out of the
        // range, so blanks never stretch the axis. For Z of 3.1 and 3.5 with a WRZ of 4.0, max_z
        // ends at 4.0 and min_z at 3.1.
        if (mMySYQInfoList != null && mMySYQInfoList.size() > 0) {
            for (int i = 0; i < mMySYQInfoList.size(); i++) {
                float Z = Float.valueOf(!"".equals(mMySYQInfoList.get(i).getZ().trim()) ? mMySYQInfoList.get(i).getZ().trim() : "100");
                max_z = Z > max_z && Z < 100 ? Z : max_z;
                min_z = Z < min_z && Z < 100 ? Z : min_z;

                float wrz = Float.valueOf(!"".equals(mMySYQInfoList.get(i).getWRZ().trim()) ? mMySYQInfoList.get(i).getWRZ().trim() : "100");
                max_z = wrz > max_z && wrz < 100 ? wrz : max_z;
                min_z = wrz < min_z && wrz < 100 ? wrz : min_z;
            }
        }

        if (max_z < min_z) {
            min_z = Float.valueOf("2");
            max_z = Float.valueOf("5");
        }

        // Pads both ends by 0.2 so the lines do not touch the chart edges; the example above gives
        // an axis from 2.9 to 4.2, and the fallback gives 1.8 to 5.2.
        max_z = max_z + Float.valueOf("0.2");
        min_z = min_z - Float.valueOf("0.2");

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMaxValue(max_z);
        leftAxis.setAxisMinValue(min_z);
        leftAxis.setGridColor(Color.rgb(217,217,217));
        // Keeps the axis from being pulled down to zero, so the explicit minimum set above
        // applies.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true); //是否显示时表格中的横线
        leftAxis.setTextSize(12f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }
    private void setData() {

        ArrayList<String> xValsTime = new ArrayList<String>();
        ArrayList<Entry> yValsZ = new ArrayList<Entry>();
        ArrayList<Entry> yValsWRZ = new ArrayList<Entry>();

        // Walks the list from its last element to its first, so the last element gets x index 0
        // and the first gets size-1; for three rows, i = 2, 1, 0 maps to x = 0, 1, 2. A label is
        // added for every row, while a blank Z or WRZ only skips that entry, leaving a gap at that
        // x instead of shifting later points.
        for (int i = mMySYQInfoList.size()-1; i >=0; i--) {
            // A blank time gives a blank label; otherwise the time is reformatted to a
            // day-and-hour label.
            xValsTime.add("".equals(mMySYQInfoList.get(i).getTM())?"":
                    DataUtil.formatDateData(mMySYQInfoList.get(i).getTM(),"dd日HH时"));  //tm 为时间
            System.out.println("数据:"+mMySYQInfoList.get(i).getZ());
            if (!"".equals(mMySYQInfoList.get(i).getZ().trim())) {
                float val = Float.valueOf(mMySYQInfoList.get(i).getZ().trim());
                yValsZ.add(new Entry(val, mMySYQInfoList.size() - 1 - i));//前面的val是y值，后面是x值，！！！！所以x值必须递增
            }
            // 警戒水位线：有警戒水位的时刻都画上
            if (!"".equals(mMySYQInfoList.get(i).getWRZ().trim())) {
                yValsWRZ.add(new Entry(Float.valueOf(mMySYQInfoList.get(i).getWRZ().trim()), mMySYQInfoList.size() - 1 - i));
            }

        }

        // Water-level line, drawn against the left axis whose range InitChartView set.
        LineDataSet setHighZ = new LineDataSet(yValsZ, "水位");
        setHighZ.setAxisDependency(YAxis.AxisDependency.LEFT);
        setHighZ.setColor(ColorTemplate.getHoloBlue());
        setHighZ.setLineWidth(1f);
        setHighZ.setFillAlpha(65);
        setHighZ.setFillColor(ColorTemplate.getHoloBlue());
        setHighZ.setHighLightColor(Color.BLACK);
        setHighZ.setDrawCircleHole(false);
        setHighZ.setDrawValues(false);  //data值显示在线上(点值)
        setHighZ.setDrawCircles(false);

        // Warning-level line, styled like the water-level line but in the viewfinder_laser color.
        LineDataSet setLowZ = new LineDataSet(yValsWRZ,"警戒水位");
        setLowZ.setAxisDependency(YAxis.AxisDependency.LEFT);
        setLowZ.setColor(getResources().getColor(R.color.viewfinder_laser));
        setLowZ.setLineWidth(1f);
        setLowZ.setFillAlpha(65);
        setLowZ.setFillColor(getResources().getColor(R.color.viewfinder_laser));
        setLowZ.setHighLightColor(Color.BLACK);
        setLowZ.setDrawCircleHole(false);
        setLowZ.setDrawValues(false);
        setLowZ.setDrawCircles(false);

        ArrayList<LineDataSet> setHighZLows = new ArrayList<>();
        setHighZLows.add(setHighZ);
        setHighZLows.add(setLowZ);

        // Both lines share the x labels, and their entries use the same indices, so points from
        // the same row line up vertically.
        LineData data = new LineData(xValsTime, setHighZLows);
        data.setValueTextColor(Color.BLUE);
        data.setValueTextSize(12f);

        // set data
        mChart.setData(data);
        // Forces a redraw with the new data.
        mChart.invalidate();

    }
    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        // The search bar toggles the date panel and its arrow icon, the two date fields each open
        // a picker, search closes the panel and reloads, and close only hides the panel.
        switch (v.getId()){
            case R.id.relative_search:
                if (linear_date.getVisibility()==View.GONE){
                    image_triangle.setImageResource(R.mipmap.triange_up);
                    linear_date.setVisibility(View.VISIBLE);
                }else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            case R.id.txt_startTime:

                // A new dialog is made on each click and seeded with the start-date fields that
                // setDateTime filled in.
                dialogCommon=new DialogCommon(MyWaterChartActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                dialogCommon.showTimepickerDialogCommon(1, _year, _month, _day, 0, 0);
                break;
            case R.id.txt_endTime:
                // Same as the start picker, but seeded with the end-date fields.
                dialogCommon=new DialogCommon(MyWaterChartActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(1, _myear, _mmonth, _mday, 0, 0);
                break;
            case R.id.btn_search:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                // The label and the request both use whatever text the two date views hold, so
                // they match what the user sees.
                text_date.setText(txt_startTime.getText().toString()+"~"+txt_endTime.getText().toString());
                LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
        }
    }

    /**
     * Parses str as yyyy-MM-dd, stores it in both the start and end fields, then moves the start
     * back by one day and refreshes both displays. For 2015-07-16 the start becomes 2015-07-15;
     * for January 1st the _month<1 branch gives December 31 of the previous year (day 1+31-1).
     */
    private void setDateTime(String str) {

        Date result = null;
        Log.e(TAG, str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = sdf.parse(str);
            Calendar c = Calendar.getInstance();
            c.setTime(result);
            _year=c.get(Calendar.YEAR);
            _month=c.get(Calendar.MONTH);
            _day=c.get(Calendar.DAY_OF_MONTH);
            _myear=c.get(Calendar.YEAR);
            _mmonth=c.get(Calendar.MONTH);
            _mday=c.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // startDay is the number of days to step back. When the day is later than that, only the
        // day changes. Otherwise the month is decremented and the day is raised by 28 to 31,
        // chosen from _month, before startDay is subtracted.
        int startDay=1;
        if(_day>startDay){
            _day=_day-startDay;
        }
        else if(_month<1){
            _year-=1;
            _month=11;//_month是从0-11
            _day=_day+31-startDay;
        }
        else {
            if(_month==2){
                _month-=1;
                // isLeapYear is asked about _year, so a leap year adds 29 days instead of 28.
                _day=_day+(new GregorianCalendar().isLeapYear(_year) ? 29 : 28)-startDay;
            }else if(_month==1||_month==3||_month==5||_month==7||_month==8||_month==10||_month==12){
                //这几个月的最后一天为31号
                _month-=1;
                _day=_day+31-startDay;
            }else{
                _month-=1;
                _day=_day+30-startDay;
            }

        }

        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    /**
     * 更新开始日期显示内容
     */
    private void updateStartDateDisplay() {
        // The month is stored zero-based, so it is shifted by one and zero-padded along with the
        // day; _year 2015, _month 6 and _day 5 give 2015-07-05. The result is also kept in stime
        // for LoadData and the range label.
        stime = new StringBuilder()
                .append(_year).append("-")
                .append((_month + 1) < 10 ? ("0" + (_month + 1)) : (_month + 1))
                .append("-").append((_day < 10) ? "0" + _day : _day)
                .append("").toString();

        txt_startTime.setText(stime);
    }

    /**
     * 更新结束日期显示内容
     */
    private void updateEndDateDisplay() {
        // Same formatting from the end-date fields, kept in etime.
        etime = new StringBuilder()
                .append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? ("0" + (_mmonth + 1)) : (_mmonth + 1))
                .append("-").append((_mday < 10) ? "0" + _mday : _mday)
                .append("").toString();
        txt_endTime.setText(etime);
    }
}
