/*
 * Shows a list of videos parsed from intent JSON and downloads them into a temporary directory,
 * with at most two downloads running at once. Button taps reach the activity through
 * ClickCallBack. startDownload either runs a DownloadTask or queues a TaskInfo in waitTaskList.
 * DownloadTask gets or creates one Downloader per full URL in downloaders, then on the main thread
 * adds a progress bar and calls download(). mHandler is passed to each Downloader and registered
 * with the application. It advances the bars, and when a file completes it moves the file to the
 * permanent directory and starts the oldest waiting task.
 */
package com.example.hanling.fangtest.danger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.adapter.VideoAdapter;
import com.example.hanling.fangtest.common.FileUtils;
import com.example.hanling.fangtest.common.MediaUtils;
import com.example.hanling.fangtest.common.MyApplication;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.common.download.DownloadListener;
import com.example.hanling.fangtest.common.download.Downloader;
import com.example.hanling.fangtest.common.download.LoadInfo;
import com.example.hanling.fangtest.common.download.TaskInfo;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityVideoList extends Activity{

	private static final String URL = WorkConstants.VideoUrl;//视频服务器端地址
	private static final String SD_PATHTemp=WorkConstants.videoPath_Temp; //视频临时存放地址
	private static final String SD_PATHSave= WorkConstants.videoPath_save;//视频永久存放地址
	private ListView listView;
	private String videoMsg="";
	private MyApplication myApplication;
	private List<WorkingPic> workVideoList=new ArrayList<WorkingPic>();
	/**
	 * Keys are full URLs (URL plus resource name). The map is synchronized because doInBackground
	 * reads and writes it on a worker thread, while the handler and pauseDownload use it on the
	 * main thread.
	 */
	private Map<String, Downloader> downloaders =Collections.synchronizedMap(new HashMap<String, Downloader>());//每个下载请求对应一个相应的Downloader
	/**
	 * Keyed by full URL. An entry exists only while its bar is shown, and showProgress uses its
	 * presence to avoid adding a second bar for the same download.
	 */
	private Map<String, ProgressBar> ProgressBars =new HashMap<String, ProgressBar>();
	
	/**
	 * Only its size is compared with THREAD_AMOUNT to decide whether a new download may start.
	 */
	private List<TaskInfo> runingTaskList=new ArrayList<TaskInfo>();//正在下载的列表
	/**
	 * Served first in, first out: the handler always starts the task at index 0.
	 */
	private List<TaskInfo> waitTaskList=new ArrayList<TaskInfo>();//等待中的下载列表
	
	private VideoAdapter adapter=null;
	private final int THREAD_AMOUNT=2; //可以同时下载视频数目，默认为2
	/**
	 * What value 1 carries progress and NOTIFYADAPTE refreshes the adapter, so the two values must
	 * stay distinct.
	 */
	public static final int NOTIFYADAPTE = 2;// 数据适配器更新
	
	/**
	 * For what 1, obj is the full URL and arg1 is the byte count just downloaded. The bar's max is
	 * the file size, so the bar tracks bytes.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String url = (String) msg.obj;
				int length = msg.arg1;
				ProgressBar bar = ProgressBars.get(url);
				if(bar!=null){
					int max = bar.getMax();
					LinearLayout layout = (LinearLayout) bar.getParent();//ProgressBar布局(LinearLayout)
					LinearLayout parentLayout=(LinearLayout)layout.getParent();
					TextView pva_progress=(TextView)layout.findViewById(R.id.pva_progress);
					pva_progress.setVisibility(View.VISIBLE);
					
					// For example, with max 2048, two messages with arg1 1024 bring progress to
					// 2048 and trigger the completion branch below.
					bar.incrementProgressBy(length);
					int progress = bar.getProgress();
					setNumberProgresss(pva_progress, max, progress);
					// Completion is detected only when accumulated progress equals max exactly.
					if (bar.getProgress() == max) {
						pva_progress.setVisibility(View.INVISIBLE);
						layout.removeView(bar);
						ProgressBars.remove(url);
						// The Downloader is deleted, reset and dropped from the map, so a later
						// startDownload for the same URL makes doInBackground build a fresh one.
						downloaders.get(url).delete(url);
						downloaders.get(url).reset();
			    		downloaders.remove(url);
			    		setViewState(parentLayout);//设置ListView item状态
			    		
						for(TaskInfo task:runingTaskList){//从正在下载列表中删除该项
							if(task.getUrl()==url){
								runingTaskList.remove(task);
								break;
							}
						}
						// Starting the head of the wait queue here keeps the running count at
						// THREAD_AMOUNT while work remains. It uses the same thread count "4" as
						// startDownload.
						int amount=waitTaskList.size();
						if(amount>0){
							TaskInfo taskInfo=waitTaskList.get(0);
							runingTaskList.add(taskInfo);
							DownloadTask downloadTask = new DownloadTask(taskInfo.getV());
							downloadTask.execute(new String[] {taskInfo.getUrl(), taskInfo.getSavePath(),"4" });
							waitTaskList.remove(0);
						}
					}
				}
				break;
			case NOTIFYADAPTE:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	private void setViewState(LinearLayout parentLayout){
		Button btn_start=(Button)parentLayout.findViewById(R.id.pva_cacheDown);
		Button btn_pause=(Button)parentLayout.findViewById(R.id.pva_pause);
		btn_pause.setVisibility(View.GONE);
		btn_start.setVisibility(View.GONE);
		
		Button btn_waiting=(Button)parentLayout.findViewById(R.id.pva_waiting);
		btn_waiting.setEnabled(false);
		btn_waiting.setFocusable(false);
		btn_waiting.setText("已下载");
		btn_waiting.setVisibility(View.VISIBLE);
		
		ImageView cacheState=(ImageView) parentLayout.findViewById(R.id.pva_cacheState);
		cacheState.setBackground(getResources().getDrawable(R.drawable.downedload));
		Button btn_delete=(Button)parentLayout.findViewById(R.id.pva_deleteCache);
		btn_delete.setEnabled(true);
		btn_delete.setFocusable(true);
		
		TextView pva_name=(TextView)parentLayout.findViewById(R.id.pva_name);
		TextView pva_duration=(TextView)parentLayout.findViewById(R.id.pva_duration);
		// The file is located by the text shown in the item's name view, so that text must match
		// the resource name startDownload used for the local path.
		String fileName=pva_name.getText().toString();
		ImageView pva_thumbnail=(ImageView)parentLayout.findViewById(R.id.pva_thumbnail);
		Map<String, Object>data=MediaUtils.getVideoThumbnailAndDuration(SD_PATHTemp+fileName);
		pva_thumbnail.setImageBitmap((Bitmap)data.get("THUMBNAIL"));
		pva_duration.setText((String)data.get("DURATION"));
		
		FileUtils fileUtils = new FileUtils();  
		File copyFile = fileUtils.writeToSDfromInput(SD_PATHSave, fileName, fileUtils.getFileIS(SD_PATHTemp, fileName));  
		// The temporary file is removed only when the copy in the permanent directory exists.
		if(copyFile.exists()) { 
			FileUtils.deleteFile(SD_PATHTemp+fileName); 
		} 
	}


	/**
	 * Writes the percent text for the item by passing max and progress as strings to countKBtoMB.
	 */
	private void setNumberProgresss(TextView v,int max,int progress){
		String M=String.valueOf(max);
		String P=String.valueOf(progress);
		v.setText(countKBtoMB(M,P));
	}
	
	/**
	 * Turns the ratio into a percent rounded to two decimals and shows it as a whole number.
	 * For example, 2048 of 2048 gives 1.00, then 100.0, then "100%".
	 */
	private String countKBtoMB(String max,String progress){
		
		float M = Float.valueOf(max);   
		float P = Float.valueOf(progress);   
		// Rounding to two decimals first moves the text in whole-percent steps. For example, 1023
		// of 2048 is 0.4995, which rounds to 0.50 and shows "50%". With max 0 the ratio is NaN or
		// infinite, and new BigDecimal throws NumberFormatException.
		float b = P/M;   
		float x = new BigDecimal(b).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()*100;   
		
		return Math.round(x)+"%";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_activity);
		
		// initView must run first: it assigns listView, which initData then gives the adapter.
		initView();
		initData();
	}
	
	 
	/**
	 * Routes each adapter button to an activity method. The wait button cancels a queued download
	 * rather than starting one.
	 */
	public class ClickCallBack implements DownloadListener{
		@Override
		public void onStartDownload(String url,View v) {
			startDownload(url,v);
		}

		@Override
		public void onPauseDownload(String url,View v) {
			pauseDownload(url,v);
		}

		@Override
		public void onNextDownload(String url,View v) {
			nextDownlod(url,v);
		}

		@Override
		public void onWaitDownload(String url,View v) {
			cancelWait(url,v);
		}

		@Override
		public void onPlayVideo(String url,View v) {
			playVideo(url,v);
		}
		@Override
		public void ondeleteCache(String url,View v) {
			deleteCache(url,v);
		}
	}
	
	/**
	 * Passes the bare resource name as the "name" extra, not the full URL.
	 */
	public void playVideo(String url,View v){
		Intent intent=new Intent(ActivityVideoList.this,PlayVideoActivity.class);
		intent.putExtra("name", url);
		startActivity(intent);
	}
	
	/**
	 * v sits in the item's button layout. If fewer than THREAD_AMOUNT tasks are running, the
	 * download starts at once. Otherwise the start button is swapped for "等 待.." and the task is
	 * queued. For example, with two running, a third tap is queued and starts when one of them
	 * completes.
	 */
	public void startDownload(String url,View v){
		LinearLayout btnLayout=(LinearLayout)v.getParent();
		String resouceName = url;
		String urlstr = URL + resouceName;
		String localfile = SD_PATHTemp + resouceName;// 保存在本地的路径
		String threadcount = "4";
		int taskAmount=runingTaskList.size();//正在下载视频的数目
		
		TaskInfo bean = new TaskInfo(); // 保存url,v,path
		bean.setUrl(urlstr);
		bean.setV(v);
		bean.setSavePath(localfile);
	
		if(taskAmount<THREAD_AMOUNT){
			runingTaskList.add(bean);
			DownloadTask downloadTask = new DownloadTask(v);
			downloadTask.execute(new String[] { urlstr, localfile, threadcount });
		}else{
			Button btn_start=(Button)btnLayout.findViewById(R.id.pva_cacheDown);
			btn_start.setVisibility(View.GONE);
			Button btn_wait=(Button)btnLayout.findViewById(R.id.pva_waiting);
			btn_wait.setText("等 待..");
			btn_wait.setVisibility(View.VISIBLE);
			waitTaskList.add(bean);
		}
	}

	/**
	 * If no Downloader exists yet for this URL, only the buttons change. The task stays in
	 * runingTaskList, so a paused download still counts toward THREAD_AMOUNT.
	 */
	public void pauseDownload(String url,View v){
		LinearLayout Btnlayout=(LinearLayout)v.getParent();
		String resouceName = url;
		String urlstr = URL + resouceName;
		Downloader downloader = downloaders.get(urlstr);
		if (downloader != null) {
			downloader.pause();//暂停下载
		}
		
		Button btn_next=(Button)Btnlayout.findViewById(R.id.pva_next);
		Button btn_pause=(Button)Btnlayout.findViewById(R.id.pva_pause);
		btn_pause.setVisibility(View.GONE);
		btn_next.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resumes by running a new DownloadTask. doInBackground finds the existing Downloader in the
	 * map, and the task is not added to runingTaskList again.
	 */
	public void nextDownlod(String url,View v){
		String resouceName = url;
		String urlstr = URL + resouceName;
		String localfile = SD_PATHTemp + resouceName;// 保存在本地的路径
		String threadcount = "4";
		DownloadTask downloadTask = new DownloadTask(v);
		downloadTask.execute(new String[] { urlstr, localfile, threadcount });
	}
	
	@SuppressLint("NewApi")
	public void deleteCache(String url, final View v){
		
    	final LinearLayout layout=(LinearLayout)v.getParent();
    	final String fileName = SD_PATHSave+url;
		
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	builder.setTitle("提示");
    	builder.setMessage("确认删除吗？");
    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	if(FileUtils.isFileExist(fileName)){
					FileUtils.deleteFile(fileName);
		    	}		    	
		    	Button btnWaiting=(Button)layout.findViewById(R.id.pva_waiting);
		    	btnWaiting.setVisibility(View.GONE);
		    	Button btnStart=(Button)layout.findViewById(R.id.pva_cacheDown);
		    	btnStart.setVisibility(View.VISIBLE); 
		    	
		    	LinearLayout parentLayout=(LinearLayout)layout.getParent();
				ImageView cacheState=(ImageView) parentLayout.findViewById(R.id.pva_cacheState);
				cacheState.setBackground(getResources().getDrawable(R.drawable.nodownload));
		    	
		    	v.setEnabled(false);
		    	v.setFocusable(false);
		    	adapter.notifyDataSetChanged();
			}
		});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	
    	builder.create().show();
	}
	
	public void cancelWait(String url,View v){
		String currentUrl = URL + url;
		
		// Matches by equals on the full URL. The break right after remove stops the iteration,
		// which would otherwise throw ConcurrentModificationException.
		for(TaskInfo task:waitTaskList){
			if(task.getUrl().equals(currentUrl)){
				waitTaskList.remove(task);
				break;
			}
		}
		
		LinearLayout layout=(LinearLayout)v.getParent();
		
		Button btnWaiting=(Button)layout.findViewById(R.id.pva_waiting);
		btnWaiting.setVisibility(View.GONE);
		
		Button btnStart=(Button)layout.findViewById(R.id.pva_cacheDown);
		btnStart.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 在item中添加下载进度条
	 * @param loadInfo
	 * @param url
	 * @param v
	 */
	private void showProgress(LoadInfo loadInfo, String url,View v) {
		// Max is the file size and the starting progress is the amount already completed, so a
		// resumed download shows its earlier progress. The 5-pixel bar goes into the progress
		// layout found under v's grandparent, which is the item layout.
		ProgressBar bar = ProgressBars.get(url);
		if (bar == null) {
			bar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			bar.setMax(loadInfo.getFileSize());
			bar.setProgress(loadInfo.getComplete());
			
			Drawable drawable=getResources().getDrawable(R.drawable.progresss_colors);
			bar.setProgressDrawable(drawable);
			
			ProgressBars.put(url, bar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					5);
            
            LinearLayout itemLayout=(LinearLayout)v.getParent().getParent();//获取item layout
            LinearLayout centerLayout=(LinearLayout)itemLayout.findViewById(R.id.pva_setPragresslayout);
            centerLayout.addView(bar, params);
		}
	}
	
	private void initData() {
		myApplication = (MyApplication) this.getApplication();
		// Registering mHandler lets other parts of the application send NOTIFYADAPTE refreshes to
		// this screen.
		myApplication.setPVAHander(mHandler);
		videoMsg = getIntent().getStringExtra("videoMsg");
		// An empty videoMsg skips parsing and leaves the empty list from the field initializer.
		if (!"".equals(videoMsg)) {
			Gson gson = new Gson();
			Type type = new TypeToken<LinkedList<WorkingPic>>() {
			}.getType();
			workVideoList = gson.fromJson(videoMsg, type);
		}
		
		adapter=new VideoAdapter(ActivityVideoList.this, workVideoList, new ClickCallBack());
		listView.setAdapter(adapter);
	}

	private void initView() {
		ImageButton btnLeft=(ImageButton)findViewById(R.id.image_return);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityVideoList.this.finish();
			}
		});
		
		listView=(ListView)findViewById(R.id.videoList_listView);
		listView.setAdapter(adapter);
	}
	
	/**
	 * onPreExecute switches the item to its pause button on the main thread. doInBackground gets
	 * or creates the Downloader off the main thread. onPostExecute adds the bar and starts the
	 * transfer.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Downloader downloader=null;
		View v=null;
		String urlstr=null;
		
		public DownloadTask(View v) {
			this.v = v;
		}

		@Override
		protected void onPreExecute() {
			Button btn_wait=(Button)((View)v.getParent()).findViewById(R.id.pva_waiting);
			if(btn_wait.getVisibility()==View.VISIBLE){
				btn_wait.setVisibility(View.GONE);
			}
			
			Button btn_start=(Button)((View)v.getParent()).findViewById(R.id.pva_cacheDown);
			if(btn_start.getVisibility()==View.VISIBLE){
				btn_start.setVisibility(View.GONE);
			}
			Button btn_next=(Button)((View)v.getParent()).findViewById(R.id.pva_next);
			if(btn_next.getVisibility()==View.VISIBLE){
				btn_next.setVisibility(View.GONE);
			}
			Button btn_pause=(Button)((View)v.getParent()).findViewById(R.id.pva_pause);
			if(btn_pause.getVisibility()==View.GONE){
				btn_pause.setVisibility(View.VISIBLE);
			}
		}

		// 子线程，用来初始化downloader，获取下载信息
		@Override
		protected LoadInfo doInBackground(String... params) {
			urlstr = params[0];
			String localfile = params[1];
			// The third parameter is the thread count passed as a string; startDownload and the
			// handler both use "4".
			int threadcount = Integer.parseInt(params[2]);
			
			downloader = downloaders.get(urlstr);
			if (downloader == null) {
				downloader = new Downloader(urlstr, localfile, threadcount,
						ActivityVideoList.this, mHandler);
				downloaders.put(urlstr, downloader);
			}			

			// Returning null when this Downloader is already downloading makes onPostExecute do
			// nothing, so a repeated start does not add a second bar or call download() twice.
			return downloader.isdownloading() ? null : downloader.getDownloaderInfors();
		}


		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			if (loadInfo != null) {
				showProgress(loadInfo, urlstr, v);
				downloader.download();
			}	
		}

	}
}
