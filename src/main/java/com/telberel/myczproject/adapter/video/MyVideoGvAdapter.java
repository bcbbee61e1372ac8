/*
 * Binds a grid of video entries. Each cell shows the entry's name and a thumbnail that is fetched
 * asynchronously. The thumbnail URL is built by appending that same name to a fixed video image
 * path. Cells are recycled through a view holder stored as the view's tag. One thumb loader
 * instance is shared across all cells for the adapter's lifetime.
 */
package com.telberel.myczproject.adapter.video;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.MyVideoThumbLoader;
import com.telberel.myczproject.entity.video.VideoInfo;

import java.util.List;

public class MyVideoGvAdapter<T> extends BaseAdapter {

	private static final String TAG = "MyVideoGvAdapter";
	private List<T> list;
	private Context context;
	/**
	 * Created once in the constructor and reused for every bind, so any state it keeps spans all
	 * cells.
	 */
	private MyVideoThumbLoader mVideoThumbLoader;

	public MyVideoGvAdapter(Context context, List<T> list) {
		this.list = list;
		this.context = context;
		mVideoThumbLoader = new MyVideoThumbLoader();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (null == convertView) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.activity_engineedata_gv_item, null);
			holder.tv_engineegv_item = (TextView) convertView.findViewById(R.id.tv_engineegv_item);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_engineegv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		VideoInfo model = (VideoInfo) list.get(position);
		if (model != null) {
			holder.tv_engineegv_item.setText(model.getPNAME());
			// For a name "a.mp4" the URL is the path constant followed directly by "a.mp4", with
			// no separator added here.
			final String videoUrl = Constants.HTTP_VIDEO_IMG_PATH + model.getPNAME();
			Log.i(TAG, "视频路径：" + videoUrl);
			mVideoThumbLoader.showThumbByAsynctack(videoUrl, holder.imageView);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_engineegv_item;
		private ImageView imageView;
	}
}
