/*
 * Feeds a list widget with rows of activity_realinfo_water_list_item, each showing one
 * MyWaterInfo's STNM, WRZ, ZZ_Z and a type name from RealUtils.getTypeName, with rows shaded in
 * alternating colours. The text colour is decided per row: red on all four cells when ZZ_Z parses
 * to a number greater than WRZ, and mainTextColor in every other case. Every element of the
 * generic list must be a MyWaterInfo, because getView casts each one.
 */
package com.telberel.myczproject.adapter.realInfo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.utils.RealUtils;
import com.telberel.myczproject.entity.realInfo.MyWaterInfo;

import java.util.List;

public class MyWaterInfoAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public MyWaterInfoAdapter(Context context, List<T> list) {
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
					R.layout.activity_realinfo_water_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mSTNM = (TextView) convertView.findViewById(R.id.mSTNM);
			viewHolder.mWRZ = (TextView) convertView.findViewById(R.id.mWRZ);
			viewHolder.mZ = (TextView) convertView.findViewById(R.id.mZ);
			viewHolder.mSTTP = (TextView) convertView.findViewById(R.id.mSTTP);
			viewHolder.layoutHeader=((LinearLayout) convertView.findViewById(R.id.layoutHeader));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyWaterInfo model = (MyWaterInfo) list.get(position);

		// A null WRZ is shown as blank text. Setting the text in both branches also clears any
		// value left over in a recycled row.
		if(model.getWRZ()!=null){
			viewHolder.mWRZ.setText(model.getWRZ());
		}else{
			viewHolder.mWRZ.setText("");
		}
		if(model.getZZ_Z()!=null){
			// ZZ_Z is trimmed before display so that surrounding spaces do not appear in the cell.
			viewHolder.mZ.setText(model.getZZ_Z().trim());
		}else{
			viewHolder.mZ.setText("");
		}

		viewHolder.mSTNM.setText(model.getSTNM());
		// getSTTP must not be null, since it is trimmed before RealUtils.getTypeName turns it into
		// the text shown.
		viewHolder.mSTTP.setText(RealUtils.getTypeName(model.getSTTP().trim()));

		if(list.size()>0){
			if(position%2==0){
				viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
			}
		}
		// Red text is considered only when WRZ and ZZ_Z are both present and non-empty. Both must
		// then parse as numbers, or parseDouble throws NumberFormatException.
		if(model.getWRZ()!=null&&!model.getWRZ().equals("")&&model.getZZ_Z()!=null&&!model.getZZ_Z().equals("")){
			// Double.parseDouble ignores leading and trailing whitespace, so ZZ_Z does not need
			// the trim used for display here.
			Double mWRZ=Double.parseDouble(model.getWRZ());
			Double mZ=Double.parseDouble(model.getZZ_Z());

			// 水位超过警戒水位时整行标红
			if(mZ>mWRZ){
				Log.i("water",mWRZ+"<"+mZ);
				viewHolder.mWRZ.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.mSTNM.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.mSTTP.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.mZ.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				// Colours are reset here because a recycled row that was red for an earlier item
				// would otherwise stay red.
				viewHolder.mWRZ.setTextColor(context.getResources().getColor(R.color.mainTextColor));
				viewHolder.mSTNM.setTextColor(context.getResources().getColor(R.color.mainTextColor));
				viewHolder.mSTTP.setTextColor(context.getResources().getColor(R.color.mainTextColor));
				viewHolder.mZ.setTextColor(context.getResources().getColor(R.color.mainTextColor));
			}
		}else{
			// Missing or empty values cannot be compared, so the row falls back to mainTextColor.
			// This also clears red left on a recycled row.
			viewHolder.mWRZ.setTextColor(context.getResources().getColor(R.color.mainTextColor));
			viewHolder.mSTNM.setTextColor(context.getResources().getColor(R.color.mainTextColor));
			viewHolder.mSTTP.setTextColor(context.getResources().getColor(R.color.mainTextColor));
			viewHolder.mZ.setTextColor(context.getResources().getColor(R.color.mainTextColor));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mSTNM, mWRZ, mZ, mSTTP;
		public LinearLayout layoutHeader;
	}
}
