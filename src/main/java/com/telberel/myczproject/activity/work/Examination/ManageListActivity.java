/*
 * Lists inspection records fetched from the server by date and status, and opens a record's detail
 * screen when a row is tapped. Each request is a Volley POST tagged "patrol". onSuccess replaces
 * the contents of the shared list, which the adapter also holds, and then refreshes the view. The
 * search panel holds a date text view, filled with today's date at startup, and a status spinner.
 * Both feed the request parameters, and another load runs whenever the screen resumes.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.Examination.ManageListAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.Examination.ManageInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class ManageListActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener {

    private static final String TAG = "ManageListActivity";
    private SwipeMenuListView mListView;
    private ManageListAdapter manageAdapter;
    private ImageButton imageBack,imageUpload;
    /**
     * This one list instance is handed to the adapter, so it is always cleared and refilled in
     * place and never replaced.
     */
    private List<ManageInfo> list = new ArrayList<ManageInfo>();
    private Context mContext;
    private RelativeLayout relative_search;
    private LinearLayout linear_condition;
    private TextView txt_startTime;
    private int _year, _month, _day;
    private Spinner spinner_clevel;
    private Button btn_search,btn_close;
    private String stime="";
    /**
     * Sent as the TYPE filter until a spinner selection replaces it.
     */
    private String status="待处理";

    /**
     * Rebuilt on every load, so values from one request never carry into the next.
     */
    private TreeMap<String, String> paramMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        imageBack = (ImageButton) findViewById(R.id.image_return);
        imageUpload = (ImageButton) findViewById(R.id.btn_upload);
        relative_search = (RelativeLayout)findViewById(R.id.relative_search);
        linear_condition = (LinearLayout)findViewById(R.id.linear_condition);
        txt_startTime = (TextView)findViewById(R.id.txt_startTime);
        spinner_clevel =(Spinner)findViewById(R.id.spinner_clevel);
        btn_search =(Button)findViewById(R.id.btn_search);
        btn_close =(Button)findViewById(R.id.btn_close);
        mListView = (SwipeMenuListView) findViewById(R.id.swipe_newWork);

        imageBack.setOnClickListener(this);
        imageUpload.setOnClickListener(this);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // Runs before initPageData, so the date view already shows today's date when the first
        // request reads it.
        setDateTime();
    }

    @Override
    public void initPageData() {
        super.initPageData();
        //加载数据
        LoadData(stime,status);
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
        //设置适配器
        manageAdapter = new ManageListAdapter(mContext, list);
        mListView.setAdapter(manageAdapter);

        //listView 的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ManageListActivity.this, ManageInfoActivity.class);
                //传递数据类
                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter shows, so the tapped row's record
                // is passed whole as a Serializable extra.
                ManageInfo info = list.get(position);
                bundle.putSerializable("manageClass", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        /**
         * 状态选择
         */
        spinner_clevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView v = (TextView) view;
                // The selected row's label text is used as the status value and sent unchanged as
                // the TYPE parameter.
                status = v.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_return:
                finish();
                break;
            case R.id.relative_search:
                // Tapping the search bar toggles the condition panel between shown and hidden.
                if (linear_condition.getVisibility()==View.GONE){
                    linear_condition.setVisibility(View.VISIBLE);
                }else {
                    linear_condition.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_startTime:
                DialogCommon dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择查询日期");
                // The picker opens at today's date, using the fields that setDateTime filled in.
                dialogCommon.showTimepickerDialogCommon(1, _year, _month,_day, 0, 0);
                break;
            case R.id.btn_search:
                linear_condition.setVisibility(View.GONE);
                // Hides the panel and reloads with the current date text and status.
                LoadData(txt_startTime.getText().toString(), status);
                break;
            case R.id.btn_close:
                linear_condition.setVisibility(View.GONE);
                break;
            case R.id.btn_upload:
                Intent intent = new Intent(this, ManageReportActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void LoadData(String stime,String status) {
        paramMap = new TreeMap<>();
        // The StrDate parameter is read from the date text view.
        paramMap.put("StrDate",txt_startTime.getText().toString());
        paramMap.put("TYPE",status);
        Type type = new TypeToken<DataBean<ManageInfo>>() {}.getType();
        VolleyRequest<DataBean<ManageInfo>> volleyRequest = new VolleyRequest<>(type,"http://203.0.113.10:8081/CZproject/Android/SelFXXC.action", paramMap, this);
        // The tag lets onSuccess recognise the response to this list request.
        volleyRequest.setTag("patrol");
        volleyRequest.setMethod(Request.Method.POST);
        // The loading dialog stays up until noNet, onError or onSuccess dismisses it.
        showLoading("正在加载……", false);// 加载标题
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
        Log.e(TAG, volleyError.toString());
        ToastUtils.show(mContext, "服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        Log.e(TAG,objT.toString());
        // Only responses tagged "patrol" replace the list contents.
        if (volleyRequest.getTag().equals("patrol")) {
            list.clear();
            list.addAll(objT.getMsgData());
            manageAdapter.notifyDataSetChanged();
            // An empty result still clears the rows and then shows a "暂无数据！" toast.
            if (list.size()==0){
                ToastUtils.show(mContext,"暂无数据！");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载数据
        LoadData(txt_startTime.getText().toString(),status);
    }

    /**
     * 根据今天的日期，设置时间控件的起始日期   //月份为0-11  要显示正确时间   需要+1
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, so one is added, and months and days below 10 get a
        // leading zero. For example, month index 2 and day 5 become "-03-05" after the year.
        stime = new StringBuilder().append(_year).append("-").append(_month + 1 < 10 ? "0" + (_month + 1) : (_month + 1)).append("-").append(
                (_day < 10) ? "0" + _day : _day)
                + "";
        txt_startTime.setText(stime);
    }
}
