/*
 * Shows a list of stations for a chosen hourly time range and opens a chart or map activity for
 * that range. onCreate builds the views, where setDateTime fills the default range from the
 * current time minus seven days to now, and then loads the list. LoadData posts the range as
 * StartDate/EndDate and reports back through this activity's HttpListener callbacks. onSuccess
 * refills the list that the adapter shares. A collapsible panel lets the user pick new start and
 * end times with a dialog, and the search button reloads the list with them.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyJRXInfoAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyJRXInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

/**
 * 浸润线测站信息页面
 */

public class MyLineListActivity extends BaseActivity implements HttpListener<DataBean>, View.OnClickListener {

    /**
     * Set in InitView and used to build intents inside the anonymous listeners, where "this" would
     * mean the listener.
     */
    private Context mContext;
    private MyJRXInfoAdapter mJRXInfoAdapter;
    private ListView mListView;
    /**
     * The adapter holds this same list instance, so onSuccess must change it in place rather than
     * replace it.
     */
    private List<MyJRXInfo> myJRXInfoList = new ArrayList();
    private LinearLayout linear_date,linear_start, linear_end;
    private TextView txt_startTime, txt_endTime, text_date;
    private RelativeLayout relative_search;
    private TitleView titleView;
    private Button btn_search, btn_close;
    DialogCommon dialogCommon = null;
    /**
     * Start-time parts used to seed the start picker: a 0-based month as Calendar gives it and a
     * 24-hour hour.
     */
    private int _year;
    private int _month;
    private int _day;
    private int _hour;
    /**
     * End-time parts for the end picker, taken unchanged from the current time.
     */
    private int _myear;
    private int _mmonth;
    private int _mday;
    private int _mhour;
    /**
     * setDateTime overwrites both defaults during InitView, before LoadData or the date summary
     * reads them.
     */
    private String stime="2016-07-18 08";
    private String etime="2017-03-07 08";
    private ImageView image_none,image_triangle;
    private Calendar calendar;
    private static final String TAG = "MyLineListActivity ";
    /**
     * Recreated on every LoadData; the TreeMap keeps the parameter keys sorted by name.
     */
    private TreeMap<String, String> paramMap;//参数集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_line_list);
        // Must run before LoadData, since setDateTime inside it computes the stime and etime
        // passed below.
        InitView();
        LoadData(stime,etime);
    }

    private void InitView() {
        mContext=this;
        linear_date=(LinearLayout) findViewById(R.id.linear_date);
        text_date=(TextView) findViewById(R.id.text_date);
        txt_startTime=(TextView) findViewById(R.id.txt_startTime);
        txt_endTime=(TextView) findViewById(R.id.txt_endTime);
        btn_search=(Button) findViewById(R.id.btn_search);
        linear_start=(LinearLayout) findViewById(R.id.linear_start);
        linear_end=(LinearLayout) findViewById(R.id.linear_end);
        btn_close=(Button)findViewById(R.id.btn_close);
        image_none=(ImageView) findViewById(R.id.image_none);
        image_triangle=(ImageView) findViewById(R.id.image_triangle);
        relative_search=(RelativeLayout) findViewById(R.id.relative_search);
        relative_search.setOnClickListener(this);
        linear_start.setOnClickListener(this);
        linear_end.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        titleView=(TitleView) findViewById(R.id.MyTitle);

        titleView.setTitle("浸润线测站");
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        titleView.setRightButton(R.string.map, new TitleView.OnRightButtonClickListener() {
            @Override
            public void onClick(View button) {
               // The map and item-click intents read the text fields, so after a new pick without
               // a search they may differ from the range that was loaded.
               Intent i=new Intent(mContext,MyJRXMapActivity.class);
                i.putExtra("stime",txt_startTime.getText().toString());
                i.putExtra("etime",txt_endTime.getText().toString());
                startActivity(i);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_data);
        // Gets the list by reference; notifyDataSetChanged alone then shows new contents.
        mJRXInfoAdapter = new MyJRXInfoAdapter<>(mContext, myJRXInfoList);
        mListView.setAdapter(mJRXInfoAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              Intent intent=new Intent(mContext,MyJinRunLineChartActivity.class);
                // Position i indexes myJRXInfoList directly, which relies on the list view having
                // no header rows.
                intent.putExtra("STNM",myJRXInfoList.get(i).getSTNM());
                intent.putExtra("STCD",myJRXInfoList.get(i).getSTCD());
                intent.putExtra("stime",txt_startTime.getText().toString());
                intent.putExtra("etime",txt_endTime.getText().toString());
                startActivity(intent);
            }
        });
        setDateTime();//初始化时间

        text_date.setText(stime + "~" + etime);
    }

    /**
     * 联网获取数据
     * 获取浸润线测站
     */
    public void LoadData(String stime, String etime) {
        paramMap = new TreeMap<>();
        paramMap.put("StartDate", stime);
        paramMap.put("EndDate", etime);
        Type type = new TypeToken<DataBean<MyJRXInfo>>() {
        }.getType();
        // Gson parses the reply through this type as a DataBean of MyJRXInfo; the tag lets
        // onSuccess tell this request apart.
        VolleyRequest volleyRequest = new VolleyRequest(type, "http://203.0.113.10:8081/CZproject/Android/SelJRX.action", paramMap, this);
        volleyRequest.setTag("JRX");
        volleyRequest.setMethod(Request.Method.POST);// 请求方式：POST
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }


    /*点击事件*/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_search:
                // Toggles the date panel and flips the arrow icon to match its state.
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
                // Reloads with the text the pickers wrote, not with the stime and etime fields.
                text_date.setText(txt_startTime.getText().toString() + "~" + txt_endTime.getText().toString());
                LoadData(txt_startTime.getText().toString(),txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            case R.id.linear_start:
                dialogCommon = new DialogCommon(this);
                // The dialog writes its picked value into txt_startTime; the picker starts from
                // the values computed in setDateTime.
                dialogCommon.setItemLayout(txt_startTime);
                dialogCommon.setValueView(txt_startTime);
                dialogCommon.setTitle("选择开始日期");
                // The _year, _month, _day and _hour fields are not updated after a pick, so
                // reopening the picker starts from the initial values again.
                dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day,_hour,0);
                break;
            case R.id.linear_end:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(txt_endTime);
                dialogCommon.setValueView(txt_endTime);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth,_mday,_mhour,0);
                break;
        }

    }

    /**
     * 联网请求没网时的回调
     *
     * @param volleyRequest 请求对象
     **/
    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    /**
     * 所有请求失败回调
     *
     * @param volleyRequest 请求对象
     * @param volleyError   请求错误
     **/
    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    /**
     * 成功回调
     *
     * @param volleyRequest 请求对象
     * @param objT          服务器返回数据解析后的数据实体
     **/
    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        if (volleyRequest.getTag().equals("JRX")) {
            // Clears before adding, so an empty reply clears the list as well.
            myJRXInfoList.clear();
            myJRXInfoList.addAll(objT.getMsgData());
            if (myJRXInfoList != null && myJRXInfoList.size() > 0) {
                mJRXInfoAdapter.notifyDataSetChanged();
                image_none.setVisibility(View.GONE);
                System.out.println("数据内容:" + myJRXInfoList.size());
            } else {
                // An empty result shows the placeholder image, and the adapter is still notified
                // so the old rows disappear.
                image_none.setVisibility(View.VISIBLE);
                mJRXInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    // 日期控件：开始时间为七天前，结束时间为当前时间
    private void setDateTime() {
        // 获取日历型数据
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        _hour=c.get(Calendar.HOUR_OF_DAY);
        // Day 15 gives day 8 of the same month; day 7 or less borrows from the previous month
        // instead.
        if(_day>7) {
            _day=_day-7;
        }else{
            // Month index 0 is January: for example day 3 becomes 3+31-7 = 27 of December in the
            // year before.
            if (_month<1){
                _day=_day+31-7;
                _month=11;
                _year=_year-1;
            }else if(_month==2){
                _day=_day+(new GregorianCalendar().isLeapYear(_year) ? 29 : 28)-7;
                _month=_month-1;
            }else if(_month==1 || _month==3 || _month==5 || _month==7 || _month==8 || _month==10 || _month==12){
                _day=_day+31-7;
                _month=_month-1;
            }else {
                _day=_day+30-7;
                _month=_month-1;
            }
        }
        // The end time is the unshifted current time; only the start is moved back a week, and it
        // keeps the current hour.
        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        _mhour=c.get(Calendar.HOUR_OF_DAY);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }


    /**
     *开始选择时间
     */
    private void updateStartDateDisplay() {

        // Builds "year-MM-dd HH" with zero padding; the month gets 1 added because Calendar months
        // start at 0, so index 1, day 5, hour 8 give "-02-05 08".
        stime=_year + "-" + ((_month + 1 < 10) ? "0" + (_month + 1) : (_month + 1)) + "-" + ((_day < 10) ? "0" + _day : _day) +(_hour < 10 ? " 0" + _hour : " " + _hour) + "";
        txt_startTime.setText(stime);
    }
    /**
     * 结束选择时间
     */
    private void updateEndDateDisplay() {

        // Same format as the start time, built from the end-time fields.
        etime=_myear + "-" + ((_mmonth + 1 < 10) ? "0" + (_mmonth + 1) : (_mmonth + 1)) + "-" + ((_mday < 10) ? "0" + _mday : _mday) + (_mhour < 10 ? " 0" + _mhour : " " + _mhour)+ "";
        txt_endTime.setText(etime);
    }

}
