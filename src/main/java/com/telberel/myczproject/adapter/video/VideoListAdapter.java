/*
 * Shows monitoring addresses as list rows, each with a location, a name combined from two fields,
 * a working status and an IP address taken from AddressInfo. Views are reused through a holder
 * stored as the view's tag. The list is held by reference, so the row count follows its current
 * size.
 */
package com.telberel.myczproject.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.video.AddressInfo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy; changes the caller makes show up once the adapter is
	 * told the data changed.
	 */
	private List<AddressInfo> list;

	public VideoListAdapter(Context context, List<AddressInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder mHolder;
		if (convertView == null) {

			mHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);

			mHolder.text_videoAddress = (TextView) view.findViewById(R.id.text_videoAddress);
			mHolder.text_videoName = (TextView) view.findViewById(R.id.text_videoName);
			mHolder.text_videoStatus = (TextView) view.findViewById(R.id.text_videoStatus);
			mHolder.text_videoIp = (TextView) view.findViewById(R.id.text_videoIp);
			view.setTag(mHolder);

		} else {
			view = convertView;
			mHolder = (ViewHolder) view.getTag();
		}

		AddressInfo info = list.get(position);
		mHolder.text_videoAddress.setText(info.getSBDD());
		// With FENQU "North" and STNM "S1" the name reads "North(S1)"; a null part prints as
		// "null".
		mHolder.text_videoName.setText(info.getFENQU() + "(" + info.getSTNM() + ")");
		// the area view is never looked up, so it is only filled when present
		if (mHolder.text_videoArea != null) {
			mHolder.text_videoArea.setText(info.getFENQU());
		}
		mHolder.text_videoStatus.setText(info.getISWORK());
		mHolder.text_videoIp.setText(info.getIP());
		return view;

	}

	private class ViewHolder {
		/**
		 * Holds the row's text views so that recycled rows skip findViewById.
		 */
		private TextView text_videoAddress, text_videoName, text_videoArea, text_videoStatus, text_videoIp;

	}

}
