/*
 * Lists records for a single day, fetched by a POST request, with a date field the user can tap to
 * pick another day. On start-up, today's date is written into stime and text_date, and then that
 * day is loaded. The date dialog is given the handler h, whose message triggers a reload using
 * whatever text text_date then holds. The request callbacks return to this activity as its
 * HttpListener. Each callback closes the loading indicator, and only a success tagged "forecast"
 * replaces the list.
 */
package com.telberel.myczproject.activity.inspection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.inspection.MyBYFZInfoAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.inspection.MyBYFZInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class MyBYFZListActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "MyForecastListActivity ";
    private Context mContext;
    private TitleView titleView;
    private TextView text_date;
    private ListView mListView;
    private Calendar calendar;
    private int _year ;
    private int _month ;
    private int _day ;
    private MyBYFZInfoAdapter mBYFZInfoAdapter;
    private DataBean o;
    private TreeMap<String,String> paramMap;
    private List<MyBYFZInfo> mBYFZInfoList = new ArrayList<>();
    /**
     * InitView overwrites this with today's date before onCreate passes it to LoadData, so this
     * initial value is never the date first requested.
     */
    private String stime = "2016-12-01";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_weather_forecast_list);
        // InitView runs setDateTime, which updates stime, so LoadData below requests today's date.
        InitView();
        LoadData(stime);
    }

    private void InitView() {
        mContext = this;
        titleView = (TitleView) findViewById(R.id.MyTitle);
        text_date = (TextView) findViewById(R.id.text_date);
        titleView.setTitle(R.string.inspection_byfz);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {//左边按钮加监听
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        text_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCommon dialogCommon = new DialogCommon(MyBYFZListActivity.this);
                dialogCommon.setItemLayout(v);//获取点击的父控件
                dialogCommon.setValueView(v);//获取点击控件，设置值
                dialogCommon.setTitle("选择开始日期");
                // The picker opens on _year, _month and _day as set by setDateTime, with _month
                // zero-based as in Calendar. The handler h is handed over so the dialog can
                // trigger a reload.
                dialogCommon.openTimepickerDialogCommon(1,_year,_month,_day,0,0,h);
                Log.i(TAG,text_date.getText().toString());
            }
        });
        mListView=(ListView)findViewById(R.id.lv_data);
        // mBYFZInfoAdapter is still null on this first call, so the list stays empty until
        // onSuccess sets a filled adapter.
        mListView.setAdapter(mBYFZInfoAdapter);
        setDateTime();
    }
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the date back from text_date, so the request uses whatever the dialog wrote
            // there; the content of the message itself is ignored.
            LoadData(text_date.getText().toString());
        }
    };
    private void LoadData(String stime) {//加载数据
        // A new map is built on each call, holding only the StrDate key in the yyyy-MM-dd form
        // produced by updateStartDateDisplay.
        paramMap = new TreeMap<>();
        paramMap.put("StrDate",stime);
        // The TypeToken carries the full generic type DataBean<MyBYFZInfo>, which a plain class
        // literal cannot express.
        Type type = new TypeToken<DataBean<MyBYFZInfo>>() {}.getType();
        VolleyRequest<DataBean<MyBYFZInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelBYFZ.action", paramMap,this);
        // onSuccess acts only on this tag, so the two strings must stay equal.
        volleyRequest.setTag("forecast");
        volleyRequest.setMethod(Request.Method.POST);
        showLoading("正在加载……",false);
        volleyRequest.startRequest();



    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(mContext,"无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this,"服务器错误！");
        Log.e(TAG, volleyRequest.getJson()+"onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        if (volleyRequest.getTag().equals("forecast")) {
            if (mBYFZInfoList != null) {
                mBYFZInfoList.clear();
            }
            // A null or empty result shows a toast and takes the adapter away, since its list was
            // just cleared.
            mBYFZInfoList = (List<MyBYFZInfo>) objT.getMsgData();
            if (mBYFZInfoList!=null && mBYFZInfoList.size()>0 ){
                // A new adapter is built around the returned list on every successful load, rather
                // than refreshing the old one.
                mBYFZInfoAdapter =new MyBYFZInfoAdapter<MyBYFZInfo>(mContext,mBYFZInfoList);
                mListView.setAdapter(mBYFZInfoAdapter);
            }else {
                mListView.setAdapter(null);
                ToastUtils.show(this,"暂无数据");
            }
        }


    }

    /**
     * 设置日期
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();
    }

    /**
     * 更新开始日期显示
     */
    private void updateStartDateDisplay() {
        // Calendar.MONTH is zero-based, hence _month + 1. Month and day get a leading zero when
        // below 10, so _month 2 and _day 5 become "03" and "05".
        stime =  new StringBuilder().append(_year).append("-").append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
                .append((_day < 10) ? "0" + _day : _day).append("") + "";
        // Keeps stime and the visible date field in step, since later reloads read text_date.
        text_date.setText(stime);
        Log.i(TAG,"执行了！");
    }

}
