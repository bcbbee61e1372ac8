/*
 * Shows a list of video media entries, each with a title, a note and a thumbnail. Each bind builds
 * the video URL from the host, note and source, tags the image view with it, and starts a
 * VideoTask. That task creates a 100 by 100 thumbnail off the main thread. When it finishes, the
 * bitmap is applied only if the image view's tag still equals its URL, which drops results meant
 * for an earlier item after a row is recycled.
 */
package com.telberel.myczproject.adapter.work.Examination;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hanling.fangtest.common.BitmUitl;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<MediaInfo> {

	private LayoutInflater layoutInflater;
	List<MediaInfo> mDatas;

	public VideoAdapter(Context context, List<MediaInfo> datas) {
		// The -1 resource is never used for inflation, because getView is overridden and inflates
		// item_video_list itself.
		super(context, -1, datas);
		layoutInflater = LayoutInflater.from(context);
		this.mDatas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_video_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.video_image = (ImageView) convertView.findViewById(R.id.video_image);
			viewHolder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			viewHolder.video_up_name = (TextView) convertView.findViewById(R.id.video_up_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MediaInfo workingPic = mDatas.get(position);
		// Clearing the tag first means an older task still running for this view no longer
		// matches, even when the new item has no URL.
		viewHolder.video_image.setTag(null);
		if (workingPic!=null&&workingPic.getMT_NOTE()!=null&&!"".equals(workingPic.getMT_SOURCE())) {
            // With note "files/" and source "a.mp4" the URL is the host constant followed by
            // "files/a.mp4"; the pieces are joined with no separators added.
            String videoUrl= Constants.HOST_URL+workingPic.getMT_NOTE()+workingPic.getMT_SOURCE();
            viewHolder.video_image.setTag(videoUrl);
            new VideoTask(viewHolder.video_image,videoUrl).execute();
		}

		viewHolder.video_title.setText(workingPic.getMT_NAME());
		viewHolder.video_up_name.setText(workingPic.getMT_NOTE());
		return convertView;
	}

	class ViewHolder {
		ImageView video_image;
		TextView video_title, video_up_name;
	}
	class VideoTask extends AsyncTask<Void,Void,Bitmap>{
		ImageView imageView;
		String path;
        public VideoTask(ImageView imageView,String path){
			this.imageView=imageView;
			this.path=path;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bm = BitmUitl.createVideoThumbnail(path, 100, 100);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && path.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
			super.onPostExecute(bitmap);
		}
	}
}
