/*
 * Feeds a list widget with rows of rain_month_info_item, each showing one RainMonthInfo's STNM as
 * a title plus its SHANG, ZHONG and XIA values, with rows shaded in alternating colours. Each
 * newly inflated row hands its CHTableRainListScrollView to the host MyRainListActivity through
 * addHViews, so the context must be that activity or the cast fails. Tapping a row starts
 * MyRainChartActivity with the row's STNM and STCD and the stime and etime fixed at construction.
 */
package com.telberel.myczproject.adapter.realInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.realInfo.MyRainChartActivity;
import com.telberel.myczproject.activity.realInfo.MyRainListActivity;
import com.telberel.myczproject.entity.realInfo.RainMonthInfo;
import com.telberel.myczproject.view.CHTableRainListScrollView;

import java.util.List;

public class RainMonthAdapter extends BaseAdapter{
	private Context context;
	private List<RainMonthInfo > list;
	private String stime;
	private String etime;

	public RainMonthAdapter(Context context,
							List<RainMonthInfo> list,String stime,String etime) {
		this.context = context;
		this.list = list;
		this.stime=stime;
		this.etime=etime;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder   viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rain_month_info_item, null);
			// addHViews is reached only in this branch, so it runs once per inflated row and not
			// when a row is reused.
			viewHolder = new ViewHolder();
			//将行内的 CHTableRainListScrollView 加入到 MyRainListActivity 中
			((MyRainListActivity)context).addHViews(((CHTableRainListScrollView) convertView.findViewById(R.id.scroll_monthinfo_item)));
			viewHolder.mSHANG= (TextView) convertView.findViewById(R.id.mSHANG);
			viewHolder.mZHONG= (TextView) convertView.findViewById(R.id.mZHONG);
			viewHolder.mXIA=(TextView) convertView.findViewById(R.id.mXIA);
			viewHolder.mTitle=((TextView) convertView.findViewById(R.id.mTitle));
			viewHolder.lin_monthlinfo_item=((LinearLayout) convertView.findViewById(R.id.lin_monthlinfo_item));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture it. Each call binds the item now
		// at this position, so a recycled row's listener opens the item it currently shows.
		final RainMonthInfo model =list.get(position);
		viewHolder.mSHANG.setText(model.getSHANG());
		viewHolder.mZHONG.setText(model.getZHONG());
		viewHolder.mXIA.setText(model.getXIA());
		viewHolder.mTitle.setText(model.getSTNM());

		// Even positions are white and odd ones white_hs; for example, position 4 gives 4 % 2 = 0
		// and so white. The colour is set on every call so reused rows match their new position.
		if(position%2==0){
					viewHolder.lin_monthlinfo_item.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
					viewHolder.lin_monthlinfo_item.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
		}
	// A new listener replaces the previous one on each call. stime and etime are the same for
	// every row, since they come from the constructor.
	viewHolder.lin_monthlinfo_item.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent  i=new Intent(context, MyRainChartActivity.class);
			i.putExtra("STNM",model.getSTNM());
			i.putExtra("STCD",model.getSTCD());
			i.putExtra("stime",stime);
			i.putExtra("etime",etime);
			context.startActivity(i);
		}
	});

		return convertView;
	}

	private class ViewHolder {
		public TextView mSHANG,mZHONG,mXIA,mTitle;
		public LinearLayout lin_monthlinfo_item;
	}
}
