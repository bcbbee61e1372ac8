/*
 * Loads a station's rainfall records for a chosen hour range from the server and shows them both
 * as a bar chart and as a list. onCreate runs InitView first, which reads the station code, name
 * and start/end times from the intent, normalises the times through setDateTime, and sets up the
 * chart; only then does LoadData post the request. The result arrives in onSuccess, which refills
 * mMySYQInfoList in place, rebuilds the y-axis scale and the bars, and refreshes the list. A
 * collapsible search panel lets the user pick new times through picker dialogs. The search button
 * reloads using the text of the two time fields, which the update*Display methods keep in
 * "yyyy-MM-dd HH" form.
 */
package com.telberel.myczproject.activity.realInfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.activity.realInfo.ChartView.MyYAxisValueFormatter;
import com.telberel.myczproject.adapter.realInfo.MyRainChartListAdapter;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.realInfo.MyRainInfo;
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

/**
 * 历史降雨柱状图、查询
 */
public class MyRainChartActivity extends BaseActivity implements
		OnChartValueSelectedListener, HttpListener<DataBean>, View.OnClickListener {
	private String TAG = " MyRainChartActivity ";
	private TitleView titleView;
	private ListView mListView;// 数据列表
	private MyRainChartListAdapter listData;
	private BarChart mChart; // 图表
	/**
	 * Handed to the list adapter at construction; onSuccess changes it with clear and addAll
	 * rather than replacing it, then calls notifyDataSetChanged.
	 */
	private List<MyRainInfo> mMySYQInfoList = new ArrayList<MyRainInfo>();
	private int mMoveHeight = 0;// 拖动的高度差
	private float max_z = Float.valueOf("2");//最高水位值
	private float min_z = Float.valueOf("5");// 最低水位值
	DialogCommon dialogCommon = null;
	private LinearLayout linear_date;
	private Button btn_search, btn_close;
	private ImageView image_triangle;
	private TextView text_date, txt_startTime, txt_endTime;
	private RelativeLayout relative_search;
	private LinearLayout mChart_list;
	private TextView mtvTitle;// 标题
	private TextView mtvMsgResult;// 返回信息
	private DataBean dataBean;
	private Calendar calendar;
	private TreeMap<String,String> paramMap;
	/**
	 * Start-time parts filled by setDateTime and read by updateStartDateDisplay; the month is
	 * Calendar's zero-based index.
	 */
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	/**
	 * End-time parts, kept the same way as the start-time fields above and read by
	 * updateEndDateDisplay.
	 */
	private int _myear;
	private int _mmonth;
	private int _mday;
	private int _mhour;
	private String stnm, stcd;
	private TitleView MyHead;
	/**
	 * Both times are overwritten in InitView from the intent extras and again by the
	 * update*Display methods, so these initial values only matter until then.
	 */
	private String stime = "2015-07-17 08";
	private String etime = "2015-07-17 08";
	/**
	 * Y-axis ceiling; InitChartView resets it to 2 before scanning the data, so a previous
	 * result's peak never carries over.
	 */
	private float max_drp = Float.valueOf("2");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rain_chart);
		InitView();
		// Must follow InitView, because that is where stime and etime get their intent values and
		// normalised format.
		LoadData(stime,etime);
	}

	private void InitView() {
		String title = getIntent().getStringExtra("STNM");
		stcd = getIntent().getStringExtra("STCD");

		stime = getIntent().getStringExtra("stime");
		etime = getIntent().getStringExtra("etime");
	
		Log.i(TAG, "站点id:" + stcd);
		titleView = (TitleView) findViewById(R.id.title_chart);
		titleView.setTitle(title);
		titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
		mChart_list = (LinearLayout) findViewById(R.id.chart_list);
		mListView = (ListView) findViewById(R.id.viewGCList);
		listData = new MyRainChartListAdapter(MyRainChartActivity.this,
				mMySYQInfoList);
		mListView.setAdapter(listData);
		mChart = (BarChart) findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);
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
		// Parses the intent times and writes them back into the start/end text fields, which later
		// searches read from.
		setDateTime(stime, etime);
		text_date.setText(stime + "~" + etime);
		// Runs while the list is still empty, so the first axis maximum is the floor of 2.
		InitChartView();
	}

	public void LoadData(String stime, String etime) {

		// Rebuilt on every load; as a TreeMap it keeps its keys in sorted order (EndDate, STCD,
		// StartDate).
		paramMap = new TreeMap<String,String>();
		paramMap.put("StartDate", stime);
		paramMap.put("EndDate", etime);
		paramMap.put("STCD", stcd);
		Log.i(TAG, stime + "**" + etime + "**" + stcd);
		// 服务器解析得到的类
		Type type = new TypeToken<DataBean<MyRainInfo>>() {
		}.getType();
		VolleyRequest<DataBean<MyRainInfo>> volleyRequest = new VolleyRequest<DataBean<MyRainInfo>>(
				type, "http://203.0.113.10:8081/CZproject/Android/SelDZYQ.action", paramMap,
				MyRainChartActivity.this);
		// onSuccess only handles responses whose tag matches this one.
		volleyRequest.setTag("rain");
		// 1 = POST
		volleyRequest.setMethod(1);
		// Each of the three callbacks (noNet, onError, onSuccess) dismisses this dialog.
		showLoading("正在加载……", false);
		volleyRequest.startRequest();
	}

	@Override
	public void noNet(VolleyRequest volleyRequest) {
		dismissLoading();
		ToastUtils.show(MyRainChartActivity.this, "无网络连接！");
	}

	@Override
	public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
		dismissLoading();
		ToastUtils.show(MyRainChartActivity.this, "服务器错误！");
	}

	@Override
	public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
		if (volleyRequest.getTag().equals("rain")) {
			mMySYQInfoList.clear();
			mMySYQInfoList.addAll(objT.getMsgData());
			System.out.println("-----" + objT.getMsgData().toString());
			// Any empty result is still followed by notifyDataSetChanged so the list clears, but
			// the chart keeps its previous bars because setData is skipped.
			if (mMySYQInfoList != null && mMySYQInfoList.size() > 0) {
				// InitChartView has to run before setData so the axis maximum is recomputed from
				// the new records.
				InitChartView();
				setData();
				listData.notifyDataSetChanged();
			} else {
				ToastUtils.show(MyRainChartActivity.this, "暂无数据");
				listData.notifyDataSetChanged();
			}

		}
		dismissLoading();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	// 初始化显示图形界面配置信息
	private void InitChartView() {
		max_drp=Float.valueOf("2");
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.setDescription("");
		mChart.setTouchEnabled(false);
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(60);

		// 设置是否可以通过双指改变X和Y轴的缩放比例
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false); // 设置是否绘制图表内格

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12f);
		xAxis.setDrawGridLines(false);
		// 控制两个x轴值之间的间隔
		xAxis.setSpaceBetweenLabels(2);

		// 自定义轴线坐标值格式化,绑定
		YAxisValueFormatter custom = new MyYAxisValueFormatter();
		// Finds the largest DRP value, reading an empty string as 0; the starting value of 2 acts
		// as a floor.
		if (mMySYQInfoList != null && mMySYQInfoList.size() > 0) {
			for (int i = 0; i < mMySYQInfoList.size(); i++) {
				float drp = Float.valueOf((!"".equals(mMySYQInfoList.get(i).getDRP())) ? mMySYQInfoList
						.get(i).getDRP() : "0");
				if (drp > max_drp) {
					max_drp = drp;
				}
			}
			
		}
		// Adds a third of the peak as headroom, e.g. a peak of 6 gives 6/3 + 6 = 8; peaks of 2 or
		// less leave the axis at 2.
		if (max_drp > 2) {			
			max_drp =  Float.parseFloat(String.valueOf(max_drp/3))+max_drp;
		}
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setValueFormatter(custom);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setTextSize(12f);
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		// 设置y轴的最大值
		leftAxis.setAxisMaxValue(max_drp);
		// 设置y轴的最小值
		leftAxis.setAxisMinValue(0);
		// Forcing 6 labels spaces the ticks evenly from 0 to max_drp, e.g. steps of 1.6 up to 8.
		leftAxis.setLabelCount(6, true);

		leftAxis.setDrawGridLines(false);
		// 这个就是右侧Y轴的
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);

		// 设置图例样式
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(4f);
		l.setTextSize(12f);
		l.setXEntrySpace(4f);

	}

// 后台给数据进行的绑定数据值
	private void setData() {
		ArrayList<String> XVals = new ArrayList<String>();

		ArrayList<BarEntry> DRPVals = new ArrayList<BarEntry>();
		// The list is walked from last to first, so the x labels appear in reverse list order,
		// and each bar takes the x position of its own label.
		for (int i = mMySYQInfoList.size() - 1; i >= 0; i--) {

			// An empty TM gives a blank label; otherwise the time is reformatted to a day-and-hour
			// pattern.
			XVals.add(("".equals(mMySYQInfoList.get(i).getTM())) ? ""
					: DataUtil.formatDateRain(mMySYQInfoList.get(i).getTM(),
							"dd日HH时"));
			float drp = Float.valueOf(!"".equals(mMySYQInfoList.get(i).getDRP()) ? mMySYQInfoList.get(i).getDRP() : "0");
			// The x index counts up as i counts down, e.g. with 3 records i=2 goes to x=0 and i=0
			// goes to x=2, so the bars line up with the reversed labels.
			DRPVals.add((new BarEntry( drp, mMySYQInfoList.size() - 1 - i )));

		}
		BarDataSet set1;
		set1 = new BarDataSet(DRPVals, "降雨");
		set1.setBarSpacePercent(35f);
		// Value labels are turned off for each bar; only the axes carry numbers.
		set1.setDrawValues(false);
		ArrayList<BarDataSet> dataSets;
		dataSets = new ArrayList<BarDataSet>();

		dataSets.add(set1);

		BarData data = new BarData(XVals, dataSets);
		data.setValueTextSize(12f);

		mChart.setData(data);

		mChart.invalidate();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_search:
			// Toggles the date panel and flips the triangle icon to match its state.
			if (linear_date.getVisibility() == View.GONE) {
				linear_date.setVisibility(View.VISIBLE);
				image_triangle.setImageResource(R.mipmap.triange_up);
			} else {
				linear_date.setVisibility(View.GONE);
				image_triangle.setImageResource(R.mipmap.triangle);
			}
			break;
		case R.id.txt_startTime:
			dialogCommon = new DialogCommon(MyRainChartActivity.this);
			dialogCommon.setItemLayout(v);
			dialogCommon.setValueView(v);
			dialogCommon.setTitle("选择开始日期");
			// Re-parses both text fields so the _year.._mhour fields match what is on screen
			// before the picker is seeded with them.
			setDateTime(txt_startTime.getText().toString(), txt_endTime.getText().toString());
			dialogCommon.showTimepickerDialogCommon(2,
					_year, _month, _day, _hour, 0);
			// Rewrites the start field right away from the current fields.
			updateStartDateDisplay();
			break;
		case R.id.txt_endTime:
			dialogCommon = new DialogCommon(MyRainChartActivity.this);
			dialogCommon.setItemLayout(v);
			dialogCommon.setValueView(v);
			dialogCommon.setTitle("选择结束日期");
			setDateTime(txt_startTime.getText().toString(), txt_endTime.getText().toString());
			dialogCommon.showTimepickerDialogCommon(2,
					_myear, _mmonth, _mday, _mhour, 0);
			// Rewrites the end field right away, the same way the start case does.
			updateEndDateDisplay();
			break;
		case R.id.btn_search:
			linear_date.setVisibility(View.GONE);
			image_triangle.setImageResource(R.mipmap.triangle);
			
			text_date.setText(txt_startTime.getText().toString() + "~"
					+ txt_endTime.getText().toString());
			// The field texts are passed as they stand; they hold the "yyyy-MM-dd HH" form
			// produced by the update*Display methods.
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

	/**
	 * Parses both strings with the pattern "yyyy-MM-dd HH" and splits them into the start and end
	 * fields. The work is done through Calendar so the hour comes out as HOUR_OF_DAY.
	 */
	private void setDateTime(String stime, String etime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		Date date1;
		try {
			date1 = sdf.parse(stime);
			Date date2 = sdf.parse(etime);
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			// 然后调用Calendar的setTime方法。
			c1.setTime(date1);
			c2.setTime(date2);
			this._year = c1.get(Calendar.YEAR);
			this._month = c1.get(Calendar.MONTH);
			this._day = c1.get(Calendar.DAY_OF_MONTH);
			this._hour = c1.get(Calendar.HOUR_OF_DAY);
			this._myear = c2.get(Calendar.YEAR);
			this._mmonth = c2.get(Calendar.MONTH);
			this._mday = c2.get(Calendar.DAY_OF_MONTH);
			this._mhour = c2.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateStartDateDisplay();
		updateEndDateDisplay();

	}

	/**
	 * 更新开始日期
	 */
	private void updateStartDateDisplay() {
		// Zero-pads month and day and puts a space plus a two-digit hour after them, e.g. _month
		// 6, _day 5, _hour 8 give "-07-05 08". The result matches the format that setDateTime
		// parses.
		stime = new StringBuilder().append(_year).append("-")
				.append((_month + 1) < 10 ? ("0" + (_month + 1)) : (_month + 1))
				.append("-").append((_day < 10) ? "0" + _day : _day)
				.append((_hour < 10) ? " 0" + _hour : " " + _hour) + "";
		txt_startTime.setText(stime);
	}

	/**
	 * 更新结束日期
	 */
	private void updateEndDateDisplay() {
		// Builds the end time the same way, e.g. _mmonth 11, _mday 30, _mhour 23 give "-12-30 23".
		etime = new StringBuilder()
				.append(_myear)
				.append("-")
				.append((_mmonth + 1) < 10 ? ("0" + (_mmonth + 1))
						: (_mmonth + 1))
				.append("-")
				.append((_mday < 10) ? "0" + _mday : _mday)
				.append((_mhour < 10) ? " 0" + _mhour : " " + _mhour)
				+ "";
		txt_endTime.setText(etime);
	}
}
