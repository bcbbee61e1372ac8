/*
 * Shows one inspection opinion loaded by the ID in the intent, and lets the user download or open
 * its attachment. onCreate sets up the views, then LoadData posts the ID. onSuccess fills the text
 * views and radio buttons from the first returned record, and builds the remote URL and the local
 * path from that record's relative path. A tap on the download button either opens the local file
 * or starts downloadFileThread, which streams the attachment to the local path and reports
 * progress to mHandler. The fields path, fileUrlPath, filePath, progress and isOpen are shared by
 * onSuccess, the click handler, the download thread and mHandler.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.Examination.OpinionInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 查看单条巡查意见
 */
public class SelectOpinionActivity extends BaseActivity implements HttpListener<DataBean>,View.OnClickListener{
    private static final String TAG = "SelectOpinionActivity";

    /** Message codes for mHandler, sent by the download thread. */
    private static final  int DOWNLOAD = 1;//表示正在下载
    private static final  int DOWNLOAD_FINISH = 2;//表示完成下载
    private static final  int DOWNLOAD_FAILED = 3;//表示下载失败


    private Context mContext;
    private ImageButton btn_back;
    private RadioButton radio_left,radio_right;
    private Button btn_download;
    private TextView text_file;
    private TextView text_remark;
    /**
     * Percent of the attachment received. The download thread writes it just before each DOWNLOAD
     * message, and mHandler reads it on the main thread.
     */
    private int progress;
    private String fileUrlPath; //附件下载地址
    private String filePath ;//本地文件路径
    /**
     * Relative path from the loaded record. It is appended both to the server download folder and
     * to the local folder, so the remote and local copies share a name.
     */
    private String path; //附件相对路径
    /**
     * Chooses what a tap does: true opens filePath, false starts a download. onSuccess sets it
     * from an existence check, and mHandler sets it on DOWNLOAD_FINISH.
     */
    private boolean isOpen = false; //文件是否存在本地

    private String CID = "";

    /**
     * Request parameters; the TreeMap keeps keys sorted, and here it holds only "ID".
     */
    private TreeMap<String, String> paramMap;

    private List<OpinionInfo> list = new ArrayList<OpinionInfo>();//意见信息

    /**
     * Runs on the main thread, so the download thread can update the button only through these
     * messages. The button stays unclickable while a download is running. Finishing sets isOpen,
     * so the next tap opens the file instead of downloading it again; a failure offers 下载 again.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DOWNLOAD:
                    btn_download.setText(String.valueOf(progress)+"%");
                    btn_download.setClickable(false);
                    break;
                case DOWNLOAD_FINISH:
                    isOpen = true;
                    btn_download.setText("打开");
                    btn_download.setClickable(true);
                    break;
                case DOWNLOAD_FAILED:
                    btn_download.setText("下载");
                    btn_download.setClickable(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_opinion);

        mContext = this;

        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();

        btn_back = (ImageButton) findViewById(R.id.image_return);
        radio_left = (RadioButton) findViewById(R.id.radio_left);
        radio_right= (RadioButton) findViewById(R.id.radio_right);
        btn_download = (Button) findViewById(R.id.btn_download);
        text_file = (TextView) findViewById(R.id.text_file);
        text_remark= (TextView) findViewById(R.id.text_remark);

        btn_back.setOnClickListener(this);
        btn_download.setOnClickListener(this);
    }

    @Override
    public void initPageData() {
        super.initPageData();

        CID = getIntent().getStringExtra("ID");
        Log.e(TAG, CID);

        LoadData(CID);
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
    }

    private void LoadData(String sbid){
        paramMap = new TreeMap<>();
        paramMap.put("ID",sbid);
        // The TypeToken keeps the generic argument, so the response is parsed as a DataBean of
        // OpinionInfo records rather than a raw DataBean.
        Type type = new TypeToken<DataBean<OpinionInfo>>(){}.getType();
        VolleyRequest<DataBean<OpinionInfo>> volleyRequest = new VolleyRequest<>(type,
                "http://203.0.113.1:8081/CZproject/Android/SelFXXCInfo.action", paramMap, this);
        // onSuccess checks for the tag "patrol" before handling a response, so the two must match.
        volleyRequest.setTag("patrol");
        volleyRequest.setMethod(Request.Method.POST);

        // The loading dialog is closed again in noNet, onError or onSuccess, whichever the request
        // ends with.
        showLoading("正在加载……",false);
        volleyRequest.startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_return:
                finish();
                break;
            case R.id.btn_download: //下载
                // When isOpen is false, every tap starts a new thread. mHandler makes the button
                // unclickable only once the first DOWNLOAD message arrives.
                if(isOpen){
                    openFile(new File(filePath));
                }else{
                    new downloadFileThread().start();
                }
                break;
        }
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(mContext, "网络错误");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        Log.e(TAG, volleyError.toString());
        ToastUtils.show(mContext, "服务器错误");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        Log.e(TAG,objT.toString());
        if(volleyRequest.getTag().equals("patrol")){
            list.clear();
            // Only the first record fills the views.
            list.addAll(objT.getMsgData());
            Log.e(TAG,list.size()+"");
            if(list.size()>0){
                OpinionInfo opinionInfo = list.get(0);
                path = opinionInfo.getDFILELOCALTION();
                text_file.setText(opinionInfo.getDFILENAME());
                text_remark.setText(opinionInfo.getOPINION());
                // A TYPES of exactly "已处理" checks the left radio button, and any other value
                // checks the right one, so one of the two is always checked.
                if(opinionInfo.getTYPES().equals("已处理")){
                    radio_left.setChecked(true);
                    radio_right.setChecked(false);
                }else{
                    radio_left.setChecked(false);
                    radio_right.setChecked(true);
                }
            }
            // The remote path uses Constants.WORK_PATROL_MANAGENET_PATH and the local one uses
            // Constants.FILE_PATROL_IMG_PATH, both followed by path. If the local file already
            // exists, the button offers 打开 instead of downloading again.
            fileUrlPath = Constants.WORK_PATROL_MANAGENET_PATH + path;
            filePath = Constants.FILE_PATROL_IMG_PATH + path;
            if(new File(filePath).exists()){
                isOpen = true;
                btn_download.setText("打开");
            }else{
                isOpen = false;
                btn_download.setText("下载");
            }
        }
    }

    /*下载文件线程*/
    private class downloadFileThread extends Thread{
        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                // Nothing is downloaded unless external storage is mounted. If it is not, the
                // thread ends without posting any message, so the button keeps its label.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "文件下载路径:" + fileUrlPath);
                    File apkFile = new File(Constants.FILE_PATROL_IMG_PATH+path);
                    // Refuses a path that resolves outside the local folder, for example one
                    // containing "../". The thread then returns without writing anything or
                    // posting a message.
                    if (!isInsideFolder(new File(Constants.FILE_PATROL_IMG_PATH), apkFile)) {
                        Log.e(TAG, "文件路径无效:" + path);
                        return;
                    }
                    URL url = new URL(HostSetting.apply(fileUrlPath));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();   //连接到服务器
                    int length = conn.getContentLength();  //从httpUrlconnection中拿到了文件头

                    InputStream is = conn.getInputStream();

                    File file = new File(Constants.FILE_PATROL_IMG_PATH);
                    // The folder is created before FileOutputStream opens the file, because
                    // opening a file in a missing folder fails with an IOException.
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    fos = new FileOutputStream(apkFile);
                    int count =0;   //整个文件已经写到的比特数
                    byte[] buf = new byte[1024];  //读取缓冲区
                    while(true){
                        //读取输入流中的内容,注意这个方法会返回读取到的字节数
                        int numread = is.read(buf);
                        //叠加每次读取到的字节数
                        count += numread;

                        // Progress is bytes so far over the reported content length, so 512 of
                        // 2048 bytes gives 25. The message is posted before the end check, so the
                        // last read also sends DOWNLOAD before DOWNLOAD_FINISH.
                        progress = (int) (((float)count/length)*100);  //进度条更新的进度
                        mHandler.sendEmptyMessage(DOWNLOAD);  //给mHandle发空消息更新进度条

                        // read returns -1 at the end of the stream, which ends the loop and marks
                        // the download finished.
                        if(numread<=0){
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH); //下载完毕发消息给handler;
                            break;
                        }

                        fos.write(buf,0,numread);
                    }
                    fos.close();
                    is.close();
                }
            }catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
                // A download cut off midway leaves no partial file to be opened as complete.
                if (fos != null) {
                    // filePath names the same file as apkFile, since both are FILE_PATROL_IMG_PATH
                    // plus path. A non-null fos shows that the file was opened for writing.
                    new File(filePath).delete();
                }
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
        }
    }

    //判断文件是否位于指定目录内
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Canonical paths resolve "." and ".." segments and symbolic links, so a relative path
        // cannot step out of the folder by naming its parent.
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling with a longer name from matching. With base
            // "/a/img/", a file at "/a/img2/x" fails, although "/a/img2" starts with "/a/img".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    //打开文件
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = getMIMEType(file);
        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        // 跳转
        startActivity(intent);
    }

    /**
     * 该方法获取文件中间类型
     *
     * @param file
     * @return
     */
    private String getMIMEType(File file) {

        String type = "*/*";
        String fName = file.getName();
        // 取得扩展名
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex >= 0) {
            // The extension is taken from the last dot, keeps the dot and is lowercased, so
            // "Report.V2.PDF" gives ".pdf". That value is then matched against the first column of
            // Constants.MIME_MapTable.
            String end = fName.substring(dotIndex, fName.length()).toLowerCase();
            if (end == "")
                return type;
            // 在MIME和文件类型的匹配表中找到对应的MIME类型。
            for (int i = 0; i < Constants.MIME_MapTable.length; i++) {
                if (end.equals(Constants.MIME_MapTable[i][0]))
                    type = Constants.MIME_MapTable[i][1];
            }
        }
        return type;
    }
}
