/*
 * Feeds a list widget with rows of activity_realinfo_rain_list_item, each showing one item's STNM
 * and a value in the mDRP cell, with rows shaded in alternating colours. Every element of the
 * generic list must be a MyRainInfo, because getView casts each one.
 */
package com.telberel.myczproject.adapter.realInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.realInfo.MyRainInfo;

import java.util.List;

public class MyRainInfoAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public MyRainInfoAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_realinfo_rain_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mSTNM = (TextView) convertView.findViewById(R.id.STNM);
			viewHolder.mDRP = (TextView) convertView.findViewById(R.id.mDRP);
			viewHolder.layoutHeader=((LinearLayout) convertView
					.findViewById(R.id.layoutHeader));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyRainInfo model = (MyRainInfo) list.get(position);
		// The mDRP cell is filled from getDYP, not getDRP, so this column shows the item's DYP
		// value.
		viewHolder.mDRP.setText(model.getDYP());
		viewHolder.mSTNM.setText(model.getSTNM());

		// Even positions are white and odd ones white_hs; for example, position 3 gives 3 % 2 = 1
		// and so white_hs. The colour is reapplied on every call so that a recycled row does not
		// keep its old shade.
		if(list.size()>0){
			if(position%2==0){
				viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
			}
		}
		return convertView;
	}

	/**
	 * Stored in the tag of each inflated row, so that recycled rows get their views back without
	 * calling findViewById again.
	 */
	class ViewHolder {
			public TextView mDRP;
			public TextView mSTNM;
			public LinearLayout layoutHeader;
	}
}
