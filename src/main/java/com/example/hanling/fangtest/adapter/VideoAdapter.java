/*
 * Shows WorkingPic video records. Each row offers download, pause, next, wait, play and delete
 * buttons, and their clicks are routed with the video's name to an
 * ActivityVideoList.ClickCallBack. Rows are built once per position and kept in convertMap, so
 * getView ignores the recycled view passed in and returns the same View for a position each time.
 * A row's look depends on whether a file with the video's name exists under
 * WorkConstants.videoPath_save. If it does, the row shows the duration, a thumbnail and a disabled
 * "已下载" label, and deletion is enabled. If not, the row shows the download button and disables
 * deletion. refresh swaps in a new list and asks the list widget to redraw.
 */
package com.example.hanling.fangtest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.FileUtils;
import com.example.hanling.fangtest.common.MediaUtils;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.danger.ActivityVideoList;
import com.example.hanling.fangtest.obj.WorkingPic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {
	private Context context;
	private List<WorkingPic> list;
	/**
	 * Directory prefix joined directly with the video name to form the local file path checked in
	 * getView.
	 */
	private String videoPathSave = WorkConstants.videoPath_save;
	private ActivityVideoList.ClickCallBack CCBack;
	/**
	 * Row views keyed by position. Entries survive refresh, so after refresh a position reuses its
	 * earlier row and only that row's contents are rebound.
	 */
	private Map<Integer, View> convertMap = new HashMap<Integer, View>();
	public VideoAdapter(Context context, List<WorkingPic> list, ActivityVideoList.ClickCallBack CCBack){
		this.context = context;
		this.list = list;
		this.CCBack = CCBack;
	}
	/**
	 * Replaces the list reference and notifies observers so the list widget calls getCount and
	 * getView again.
	 */
	public void refresh(List<WorkingPic> list){
		this.list = list;
		this.notifyDataSetChanged();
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

	@SuppressLint("NewApi") @Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View convert = null;
		ViewHolder holder = null;
		final int position = index;
		// A row is inflated and its thirteen child views looked up only the first time a position
		// is seen; later calls fetch the cached row and its holder from the tag.
		if (convertMap.get(position) == null) {
			holder = new ViewHolder();
			convert = LayoutInflater.from(context).inflate(R.layout.play_video_item, null);
			holder.pva_cacheState = (ImageView) convert.findViewById(R.id.pva_cacheState); 
			holder.pva_playVideo = (ImageView) convert.findViewById(R.id.pva_playVideo); 
			holder.pva_thumbnail = (ImageView) convert.findViewById(R.id.pva_thumbnail); 
			holder.pva_duration = (TextView) convert.findViewById(R.id.pva_duration); 
			holder.pva_name = (TextView) convert.findViewById(R.id.pva_name); 
			holder.pva_size = (TextView) convert.findViewById(R.id.pva_size); 
			holder.pva_progress = (TextView) convert.findViewById(R.id.pva_progress); 
			holder.pva_address = (TextView) convert.findViewById(R.id.pva_address); 
			holder.pva_cacheDown = (Button) convert.findViewById(R.id.pva_cacheDown); 
			holder.pva_pause = (Button) convert.findViewById(R.id.pva_pause); 
			holder.pva_waiting = (Button) convert.findViewById(R.id.pva_waiting); 
			holder.pva_next = (Button) convert.findViewById(R.id.pva_next); 
			holder.pva_deleteCache = (Button) convert.findViewById(R.id.pva_deleteCache); 
			convertMap.put(position, convert);
			convert.setTag(holder);
		}else{
			convert = convertMap.get(position);
			holder = (ViewHolder) convert.getTag();
		} 
		WorkingPic model = list.get(position);
		// The name falls back to MT_SOURCE when MT_COMMON is null or empty. It serves as the
		// label, the local file name and the key passed to the callbacks. For example, an empty
		// MT_COMMON with MT_SOURCE "a.mp4" gives the path videoPathSave + "a.mp4".
		String name = model.getMT_COMMON();//要传回到回调方法中的视频名(id或名字)
		if(name==null||"".equals(name)){
			name = model.getMT_SOURCE();
		}
		// Listeners are replaced on each bind, so a cached row always reports the name of the
		// record now at its position.
		holder.pva_cacheDown.setOnClickListener(new MyOnClickListener(name));
		holder.pva_pause.setOnClickListener(new MyOnClickListener(name));
		holder.pva_next.setOnClickListener(new MyOnClickListener(name));
		holder.pva_waiting.setOnClickListener(new MyOnClickListener(name));
		holder.pva_playVideo.setOnClickListener(new MyOnClickListener(name));
		holder.pva_deleteCache.setOnClickListener(new MyOnClickListener(name));
		holder.pva_name.setText(name);
		holder.pva_size.setText(MediaUtils.countKBtoMB(model.getMT_SIZE()));
		holder.pva_address.setText(model.getMT_ADDRESS());

		String filePath = videoPathSave + name;
		// When the file exists, getVideoThumbnailAndDuration reads it during getView, which runs
		// on the UI thread, to fill the DURATION text and THUMBNAIL bitmap.
		if(FileUtils.isFileExist(filePath)){
			Map<String, Object> data = MediaUtils.getVideoThumbnailAndDuration(filePath);
			holder.pva_duration.setText((String) data.get("DURATION"));
			// View.setBackground needs API 16, which is why getView carries the NewApi
			// suppression.
			holder.pva_cacheState.setBackground(context.getResources().getDrawable(R.drawable.downedload));
			holder.pva_cacheDown.setVisibility(View.GONE);
			holder.pva_waiting.setVisibility(View.VISIBLE);
			holder.pva_waiting.setText("已下载");
			// Disabling the waiting button means its clicks are not delivered, so onWaitDownload
			// is not reached for a file already saved.
			holder.pva_waiting.setEnabled(false);
			holder.pva_waiting.setFocusable(false);
			holder.pva_thumbnail.setImageBitmap((Bitmap) data.get("THUMBNAIL"));
			holder.pva_deleteCache.setFocusable(true);
			holder.pva_deleteCache.setEnabled(true);
		}else{
			// Not yet saved: the download button is shown, and the delete button is disabled and
			// unfocusable so it cannot trigger ondeleteCache.
			holder.pva_cacheState.setBackground(context.getResources().getDrawable(R.drawable.nodownload));
			holder.pva_cacheDown.setVisibility(View.VISIBLE);
			holder.pva_waiting.setVisibility(View.GONE);
			holder.pva_deleteCache.setFocusable(false);
			holder.pva_deleteCache.setEnabled(false);
		}
		return convert;
	}

	class ViewHolder{
		private ImageView pva_cacheState;
		private ImageView pva_playVideo;
		private ImageView pva_thumbnail;
		private Button pva_deleteCache;
		private TextView pva_duration;
		private TextView pva_name;
		private TextView pva_size;
		private TextView pva_progress;
		private TextView pva_address;
		private Button pva_cacheDown;
		private Button pva_pause;
		private Button pva_waiting;
		private Button pva_next;
	}

	/**
	 * One listener class serves all six buttons. onClick tells them apart by the clicked view's id
	 * and calls the matching callback with the stored name and the clicked view.
	 */
	class MyOnClickListener implements View.OnClickListener{
		 private String wp;
		 public MyOnClickListener(String resources){
		  wp = resources ;
		 }
		@Override
		public void onClick(View v) { 
			int id = v.getId();
			if (id == R.id.pva_cacheDown) {
				// Every branch calls its callback only when the name is neither null nor empty. A
				// record lacking both MT_COMMON and MT_SOURCE gives buttons that do nothing when
				// clicked.
				if(wp!=null&&!wp.equals("")){
					CCBack.onStartDownload(wp, v);
				}
			} else if (id == R.id.pva_pause) {
				if(wp!=null&&!wp.equals("")){
					CCBack.onPauseDownload(wp, v);
				}
			} else if (id == R.id.pva_next) {
				if(wp!=null&&!wp.equals("")){
					CCBack.onNextDownload(wp, v);
				}
			} else if (id == R.id.pva_waiting) {
				if(wp!=null&&!wp.equals("")){
					CCBack.onWaitDownload(wp, v);
				}
			} else if (id == R.id.pva_playVideo) {//打开视频
				if(wp!=null&&!wp.equals("")){
					CCBack.onPlayVideo(wp, v);
				}
			} else if (id == R.id.pva_deleteCache) {//删除该视频
				if(wp!=null&&!wp.equals("")){
					CCBack.ondeleteCache(wp, v);
				}
			}
		}
	}
	
}
