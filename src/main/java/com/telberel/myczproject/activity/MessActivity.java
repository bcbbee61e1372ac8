/*
 * Shows a list of notices fetched from the server for a date range, with a panel that folds open
 * for picking the start and end dates. onCreate runs initPageControls, which wires the views and
 * fills both date fields through setDateTime. It then runs initPageData, which posts the first
 * query with those field texts, and initPageEvent, which attaches the adapter to messInfoList.
 * Replies come back through the HttpListener callbacks, and onSuccess refills messInfoList in
 * place. The search button runs loadData again with whatever the date fields hold.
 */
package com.telberel.myczproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.telberel.myczproject.adapter.MessAdapter;
import com.telberel.myczproject.common.ActivityCollector;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.MessInfo;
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
 * Acts as its own HttpListener and click listener, so every request callback and every registered
 * view click lands in the methods below.
 */
public class MessActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener{

    private TitleView title_mess;//通用标题
    private ListView list_mess;//列表
    private Context mContext;
    /**
     * Filled only in onSuccess, and cleared before each refill so rows from an earlier query don't
     * remain.
     */
    private List<MessInfo> messInfoList = new ArrayList<>();//列表实体
    private MessAdapter messAdapter;//列表适配器
    /**
     * Rebuilt on every loadData call; a TreeMap keeps the parameter names in sorted order.
     */
    private TreeMap<String, String> paramMap;
    private LinearLayout linear_date;//时间区域
    private TextView text_date;//时间选择
    private TextView txt_startTime;//开始时间
    private TextView txt_endTime;//结束时间
    private Button btn_search;//查询按钮
    private Button btn_close;//关闭按钮
    private ImageView image_none;//无信息图片
    private ImageView image_triangle;//向下箭头
    private RelativeLayout relative_search;

    /**
     * Start date parts handed to the start picker; the month is zero-based as in Calendar.MONTH.
     * These are set only in setDateTime, so the picker opens on the default start date every time.
     */
    private int _year,_month,_day;
    /**
     * End date parts for the end picker, set to today in setDateTime, with the same zero-based
     * month.
     */
    private int _myear,_mmonth,_mday;
    /**
     * Replaced with a new dialog on each tap of a date field.
     */
    DialogCommon dialogCommon = null;
    private Calendar calendar;//下拉年月日
    /**
     * Both defaults are overwritten by setDateTime before anything is displayed; after that they
     * hold the range text that text_date shows when the screen opens.
     */
    private String stime = "2015-07-18";
    private String etime = "2017-03-07";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess);
        // Added here and removed in onDestroy, so ActivityCollector holds this screen only while
        // it exists.
        ActivityCollector.addActivity(this);
        mContext=MessActivity.this;
        initPageControls();
        // initPageData reads the date fields, so it has to follow initPageControls, which fills
        // them. The adapter is attached only afterwards in initPageEvent, and onSuccess calls
        // messAdapter, so the reply has to be delivered after onCreate returns.
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        title_mess= (TitleView) this.findViewById(R.id.title_mess);
        list_mess= (ListView) this.findViewById(R.id.list_mess);
        title_mess.setTitle("消息通知");

        linear_date= (LinearLayout) this.findViewById(R.id.linear_date);
        text_date= (TextView) this.findViewById(R.id.text_date);
        txt_startTime= (TextView) this.findViewById(R.id.txt_startTime);
        txt_endTime= (TextView) this.findViewById(R.id.txt_endTime);
        btn_search= (Button) this.findViewById(R.id.btn_search);
        btn_close = (Button) this.findViewById(R.id.btn_close);
        image_none= (ImageView) this.findViewById(R.id.image_none);
        image_triangle = (ImageView) this.findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) this.findViewById(R.id.relative_search);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // Fills the start and end fields and stime and etime; the summary text on the next line
        // needs those values.
        setDateTime();
        text_date.setText(stime + "~" + etime);
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
        title_mess.setLeftButton(null, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        messAdapter=new MessAdapter(mContext,messInfoList);
        list_mess.setAdapter(messAdapter);
    }

    @Override
    public void initPageData() {
        super.initPageData();
        loadData(txt_startTime.getText().toString(),txt_endTime.getText().toString());

    }

    private void loadData(String stime,String etime){
        paramMap = new TreeMap<>();
        paramMap.put("StrDate",stime);
        paramMap.put("EndTime",etime);
        // The anonymous TypeToken subclass keeps the generic DataBean<MessInfo> type at runtime,
        // so the reply can be parsed into MessInfo items.
        Type type = new TypeToken<DataBean<MessInfo>>() {}.getType();
        VolleyRequest<DataBean<MessInfo>> volleyRequest = new VolleyRequest<>(
                type,  "http://203.0.113.10:8081/CZproject/Android/SelTZGG.action", paramMap, this);
        // onSuccess checks this tag and ignores replies that carry any other tag.
        volleyRequest.setTag("mess");
        volleyRequest.setMethod(Request.Method.POST);
        // The loading dialog opened here is closed by whichever of noNet, onError or onSuccess
        // fires.
        this.showLoading("正在登录……",false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        // Only the loader is dismissed; the list keeps the rows from the previous query.
        this.dismissLoading();
        ToastUtils.show(this,"无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        this.dismissLoading();
        ToastUtils.show(this,"服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        this.dismissLoading();
        if(volleyRequest.getTag().equals("mess")){
            // Any other message type leaves both the list and the empty-state image as they were.
            if(objT.getMsgType().equals("success")){
            messInfoList.clear();
            messInfoList.addAll(objT.getMsgData());
            messAdapter.notifyDataSetChanged();
                // image_none shows only when the server returns zero notices for the range.
                if(messInfoList.size() == 0) {
                    image_none.setVisibility(View.VISIBLE);
                } else {
                    image_none.setVisibility(View.GONE);
                }
            }
          }
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_search:
                // Each tap on the search bar toggles the panel, and the arrow icon flips with it
                // so it points up while the panel is open.
                if(linear_date.getVisibility()==View.GONE){
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                } else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            case R.id.txt_startTime:
                dialogCommon = new DialogCommon(this );
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                dialogCommon.showTimepickerDialogCommon(1,_year,
                        _month,
                        _day,0,0);
                break;
            case R.id.txt_endTime:
                dialogCommon = new DialogCommon(this );
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(1,_myear,
                        _mmonth,
                        _mday,0,0);
                break;
            case R.id.btn_search:
                // Closes the panel, then sets the summary and runs the query from the same two
                // field texts, so the summary matches the range just requested.
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                text_date.setText(txt_startTime.getText().toString()+"~"+txt_endTime.getText().toString());
                loadData(txt_startTime.getText().toString(),txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                // Hides the panel without querying; the fields keep any picked dates, and the
                // summary keeps the last searched range.
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            default:
                break;
        }
    }
    // Start date is a week before today, end date is today
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        // _month is zero-based (Calendar.MONTH), so each branch tests the current month and adds
        // the length of the month before it. 2 is March, stepping back into February (28 days, or
        // 29 in a leap year), so March 5 gives February 26 in a common year. January 3 gives
        // December 27 of the previous year. Only days
        // above 7 stay in the same month: the 20th gives the 13th, but the 7th moves back a month.
        int startDay=7;
        if(_day>startDay){
            _day=_day-startDay;
        }else if(_month<1){
            _year--;
            _month=11;
            _day =_day+31-startDay;
        }else if(_month==2){
            _month--;
            _day=_day+(new GregorianCalendar().isLeapYear(_year) ? 29 : 28)-startDay;
        }else if(_month==1 | _month==3 | _month==5 | _month==7 | _month==8| _month==10 | _month==12){
            _month--;
            _day=_day+31-startDay;
        }else{
            _month--;
            _day=_day+30-startDay;
        }
        // The end date is read again from the same Calendar, so it stays today even though the
        // start fields were shifted above.
        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    private void updateStartDateDisplay() {
        // Adds one to the zero-based month, then pads month and day to two digits: _month 2 and
        // _day 5 give "-03-05" after the year.
        stime=(_year + "-"
                + ((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)) + "-"
                + (_day < 10 ? "0" + _day : _day))+"";
        txt_startTime.setText(stime);
    }

    private void updateEndDateDisplay() {
        // Same formatting for the end date, built from the end fields that the one-week shift
        // never touched.
        etime = (_myear + "-"
                + ((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)) + "-"
                + (_mday < 10 ? "0" + _mday : _mday))+"";
        txt_endTime.setText(etime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
