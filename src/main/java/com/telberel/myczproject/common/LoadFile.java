/*
 * Uploads one local file in the background and reports the outcome as a broadcast. The constructor
 * fixes the path and the target URL. execute must receive a HashMap of form fields as its first
 * argument, which doInBackground passes along with the file to UploadPhotoUtils.uploadFiles.
 * onPostExecute runs on the UI thread, parses the returned text as JSON, and sends PUBLISH_Finish
 * when MsgType is success and failed otherwise.
 */
package com.telberel.myczproject.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.example.hanling.fangtest.common.UploadPhotoUtils;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.yixia.camera.demo.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 上传文件的AsyncTask */
public class LoadFile extends AsyncTask<Object, Void, String> {
	private static final String UPLOADEXCEPTION = "上传的文件路径有问题。";
	private Context mContext;
	private static final String TAG = "UpLoadFile";
	private String filePath, upUrl;
	private int videoCount;
	private ProgressDialog progressDialog;
	private WorkingPic workingPic;

	public LoadFile(Context context, String path, String url) {
		this.mContext = context;
		this.filePath = path;
		this.upUrl = url;
	}

	// 开始
	@Override
	protected void onPreExecute() {

	}

	// 后台上传文件
	@Override
	protected String doInBackground(Object... params) {
		String result ;
		if (filePath != null && !("").equals(filePath)) {
			File file = new File(filePath);
			// 上传文件，调用UploadPhotoUtils工具类
			Map<String,Object> mFileText = (HashMap<String,Object>) params[0];
			result = UploadPhotoUtils.uploadFiles(file,upUrl,mFileText);
		}else{
			// This message is not JSON, so onPostExecute lands in its JSONException branch, which
			// sends failed and shows the server-error toast.
			result = "上传的文件路径出错。";
		}
		return result;
	}

	// 上传结束，根据返回的返回值提示用户上传服务器是否成功
	@Override
	protected void onPostExecute(String result) {
		Log.e("danger", "result = " + result);
		if(!("").equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when MsgType is absent, which also routes to the
				// catch below.
				if(jsonObject.getString("MsgType").equals("success")){
					Intent intent = new Intent("PUBLISH_Finish");
					mContext.sendBroadcast(intent);
				}else{
					Intent intent = new Intent("failed");
					mContext.sendBroadcast(intent);
					ToastUtils.showToast(mContext,"附件上传失败！");
				}
			} catch (JSONException e) {
				Intent intent = new Intent("failed");
				mContext.sendBroadcast(intent);
				ToastUtils.showToast(mContext,"服务器错误！");
				e.printStackTrace();
			}
		}else{
			// An empty reply sends failed without any toast.
			Intent intent = new Intent("failed");
			mContext.sendBroadcast(intent);
		}
	}

	private void sendReceiver(Context context){
		// 发出结束广播
		Intent intent = new Intent("finish");
		context.sendBroadcast(intent);

		Intent intent2 = new Intent("activity_finish");
		context.sendBroadcast(intent2);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
