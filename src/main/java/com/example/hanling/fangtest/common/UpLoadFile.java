/*
 * Uploads one file in the background as an AsyncTask. doInBackground sends the file, the target
 * URL and the parameter map given as the first execute argument to UploadPhotoUtils.uploadFiles.
 * onPostExecute, on the UI thread, parses the reply as JSON. It broadcasts "PUBLISH_Finish" when
 * the status is "success" and "failed" in every other case, with a toast for a failed status or an
 * unparseable reply.
 */
package com.example.hanling.fangtest.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.example.hanling.fangtest.obj.WorkingPic;
import com.yixia.camera.demo.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadFile extends AsyncTask<Object, Void, String> {
    private static final String UPLOADEXCEPTION = "上传的文件路径有问题。";
    private static final String TAG = "UpLoadFile";
    private Context mContext;
    private String upUrl;
    private String filePath;
    private ProgressDialog progressDialog;
    private WorkingPic workingPic;
    private int videoCount;

    /**
     * The path and URL are fixed here; the form fields come later through execute.
     */
    public UpLoadFile(Context context, String filePath, String upUrl) {
        mContext = context;
        this.filePath = filePath;
        this.upUrl = upUrl;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Object... params) {
        String result;
        // A null or empty path skips the upload and returns a fixed message. That message is not
        // JSON, so onPostExecute takes the JSONException branch: it broadcasts "failed" and shows
        // a toast.
        if (filePath != null && !"".equals(filePath)) {
            File file = new File(filePath);
            // The first execute argument must be a HashMap; any other type makes this cast throw
            // on the background thread.
            Map<String, Object> paramsMap = (HashMap<String, Object>) params[0];
            result = UploadPhotoUtils.uploadFiles(file, upUrl, paramsMap);
        } else {
            result = "上传的文件路径出错。";
        }
        return result;

    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("danger", "result = " + result);
        // An empty reply is reported as a failure.
        if (!"".equals(result)) {
            try {
                JSONObject resultObjson = new JSONObject(result);
                // getString throws JSONException when "status" is missing, so a reply without it
                // is handled like unparseable text.
                String resultFlag = resultObjson.getString("status");


                if (resultFlag.equals("success")) {
                    Intent intent=new Intent("PUBLISH_Finish");
                    mContext.sendBroadcast(intent);
                } else {
                    Intent intent=new Intent("failed");
                    mContext.sendBroadcast(intent);
                    ToastUtils.showToast(mContext, "附件上传失败！");
                }
            } catch (JSONException e1) {

                Intent intent=new Intent("failed");
                mContext.sendBroadcast(intent);
                ToastUtils.showToast(mContext, "服务器错误！");
                e1.printStackTrace();
            }
        } else {
            // The empty-reply branch broadcasts "failed" without a toast.
            Intent intent=new Intent("failed");
            mContext.sendBroadcast(intent);
        }
    }
    /**
     * Broadcasts "finish" and then "activity_finish" on the given context.
     */
    private void sendReceiver(Context context){
        Intent intent=new Intent("finish");
        context.sendBroadcast(intent);
        Intent intent2=new Intent("activity_finish");
        context.sendBroadcast(intent2);
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
