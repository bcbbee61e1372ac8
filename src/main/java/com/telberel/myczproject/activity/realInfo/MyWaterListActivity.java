/*
 * Shows the station records (MyWaterInfo) for one date in a list and counts the stations whose
 * ZZ_Z value exceeds their WRZ value. onCreate reads the logged-in user's ID, InitView wires the
 * views and sets the date label to today, and LoadData then posts that date with the ID. onSuccess
 * refills the list shared with the adapter and writes the count into text_warn. A confirmed date
 * pick reaches the handler, which reloads with the label's text. Tapping a row opens
 * MyWaterChartActivity and the map button opens MyWaterMapActivity, both with the date the label
 * shows.
 */
package com.telberel.myczproject.activity.realInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyWaterInfoAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class MyWaterListActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "MyWaterListActivity ";
    private Context mContext;
    private TitleView titleView;
    private TextView textView_title;//标题
    private ImageButton image_return;//返回
    private Button btn_map;//地图
    private TextView text_date,txt_startTime, txt_endTime, text_warn;// 查询时间,查询开始时间,结束时间,警戒值
    private ImageView image_triangle, image_none;// 图片
    private RelativeLayout relative_search;// 查询
    private ListView mListView;
    DialogCommon dialogCommon = null;
    /**
     * onSuccess refills this list in place with clear and addAll rather than assigning a new one,
     * and the adapter was constructed with this same list object.
     */
    private List<MyWaterInfo> myWaterInfoList = new ArrayList<>();//实时列表
    private MyWaterInfoAdapter mWaterInfoAdapter;//适配器
    /**
     * Rebuilt on every LoadData call; as a TreeMap it keeps its keys sorted: BSNM, HNNM, TM,
     * USERID.
     */
    private TreeMap<String, String> paramMap;//参数集合
    private Button btn_search, btn_close;// 查询，关闭
    private DataBean o;//json
    /**
     * setDateTime replaces this with today's date during InitView, before onCreate passes stime to
     * the first LoadData.
     */
    private String stime = "2016-11-10";
    /**
     * _year, _month and _day hold today's date with _month zero-based as Calendar returns it; they
     * are assigned only in setDateTime, so every picker call receives today's date.
     */
    private int _year,_month,_day,_hour,_mhour,_myear,_mmonth,_mday;

    private Calendar calendar;

    /**
     * Sent as USERID with every request; stays empty until onCreate reads it from the stored user
     * info.
     */
    private String id="";
    // 日期选择结果：0 为确定后重新加载，1 为取消
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    image_triangle.setImageResource(R.mipmap.triangle);
                    // Reloads with the label's text rather than stime, so the request uses
                    // whatever date text_date now shows.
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
        mContext = this;
        setContentView(R.layout.activity_realinfo_water_list);
        // Read before InitView and LoadData because LoadData sends id as USERID.
        UserInfo userInfo= UserInfoUtils.GetUserInfo(mContext);
        id=userInfo.getID();
        Log.e(TAG, "onCreate: "+id );
        InitView();
        LoadData(stime);
    }

    private void InitView() {
        mContext = this;
        titleView = (TitleView) findViewById(R.id.MyTitle);
        text_date = (TextView) findViewById(R.id.text_date);
        text_warn = (TextView) findViewById(R.id.text_warn);
        image_none = (ImageView) findViewById(R.id.image_none);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);//时间选择

        image_return = (ImageButton) findViewById(R.id.image_return);//返回
        textView_title = (TextView) findViewById(R.id.textView_title);//标题
        btn_map = (Button) findViewById(R.id.btn_map);//地图

        image_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView_title.setText(R.string.real_water);
        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MyWaterMapActivity.class);
                // MyWaterMapActivity reads this extra as its starting date.
                i.putExtra("stime", text_date.getText().toString());
                startActivity(i);
            }
        });


        mListView = (ListView) findViewById(R.id.lv_data);
        mWaterInfoAdapter = new MyWaterInfoAdapter(mContext, myWaterInfoList);
        mListView.setAdapter(mWaterInfoAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped station's STNM and STCD with the date now shown, so the chart
                // opens on the list's date.
                Intent i = new Intent(mContext, MyWaterChartActivity.class);
                i.putExtra("STNM", myWaterInfoList.get(position).getSTNM());
                i.putExtra("STCD",myWaterInfoList.get(position).getSTCD());
                i.putExtra("STIME", text_date.getText().toString());
                startActivity(i);
            }
        });

        // Fills _year/_month/_day and stime with today's date; the label is then set from that
        // stime.
        setDateTime();
        text_date.setText(stime);


        relative_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_triangle.setImageResource(R.mipmap.triange_up);
                dialogCommon = new DialogCommon(MyWaterListActivity.this);
                dialogCommon.setItemLayout(text_date);
                dialogCommon.setValueView(text_date);
                dialogCommon.setTitle("选择查询日期");
                // The picker gets text_date as its value view and h as its callback; the triangle
                // icon turned up above is reset by either handler case.
                dialogCommon.openTimepickerDialogCommon(1, _year, _month, _day, 0, 0, h);
            }
        });
    }


    /**
     * Builds a fresh parameter map for date stm and the user ID, then sends a POST whose response
     * is parsed as DataBean<MyWaterInfo>. The loading dialog shown here is dismissed by whichever
     * of noNet, onError or onSuccess runs.
     */
    public void LoadData(String stm) {
        paramMap = new TreeMap<String, String>();
        paramMap.put("TM", stm);
        paramMap.put("HNNM", "");
        paramMap.put("BSNM", "");
        paramMap.put("USERID",id);
        Log.e(TAG, "LoadData: "+id );
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can parse the body
        // as DataBean<MyWaterInfo> rather than a raw DataBean.
        Type type = new TypeToken<DataBean<MyWaterInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyWaterInfo>> volleyRequest = new VolleyRequest<DataBean<MyWaterInfo>>(type,
                "http://203.0.113.10:8081/CZproject/Android/SelSQJS.action", paramMap, MyWaterListActivity.this);
        // onSuccess acts only on responses carrying this tag.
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
        if (volleyRequest.getTag().equals("waters")) {
            myWaterInfoList.clear();
            myWaterInfoList.addAll(objT.getMsgData());
            mWaterInfoAdapter.notifyDataSetChanged();
            // m counts stations whose ZZ_Z is strictly greater than WRZ, skipping any station
            // where either value is null or empty. WRZ "4.5" with ZZ_Z "4.8" is counted; equal
            // values are not.
            int m=0;
            if (myWaterInfoList != null && myWaterInfoList.size() > 0) {
                image_none.setVisibility(View.GONE);
                for(int i=0;i<myWaterInfoList.size();i++) {
                    MyWaterInfo myWaterInfo=myWaterInfoList.get(i);
                    if(myWaterInfo.getWRZ()!=null&&!myWaterInfo.getWRZ().equals("")&&myWaterInfo.getZZ_Z()!=null&&!myWaterInfo.getZZ_Z().equals("")){
                        Double wrz=Double.parseDouble(myWaterInfo.getWRZ());
                        Double z=Double.parseDouble(myWaterInfo.getZZ_Z());
                        if(z>wrz){
                            m++;
                        }
                    }
                }
                System.out.println("数据内容:" + myWaterInfoList.size());
            } else {
                image_none.setVisibility(View.VISIBLE);
                System.out.println("数据为空");
            }
            // Set outside the empty check, so an empty result shows 0.
            text_warn.setText(m+"");
        }
    }


    /**
     * 得到时间
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DATE);
        updateStartDateDisplay();
    }

    /**
     * 更新开始时间
     */
    private void updateStartDateDisplay() {
        // Calendar months are zero-based, hence the +1. Month and day are padded to two digits in
        // yyyy-MM-dd form, so _month 2 and _day 5 give the parts 03 and 05.
        stime = new StringBuilder().append(_year).append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1))
                .append("-").append((_day < 10) ? "0" + _day : _day).append("")
                .toString();
    }

}
