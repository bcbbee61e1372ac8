/*
 * Feeds a list widget with rows of activity_water_chart_list_item, each showing one MyWaterInfo's
 * TM and Z, with " - " in place of an empty Z. changeImageVisable keeps the last row view and
 * position it was given. A call with a different position hides that earlier row's mView before
 * toggling the new row's mView, and the rows passed in must carry getView's ViewHolder tag.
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
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;

import java.util.List;

public class MyWaterChartListAdapter extends BaseAdapter {
	private Context mContext;
	public List<MyWaterInfo> mMyChartList;
	
	private int mLastPosition;
	private int mLastVisibility;
	private View mLastView;
	
	private class ViewHolder{
		public TextView mTM;
		public TextView mZ;
		public View mView;
		LinearLayout layoutHeader;
	}

	
	public MyWaterChartListAdapter(Context context,
			List<MyWaterInfo> pMyChartList) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_water_chart_list_item, null);
			holder = new ViewHolder();
			holder.mTM = (TextView) convertView.findViewById(R.id.sTM);
			holder.mZ = (TextView) convertView.findViewById(R.id.sZ);
			holder.layoutHeader=((LinearLayout) convertView
					.findViewById(R.id.layoutHeader));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyWaterInfo model = mMyChartList.get(position);

		holder.mTM.setText(model.getTM());
		// Swaps an empty Z for " - " so the cell is not blank, while any other value is shown
		// unchanged. toString is called on getZ first, so it must not return null.
		holder.mZ.setText(!model.getZ().toString().equals("")?model.getZ():" - ");
		return convertView;
	}

	/**
	 * Reads the ViewHolder from the tag of both the remembered view and the given view, so both
	 * must be row views built by getView.
	 */
	public void changeImageVisable(View view, int position) {
		ViewHolder holder = null;
		if (mLastView != null) {
			// Skipped for the same position, so calling twice for one row toggles its mView open
			// and then closed again.
			if (mLastPosition != position) {
				holder = (ViewHolder) mLastView.getTag();
				switch (holder.mView.getVisibility()) {
				case View.GONE:
					break;
				case View.VISIBLE:
					holder.mView.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;
				}
			}
		}
		// Saved before toggling so that the next call with another position can close this row.
		mLastPosition = position;
		mLastView = view;

		holder = (ViewHolder) view.getTag();
		switch (holder.mView.getVisibility()) {
		case View.GONE:
			holder.mView.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		case View.VISIBLE:
			holder.mView.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;
		}
	}
}
