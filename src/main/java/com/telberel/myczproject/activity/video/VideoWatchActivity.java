/*
 * Lists video records for a date range fetched from a server, with a collapsible panel for picking
 * start and end dates. initPageData computes a default range from seven days before today up to
 * today, shows it, and calls LoadData. LoadData posts STIME and ETIME through VolleyRequest with
 * this activity as listener. The answer arrives in onSuccess, noNet or onError; each one hides the
 * loading indicator, and onSuccess refills the list that the adapter shares. The search button
 * reruns LoadData with the text in the two date fields, so those fields hold the state between
 * picking and querying.
 */
package com.telberel.myczproject.activity.video;

import android.content.Context;
import android.os.Bundle;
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
import com.telberel.myczproject.adapter.video.MyWatchListAdapter;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.video.WatchBean;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

public class VideoWatchActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener {
    private static final String TAG = "VideoWatchActivity";

    private TitleView title_watch;
    private ListView listView;

    DialogCommon dialogCommon = null;

    private LinearLayout linear_date;
    private TextView text_date;
    private TextView txt_startTime;
    private TextView txt_endTime;
    private Button btn_search;
    private Button btn_close;
    private ImageView image_none;
    private ImageView image_triangle;
    private RelativeLayout relative_search;

    private MyWatchListAdapter myWatchListAdapter;

    /**
     * Start date parts as Calendar gives them: _month is zero-based (0 is January), so the display
     * adds 1.
     */
    private int _year;
    private int _month;
    private int _day;
    private int _hour;

    /**
     * End date parts, set to today in setDateTime; the month is also zero-based here.
     */
    private int _myear;
    private int _mmonth;
    private int _mday;
    private int _mhour;

    private Context mContext;

    /**
     * Initial range values; setDateTime overwrites both through the two update methods before the
     * first request is sent.
     */
    private String stime="2016-11-02";
    private String  etime="2017-11-02";

    private TreeMap<String,String> paramMap;

    /**
     * The same list object is handed to the adapter, so onSuccess changes it in place rather than
     * replacing it.
     */
    private List<WatchBean> list = new ArrayList<WatchBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_watch);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        title_watch = (TitleView) findViewById(R.id.title_watch);
        listView = (ListView) findViewById(R.id.lv_watch);

        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        text_date = (TextView)findViewById(R.id.text_date);
        txt_startTime = (TextView)findViewById(R.id.txt_startTime);
        txt_endTime = (TextView)findViewById(R.id.txt_endTime);
        btn_search = (Button)findViewById(R.id.btn_search);
        btn_close = (Button)findViewById(R.id.btn_close);
        image_none = (ImageView) findViewById(R.id.image_none);
        image_triangle = (ImageView) findViewById(R.id.image_triangle);

        relative_search = (RelativeLayout)findViewById(R.id.relative_search);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        title_watch.setTitle("视频方案列表");
        myWatchListAdapter = new MyWatchListAdapter<WatchBean>(this,list);
        listView.setAdapter(myWatchListAdapter);
    }

    //加载数据
    private void LoadData(String stime,String etime){
        // A fresh map is made per call; TreeMap keeps keys in sorted order, so ETIME comes before
        // STIME.
        paramMap = new TreeMap<String,String>();
        paramMap.put("STIME", stime);
        paramMap.put("ETIME", etime);

        String url = "http://203.0.113.10:8081/CZproject/Android/SelTJFX.action";
        // The anonymous TypeToken subclass keeps the generic type DataBean<WatchBean> at runtime,
        // which a plain class literal would erase.
        Type type = new TypeToken<DataBean<WatchBean>>(){}.getType();
        VolleyRequest<DataBean<WatchBean>> volleyRequest
                = new VolleyRequest<>(type, url, paramMap,this);
        volleyRequest.setTag("video");
        volleyRequest.setMethod(Request.Method.POST);
        // The loading indicator is dismissed again in each of the three listener callbacks.
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();

        title_watch.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
    }

    @Override
    public void initPageData() {
        super.initPageData();

        // setDateTime must run first, because it fills stime and etime, which the next two lines
        // use.
        setDateTime();

        text_date.setText(stime+"~"+etime);
        LoadData(stime,etime);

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
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean dataBean) {
        dismissLoading();
        // Only a "success" message type replaces the rows; any other type keeps the old rows and
        // shows a toast.
        if (dataBean.getMsgType().equals("success")) {
            list.clear();
            list.addAll(dataBean.getMsgData());
            myWatchListAdapter.notifyDataSetChanged();
            // An empty result shows the placeholder image instead of a blank list.
            if (list.size() == 0) {
                image_none.setVisibility(View.VISIBLE);
            } else {
                image_none.setVisibility(View.GONE);
            }
        }
        else
        {
            Toast.makeText(
                    mContext,
                    "信息查询异常！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.relative_search:
                // Toggles the date panel, and the triangle icon points up while the panel is open.
                if(linear_date.getVisibility()==View.GONE){
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                }
                else{
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            case R.id.txt_startTime:				//开始时间
                dialogCommon = new DialogCommon(VideoWatchActivity.this);

                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                // Opens the picker seeded with the stored start parts; the tapped field is given
                // to the dialog as both its item layout and its value view.
                dialogCommon.showTimepickerDialogCommon(1,_year,_month,_day,0,0);

                // Right after the dialog is shown, this rewrites the field and stime from the
                // stored _year, _month and _day.
                updateStartDateDisplay();

                break;

            case R.id.txt_endTime:				//结束时间
                dialogCommon = new DialogCommon(VideoWatchActivity.this);

                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(1, _myear, _mmonth, _mday, 0, 0);
                updateEndDateDisplay();

                break;
            case R.id.btn_search:			//搜索
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);

                // The query uses whatever text the two fields hold, and the same text becomes the
                // range caption.
                text_date.setText(txt_startTime.getText().toString()+"~"+txt_endTime.getText().toString());
                LoadData(txt_startTime.getText().toString(),txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            default:
                break;
        }
    }

    private void setDateTime() {
        // Both dates come from this one Calendar reading, so the start and end are based on the
        // same moment.
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        _hour = c.get(Calendar.HOUR_OF_DAY);

        int day=7;
        //开始日期为当前日期往前推7天
        if(_day>day){
            _day=_day-day;    //开始日期
        }else{
            // January (index 0) wraps to December of the year before; for example January 5 gives
            // 5+31-7=29, so December 29.
            if(_month<1){
                _year=_year-1;
                _month=11;
                _day=_day+31-day;

            }else if(_month==2){       //三月
                _month=_month-1;
                _day=_day+(new GregorianCalendar().isLeapYear(_year) ? 29 : 28)-day;
            }else if(_month==1||_month==3||_month==5||_month==7||_month==8||_month==10||_month==12){
                _month=_month-1;
                _day=_day+31-day;
            }else{
                // The remaining indices step back to a 30-day month; for example May 6 becomes
                // 6+30-7=29, so April 29.
                _month=_month-1;
                _day=_day+30-day;
            }
        }

        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        _mhour = c.get(Calendar.HOUR_OF_DAY);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    /**
     * 更新开始日期显示
     */
    private void updateStartDateDisplay() {
        // Builds yyyy-MM-dd by hand, zero-padding month and day below 10; for example _month 2 and
        // _day 5 give "-03-05" after the year.
        stime=new StringBuilder()
                .append(_year).append("-")
                .append((_month+1) < 10? "0"+(_month+1) : (_month+1)).append("-")
                .append((_day < 10)? "0" + _day : _day).append("").toString();
        txt_startTime.setText(stime);
    }

    /**
     * 更新结束日期显示
     */
    private void updateEndDateDisplay() {
        // Uses the same format as the start date, built from the end fields instead.
        etime=new StringBuilder()
                .append(_myear).append("-")
                .append((_mmonth+1)<10? "0"+(_mmonth+1) : (_mmonth+1)).append("-")
                .append((_mday < 10)? "0"+_mday : _mday).append("").toString();
        txt_endTime.setText(etime);
    }
}
