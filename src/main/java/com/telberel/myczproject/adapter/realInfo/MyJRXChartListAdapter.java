/*
 * Feeds a list widget with one row per MyJRXInfo, inflating activity_jrx_chart_list_item and
 * showing each item's TM and UPZ text. The constructor keeps the caller's list by reference and
 * takes no copy, so later changes to that list or to the public mMyChartList field are what
 * getCount and getView see.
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
import com.telberel.myczproject.entity.realInfo.MyJRXInfo;

import java.util.List;

public class MyJRXChartListAdapter extends BaseAdapter {
	private Context mContext;
	public List<MyJRXInfo> mMyChartList;
	
	private int mLastPosition;
	private int mLastVisibility;
	private View mLastView;
	
	private class ViewHolder{
		public TextView mTM;
		public TextView mUPZ;
		LinearLayout layoutHeader;
	}

	
	public MyJRXChartListAdapter(Context context,
			List<MyJRXInfo> pMyChartList) {
		mMyChartList = pMyChartList;
		mContext = context;
		mLastPosition = -1;
	}

	public int getCount() {
		return mMyChartList.size();
	}

	public Object getItem(int position) {
		return mMyChartList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	/**
	 * Builds or reuses a row. A fresh inflation looks up the TextViews once and stores them in a
	 * ViewHolder on the row's tag, and a recycled row gets them back from that tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_jrx_chart_list_item, null);
			holder = new ViewHolder();
			holder.mTM = (TextView) convertView.findViewById(R.id.mTM);
			holder.mUPZ = (TextView) convertView.findViewById(R.id.mUPZ);
			holder.layoutHeader=((LinearLayout) convertView
					.findViewById(R.id.layoutHeader));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten on every call, so a recycled row never keeps the text of the
		// item it showed before.
		MyJRXInfo model = mMyChartList.get(position);
		holder.mTM.setText(model.getTM());
		holder.mUPZ.setText(model.getUPZ());
		return convertView;
	}
}
