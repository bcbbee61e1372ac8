/*
 * Lists the weather forecast for the current day. onCreate binds mForecastInfoList to a
 * MyForecastInfoAdapter, writes today's date into DATE through setDateTime, then posts one request
 * with that date. onSuccess refills the list in place and notifies the adapter so that the
 * ListView redraws. A failure only closes the loading dialog and shows a toast.
 */
package com.telberel.myczproject.activity.weather;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.weather.MyForecastInfoAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.weather.MyForecastInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets the request's result through the HttpListener callbacks, and each of them dismisses the
 * loading dialog opened in LoadData.
 */
public class MyForecastListActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "MyForecastListActivity ";
    private Context mContext;
    private TitleView titleView;
    private DataBean dataBean;
    private Map<String, String> paramMap;
    private ListView mListView;
    /**
     * Passed to the adapter in InitView; onSuccess edits it in place with clear and addAll, then
     * notifies the adapter.
     */
    private List<MyForecastInfo> mForecastInfoList = new ArrayList<MyForecastInfo>();
    private MyForecastInfoAdapter mForecastInfoAdapter;
    private int _year;
    private int _month;
    private int _day;
    /**
     * Placeholder value; setDateTime, called from InitView, replaces it with today's date before
     * LoadData reads it.
     */
    private String DATE = "2016-07-13";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MyForecastListActivity.this;
        setContentView(R.layout.activity_weather_forecast_list);
        InitView();
        // Runs after InitView, whose setDateTime call has already set DATE to today.
        LoadData(DATE);
    }

    private void InitView() {
        mContext = MyForecastListActivity.this;
        titleView = (TitleView) findViewById(R.id.MyTitle);
        titleView.setTitle(R.string.weather_forecast);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_data);
        mForecastInfoAdapter = new MyForecastInfoAdapter(mContext, mForecastInfoList);
        mListView.setAdapter(mForecastInfoAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        setDateTime();
    }

    private void LoadData(String date) {
        paramMap = new HashMap<String, String>();
        // Asks the same endpoint that the cloud screen uses, with GetZJ_WEATHER as the S_OutType
        // that selects forecast data.
        paramMap.put("S_OutType", "GetZJ_WEATHER");
        paramMap.put("date", date);
        // The anonymous TypeToken keeps the generic argument at runtime, so the response parses
        // into a DataBean of MyForecastInfo items.
        Type type = new TypeToken<DataBean<MyForecastInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyForecastInfo>> volleyRequest = new VolleyRequest<DataBean<MyForecastInfo>>(
                type, "http://203.0.113.10:8081/CZproject/QX/QXApp.action", paramMap, this);
        // onSuccess only acts on responses that carry this tag.
        volleyRequest.setTag("forecast");
        volleyRequest.setMethod(Request.Method.POST);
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
        Log.i(TAG,objT.toString());
        if (volleyRequest.getTag().equals("forecast")) {
            // Refilled only when the tag matches; on an empty result the list stays empty, and the
            // notify below clears any rows shown before.
            mForecastInfoList.clear();
            mForecastInfoList.addAll(objT.getMsgData());
            if (mForecastInfoList != null && mForecastInfoList.size() > 0) {
                mForecastInfoAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(this, "暂无数据");
                mForecastInfoAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Calendar.MONTH counts from 0, so updateStartDateDisplay adds 1.
     */
    private void setDateTime()
    {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();

    }

    // 更新起始时间显示
    private void updateStartDateDisplay() {
        // Zero-pads month and day: _month 2 gives 03 and _day 7 gives 07, while _day 21 stays 21.
        DATE = new StringBuilder().append(_year)
                .append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1))
                .append("-")
                .append((_day < 10) ? ("0" + _day) : _day).append("").toString();

    }

}
