/*
 * Shows rain data in one of three modes, picked by a radio group: a per-station list for a
 * start/end time span ("时段"), a month report ("旬报") or a year report ("季报"). InitView binds the
 * views, computes the default start and end times, and then onCreate sends the first time-span
 * request. Each request is a POST to the same endpoint with a tag, and onSuccess uses that tag to
 * fill one of three lists and put its adapter on the single ListView. The shared field strType
 * decides which request the search button sends, which picker opens, and what the map and chart
 * screens receive. Report tables keep their horizontal scroll in step through mHScrollViews.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyRainInfoAdapter;
import com.telberel.myczproject.adapter.realInfo.RainMonthAdapter;
import com.telberel.myczproject.adapter.realInfo.RainYearAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.DateUtils;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyRainInfo;
import com.telberel.myczproject.entity.realInfo.RainMonthInfo;
import com.telberel.myczproject.entity.realInfo.RainYearInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.CHTableRainListScrollView;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

/*
实时雨量信息查看页面
 */
public class MyRainListActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener {
    private static final String TAG = "MyRainListActivity ";
    private Context mContext;
    private ListView mListView;
    private MyRainInfoAdapter mRainInfoAdapter;
    private RainYearAdapter rainYearAdapter;
    private RainMonthAdapter rainMonthAdapter;
    private Calendar calendar;//一个Calendar的实例
    /**
     * Each of these three lists is cleared and refilled in place by onSuccess; the adapters hold a
     * reference to them and are refreshed with notifyDataSetChanged.
     */
    private List<MyRainInfo> myRainInfoList = new ArrayList<MyRainInfo>();
    private List<RainYearInfo> rainYearInfoList = new ArrayList<RainYearInfo>();
    private List<RainMonthInfo> rainMonthInfoList = new ArrayList<>();
    private DataBean dataBean;
    /**
     * Rebuilt as a new map on every request, so parameters from one mode never carry over into
     * another mode's request.
     */
    private TreeMap<String, String> paramMap;
    //日期选择对话框
    DialogCommon dialogCommon = null;
    //头部列表
    private LinearLayout layoutHeader, linear_yearHead, linear_monthHead;
    private LinearLayout linear_date, linear_period, linear_reports, linear_start,
            linear_end, linear_time;
    //开始时间 ，结束时间
    private TextView txt_startTime, txt_endTime, txt_time, text_date;
    private ImageButton image_return;
    private TextView textView_title;

    private RadioGroup group_type;
    private Button btn_search, btn_close, btn_map;
    private ImageView image_none, image_triangle;
    private RelativeLayout relative_search;
    private TitleView titleView;//头部的信息

    //默认日期为1天
    private int _year;
    /**
     * Together with _year and _hour, these seed the start-time picker and are formatted into stime
     * by updateStartDateDisplay.
     */
    private int _month;
    private int _day;
    private int _hour;

    /**
     * The _m fields seed the end-time picker and build etime. setDateTime sets them to the current
     * date and hour, with no adjustment.
     */
    private int _mday;
    private int _mmonth;
    private int _myear;
    private int _mhour;
    /**
     * _nyear and _nmonth seed the month picker and the "yyyy-MM" text; _hyear seeds the year
     * picker and the "yyyy" text. All three are the current date.
     */
    private int _nyear;
    private int _nmonth;
    private int _hyear;
    //默认查询从 stime 到 etime
    private String stime = "2015-07-18 08";
    private String etime = "2017-03-07 08";
    private String strTime = "2017-07";//默认月份的
    /**
     * The radio listener only ever sets "1", "2" or "3". Other code reads this field through
     * string comparison, and a value outside those three is silently ignored.
     */
    private String strType = "1";//时段、旬报、季报标识
    /**
     * On a switch to a report mode this list is cleared and given that mode's header scroller, and
     * addHViews appends row scrollers after it. onScrollChanged then mirrors any scroll to every
     * entry.
     */
    protected List<CHTableRainListScrollView> mHScrollViews = new ArrayList<>();//旬报、季报滚动报表
    /**
     * The one scroller that onScrollChanged leaves out, so the view that started a scroll is not
     * pushed back to its own position.
     */
    public CHTableRainListScrollView mTouchView;
    private CHTableRainListScrollView scroll_rainYearInfo, scroll_rainMonthInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rain_list);

        // InitView must run first. Its call to setDateTime overwrites stime and etime, so the
        // first LoadData sends the computed current span rather than the defaults written in the
        // field declarations.
        InitView();     //控件初始化
        LoadData(stime, etime, strType);//联网,Post请求
    }

    /**
     * Looks up every view, wires the listeners, and fills the default times. setDateTime runs last
     * because it writes into txt_startTime and txt_endTime, which must already be found.
     */
    private void InitView() {
        mContext = this;
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        text_date = (TextView) findViewById(R.id.text_date);

        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) findViewById(R.id.txt_endTime);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_close = (Button) findViewById(R.id.btn_close);
        group_type = (RadioGroup) findViewById(R.id.group_type);
        linear_period = (LinearLayout) findViewById(R.id.linear_period);
        linear_reports = (LinearLayout) findViewById(R.id.linear_reports);
        txt_time = (TextView) findViewById(R.id.txt_time);
        layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
        linear_yearHead = ((LinearLayout) findViewById(R.id.linear_yearHead));
        linear_monthHead = (LinearLayout) findViewById(R.id.linear_monthHead);

        scroll_rainMonthInfo = (CHTableRainListScrollView) findViewById(R.id.scroll_rainMonthInfo);
        scroll_rainYearInfo = (CHTableRainListScrollView) findViewById(R.id.scroll_rainYearInfo);
        // Both report scrollers scroll through onScrollChanged and addHViews, so their own
        // horizontal scroll bars are hidden.
        scroll_rainMonthInfo.setHorizontalScrollBarEnabled(false);
        scroll_rainYearInfo.setHorizontalScrollBarEnabled(false);


        image_none = (ImageView) findViewById(R.id.image_none);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_end = (LinearLayout) findViewById(R.id.linear_end);
        linear_time = (LinearLayout) findViewById(R.id.linear_time);
        image_return = (ImageButton) findViewById(R.id.image_return);
        textView_title = (TextView) findViewById(R.id.textView_title);
        btn_map = (Button) findViewById(R.id.btn_map);
        /**
         添加监听事件
         */
        relative_search.setOnClickListener(this);
        linear_start.setOnClickListener(this);
        linear_end.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        image_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView_title.setText(R.string.real_rain);


        /**
         头部下方的地图按钮的监听事件
         */
        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range sent to the map depends on the current mode. In mode "1" the raw start
                // and end texts are passed. Modes "2" and "3" turn txt_time into the first and
                // last day of that month or year with DateUtils. Any other value opens nothing.
                Intent intent = new Intent(mContext, MyRainMapAcitity.class);
                switch (strType) {
                    case "1":
                        intent.putExtra("stime", txt_startTime.getText().toString());
                        intent.putExtra("etime", txt_endTime.getText().toString());
                        startActivity(intent);
                        break;
                    case "2":
                        intent.putExtra("stime", DateUtils.getBeginDayofMonth(txt_time.getText().toString()));
                        intent.putExtra("etime", DateUtils.getEndDayofMonth(txt_time.getText().toString()));
                        startActivity(intent);
                        break;
                    case "3":
                        intent.putExtra("stime", DateUtils.getBeginDayofYear(txt_time.getText().toString()));
                        intent.putExtra("etime", DateUtils.getEndDayofYear(txt_time.getText().toString()));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        mListView = (ListView) findViewById(R.id.lv_data);
        mRainInfoAdapter = new MyRainInfoAdapter(mContext, myRainInfoList);
        mListView.setAdapter(mRainInfoAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only mode "1" opens the chart, using the tapped station's name and code plus the
                // current span. In the report modes a tap does nothing, even though the list rows
                // come from a different adapter.
                Intent intent = new Intent(mContext, MyRainChartActivity.class);
                switch (strType) {
                    case "1":
                        intent.putExtra("STNM", myRainInfoList.get(position).getSTNM());
                        intent.putExtra("STCD", myRainInfoList.get(position).getSTCD());
                        intent.putExtra("stime", txt_startTime.getText().toString());
                        intent.putExtra("etime", txt_endTime.getText().toString());
                        startActivity(intent);
                        break;
                }
            }
        });


        group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode is taken from the checked button's visible label, so these comparisons
                // must match the label text in the layout exactly. A label that matches none of
                // them leaves strType and all visibility unchanged.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                String radioString = (String) radioButton.getText();

                if (radioString.equals("时段")) {
                    strType = "1";
                    // Putting the time-span adapter back at once shows the last time-span rows.
                    // The report branches below do not change the adapter, so the previous rows
                    // stay visible until a search response arrives.
                    mListView.setAdapter(mRainInfoAdapter);
                    linear_period.setVisibility(View.VISIBLE);
                    linear_reports.setVisibility(View.GONE);
                    layoutHeader.setVisibility(View.VISIBLE);
                    linear_yearHead.setVisibility(View.GONE);
                    linear_monthHead.setVisibility(View.GONE);
                } else if (radioString.equals("旬报")) {
                    strType = "2";
                    linear_period.setVisibility(View.GONE);
                    linear_reports.setVisibility(View.VISIBLE);
                    // Resets txt_time to the current month ("2") or year ("3"), so each switch
                    // into a report mode starts from today's period, not from the last one
                    // searched.
                    updateStrTime(strType);
                    layoutHeader.setVisibility(View.GONE);
                    linear_yearHead.setVisibility(View.GONE);
                    linear_monthHead.setVisibility(View.VISIBLE);
                    // Only the visible header scroller is kept, so rows scroll in step with this
                    // mode's header and not the hidden one.
                    mHScrollViews.clear();
                    mHScrollViews.add(scroll_rainMonthInfo);
                } else if (radioString.equals("季报")) {
                    strType = "3";
                    linear_period.setVisibility(View.GONE);
                    linear_reports.setVisibility(View.VISIBLE);
                    updateStrTime(strType);
                    layoutHeader.setVisibility(View.GONE);
                    linear_yearHead.setVisibility(View.VISIBLE);
                    linear_monthHead.setVisibility(View.GONE);
                    mHScrollViews.clear();
                    mHScrollViews.add(scroll_rainYearInfo);
                }
            }
        });

        // Fills txt_startTime and txt_endTime. The summary line below then uses the stime and
        // etime that setDateTime has just set.
        setDateTime();
        text_date.setText(stime + "~" + etime);

    }

    /**
     * 参数设置界面时段的查询
     */
    public void LoadData(String stime, String etime, String strType) {
        // Time-span query. SDATE and EDATE are sent exactly as the "yyyy-MM-dd HH" texts shown in
        // the start and end fields, and TYPE carries strType.
        paramMap = new TreeMap<>();
        paramMap.put("SDATE", stime);
        paramMap.put("EDATE", etime);
        paramMap.put("TYPE", strType);

        Type type = new TypeToken<DataBean<MyRainInfo>>() {
        }.getType();
        /**实例化该对象
         * type：返回数据的类型
         * Url：服务器地址
         * paramMap：提交的form表单内容
         */
        VolleyRequest<DataBean<MyRainInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelYQJS.action",
                paramMap, this);

        // onSuccess sends the response to the time-span list by this tag. The tag must stay in
        // step with the string compared there.
        volleyRequest.setTag("rain");
        volleyRequest.setMethod(Request.Method.POST);
        // Every callback (noNet, onError, onSuccess) calls dismissLoading, so each outcome clears
        // this indicator.
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    /**
     * 参数设置界面旬报、季报的查询
     */
    public void countData(String strTime, String strType) {
        // Report query. Mode "2" sends the "yyyy-MM" text as strMonth with tag "month", and mode
        // "3" sends the "yyyy" text as strYear with tag "year". For any other type no request is
        // made and no loading indicator is shown.
        if (strType.equals("2")) {//旬报
            paramMap = new TreeMap<>();
            paramMap.put("TYPE", strType);
            paramMap.put("strMonth", strTime);

            Type type = new TypeToken<DataBean<RainMonthInfo>>() {
            }.getType();
            VolleyRequest<DataBean<RainMonthInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelYQJS.action",
                    paramMap, this);

            volleyRequest.setTag("month");
            volleyRequest.setMethod(Request.Method.POST);
            showLoading("正在加载……", false);
            volleyRequest.startRequest();
        } else if (strType.equals("3")) {//季报
            paramMap = new TreeMap<>();
            paramMap.put("TYPE", strType);
            paramMap.put("strYear", strTime);

            Type type = new TypeToken<DataBean<RainYearInfo>>() {
            }.getType();
            VolleyRequest<DataBean<RainYearInfo>> volleyRequest = new VolleyRequest<>(type,"http://203.0.113.10:8081/CZproject/Android/SelYQJS.action",
                    paramMap, this);

            volleyRequest.setTag("year");
            volleyRequest.setMethod(Request.Method.POST);
            showLoading("正在加载……", false);
            volleyRequest.startRequest();
        }

    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {//无链接的时候。
        dismissLoading();

        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        // The request's JSON and the Volley error are logged to help diagnose server failures;
        // what is on screen is left as it was.
        dismissLoading();

        ToastUtils.show(this, "服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean result) {//请求成功
        dismissLoading();

        Log.i(TAG, result.toString());
        // When msgData is null nothing is refreshed and no empty-state image is shown, so the
        // screen keeps the previous results with only the loading indicator removed.
        if (result.getMsgData() != null) {
            if (volleyRequest.getTag().equals("rain")) {

                myRainInfoList.clear();

                myRainInfoList.addAll(result.getMsgData());
                // The adapter is set again because a report response may have replaced it on the
                // shared ListView since the last time-span search.
                mListView.setAdapter(mRainInfoAdapter);

                // A response with exactly one row whose station code is empty counts as no data.
                // The row is dropped and the empty-state image is shown instead of a blank entry.
                if(myRainInfoList.size() == 1 && myRainInfoList.get(0).getSTCD().equals("")){
                    myRainInfoList.clear();
                    image_none.setVisibility(View.VISIBLE);
                    mRainInfoAdapter.notifyDataSetChanged();
                }else if (myRainInfoList != null && myRainInfoList.size() > 0) {
                    mRainInfoAdapter.notifyDataSetChanged();
                    image_none.setVisibility(View.GONE);
                    System.out.println("数据内容:" + myRainInfoList.size());
                } else {
                    image_none.setVisibility(View.VISIBLE);
                    mRainInfoAdapter.notifyDataSetChanged();
                }
            } else if (volleyRequest.getTag().equals("year")) {
                rainYearInfoList.clear();

                rainYearInfoList.addAll(result.getMsgData());
                // The year adapter is built again on each 季报 response, so its begin and end days
                // are those of the year in txt_time that was just searched.
                rainYearAdapter = new RainYearAdapter(mContext, rainYearInfoList,
                        DateUtils.getBeginDayofYear(txt_time.getText().toString()),
                        DateUtils.getEndDayofYear(txt_time.getText().toString()));
                // Once the new year adapter is in place, the list shows year rows until a
                // different response replaces it.
                mListView.setAdapter(rainYearAdapter);

                if (rainYearInfoList != null && rainYearInfoList.size() > 0) {
                    rainYearAdapter.notifyDataSetChanged();
                    image_none.setVisibility(View.GONE);
                } else {
                    image_none.setVisibility(View.VISIBLE);
                    rainYearAdapter.notifyDataSetChanged();
                }
            } else if (volleyRequest.getTag().equals("month")) {
                rainMonthInfoList.clear();
                rainMonthInfoList.addAll(result.getMsgData());
                // The month adapter is built again on each 旬报 response, so its begin and end days
                // are those of the month in txt_time that was just searched.
                rainMonthAdapter = new RainMonthAdapter(mContext, rainMonthInfoList,
                        DateUtils.getBeginDayofMonth(txt_time.getText().toString()),
                        DateUtils.getEndDayofMonth(txt_time.getText().toString()));
                // Same pattern as the year branch, but for month rows; image_none shows or hides
                // according to whether the list is empty.
                mListView.setAdapter(rainMonthAdapter);

                if (rainMonthInfoList != null && rainMonthInfoList.size() > 0) {
                    rainMonthAdapter.notifyDataSetChanged();
                    image_none.setVisibility(View.GONE);
                } else {
                    image_none.setVisibility(View.VISIBLE);
                    rainMonthAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Every click registered through this Activity comes here. The search header and close
        // button only toggle linear_date and the arrow icon; the search button also sends the
        // request for the current mode.
        switch (v.getId()) {
            //头部，点击。
            case R.id.relative_search:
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

                // The summary text is updated before the request is sent, so it shows the searched
                // range even if the request then fails.
                if (strType.equals("1")) {
                    text_date.setText(txt_startTime.getText().toString() + "~" + txt_endTime.getText().toString());

                    LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString(), strType);

                } else if (strType.equals("2")) {
                    text_date.setText(txt_time.getText().toString() + "  [旬报]");
                    countData(txt_time.getText().toString(), strType);
                } else if (strType.equals("3")) {
                    text_date.setText(txt_time.getText().toString() + "  [季报]");
                    countData(txt_time.getText().toString(), strType);
                }
                break;

            case R.id.btn_close://关闭当前设置
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            case R.id.linear_start:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_startTime);
                dialogCommon.setValueView(txt_startTime);
                dialogCommon.setTitle("选择开始日期");
                /**
                 * 设置时间
                 */
                dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day, _hour, 0);
                break;
            //结束时间的点击设置监听
            case R.id.linear_end:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_endTime);
                dialogCommon.setValueView(txt_endTime);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth, _mday, _mhour, 0);
                break;

            case R.id.linear_time:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_time);
                dialogCommon.setValueView(txt_time);
                dialogCommon.setTitle("选择查询日期");

                if (strType.equals("2")) {//旬报
                    // Any mode other than "2" opens the year picker, including time-span mode,
                    // although linear_time is only visible in the report layout.
                    dialogCommon.showTimepickerDialogCommon(4, _nyear, _nmonth, 0, 0, 0);
                } else {//季报
                    dialogCommon.showTimepickerDialogCommon(5, _hyear, 0, 0, 0, 0);
                }
                break;
        }
    }

    /**
     * Computes the default start as 08 on today, or on the previous day when the current hour is
     * before 9, and the default end as the current date and hour. Example: at 07:30 on the 15th,
     * day is 1, so _day becomes 14 and the start reads "...-14 08".
     */
    private void setDateTime() {
        int day;
        Calendar calendar = Calendar.getInstance();
        _year = calendar.get(Calendar.YEAR);
        _month = calendar.get(Calendar.MONTH);
        _day = calendar.get(Calendar.DAY_OF_MONTH);
        _hour = 8;
        day = 0;
        // day is the number of days to step back, and it is only ever 0 or 1.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            day = 1;
        } else {
            day = 0;
        }
        //9点前起始日期取前一天
        if (_day > day) {//不跨月时直接减去天数
            // This branch covers both hour cases except the first of a month before 09:00, where
            // _day equals day (both 1). In that case one of the branches below runs.
            _day = _day - day;
        } else if (_month < 1) {//如果当前是一月。那么月份会返回到上一年的12月，然后日期。
            // When _month is 0 (January) the start moves to month index 11 of the previous year,
            // and _day becomes 1 + 31 - 1 = 31.
            _year--;
            _month = 11;
            _day = _day + 31 - day;
        } else if (_month == 2) {
            _month--;
            // The branches from here on step _month back by one and add 28 or 29, 31 or 30 to
            // _day, chosen by comparing the current _month index against these constants.
            _day = _day + (new GregorianCalendar().isLeapYear(_year) ? 29 : 28) - day;
        } else if (_month == 1 | _month == 3 | _month == 5 | _month == 7 | _month == 8 | _month == 10 | _month == 12) {
            _month--;
            _day = _day + 31 - day;
        } else {
            _month--;
            _day = _day + 30 - day;
        }

        // The end fields and the report pickers use the unadjusted current time, so the end can be
        // today even when the start falls on the previous day.
        _myear = calendar.get(Calendar.YEAR);
        _mmonth = calendar.get(Calendar.MONTH);
        _mday = calendar.get(Calendar.DAY_OF_MONTH);
        _mhour = calendar.get(Calendar.HOUR_OF_DAY);
        _nyear = calendar.get(Calendar.YEAR);
        _nmonth = calendar.get(Calendar.MONTH);
        _hyear = calendar.get(Calendar.YEAR);

        //更新起始时间和结束时间日期显示
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    //起始时间 默认为当天或前一天的8时
    private void updateStartDateDisplay() {
        // Builds "yyyy-MM-dd HH". The 0-based Calendar month gets +1, and month, day and hour are
        // each zero-padded to two digits. For example, _month 2, _day 5 and _hour 8 give "-03-05
        // 08".
        stime = new StringBuilder().append(_year).append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
                .append((_day < 10) ? "0" + _day : _day).append((_hour < 10) ? " 0" + _hour : " " + _hour)
                .append("").toString();
        txt_startTime.setText(stime);
    }

    //终止日期，默认为当前时间
    private void updateEndDateDisplay() {
        // Uses the same format as the start text, but from the _m fields, so the hour is the
        // current hour rather than a fixed 08.
        etime = new StringBuilder().append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)).append("-")
                .append((_mday < 10) ? "0" + _mday : _mday).append((_mhour < 10) ? " 0" + _mhour : " " + _mhour)
                .append("").toString();
        txt_endTime.setText(etime);
    }

    private void updateStrTime(String type) {
        if (type.equals("2")) {
            // Mode "2" builds "yyyy-MM" with the same +1 and zero-padding as the start text. Mode
            // "3" uses only the year. Any other type leaves strTime and txt_time unchanged.
            strTime = new StringBuilder().append(_nyear).append("-")
                    .append((_nmonth + 1) < 10 ? "0" + (_nmonth + 1) : (_nmonth + 1))
                    .append("").toString();
            txt_time.setText(strTime);
        } else if (type.equals("3")) {
            strTime = new StringBuilder().append(_hyear).append("").toString();
            txt_time.setText(strTime);
        }
    }

    /**
     * Copies a scroll position from one table row to every registered scroller except mTouchView.
     * l and t are passed straight to smoothScrollTo, so the row scrollers follow the header and
     * each other.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHTableRainListScrollView scrollView : mHScrollViews) {
            //防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }

    }

    public void addHViews(final CHTableRainListScrollView hScrollView) {
        // A new row scroller copies the horizontal offset of the most recently registered one. If
        // the table is already scrolled, for example by 120 px, a newly created row starts at 120
        // px instead of 0. When the list is empty there is nothing to copy, and the view is just
        // added.
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHTableRainListScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            //第一次满屏后，向下滑动，有一条数据在开始时未加入
            if (scrollX != 0) {
                // The scroll is posted to the list view's message queue, so it runs after the
                // current pass on the UI thread rather than at once.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }
}
