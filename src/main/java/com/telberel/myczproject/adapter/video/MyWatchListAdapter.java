/*
 * Lists watch records, one row per record, showing two names, a start and end time, and a duration
 * computed from those two times. Each bind attaches a new click listener to the row's header
 * layout, carrying the row's position. A click looks up the record at that position and opens
 * VideoInfoActivity with the record's XJID under the "CID" extra. Rows reuse views through a
 * holder kept in the view tag.
 */
package com.telberel.myczproject.adapter.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.video.VideoInfoActivity;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.video.WatchBean;

import java.util.List;

public class MyWatchListAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> list;

	public MyWatchListAdapter(Context context, List<T> list) {
		super();
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (null == convertView) {
			view = LayoutInflater.from(mContext).inflate(R.layout.watch_item, null);
			holder = new ViewHolder();
			holder.FANM = (TextView) view.findViewById(R.id.FANM);
			holder.XJNM = (TextView) view.findViewById(R.id.XJNM);
			holder.STIME = (TextView) view.findViewById(R.id.STIME);
			holder.ETIME = (TextView) view.findViewById(R.id.ETIME);
			holder.DISTANCE = (TextView) view.findViewById(R.id.DISTANCE);
			holder.lin_marterialist = (LinearLayout) view.findViewById(R.id.layoutHeader);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		@SuppressWarnings("unchecked")
		WatchBean model = (WatchBean) list.get(position);

		holder.FANM.setText(model.getFANM());
		holder.XJNM.setText(model.getXJNM());
		holder.STIME.setText(model.getSTIME());
		holder.ETIME.setText(model.getETIME());
		// The duration text comes from DataUtil, using the same raw start and end strings shown in
		// the two fields above.
		holder.DISTANCE.setText(DataUtil.getTimeDistance(model.getSTIME(), model.getETIME()));
		// Replaced on every bind, so a recycled row's listener always carries the position it
		// currently shows rather than the one it was first created for.
		holder.lin_marterialist.setOnClickListener(new OnViewClick(position, view));
		return view;
	}

	private class ViewHolder {
		public TextView FANM, XJNM, STIME, DISTANCE, ETIME;
		public LinearLayout lin_marterialist;
	}

	class OnViewClick implements View.OnClickListener {

		private int position;
		private View convertView;
		private Intent intent;

		public OnViewClick(int position) {
			this.position = position;
		}

		public OnViewClick(int position, View convertView) {
			this.position = position;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {

			// Only the header layout's id triggers navigation; clicks from any other view fall
			// through and do nothing.
			switch (v.getId()) {
			case R.id.layoutHeader:
				// The record is read from the list at click time, so if the list changed since
				// binding, this position may point at a different record.
				WatchBean watchBean = (WatchBean) list.get(position);
				Intent intent = new Intent(mContext, VideoInfoActivity.class);
				intent.putExtra("CID", watchBean.getXJID());
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
