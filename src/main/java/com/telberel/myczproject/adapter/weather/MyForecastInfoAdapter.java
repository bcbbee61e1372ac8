/*
 * Binds weather forecast rows, each showing a city name, a file name and four weather values from
 * a MyForecastInfo element. Row views are inflated once and then reused. A holder kept as the view
 * tag carries the text views, so rebinding only sets text.
 */
package com.telberel.myczproject.adapter.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.weather.MyForecastInfo;

import java.util.List;

public class MyForecastInfoAdapter<T> extends BaseAdapter {

	private Context context;
	/**
	 * Elements are expected to be MyForecastInfo; the generic type is not checked here.
	 */
	private List<T> list;

	public MyForecastInfoAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever items are inserted or removed before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_weather_forecast_list_item, null);
			holder.mCITYNAME = (TextView) convertView.findViewById(R.id.CITYNAME);
			holder.mFILENAME = (TextView) convertView.findViewById(R.id.FILENAME);
			holder.mFX = (TextView) convertView.findViewById(R.id.FX);
			holder.mSD = (TextView) convertView.findViewById(R.id.SD);
			holder.mWD = (TextView) convertView.findViewById(R.id.WD);
			holder.mFL = (TextView) convertView.findViewById(R.id.FL);
			holder.lin_marterialist = (LinearLayout) convertView.findViewById(R.id.lin_marterialist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		MyForecastInfo model = (MyForecastInfo) list.get(position);
		// All six fields are set on every bind, so a recycled row never keeps text from its
		// previous item.
		holder.mWD.setText(model.getTBA_WD());
		holder.mSD.setText(model.getTBA_SD());
		holder.mFX.setText(model.getTBA_FX());
		holder.mFILENAME.setText(model.getTBA_FILENAME());
		holder.mCITYNAME.setText(model.getTBA_CITYNAME());
		holder.mFL.setText(model.getTBA_FL());

		return convertView;
	}

	private class ViewHolder {
		public TextView mCITYNAME, mFILENAME, mFX, mSD, mWD, mFL;
		public LinearLayout lin_marterialist;
	}

}
