/*
 * Lists management entries, one row per ManageInfo, showing place, time, person, degree, type and
 * a quality value. Each row view is created once and later reused, with a holder in the view's tag
 * mapping the six text views. Every bind overwrites all six texts, so reused rows show only the
 * current entry.
 */
package com.telberel.myczproject.adapter.work.Examination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.work.Examination.ManageInfo;

import java.util.List;

public class ManageListAdapter extends BaseAdapter {
	/**
	 * Public, and the same list the caller passed in; getCount reads it directly, so after
	 * changing it the caller must call notifyDataSetChanged before the view reflects the new size.
	 */
	public List<ManageInfo> manageInfoList;
	public Context context;

	public ManageListAdapter(Context context, List<ManageInfo> manageList) {
		this.context = context;
		this.manageInfoList = manageList;
	}

	@Override
	public int getCount() {
		return manageInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return manageInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.managelist_item, null);
			holder = new ViewHolder();
			holder.text_address = (TextView) convertView.findViewById(R.id.text_address);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_man = (TextView) convertView.findViewById(R.id.text_man);
			holder.text_degree = (TextView) convertView.findViewById(R.id.text_degree);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			holder.text_quality = (TextView) convertView.findViewById(R.id.text_quality);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ManageInfo info = manageInfoList.get(position);
		holder.text_address.setText(info.getHL());
		holder.text_time.setText(info.getTIME());
		holder.text_man.setText(info.getXCY());
		holder.text_degree.setText(info.getJJCD());
		holder.text_type.setText(info.getWTLB());
		holder.text_quality.setText(info.getADSX());
		return convertView;
	}

	public class ViewHolder {
		TextView text_address, text_time, text_man, text_degree, text_type, text_quality;

	}

}
