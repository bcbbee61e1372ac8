/*
 * Feeds a list widget with rows of activity_realinfo_jrx_list_item, each showing the STNM, TM and
 * UPZ of one item, with rows shaded in alternating colours. The type parameter is not checked.
 * getView casts every element to MyJRXInfo, so the list must hold only MyJRXInfo objects.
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

public class MyJRXInfoAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public MyJRXInfoAdapter(Context context, List<T> list) {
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
		ViewHolder   viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_realinfo_jrx_list_item, null);
			 viewHolder = new ViewHolder();
			viewHolder.mTM = (TextView) convertView.findViewById(R.id.TIME);
			viewHolder.mSTNM= (TextView) convertView.findViewById(R.id.STNM);
			viewHolder.mUPZ=(TextView) convertView.findViewById(R.id.mUPZ);
			viewHolder.layoutHeader=((LinearLayout) convertView
					.findViewById(R.id.layoutHeader));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
			// The cast is made per row, so a wrong element type shows up as a ClassCastException
			// only when that position is drawn.
			MyJRXInfo model=(MyJRXInfo)list.get(position);
			viewHolder.mSTNM.setText(model.getSTNM());
			viewHolder.mTM.setText(model.getTM());
			viewHolder.mUPZ.setText(model.getUPZ());


			// Even positions get white and odd ones white_hs; for example, rows 0 and 2 are white
			// and row 1 is white_hs. The colour is set on every call, so a recycled row takes the
			// shade of its new position.
			if(list.size()>0){
				if(position%2==0){
					viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
				}else{
					viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
				}
			}

		return convertView;
	}

	private class ViewHolder {
		public TextView mTM, mSTNM, mUPZ;
		public LinearLayout layoutHeader;
	}
}
