/*
 * Shows patrol records fetched from a server, filtered by a date range and a completion status,
 * and lets the user open a record's details or go to the add screen. On startup it builds the
 * views and the default dates (two months ago to today), reads name and role from preferences,
 * then requests both the records and the status options. Every server response arrives in
 * onSuccess, which decides what to do by the request tag. The spinner's selection sets the status
 * field, which the search button and onResume send with the next load. The list adapter holds the
 * same list object, so onSuccess refreshes it in place.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.Examination.PatrolListAdapter;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.Examination.PatrolInfo;
import com.telberel.myczproject.entity.work.Examination.StatusInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Function: 智能巡查列表
 */

public class PatrolListActivity extends BaseActivity implements
		HttpListener<DataBean>, View.OnClickListener {
	private static final String TAG = "PatrolListActivity";
	/**
	 * Set first in onCreate, before any other method that uses it.
	 */
	private Context mContext;
	private ImageButton imageBack,btn_add;

	private TextView text_date, txt_startTime, txt_endTime;
	private Button btn_search, btn_close;
	private RelativeLayout relative_search;
	private LinearLayout linear_condition;
	private Spinner spinner_clevel;
	private ArrayAdapter<String> adapter;
	private SwipeMenuListView mListView;
	private ImageView image_none;
	private PatrolListAdapter patrolAdapter;
	/**
	 * Parameters of the latest record load or delete; each of those calls builds a new map. The
	 * status request uses paramHash instead.
	 */
	private TreeMap<String,String> paramMap;
	private TreeMap<String,String> paramHash;
	private List<PatrolInfo> list=new ArrayList<PatrolInfo>();
	/**
	 * Kept in step with statusList: statusList holds "不限" at index 0, and statusList[i + 1] is the
	 * ZTNM of statusInfos[i].
	 */
	private List<StatusInfo> statusInfos=new ArrayList<StatusInfo>();//完成状态信息
    private List<String> statusList=new ArrayList<String>();

	/**
	 * Calendar parts with 0-based months. The plain ones hold the start date two months back; the
	 * _m ones hold today as the end date.
	 */
	private int _day, _year, _month, _mhour;
	private int _mday, _myear, _mmonth;
	/**
	 * stime and etime are written in this class only by the update*DateDisplay methods, so they
	 * keep the default range even after the user picks other dates.
	 */
	private String stime="";
	private String etime="";
	/**
	 * Completion-status code sent as CLZT; an empty string means no status filter.
	 */
	private String status="";
	private String name;
	private String role;
	/**
	 * Label of the chosen spinner item; it stays null until the spinner reports a selection.
	 */
	private String upStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patrol_list);
		mContext = PatrolListActivity.this;
		// Order matters: initPageControls fills the date views through setDateTime, and
		// initPageData reads those views for its first load.
		initPageControls();
		initPageData();
		initPageEvent();
	}

	@Override
	public void initPageControls() {
		super.initPageControls();
		imageBack = (ImageButton) findViewById(R.id.image_return);
		relative_search = (RelativeLayout) findViewById(R.id.relative_search);
		linear_condition = (LinearLayout) findViewById(R.id.linear_condition);
		txt_startTime = (TextView) findViewById(R.id.txt_startTime);
		txt_endTime = (TextView) findViewById(R.id.txt_endTime);
		text_date = (TextView) findViewById(R.id.text_date);
		spinner_clevel = (Spinner) findViewById(R.id.spinner_clevel);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_add=(ImageButton)findViewById(R.id.btn_add);
		mListView = (SwipeMenuListView) findViewById(R.id.listView_newWork);
		image_none = (ImageView) findViewById(R.id.image_none);

		imageBack.setOnClickListener(this);
		relative_search.setOnClickListener(this);
		txt_startTime.setOnClickListener(this);
		txt_endTime.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		// Needs the text views found above, because it writes the default dates into them.
		setDateTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头部返回按钮
		case R.id.image_return:
			finish();
			break;
		// 查询按钮
		case R.id.relative_search:// 显示或隐藏条件布局
			if (linear_condition.getVisibility() == View.GONE) {
				linear_condition.setVisibility(View.VISIBLE);
			} else {
				linear_condition.setVisibility(View.GONE);
			}
			break;
		// 开始日期
		case R.id.txt_startTime:
			// Opens the picker at the default start date, with the tapped TextView as both the
			// item layout and the value view.
			DialogCommon dialogCommon = new DialogCommon(this);
			dialogCommon.setItemLayout(v);
			dialogCommon.setValueView(v);
			dialogCommon.setTitle("选择开始时间");
			dialogCommon.showTimepickerDialogCommon(1, _year, _month, _day, 0,
					0);
			break;
		// 结束日期
		case R.id.txt_endTime:
			DialogCommon dialogCommon2 = new DialogCommon(this);
			dialogCommon2.setItemLayout(v);
			dialogCommon2.setValueView(v);
			dialogCommon2.setTitle("选择结束时间");
			dialogCommon2.showTimepickerDialogCommon(1, _myear, _mmonth, _mday,
					0, 0);
			break;
		// 搜索按钮
		case R.id.btn_search:
			// The load uses the current text of the date views, not stime/etime, so dates picked
			// in the dialogs take effect.
			linear_condition.setVisibility(View.GONE);
			text_date.setText(txt_startTime.getText().toString() + "~"
					+ txt_endTime.getText().toString()+"["+(upStatus==null?"不限":upStatus)+"]");
			LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString(), status);
			break;
		// 取消按钮
		case R.id.btn_close:
			linear_condition.setVisibility(View.GONE);
			break;
		//添加
		case R.id.btn_add:
			Intent intent=new Intent(this,PatrolAddActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void initPageEvent() {
		super.initPageEvent();
		// The adapter shares the list field, and onSuccess refills that same object.
		patrolAdapter = new PatrolListAdapter(mContext,list);
		mListView.setAdapter(patrolAdapter);
		//点击进入详情信息界面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent=new Intent(PatrolListActivity.this,PatrolInfoActivity.class);
            	// The row position indexes list directly, passing that record's ID to the detail
            	// screen as "CID".
            	intent.putExtra("CID",list.get(position).getID());
            	startActivity(intent);
            }
        });
		// 快速筛选(完成状态)
        adapter = new ArrayAdapter<String>(PatrolListActivity.this,
                android.R.layout.simple_spinner_item, statusList);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_clevel.setAdapter(adapter);
        spinner_clevel
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 0 is "不限" and clears status. Every later position is offset by
                        // one because of that entry: position 2 maps to statusInfos.get(1).
                        TextView v = (TextView) view;
                        upStatus = v.getText().toString();
                        if (upStatus.equals("不限")) {
                            status = "";
                        }
                        if (position > 0) {
                            status=statusInfos.get(position-1).getSTATUS();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
	}
	
	/**
     * 删除巡查记录
     * @param id
     */
    private void deletePatrolData(String id){
        // Sent with the tag "patrolDelete"; a success reply makes onSuccess reload the list.
        paramMap = new TreeMap<String, String>();
        paramMap.put("ID",id);
        String url="http://203.0.113.10:8081/CZproject/Android/DelFXXCById.action";
        Type type = new TypeToken<DataBean<String>>() {}.getType();
        VolleyRequest<DataBean<String>> volleyRequest = new VolleyRequest<DataBean<String>>(
        		type, url, paramMap, this);
        volleyRequest.setTag("patrolDelete");
        volleyRequest.setMethod(1);
    	showLoading("正在删除……",false);
        volleyRequest.startRequest();
    }

	@Override
	public void initPageData() {
		super.initPageData();
		// name and role must be read before LoadData, which sends them as FXRY and QXLEVEL.
		name= DataUtil.getPreferencesData(mContext,"name");
		role= DataUtil.getPreferencesData(mContext,"role");
		Log.e(TAG,"角色权限值:"+role);
		Log.e(TAG,txt_startTime.getText().toString()+"**"+txt_endTime.getText().toString());
		LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString(), status);
		LoadStatus(role);
	}

    /**
     *  加载完成状态信息
     * @param role
     */
    private void LoadStatus(String role){
        // The status options depend on the user's role, sent as QXLEVEL.
        paramHash = new TreeMap<String, String>();
        paramHash.put("QXLEVEL",role);
        String url="http://203.0.113.10:8081/CZproject/Android/SelXCZT.action";
        Type type = new TypeToken<DataBean<StatusInfo>>() {}.getType();
        VolleyRequest<DataBean<StatusInfo>> volleyRequest = new VolleyRequest<DataBean<StatusInfo>>(
                type, url, paramHash, this);
        volleyRequest.setTag("status");
        volleyRequest.setMethod(1);
        showLoading("正在加载……",false);
        volleyRequest.startRequest();
    }

	/**
	 * 加载记录信息
	 * @param stime
	 * @param etime
	 * @param status
	 */
	private void LoadData(String stime,String etime,String status){
		// StrDate and EndDate are yyyy-MM-dd strings. CLZT is the status filter, and it is empty
		// when no filter applies.
		paramMap = new TreeMap<String, String>();
		paramMap.put("StrDate",stime);
		paramMap.put("EndDate",etime);
		paramMap.put("CLZT",status);
		paramMap.put("QXLEVEL",role);
		paramMap.put("FXRY",name);
		String url="http://203.0.113.10:8081/CZproject/Android/SelRCXC.action";
        Type type = new TypeToken<DataBean<PatrolInfo>>() {}.getType();
        VolleyRequest<DataBean<PatrolInfo>> volleyRequest = new VolleyRequest<DataBean<PatrolInfo>>(
        		type, url, paramMap, this);
        volleyRequest.setTag("patrol");
        volleyRequest.setMethod(1);
    	showLoading("正在加载……",false);
        volleyRequest.startRequest();
	}

	@Override
	public void noNet(VolleyRequest volleyRequest) {
		dismissLoading();
		ToastUtils.show(mContext, "网络无连接！");
	}

	@Override
	public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
		dismissLoading();
		ToastUtils.show(mContext, "服务器错误！");
	}

	@Override
	public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        // The tag set when the request was built picks the branch.
        if (volleyRequest.getTag().equals("patrol")) {
			// The list is replaced rather than appended to. The empty-state image shows only when
			// the reply has no records.
			list.clear();
			list.addAll(objT.getMsgData());
			patrolAdapter.notifyDataSetChanged();
			if(list.size()==0){
				image_none.setVisibility(View.VISIBLE);
			}else{
				image_none.setVisibility(View.GONE);
			}
		}else if(volleyRequest.getTag().equals("patrolDelete")){
			// The reload uses the default range in stime/etime and the current status, not the
			// dates shown in the views.
			if (objT.getMsgType().equals("success")) {
                ToastUtils.show(mContext, "删除记录成功！");
                LoadData(stime, etime, status);
            }
		}else if(volleyRequest.getTag().equals("status")){
			statusInfos.clear();
            statusList.clear();
            statusInfos.addAll(objT.getMsgData());
            // "不限" is added only when at least one status came back, so an empty reply leaves the
            // spinner with no items.
            if (statusInfos.size() > 0) {
                statusList.add("不限");
                for (int i = 0; i < statusInfos.size(); i++) {
                    statusList.add(statusInfos.get(i).getZTNM());
                }
            }
            adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate and on each return from the add or detail screen, so
		// the list is fetched again with the dates currently shown.
		LoadData(txt_startTime.getText().toString(), txt_endTime.getText().toString(), status);
	}
	
	float x1=0;
    float x2=0;
    float y1=0;
    float y2=0;
    
	/**
	 * The coordinates of each press and release are recorded. The event still goes to super, so
	 * normal touch handling is unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//记录触摸按下和抬起的坐标
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
        	x1=ev.getX();
        	y1=ev.getY();
        }
     
        if(ev.getAction()== MotionEvent.ACTION_UP){
     
             x2=ev.getX();
             y2=ev.getY();
             
             if(patrolAdapter!=null&&patrolAdapter.getHandVisiable()){
            	 if((x1-x2)>50){

                 }
             }
        }
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置日期显示
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		final Calendar c2 = Calendar.getInstance();
		c2.setTime(new Date());
		// Calendar.add moves back across year boundaries and clamps the day to the shorter month.
		// For example, the 31st lands on the last day of the target month.
		c2.add(Calendar.MONTH, -2);
		_year = c2.get(Calendar.YEAR);// 两个月前的年份
		_month=c2.get(Calendar.MONTH); // 两个月前的月份
		_day = c2.get(Calendar.DAY_OF_MONTH);// 两个月前的日期号码
		_myear = c.get(Calendar.YEAR);// 获取当前年份
		_mmonth = c.get(Calendar.MONTH); // 获取当前月份
		_mday = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		updateStartDateDisplay();
		updateEndDateDisplay();
		// The initial summary shows the default range with "[不限]" as the status label.
		text_date.setText(stime +"~"+etime+"  ["+"不限"+"]");
	}

	private void updateStartDateDisplay() {
		// The month is stored 0-based, so 1 is added, and values below 10 are zero-padded: _month
		// 8 and _day 7 give "-09-07".
		stime = new StringBuilder().append(
				new StringBuilder().append(_year).append("-")
						.append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1)).append("-")
						.append((_day < 10) ? "0" + _day : _day)).append("").toString();
		txt_startTime.setText(stime);
	}

	private void updateEndDateDisplay() {
		etime = new StringBuilder().append(
				new StringBuilder().append(_myear).append("-")
						.append((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1))
						.append("-")
						.append((_mday < 10) ? "0" + _mday : _mday)).append("")
				.toString();
		txt_endTime.setText(etime);
	}


}
