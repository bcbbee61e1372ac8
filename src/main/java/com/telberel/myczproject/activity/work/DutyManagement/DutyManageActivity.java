/*
 * Shows duty records for a date range, queried from a server with a POST request. setDateTime
 * builds a default range from three days before today to three days after, shows it in the two
 * date fields and the summary text, and starts the first load. The search panel lets the user pick
 * new start and end dates through DialogCommon; searching sends whatever text those two fields
 * show. Each successful reply replaces the contents of the shared list that the adapter draws
 * from, and an empty result shows the placeholder image.
 */
package com.telberel.myczproject.activity.work.DutyManagement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.dutymanagement.DutyManageAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.dutymanagement.MsgDataDutyBean;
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
 * 值班管理
 */
public class DutyManageActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener{

    private Context mContext;

    private static final String TAG = "DutyManageActivity";
    private TitleView title_duty;
    private ListView listView;
    /**
     * The list instance is created once and never replaced, because the adapter keeps this same
     * reference; onSuccess refills it in place.
     */
    private List<MsgDataDutyBean> list = new ArrayList<>();
    private DutyManageAdapter dutyManageAdapter;
    private Button btn_close,btn_search;
    private RelativeLayout relative_search;
    private ImageView image_none,image_triangle;
    private LinearLayout linear_date;
    private TextView text_date,txt_startTime,txt_endTime;
    /**
     * A new dialog is created and stored here on every click of either date field, replacing the
     * previous one.
     */
    DialogCommon dialogCommon = null;
    private TreeMap<String, String> paramMap;
    /**
     * These starting values are overwritten by setDateTime before the first request, so the first
     * load uses the computed range.
     */
    private String stime = "2016-11-02", etime = "2017-11-02";
    private Calendar calendar;
    /**
     * Values without "m" describe the end date and values with "m" describe the start date; months
     * are Calendar's zero-based indexes.
     */
    private int _year, _month, _day, _hour, _myear, _mmonth, _mday, _mhour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_manage);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    /**
     * 加载接口数据
     */
    private void loadData(String stime,String etime) {
        // A fresh map is built for every request; TreeMap keeps the keys sorted, so EndDate comes
        // before StartDate.
        paramMap = new TreeMap<>();
        paramMap.put("StartDate", stime);//开始日期
        paramMap.put("EndDate", etime);//结束日期
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply can
        // be parsed as a DataBean whose data items are MsgDataDutyBean.
        Type type = new TypeToken<DataBean<MsgDataDutyBean>>() {}.getType();
        VolleyRequest<DataBean<MsgDataDutyBean>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelZBGL.action", paramMap, this);
        volleyRequest.setTag("duty");
        volleyRequest.setMethod(Request.Method.POST);
        // The loading dialog opened here is closed in noNet, onError and onSuccess, one of which
        // ends every request.
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(mContext, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(mContext, "服务器错误！");
        Log.e(TAG, "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        // When the reply is not marked "success", only a toast is shown and the list keeps its
        // previous rows.
        if(objT.getMsgType().equals("success")) {
            // The old rows are cleared first, so each search replaces results instead of adding to
            // them.
            list.clear();
            list.addAll(objT.getMsgData());
            if(list != null && list.size()>0) {
                image_none.setVisibility(View.GONE);
            }else {
                image_none.setVisibility(View.VISIBLE);
            }
            dutyManageAdapter.notifyDataSetChanged();
        }else {
            Toast.makeText(mContext, "信息查询异常！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initPageControls() {
        title_duty = (TitleView) findViewById(R.id.title_duty);
        listView = (ListView) findViewById(R.id.lv_duty);
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        text_date = (TextView) findViewById(R.id.text_date);
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) findViewById(R.id.txt_endTime);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_close = (Button) findViewById(R.id.btn_close);
        image_none = (ImageView) findViewById(R.id.image_none);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        // setDateTime must run before the summary text is set and before loadData, because it is
        // what assigns stime and etime.
        setDateTime();
        text_date.setText(stime+"~"+etime);

        // The first request is started here, before initPageData creates the adapter; onSuccess
        // relies on dutyManageAdapter having been assigned by then.
        loadData(stime,etime);
    }

    @Override
    public void initPageData() {
        //设置适配器
        dutyManageAdapter = new DutyManageAdapter(mContext,list);
        // The adapter receives the same list that onSuccess refills, so notifyDataSetChanged is
        // enough to redraw the rows.
        listView.setAdapter(dutyManageAdapter);

        title_duty.setTitle(R.string.duty);
    }

    @Override
    public void initPageEvent() {
        title_duty.setLeftButton("", new TitleView.OnLeftButtonClickListener() {

            @Override
            public void onClick(View button) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_search:
                // Tapping the search bar toggles the date panel and flips the arrow icon to match
                // its state.
                if(linear_date.getVisibility() == View.GONE) {
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                }else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            case R.id.txt_startTime:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                // The start picker opens on the computed start date, and the end picker below
                // opens on the end date; both pass zero for the last two arguments.
                dialogCommon.showTimepickerDialogCommon(1, _myear, _mmonth, _mday, 0, 0);
                break;
            case R.id.txt_endTime:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(1, _year, _month, _day, 0, 0);
                break;
            case R.id.btn_search:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);

                // The query uses the text shown in the two date fields, so it carries whatever
                // format those fields currently hold.
                text_date.setText(txt_startTime.getText().toString()+"~"+txt_endTime.getText().toString());
                loadData(txt_startTime.getText().toString(),txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
        }
    }
    /**
     * Computes the default start date as today minus interval and the end date as today plus
     * interval, then writes both to the fields.
     */
    private void setDateTime() {
        final Calendar c1 = Calendar.getInstance();
        final Calendar c2 = Calendar.getInstance();
        int interval = 3;
        // Calendar is lenient by default, so a day past the end of the month rolls into the next
        // month; for example, day 30 of a 30-day month plus 3 becomes day 3 of the following
        // month.
        c2.set(Calendar.DATE, c2.get(Calendar.DATE) + interval);
        _year = c2.get(Calendar.YEAR);
        _month = c2.get(Calendar.MONTH);
        _day = c2.get(Calendar.DAY_OF_MONTH);
        _hour = c2.get(Calendar.HOUR_OF_DAY);

        _myear = c1.get(Calendar.YEAR);
        _mmonth = c1.get(Calendar.MONTH);// 获取当前月份
        _mday = c1.get(Calendar.DAY_OF_MONTH);
        _mhour = c1.get(Calendar.HOUR_OF_DAY);

        // 开始日期往前推interval天，跨月时按上个月的天数计算
        if(_mday > interval){
            _mday = _mday -interval;
        }else{
            // Month index 0 steps back to index 11 of the previous year, and the day becomes day +
            // 31 - interval; for example, day 2 becomes 30.
            if(_mmonth < 1){
                _myear = _myear-1;
                _mmonth = 11;
                _mday = _mday+31-interval;
            }else if(_mmonth == 2){
                _mmonth = _mmonth-1;
                _mday = _mday+(new GregorianCalendar().isLeapYear(_myear) ? 29 : 28)-interval;
            }else if(_mmonth==1||_mmonth==3||_mmonth==5||_mmonth==7|| _mmonth==8||_mmonth==10||_mmonth==12){
                _mmonth = _mmonth-1;
                _mday = _mday+31-interval;
            }else{
                _mmonth = _mmonth-1;
                _mday = _mday+30-interval;
            }
        }
        updateStartDateDisplay();
        updateEndDateDisplay();
    }
    // 更新日期显示
    private void updateStartDateDisplay() {
        // Builds yyyy-MM-dd, adding 1 to the zero-based month and zero-padding one-digit values;
        // for example, month index 4 and day 7 become "05" and "07".
        stime = new StringBuilder()
                .append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? ("0" + (_mmonth + 1)) : (_mmonth + 1))
                .append("-")
                .append((_mday < 10) ? "0" + _mday : _mday)
                .append("").toString();
        // Showing the same string in the start field keeps the first search consistent with the
        // initial load when the user does not pick a date.
        txt_startTime.setText(stime);
    }
    // 更新日期显示
    private void updateEndDateDisplay() {
        // Uses the same format as the start date, built from the end-date values that setDateTime
        // computed from c2.
        etime = new StringBuilder()
                .append(_year).append("-")
                .append((_month + 1) < 10 ? ("0" + (_month + 1)) : (_month + 1))
                .append("-")
                .append((_day < 10) ? "0" + _day : _day)
                .append("").toString();
        txt_endTime.setText(etime);
    }
}
