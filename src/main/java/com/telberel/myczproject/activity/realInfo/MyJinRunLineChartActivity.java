/*
 * Shows one station's water-level readings for a chosen time span, both as a list and as a line
 * chart. The station code, title and start and end times come from the intent. The times are
 * rewritten as "yyyy-MM-dd HH" and posted to the server, and a successful reply refills the one
 * list that backs both the adapter and the chart. That refill comes before the y-axis range is
 * recomputed and the points are plotted. A collapsible panel lets the user pick new start and end
 * times, and its search button reloads with them. The parsed date parts are kept in fields shared
 * by setDateTime and the two display updaters.
 */
package com.telberel.myczproject.activity.realInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.realInfo.MyJRXChartListAdapter;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyJRXInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MyJinRunLineChartActivity extends BaseActivity implements
		OnChartValueSelectedListener, HttpListener<DataBean>,View.OnClickListener {

	private String TAG = " MyJinRunLineChartActivity ";
	private LineChart mChart;
	private TitleView MyHead;
	private LinearLayout mChart_list;
	private MyJRXChartListAdapter jrxChartListAdapter;
	private DataBean dataBean;
	/**
	 * Shared by the list adapter and the chart code, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<MyJRXInfo> mMySYQInfoList = new ArrayList<MyJRXInfo>();
	private ListView mListView;
	private int mMoveHeight = 0;
	private TreeMap<String, String> paramMap;
	/**
	 * Starting bounds for the y-axis: 2 for the top and 5 for the bottom, so readings between 2
	 * and 5 narrow the range only from their own side.
	 */
	private float max_z=Float.valueOf("2"),min_z=Float.valueOf("5");
	
	private TextView text_date, txt_startTime, txt_endTime;
	private Button btn_search,btn_close;
	private LinearLayout linear_date; 
	DialogCommon dialogCommon = null;
	private ImageView image_triangle; 
	private RelativeLayout relative_search; 
	/**
	 * These defaults are overwritten in InitView by the intent extras before anything reads them.
	 */
	private String stnm, stcd, stime="2015-07-16",etime="2015-07-17";
	private Calendar calendar;
	/**
	 * Underscore fields hold the start time's parts; the "_m" fields hold the end time's parts.
	 * Months are zero-based.
	 */
	private int _year, _month, _day, _hour,_myear, _mmonth, _mday, _mhour; 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jin_run_line_chart);
		
		InitView();
		
		// Uses stime and etime after InitView has rewritten them through setDateTime, so the
		// request gets the normalized "yyyy-MM-dd HH" strings.
		LoadData(stime,etime);
	}

	private void InitView() {
		String title = getIntent().getStringExtra("STNM");
		stcd = getIntent().getStringExtra("STCD");
		stime = getIntent().getStringExtra("stime");
		etime = getIntent().getStringExtra("etime");
		MyHead = (TitleView) findViewById(R.id.title_chart);
		MyHead.setLeftButton("返回",
				new TitleView.OnLeftButtonClickListener() {
					@Override
					public void onClick(View button) {
						finish();
					}
				});
		MyHead.setTitle(title);
		mChart_list = (LinearLayout) findViewById(R.id.chart_list);
		mMoveHeight = MyHead.getHeight();

		mListView = (ListView) findViewById(R.id.viewGCList);
		jrxChartListAdapter = new MyJRXChartListAdapter(this,
				mMySYQInfoList);
		mListView.setAdapter(jrxChartListAdapter);

		mChart = (LineChart) findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);
		// Runs once before any data arrives, so the y-axis starts from the seed range widened by
		// 0.2; onSuccess calls it again with real readings.
		InitChartView();
		
		linear_date = (LinearLayout) findViewById(R.id.linear_date);
		text_date = (TextView) findViewById(R.id.text_date);
		txt_startTime = (TextView) findViewById(R.id.txt_startTime);
		txt_endTime = (TextView) findViewById(R.id.txt_endTime);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_close = (Button) findViewById(R.id.btn_close);
		image_triangle = (ImageView) findViewById(R.id.image_triangle);
		relative_search = (RelativeLayout) findViewById(R.id.relative_search);

		relative_search.setOnClickListener(this);
		txt_startTime.setOnClickListener(this);
		txt_endTime.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		
		// Parses the intent times into the date-part fields and writes them back, formatted, into
		// stime, etime and both text views.
		setDateTime(stime,etime);
		text_date.setText(stime + "~" + etime);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_search:
			if (linear_date.getVisibility() == View.GONE) {
				linear_date.setVisibility(View.VISIBLE);
				image_triangle.setImageResource(R.mipmap.triange_up);
			} else {
				linear_date.setVisibility(View.GONE);
				image_triangle.setImageResource(R.mipmap.triangle);
			}
			break; 
		case R.id.txt_startTime:
			// Each tap builds a new dialog bound to the tapped view. The date parts are re-read
			// from both text views first, so the picker opens on the time shown.
			dialogCommon = new DialogCommon(MyJinRunLineChartActivity.this);
			dialogCommon.setItemLayout(v);
			dialogCommon.setValueView(v);
			dialogCommon.setTitle("选择开始日期");
			setDateTime(txt_startTime.getText().toString(), txt_endTime.getText().toString());
			dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day,_hour, 0);
			updateStartDateDisplay();
			break;
		case R.id.txt_endTime:
			dialogCommon = new DialogCommon(MyJinRunLineChartActivity.this);
			dialogCommon.setItemLayout(v);
			dialogCommon.setValueView(v);
			dialogCommon.setTitle("选择结束日期");
			setDateTime(txt_startTime.getText().toString(), txt_endTime.getText().toString());
			dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth, _mday,_mhour, 0);
			updateEndDateDisplay();
			break;
		case R.id.btn_search:
			linear_date.setVisibility(View.GONE);
			image_triangle.setImageResource(R.mipmap.triangle);
			text_date.setText(txt_startTime.getText().toString() + "~"
					+ txt_endTime.getText().toString());
			// Sends the text views' contents as they are; the same strings are what the panel
			// header shows.
			LoadData(txt_startTime.getText().toString() ,txt_endTime.getText().toString());
			break;
		case R.id.btn_close:
			linear_date.setVisibility(View.GONE);
			image_triangle.setImageResource(R.mipmap.triangle);
			break;
		default:
			break;
		}
	}
	
	
	/*********
	 * 获取数据
	 *****/
	public void LoadData(String stime, String etime) {
		Log.e(TAG,stime+"**"+etime+"*"+stcd);
		// Keys are kept in sorted order by the TreeMap. The "JRX" tag set below is what onSuccess
		// checks before using the reply.
		paramMap = new TreeMap<String, String>();
		paramMap.put("StartDate",stime );
		paramMap.put("EndDate", etime);
		paramMap.put("STCD", stcd);
		Type type = new TypeToken<DataBean<MyJRXInfo>>() {
		}.getType();

		VolleyRequest<DataBean<MyJRXInfo>> volleyRequest = new VolleyRequest<DataBean<MyJRXInfo>>(
				type, "http://203.0.113.10:8081/CZproject/Android/SelJRXDZ.action",
				paramMap, this);
		volleyRequest.setTag("JRX");
		volleyRequest.setMethod(Request.Method.POST);

		// The loading dialog opened here is dismissed by whichever of noNet, onError or onSuccess
		// runs.
		showLoading("正在加载……", false);

		volleyRequest.startRequest();
	}

	@Override
	public void noNet(VolleyRequest volleyRequest) {
		dismissLoading();
		ToastUtils.show(MyJinRunLineChartActivity.this, "无网络连接！");

	}

	@Override
	public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
		dismissLoading();
		ToastUtils.show(MyJinRunLineChartActivity.this, "服务器错误！");

	}

	@Override
	public void onSuccess(VolleyRequest volleyRequest, DataBean result) {
		dismissLoading();
		if (volleyRequest.getTag().equals("JRX")) {
			// The old rows are dropped before the new ones are added, so a reply with no rows
			// leaves the list empty and the adapter shows nothing.
			mMySYQInfoList.clear();
			mMySYQInfoList.addAll(result.getMsgData());
			if (mMySYQInfoList == null || mMySYQInfoList.size() <= 0) {
				jrxChartListAdapter.notifyDataSetChanged();
				ToastUtils.show(MyJinRunLineChartActivity.this, "暂无数据");
			}else{
				// Recomputes the y-axis range from the new rows before setData plots them, so the
				// axis fits the new readings.
				InitChartView();
				jrxChartListAdapter.notifyDataSetChanged();
				setData();
			}
		}

	}

	private void InitChartView() { 
		// Resets the bounds to their seeds so a range from an earlier load does not carry over.
		max_z=Float.valueOf("2");
		min_z=Float.valueOf("5");
		
		mChart.setDescription("");
		mChart.setTouchEnabled(false);
		mChart.setDragDecelerationFrictionCoef(0.9f); 
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawGridBackground(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.setPinchZoom(true);
		mChart.animateX(1000);
		Legend l = mChart.getLegend();

		// modify the legend ...
		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(12f);
		l.setTextColor(Color.BLACK);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(ColorTemplate.getHoloBlue());
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(4);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		if (mMySYQInfoList != null && mMySYQInfoList.size() > 0) {			
			for (int i = 0; i < mMySYQInfoList.size(); i++) {
				// an empty level counts as 100 and is left out of the range
				float z = Float.valueOf((!"".equals(mMySYQInfoList.get(i).getUPZ().trim())?mMySYQInfoList.get(i).getUPZ().trim():"100"));
				 
				// Example: readings "3.1", "4.6" and "" give max 4.6 and min 3.1, since the blank
				// counts as 100 and is skipped. After the 0.2 margin the axis runs from 2.9 to
				// 4.8. Any value of 100 or more is also ignored.
				max_z = ((z> max_z)&&(z<100) ? z : max_z);
				min_z = ((z< min_z)&&(z<100) ? z : min_z);
			}
		}
		max_z += Float.valueOf("0.2"); 
		min_z -= Float.valueOf("0.2");
		 
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		leftAxis.setAxisMaxValue(max_z);
		leftAxis.setAxisMinValue(min_z);
		leftAxis.setGridColor(Color.rgb(217, 217, 217));
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextSize(12f);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	private void setData() { 
		ArrayList<String> XVals = new ArrayList<String>();
		ArrayList<Entry> ZVals = new ArrayList<Entry>();
		ArrayList<Entry> WRZVals = new ArrayList<Entry>();
		 
		// Walks the list backwards, so the last row gets x index 0. With 3 rows, row 2 maps to
		// index 0 and row 0 maps to index 2.
		for (int i = mMySYQInfoList.size()-1; i >=0; i--) {
			// A label is added for every row, even one with no level, so label positions stay
			// matched to the x indexes used for the entries.
			XVals.add("".equals(mMySYQInfoList.get(i).getTM())?"":DataUtil.formatDateData(mMySYQInfoList.get(i).getTM(),"dd日HH时"));
			// Rows with a blank level get no entry and leave a gap in the line at that x position.
			if ("".equals(mMySYQInfoList.get(i).getUPZ().trim())) {
				continue;
			}
			float z = Float.valueOf(mMySYQInfoList.get(i).getUPZ().trim());
			ZVals.add(new Entry(z, mMySYQInfoList.size() - 1 - i));
		}

		// Only this set is added to the chart data below.
		LineDataSet setZ = new LineDataSet(ZVals, "水位");
		setZ.setAxisDependency(YAxis.AxisDependency.LEFT);
		setZ.setColor(ColorTemplate.getHoloBlue());
		setZ.setLineWidth(1f);
		setZ.setFillAlpha(65);
		setZ.setFillColor(ColorTemplate.getHoloBlue());
		setZ.setHighLightColor(Color.BLACK);
		setZ.setDrawCircleHole(false); 
		setZ.setDrawValues(false);
		setZ.setDrawCircles(false);
		 
		LineDataSet setWRZ = new LineDataSet(WRZVals, "警戒水位");
		setWRZ.setAxisDependency(YAxis.AxisDependency.LEFT);
		setWRZ.setColor(getResources().getColor( R.color.viewfinder_laser));
		setWRZ.setLineWidth(1f);
		setWRZ.setFillAlpha(65);
		setWRZ.setFillColor(getResources().getColor(R.color.viewfinder_laser));
		setWRZ.setHighLightColor(Color.BLACK);
		setWRZ.setDrawCircleHole(false);
		setWRZ.setDrawValues(false); 
		setWRZ.setDrawCircles(false);
 
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
 	 	dataSets.add(setZ);
 
		// create a data object with the datasets
		LineData data = new LineData(XVals, dataSets);
		data.setValueTextColor(Color.BLUE);
		data.setValueTextSize(12f);

		// set data
		mChart.setData(data);
		mChart.invalidate();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {

	}
	
	/**
	 * Both strings must match "yyyy-MM-dd HH". On a ParseException the stack trace is printed, the
	 * fields keep their earlier values, and the display is still rewritten from them.
	 */
	private void setDateTime(String stime,String etime) { 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		try {
			Date date1 = sdf.parse(stime);
			Date date2 = sdf.parse(etime);
			
			Calendar c1 = Calendar.getInstance();
			Calendar c2=Calendar.getInstance();
			c1.setTime(date1); 
			c2.setTime(date2);
			
			_year = c1.get(Calendar.YEAR);
			_month = c1.get(Calendar.MONTH);// 比calendar实际月份少1
			_day = c1.get(Calendar.DATE);
			_hour = c1.get(Calendar.HOUR_OF_DAY);
			
			_myear = c2.get(Calendar.YEAR);
			_mmonth = c2.get(Calendar.MONTH);// 比calendar实际月份少1
			_mday = c2.get(Calendar.DATE);
			_mhour = c2.get(Calendar.HOUR_OF_DAY);
						
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		updateStartDateDisplay(); 
		updateEndDateDisplay();
	}
	
	private void updateStartDateDisplay() {
		// Adds 1 back to the zero-based month and zero-pads month, day and hour. For example,
		// 2015, 6, 16, 8 gives "2015-07-16 08". Also overwrites the stime field.
		stime = new StringBuilder().append(_year).append("-").append((_month + 1) < 10 ? ("0" + (_month + 1)) : (_month + 1)).append("-").append((_day < 10) ? ("0" + _day) : _day).append(_hour < 10 ? " 0"+_hour : " "+ _hour) + "";
		txt_startTime.setText(stime);
	}

	private void updateEndDateDisplay() {
		// Builds the end time the same way from the "_m" fields and overwrites etime.
		etime = new StringBuilder().append(_myear).append("-").append((_mmonth + 1) < 10 ? ("0" + (_mmonth + 1)) : (_mmonth + 1)).append("-").append((_mday < 10) ? ("0" + _mday) : _mday).append(_mhour < 10 ? " 0"+_mhour : " "+ _mhour) + "";
		txt_endTime.setText(etime);
	}
}
