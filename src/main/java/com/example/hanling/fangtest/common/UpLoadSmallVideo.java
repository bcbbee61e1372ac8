/*
 * Uploads one local file in the background and broadcasts whether the server accepted it. The
 * caller gives the file path and upload address in the constructor and the form fields as the
 * first execute argument. doInBackground passes all three to UploadPhotoUtils.uploadFiles on a
 * worker thread. onPostExecute then runs on the UI thread, shows a toast for a bad path and sends
 * a broadcast.
 */
package com.example.hanling.fangtest.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.hanling.fangtest.obj.WorkingInfo;
import com.example.hanling.fangtest.obj.WorkingPic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

public class UpLoadSmallVideo extends AsyncTask<Object, Void, String> {
    private static final String TAG = "UpLoadFile";
    private static final String UPLOADEXCEPTION = "上传的文件路径有问题。";
    private Context mContext;
    private String filePath;
    private int videoCount;
    private String upUrl;
    private ProgressDialog progressDialog;
    private WorkingPic workingPic;
    private WorkingInfo workInfo;

    public UpLoadSmallVideo(Context context, String filePath, String url, int videoCount, WorkingPic workingPic, WorkingInfo workInfo) {
        super();
        mContext = context;
        this.filePath = filePath;
        this.upUrl = url;
        this.videoCount = videoCount;
        this.workingPic = workingPic;
        this.workInfo = workInfo;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Object... params) {
        // A null or empty path skips the upload and returns the UPLOADEXCEPTION text, which
        // onPostExecute recognises by plain string equality.
        if (filePath != null && !"".equals(filePath)) {
            File file = new File(filePath);
            String result = "";
            // The first execute argument must be a HashMap<String, Object>; with no arguments at
            // all this indexing throws before any upload starts.
            HashMap<String, Object> map = (HashMap<String, Object>) params[0];
            result = UploadPhotoUtils.uploadFiles(file,this.upUrl,map);
            return result;
        } else {
            return UPLOADEXCEPTION;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if(!"".equals(result)){
            if(!UPLOADEXCEPTION.equals(result)){
                videoCount += 1;
            }else{
                Toast.makeText(mContext, result,
                        Toast.LENGTH_LONG).show();
            }

        }
        // As in UpLoadFile, only a reply whose status is "success" counts as published.
        String status = "";
        try {
            // A reply that is not JSON or has no status field, such as the UPLOADEXCEPTION text,
            // throws here and leaves status empty, so the failed action is sent.
            status = new JSONObject(result).getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("success".equals(status) ? "PUBLISH_Finish" : "failed");
        mContext.sendBroadcast(intent);
    }

    private void sendReceiver(Context context){
        Intent intentFinishWorkingActivity = new Intent("finish");
        context.sendBroadcast(intentFinishWorkingActivity);
        Intent intentFinishMainActivity = new Intent("activity_finish");
        context.sendBroadcast(intentFinishMainActivity);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
