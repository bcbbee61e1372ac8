/*
 * Shows dispatch orders fetched from a server for a date range, which defaults to the seven days
 * ending today, and opens a detail screen for a tapped entry. onCreate runs initPageControls,
 * which computes the default range through setDateTime and posts the first query through loadData.
 * initPageData then binds the list field to the adapter, and initPageEvent wires back navigation
 * and row taps. loadData and onSuccess share that list: each successful reply replaces its
 * contents and refreshes the adapter and the empty-state image. A collapsible panel lets the user
 * pick new start and end dates through DialogCommon and rerun the query with the text currently
 * shown in the two date views.
 */
package com.telberel.myczproject.activity.work.OrderManagement;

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
import com.telberel.myczproject.adapter.work.ordermanagement.OrderAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.ordermanagement.MsgDataOrderBean;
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
 * Acts as its own HTTP listener and click listener, so request results and clicks on the views
 * registered with this arrive at the methods below.
 */
public class OrderManagementActivity extends BaseActivity implements HttpListener<DataBean>, View.OnClickListener {
    private final static String TAG = "OrderManagementActivity";
    private Context mContext;
    private TitleView title_order;
    private ListView listView;
    private OrderAdapter orderAdapter;
    private List<MsgDataOrderBean> list = new ArrayList<>();

    /**
     * These literals never reach a request, because setDateTime overwrites both through the update
     * methods before initPageControls calls loadData.
     */
    private String stime = "2016-12-03";
    private String etime = "2017-01-17";
    private Button btn_search;
    private Button btn_close;
    private LinearLayout linear_date;
    private TextView text_date;
    private TextView txt_startTime;
    private TextView txt_endTime;
    private RelativeLayout relative_search;
    private ImageView image_triangle;
    private ImageView image_none;
    /**
     * A new instance is created on each date-view tap, so only the most recent dialog is
     * referenced.
     */
    DialogCommon dialogCommon = null;
    /**
     * _year/_month/_day hold the default start date and _myear/_mmonth/_mday hold today, with
     * months 0-based as Calendar returns them. Only setDateTime writes these fields, so each
     * picker dialog opens at the initial values. The two hour fields are stored but never read in
     * this class.
     */
    private int _hour;
    private int _day;
    private int _month;
    private int _year;
    private int _mhour;
    private int _mday;
    private int _mmonth;
    private  int _myear;
    /**
     * Rebuilt on every request, and the TreeMap keeps the four keys in sorted order.
     */
    private TreeMap<String, String> paramMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    /**
     * Posts a query for the given range with empty text and ID filters, tagged "order" so
     * onSuccess can recognize the reply. The loading indicator stays up until one of the three
     * listener callbacks dismisses it.
     */
    private void loadData(String stime, String etime) {
        paramMap = new TreeMap<String, String>();
        paramMap.put("StartDate", stime);
        paramMap.put("EndDate", etime);
        paramMap.put("StrText", "");
        paramMap.put("ID", "");
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be parsed
        // as a DataBean of MsgDataOrderBean.
        Type type = new TypeToken<DataBean<MsgDataOrderBean>>() {
        }.getType();
        VolleyRequest<DataBean<MsgDataOrderBean>> volleyRequest = new VolleyRequest<DataBean<MsgDataOrderBean>>(type, "http://203.0.113.10:8081/CZproject/Android/SelDDGL.action", paramMap, this);
        volleyRequest.setTag("order");
        volleyRequest.setMethod(Request.Method.POST);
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
        try {
            if (volleyRequest.getTag().equals("order")) {
                List<MsgDataOrderBean> msglist = (List<MsgDataOrderBean>) objT.getMsgData();
                list.clear();
                list.addAll(msglist);
                orderAdapter.notifyDataSetChanged();
                // An empty result shows the placeholder image, and any other result hides it.
                if (list.size() == 0)
                    image_none.setVisibility(View.VISIBLE);
                else image_none.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ToastUtils.show(this, "数据查询出错");
            Log.e(TAG, ex.toString());
        }
    }


    @Override
    public void initPageControls() {
        title_order = (TitleView) this.findViewById(R.id.title_order);
        listView = (ListView) this.findViewById(R.id.lv_order);
        linear_date = (LinearLayout) this.findViewById(R.id.linear_date);
        text_date = (TextView) this.findViewById(R.id.text_date);
        txt_startTime = (TextView) this.findViewById(R.id.txt_startTime);
        txt_endTime = (TextView) this.findViewById(R.id.txt_endTime);
        btn_search = (Button) this.findViewById(R.id.btn_search);
        btn_close = (Button) this.findViewById(R.id.btn_close);
        image_none = (ImageView) this.findViewById(R.id.image_none);
        image_triangle = (ImageView) this.findViewById(R.id.image_triangle);
        relative_search = (RelativeLayout) this.findViewById(R.id.relative_search);
        relative_search.setOnClickListener(this);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        setDateTime();
        // The header summary joins the two formatted dates with "~" in the form start~end.
        text_date.setText(stime + "~" + etime);
        loadData(stime, etime);
    }

    @Override
    public void initPageData() {
        // Binds the same list instance that onSuccess later clears and refills.
        orderAdapter = new OrderAdapter(mContext, list);
        listView.setAdapter(orderAdapter);
        title_order.setTitle(R.string.order);
    }

    @Override
    public void initPageEvent() {
        title_order.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        // A row tap passes the order's fields to OrderManagementWebActivity. The URL is the
        // constant path with the order ID appended, and the title joins YEAR and HNUMBER with the
        // year and number suffix characters.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                MsgDataOrderBean model = list.get(position);
                if (model != null) {
                    Intent i = new Intent(mContext, OrderManagementWebActivity.class);
                    i.putExtra("strURL", Constants.WORK_ORDER_MANAGEMENT_PATH + model.getID());
                    i.putExtra("strTitle", model.getYEAR() + "年" + model.getHNUMBER() + "号调令");
                    i.putExtra("strContent", model.getCONTENT());
                    i.putExtra("strQFR", model.getQFR());
                    i.putExtra("strTM", model.getTM());
                    i.putExtra("strUNIT", model.getUNIT());
                    startActivity(i);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the header toggles the date panel and switches the arrow icon to match its
            // state.
            case R.id.relative_search:
                if (linear_date.getVisibility() == View.GONE) {
                    linear_date.setVisibility(View.VISIBLE);
                    image_triangle.setImageResource(R.mipmap.triange_up);
                } else {
                    linear_date.setVisibility(View.GONE);
                    image_triangle.setImageResource(R.mipmap.triangle);
                }
                break;
            // Both date views use the same picker setup with a different title and initial date.
            // The search button later reads whatever text the tapped view holds.
            case R.id.txt_startTime:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(view);
                dialogCommon.setValueView(view);
                dialogCommon.setTitle("选择开始日期");
                dialogCommon.showTimepickerDialogCommon(1, _year, _month, _day, 0, 0);
                break;
            case R.id.txt_endTime:
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(view);
                dialogCommon.setValueView(view);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(1, _myear, _mmonth, _mday, 0, 0);
                break;
            // Collapses the panel and queries with the current text of the two date views, not
            // with the computed date fields.
            case R.id.btn_search:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                text_date.setText(txt_startTime.getText().toString() + "~" + txt_endTime.getText().toString());
                loadData(txt_startTime.getText().toString(), txt_endTime.getText().toString());
                break;
            case R.id.btn_close:
                linear_date.setVisibility(View.GONE);
                image_triangle.setImageResource(R.mipmap.triangle);
                break;
            default:
                break;
        }
    }

    // Start date is seven days before today; months are 0-based, so each branch uses the previous month's length
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        _hour = c.get(Calendar.HOUR_OF_DAY);
        // Example: on day 3 of January (_month 0), the else branch gives December of the previous
        // year, day 3 + 31 - 7 = 27. On day 5 of March in a non-leap year, the start becomes
        // February, day 5 + 28 - 7 = 26.
        int startDay = 7;
        // Day 8 and later stay in the current month, e.g. day 20 gives day 13.
        if (_day > startDay) {
            _day = _day - startDay;
        } else {
            if (_month == 0) {
                _year = _year - 1;
                _month = 11;
                _day = _day + 31 - startDay;
            } else if (_month == 2) {
                _month = _month - 1;
                // A separate GregorianCalendar is used only for its leap-year rule, applied to the
                // start year.
                _day = _day + (new GregorianCalendar().isLeapYear(_year) ? 29 : 28) - startDay;
            } else if (_month == 1 | _month == 3 | _month == 5 | _month == 7 | _month == 8 | _month == 10 | _month == 12) {
                _month = _month - 1;
                _day = _day + 31 - startDay;
            } else {
                _month = _month - 1;
                _day = _day + 30 - startDay;
            }
        }
        // The end fields are read again from the same Calendar, so the end date is today whatever
        // the adjustments above did.
        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        _mhour = c.get(Calendar.HOUR_OF_DAY);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    private void updateStartDateDisplay() {
        // Formats the date as year-month-day with a two-digit month and day, shifting the month
        // back to 1-based. For example, _month 1 and _day 5 render as -02-05 after the year.
        stime = new StringBuilder().append(_year).append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
                .append((_day < 10) ? "0" + _day : _day)
                .append("").toString();
        txt_startTime.setText(stime);
    }

    private void updateEndDateDisplay() {
        // Uses the same format for the end date and stores it in etime, which initPageControls
        // uses for the header and the first query.
        etime = new StringBuilder().append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)).append("-")
                .append(_mday < 10 ? "0" + _mday : _mday)
                .append("").toString();
        txt_endTime.setText(etime);
    }
}
