/*
 * Lists recorded voice clips. Each row shows a title with the report value in parentheses, an
 * address, and a duration looked up in the background. A row's holder keeps the TimeTask started
 * for it. Rebinding cancels that task before starting one for the new URL, so a slow lookup for a
 * previous item does not write into a reused row.
 */
package com.telberel.myczproject.adapter.work.Examination;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;

import java.util.List;

public class VoiceAdapter extends ArrayAdapter<MediaInfo> {
	private static final String TAG = "VoiceAdapter";
	private LayoutInflater layoutInflater;
	List<MediaInfo> mDatas;

	public VoiceAdapter(Context context, List<MediaInfo> datas) {
		super(context, -1, datas);
		layoutInflater = LayoutInflater.from(context);
		this.mDatas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_recorder2, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.seconds = (TextView) convertView.findViewById(R.id.id_recorder_time);
			viewHolder.voice_title = (TextView) convertView.findViewById(R.id.voice_title);
			viewHolder.voice_address = (TextView) convertView.findViewById(R.id.voice_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MediaInfo workingPic = mDatas.get(position);
		if (viewHolder.timeTask != null) {
			// With cancel(false) the running lookup is not interrupted, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so its result never reaches the text view.
			viewHolder.timeTask.cancel(false);
			viewHolder.timeTask = null;
		}
		if (workingPic != null && workingPic.getMT_NOTE() != null && !"".equals(workingPic.getMT_SOURCE())) {
			String videoUrl = Constants.HOST_URL + workingPic.getMT_NOTE() + workingPic.getMT_SOURCE();
			Log.i(TAG, "语音路径：" + videoUrl);
			viewHolder.timeTask = new TimeTask(viewHolder.seconds, videoUrl);
			viewHolder.timeTask.execute();
		}
		// With name "clip" and MT_REPORT "A" the title reads "clip(A)".
		viewHolder.voice_title.setText(workingPic.getMT_NAME() + "(" + workingPic.getMT_REPORT() + ")");
		viewHolder.voice_address.setText(workingPic.getMT_ADDRESS());
		return convertView;
	}

	class ViewHolder {
		TextView seconds, voice_title, voice_address;
		/**
		 * The task last started for this row, or null; kept here so the next bind of the same view
		 * can cancel it.
		 */
		TimeTask timeTask;
	}

	class TimeTask extends AsyncTask<Void, Void, Float> {
		TextView textView;
		String path;

		public TimeTask(TextView textView, String path) {
			this.textView = textView;
			this.path = path;
		}

		@Override
		protected Float doInBackground(Void... params) {
			float time = MediaManager.getTime(path);
			return time;
		}

		@Override
		protected void onPostExecute(Float aFloat) {
			// The value from MediaManager is rounded to the nearest whole number and followed by a
			// double quote, so 12.6 shows as 13".
			textView.setText(Math.round(aFloat)+"\"");
			super.onPostExecute(aFloat);
		}
	}
}
