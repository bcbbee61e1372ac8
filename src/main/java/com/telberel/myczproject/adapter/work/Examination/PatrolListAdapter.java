/*
 * Lists patrol records with place, time, weather and the patrol person, plus a status icon chosen
 * from the record's status text. Row views are reused through a holder kept in the view tag, and
 * the status background is rewritten on each bind. A hand-visibility flag is stored alongside the
 * list, with a setter and a getter.
 */
package com.telberel.myczproject.adapter.work.Examination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.work.Examination.PatrolInfo;

import java.util.List;

public class PatrolListAdapter extends BaseAdapter {

	public List<PatrolInfo> mPatrolList;
	public Context context;
	/**
	 * Starts true and changes only through setHandVisiable.
	 */
	private boolean HandVisiable = true;


	public PatrolListAdapter(Context context, List<PatrolInfo> patrolList) {
		this.context = context;
		this.mPatrolList = patrolList;
	}

	@Override
	public int getCount() {
		return mPatrolList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPatrolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout must contain every id looked up below; a missing id leaves that holder
			// field null, and the matching call during binding then throws NullPointerException.
			convertView = LayoutInflater.from(context).inflate(R.layout.checklist_item, null);
			holder = new ViewHolder();
			holder.address = (TextView) convertView.findViewById(R.id.text_address);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.weather = (TextView) convertView.findViewById(R.id.text_weather);
			holder.me = (TextView) convertView.findViewById(R.id.me);
			holder.view_status = convertView.findViewById(R.id.view_status);
			holder.hand_point = (ImageView) convertView.findViewById(R.id.hand_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        //设置List数据
		PatrolInfo model = mPatrolList.get(position);
		holder.address.setText(model.getCJWZ());
		holder.time.setText(model.getXCTIME());
		holder.weather.setText(model.getWEATHER());
		holder.me.setText(model.getXCREN());

		// A null status makes the switch below throw NullPointerException, because switching on a
		// String calls its hashCode.
		String status = model.getSTATUS();

		// Only these five exact status strings select an icon. The match is exact, so a value with
		// extra whitespace or any other text clears the background in this bind.
		switch (status) {
		case "已处理":
			holder.view_status.setBackgroundResource(R.mipmap.dg_over);
			break;
		case "已上报":
			holder.view_status.setBackgroundResource(R.mipmap.dg_post);
			break;
		case "待处理":
			holder.view_status.setBackgroundResource(R.mipmap.dg_wait);
			break;
		case "已下发":
			holder.view_status.setBackgroundResource(R.mipmap.dg_upgive);
			break;
		case "待执行":
			holder.view_status.setBackgroundResource(R.mipmap.dg_deal);
			break;
		default:
			// Resource 0 removes any icon left from the row's previous item, so a recycled view
			// never shows a stale status.
			holder.view_status.setBackgroundResource(0);
			break;
		}
		return convertView;
	}

	public void setHandVisiable(boolean isVisiable){
		HandVisiable=isVisiable;
	}
	public boolean getHandVisiable(){
		return HandVisiable;
	}
	private class ViewHolder {
		public TextView address, time, weather, me;
		public View view_status;
		public ImageView hand_point;
	}
}
