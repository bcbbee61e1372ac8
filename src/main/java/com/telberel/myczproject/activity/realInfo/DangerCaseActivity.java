/*
 * Lists hazard cases for a date range fetched from the server and opens a detail screen for the
 * tapped case. onCreate defaults the range to the last seven days through setDateTime, which fills
 * the start and end text views. loadDangerList then reads those text views, posts them as
 * STARTDATE and ENDDATE on a background AsyncTask, and onPostExecute parses the MsgData array into
 * the list shared with the adapter. A collapsible panel lets the user pick new dates and search
 * again, and a loading dialog covers each request.
 */
package com.telberel.myczproject.activity.realInfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hanling.fangtest.adapter.DangerCaseAdapter;
import com.telberel.myczproject.dialog.LoadingDialog;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.example.hanling.fangtest.danger.DangerInfoActivity;
import com.example.hanling.fangtest.obj.DangerCase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DangerCaseActivity extends AppCompatActivity {
    private static final String TAG = "Danger";
    ListView mListView;
    List<DangerCase> mDangerList = new ArrayList<DangerCase>();
    DangerCaseAdapter mAdater;
    ImageButton image_back;
    private TextView txt_startTime, txt_endTime,text_date ;
    private Button btn_search,btn_close;
    private ImageView image_none,image_triangle;
    private RelativeLayout relative_search;
    private LinearLayout linear_date;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;// 用来装日期的

    /**
     * Replaced by setDateTime during initView before they are ever shown, so these literals only
     * matter if that call is removed.
     */
    private String stime = "2016-06-11",etime="2017-07-19";// 初始化开始时间
    /**
     * The underscore fields hold the computed start date and the _m fields hold today's date;
     * months are zero-based as in Calendar.
     */
    private int _year, _month, _day, _hour, _myear, _mmonth, _mday, _mhour;

    private LoadingDialog loadingDialog;
    private Context mContext;
    private SQLiteDatabase dangerDb;
    DialogCommon dialogCommon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_case);
        mContext = this;

        // These two views are looked up before initView because initView attaches listeners to
        // both.
        image_back = (ImageButton) findViewById(R.id.image_return);
        mListView = (ListView)findViewById(R.id.listView_newWork);

        calendar = Calendar.getInstance();

        initView();
        // Must follow initView, which creates mAdater; loadDangerList notifies the adapter
        // immediately.
        loadDangerList();
    }

    private void initView() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DangerCaseActivity.this.finish();
            }
        });
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        text_date = (TextView) findViewById(R.id.text_date);
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) findViewById(R.id.txt_endTime);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_close = (Button) findViewById(R.id.btn_close);
        image_none = (ImageView) findViewById(R.id.image_none);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);

        relative_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the date panel and flips the arrow icon to match its new state.
                if (linear_date.getVisibility()== View.VISIBLE){
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }else {
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                }
            }
        });

        txt_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCommon = new DialogCommon(DangerCaseActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                // The start picker is seeded with the computed start date fields.
                dialogCommon.showTimepickerDialogCommon(1,_year,_month,_day,0,0);
            }
        });
        txt_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCommon = new DialogCommon(DangerCaseActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                // The end picker is seeded with today's date fields.
                dialogCommon.showTimepickerDialogCommon(1,_myear,_mmonth,_mday,0,0);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                // The header shows whatever the two text views hold, and loadDangerList reads the
                // same text views, so the displayed range and the sent range match.
                text_date.setText(txt_startTime.getText().toString()+"~"+txt_endTime.getText().toString());
                loadDangerList();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
            }
        });


        //item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DangerCaseActivity.this, DangerInfoActivity.class);
                // Only the case ID is passed to the detail screen, under the key id.
                intent.putExtra("id",mDangerList.get(i).getID());
                startActivity(intent);
            }
        });

        // Fills both date text views; the header text is then built from stime and etime, which
        // setDateTime has just overwritten.
        setDateTime();
        text_date.setText(stime+"~"+etime);
        mAdater = new DangerCaseAdapter(this,mDangerList);
        mListView.setAdapter(mAdater);
    }
    private void loadDangerList(){
        // Clearing and notifying at once removes stale rows from the screen while the new request
        // is in flight.
        mDangerList.clear();
        mAdater.notifyDataSetChanged();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("STARTDATE", txt_startTime.getText().toString());
        parmas.put("ENDDATE", txt_endTime.getText().toString());
        // A new AsyncTask is created each time, since one AsyncTask instance can only be executed
        // once.
        LoadData load = new LoadData();
        load.execute(parmas);
    }

    // 开始日期为七天前，结束日期为今天
    private void setDateTime() {

        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        _hour = c.get(Calendar.HOUR_OF_DAY);
        // When the day is above 7, the start date stays in the same month. Otherwise it borrows
        // from the previous month by adding that month's length. For example, _month 4 with day 3
        // becomes _month 3 with day 3 + 30 - 7 = 26.
        if (_day > 7) {
            _day = _day - 7;
        } else {
            // January rolls back to December of the previous year, which has 31 days.
            if (_month == 0) {
                _year = _year - 1;
                _month = 11;
                _day = _day + 31 - 7;
            } else if (_month == 2) {
                _month = _month - 1;
                _day = _day + (new GregorianCalendar().isLeapYear(_year) ? 29 : 28) - 7;
            } else if ((_month == 1) | (_month == 3) | (_month == 5) | (_month == 7) | (_month == 8) | (_month == 10) | (_month == 12)) {
                _month = _month - 1;
                _day = _day + 31 - 7;
            } else {
                _month = _month - 1;
                _day = _day + 30 - 7;
            }
        }
        // The end date is today, read from the same Calendar instance so both ends come from one
        // moment.
        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        _mhour = c.get(Calendar.HOUR_OF_DAY);

        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    // 更新开始日期date显示
    private void updateStartDateDisplay() {
        // Converts the zero-based month to 1-12 and pads month and day to two digits; for example,
        // _month 2 and _day 5 give YYYY-03-05.
        stime = new StringBuilder().append(_year).append("-").append(((_month + 1) < 10) ? "0" + (_month + 1) : (_month + 1)).append("-").append(((_day < 10) ? "0" + _day : _day)).append("").toString();
        txt_startTime.setText(stime);
    }

    // 更新结束日期date显示
    private void updateEndDateDisplay() {
        etime = new StringBuilder().append(_myear).append("-").append(((_mmonth + 1) < 10) ? "0" + (_mmonth + 1) : (_mmonth + 1)).append("-").append(((_mday < 10) ? "0" + _mday : _mday)).append("").toString();
        txt_endTime.setText(etime);
    }

    public void showLoading(final String tipMsg, boolean cancelable) {
        // The dialog is built only when none exists, so the message and cancelable flag of the
        // first call persist until dismissLoading clears the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setTipMsg(tipMsg);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field lets the next showLoading build a fresh dialog with its own
            // message.
            loadingDialog = null;
        }
    }

    private class LoadData extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            showLoading("正在加载数据。。。", false);
        }

        @Override
        protected String doInBackground(Object... params) {

            // The single argument is the parameter map built in loadDangerList.
            Map<String, String> put = (HashMap<String, String>) params[0];

            // Runs on a background thread; an empty-string result is treated below as a server
            // failure.
            String result = MyHttpPostUtil.HttpPostResult("http://203.0.113.1:8081/CZproject/Android/SelDF.action", put);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, result);
            dismissLoading();
            // Cleared again so the list holds only this response's rows.
            mDangerList.clear();
            if (!"".equals(result)) {

                try {
                    JSONObject jResult = new JSONObject(result);

                    // MsgData is taken as a JSON string and handed to Gson, which builds the
                    // DangerCase list from it.
                    String infoData = jResult.getString("MsgData");
                    Type resultType = new TypeToken<LinkedList<DangerCase>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<DangerCase> dangerCaseList = gson.fromJson(infoData, resultType);

                    mDangerList.addAll(dangerCaseList);
                    // An empty result shows the placeholder image and also a no-data toast.
                    if (mDangerList.size() == 0) {
                        image_none.setVisibility(View.VISIBLE);
                    } else {
                        image_none.setVisibility(View.GONE);
                    }
                    if (mDangerList.size() == 0) {
                        ToastUtils.show(DangerCaseActivity.this,"暂无数据！");
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing MsgData lands here; the list stays empty and
                    // only the stack trace is printed.
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(mContext, "服务器错误！");
            }
            // Notified on every path so the list view reflects the cleared or refilled list.
            mAdater.notifyDataSetChanged();
        }
    }


}
