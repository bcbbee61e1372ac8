/*
 * Shows one inspection record handed over in the "manageClass" intent extra, and lets the user act
 * on it or fetch its attached file. initPageData fills the text views and sets path, CID and
 * isDeal; decideClick then picks the action button's label or visibility from isDeal and the
 * stored role. The load button either opens the local copy or starts downloadFileThread. That
 * thread streams the file to disk and reports progress, success or failure to mHandler, which
 * updates the button on the main thread and sets isOpen. A local broadcast can change isDeal for
 * the current record while another screen is on top.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.work.Examination.ManageInfo;
import com.yixia.camera.demo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ManageInfoActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ManageInfoActivity";
    private Context mContext;
    private ImageButton  image_back;
    private TextView text_address,text_river,text_time,text_question,text_report,text_man,text_degree,text_range;
    private TextView text_file,text_company,text_type,text_quality,text_value,text_remark;
    private Button btn_add,btn_load;

    /**
     * Server-side file location from the record; the download URL and the local file path both end
     * with this same suffix.
     */
    private String path;
    /**
     * True once the local file is known to exist, so the load button opens it instead of
     * downloading again.
     */
    private boolean isOpen = false;
    private String CID ="",role;
    /**
     * True when the record's TYPE is "1" (processed); chooses which screen the action button
     * starts.
     */
    private boolean isDeal=false;
    private BroadcastReceiver myReceiver;
    private LocalBroadcastManager broadcastManager;

    // 文件存储
    private String fileUrlPath,filePath;

    // 下载状态
    private final static int DOWNLOAD_FINISH = 2;
    /**
     * Message codes that downloadFileThread sends to mHandler.
     */
    private final static int DOWNLOAD = 1;
    private final static int DOWNLOAD_FAILED = 3;
    /**
     * Percentage written by the download thread and read by mHandler when it handles a DOWNLOAD
     * message.
     */
    private int progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_info);
        mContext=this;
        // The order matters: initPageEvent builds its paths from the path field that initPageData
        // sets.
        initPageControls ();
        initPageData ( );
        initPageEvent ( );
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        text_address=(TextView)findViewById (R.id.text_address);
        text_river=(TextView)findViewById (R.id.text_river);
        text_time=(TextView)findViewById (R.id.text_time);
        text_question=(TextView)findViewById (R.id.text_question);
        text_report=(TextView)findViewById (R.id.text_report);
        text_man=(TextView)findViewById (R.id.text_man);
        text_degree=(TextView)findViewById (R.id.text_degree);
        text_company=(TextView)findViewById (R.id.text_company);
        text_type=(TextView)findViewById (R.id.text_type);
        text_quality=(TextView)findViewById (R.id.text_quality);
        text_range=(TextView)findViewById (R.id.text_range);
        text_value=(TextView)findViewById (R.id.text_value);
        text_remark=(TextView)findViewById (R.id.text_remark);
        text_file=(TextView)findViewById (R.id.text_file);

        image_back=(ImageButton)findViewById (R.id.image_return);
        btn_add=(Button) findViewById(R.id.btn_upload);
        btn_load=(Button) findViewById(R.id.btn_load);

        image_back.setOnClickListener (this);
        btn_add.setOnClickListener (this);
        btn_load.setOnClickListener (this);
    }

    @Override
    public void initPageData() {
        super.initPageData();
        // The record must be present in the intent, since every later line dereferences it.
        ManageInfo manageInfo=(ManageInfo)getIntent ().getSerializableExtra ("manageClass");
        role = DataUtil.getPreferencesData(mContext,"role");
        text_address.setText(manageInfo.getSZQX());
        text_river.setText(manageInfo.getHL());
        text_time.setText(manageInfo.getTIME());
        text_question.setText(manageInfo.getWTLB());
        text_report.setText(manageInfo.getSBFS());
        text_man.setText(manageInfo.getXCY());
        text_degree.setText(manageInfo.getJJCD());
        text_company.setText(manageInfo.getZRDW());
        text_type.setText(manageInfo.getAB());
        text_quality.setText(manageInfo.getADSX());
        text_range.setText(manageInfo.getZHFW());
        text_value.setText(manageInfo.getSHZ());
        text_remark.setText(manageInfo.getQKMS());
        text_file.setText(manageInfo.getDFILENAME());
        path=manageInfo.getDFILELOCALTION();
        CID=manageInfo.getID();
        Log.e(TAG,manageInfo.getTYPE());
        // TYPE "1" marks the record as processed. Any other value, including an empty string,
        // counts as unprocessed.
        if (manageInfo.getTYPE().equals("1")){
            isDeal=true;
        }else {
            isDeal=false;
        }
        decideClick();
    }

    /** 决定点击按钮样式状态
     */
    private void decideClick() {

       // For processed records the button always shows "查看处理信息", whatever the role. For
       // unprocessed records it is hidden from role "6" and shown to everyone else.
       if (isDeal){//1:已处理
           btn_add.setText("查看处理信息");
       }else if (role.equals("6")){//未处理状态下不显示按钮
           btn_add.setVisibility(View.INVISIBLE);
       }
       else {//未处理状态下显示处理上报按钮
           btn_add.setText("处理上报");
           btn_add.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
        // Both paths append the same relative path, so the existence check here and the file
        // written by the download point to the same place.
        fileUrlPath = Constants.WORK_PATROL_MANAGENET_PATH+path;
        filePath = Constants.FILE_PATROL_IMG_PATH+path;
        File file = new File(filePath);
        // A file left by an earlier download makes the button show "打开" straight away, with no
        // network access.
        if (file.exists()){
            isOpen=true;
            btn_load.setText("打开");
        }else {
            isOpen=false;
            btn_load.setText("下载");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_return:
                finish ();
                break;
            //已处理时查看处理信息，否则进入处理上报
            case R.id.btn_upload:
                // Both branches pass only the record ID. The processed flag decides whether the
                // user views existing handling or reports new handling.
                if (isDeal) {
                    Intent intent = new Intent(this, SelectOpinionActivity.class);
                    intent.putExtra("ID", CID);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, OpinionActivity.class);
                    intent.putExtra("ID", CID);
                    startActivity(intent);
                }
                break;
            //下载文件
            case R.id.btn_load:
                // While a download is running, mHandler keeps this button unclickable, so this
                // branch cannot start a second thread.
                if (isOpen){
                    openFile(new File(filePath));
                }else {
                    downloadFileThread thread = new downloadFileThread();
                    thread.start();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册广播，实现回调方法
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // onResume runs every time the screen comes to the front, so the previous receiver is
        // dropped before a new one is registered. Otherwise the receivers would pile up.
        if (myReceiver != null) {
            broadcastManager.unregisterReceiver(myReceiver);
        }
        IntentFilter filter =new IntentFilter();
        filter.addAction(Constants.WORK_MANAGE_BROADCAST);
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String manageID=intent.getStringExtra("ID");
                // Broadcasts about other records are ignored. A matching one only updates the
                // flag; the button changes when decideClick runs in the next onResume, after the
                // user returns from the opinion screen.
                if (manageID.equals(CID)) isDeal = intent.getBooleanExtra("DEAL",false);
            }
        };
        broadcastManager.registerReceiver(myReceiver,filter);
        decideClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver stays registered while the screen is paused, so updates sent by the opinion
        // screen still arrive. It is removed only here.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    /**
     * Created on the main thread, so the download thread can change the button only through these
     * messages.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 更新进度
                    btn_load.setText(String.valueOf(progress) + "%");
                    // The button stays unclickable while progress messages arrive, so no second
                    // download thread can be started. DOWNLOAD_FINISH or DOWNLOAD_FAILED makes it
                    // clickable again.
                    btn_load.setClickable(false);
                    break;
                case DOWNLOAD_FINISH:
                    // 下载完成，可打开文件
                    isOpen=true;
                    btn_load.setText("打开");
                    btn_load.setClickable(true);
                    break;
                case DOWNLOAD_FAILED:
                    btn_load.setText("下载");
                    btn_load.setClickable(true);
                    break;
            }
        };
    };

    /**
     * 下载文件的线程实现
     */
    private class downloadFileThread extends Thread {
        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG,"文件下载路径:"+fileUrlPath);
                    // The resolved local target must lie inside the image folder. Otherwise the
                    // thread stops with an IOException before any connection is made, and the
                    // failure path resets the button.
                    if (!isInsideFolder(new File(Constants.FILE_PATROL_IMG_PATH),
                            new File(Constants.FILE_PATROL_IMG_PATH+path))) {
                        throw new IOException("Invalid file name: " + path);
                    }
                    URL url = new URL(HostSetting.apply(fileUrlPath));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The content length read next is used only as the divisor for the progress
                    // figure.
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    // The parent folder is created on demand, before the output file is opened
                    // inside it.
                    File file = new File(Constants.FILE_PATROL_IMG_PATH);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(Constants.FILE_PATROL_IMG_PATH+path);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes ends the loop, and DOWNLOAD_FINISH then
                        // makes the button open the file.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (true);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // HttpURLConnection reports an HTTP 404 as FileNotFoundException from
                // getInputStream. Only that case shows the "文件不存在" toast; other I/O errors show
                // none.
                if (e.toString().contains("FileNotFoundException")){
                    Message message = new Message();
                    mToastHandler.sendMessage(message);
                }
                // A download cut off midway leaves no partial file to be opened as complete.
                if (fos != null) {
                    // The output stream is set only once the file has been created, so a failure
                    // before that point deletes nothing.
                    new File(filePath).delete();
                }
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }

        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String dest = target.getCanonicalPath();
        // The trailing separator keeps a sibling folder whose name merely starts with the same
        // text, such as "img2" beside "img", from passing the prefix test.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return dest.startsWith(prefix);
    }

    /**
     * Its only job is the missing-file toast; any message posted here shows it.
     */
    private Handler mToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.showToast(mContext, "文件不存在！");
            super.handleMessage(msg);
        }
    };

    // 打开文件
    private void openFile(File file) {
        Intent intent=new Intent();
        // Opens the file with whichever installed app handles the detected MIME type.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = getMIMEType(file);

        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);

    }
    // 获取文件MIMEType
    private String getMIMEType(File f) {
        // The wildcard type is returned when the name has no dot or no table entry matches.
        String type = "*/*";
        String fName = f.getName();
        // 获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
            /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") {
            return type;
        }

        // The loop does not stop at a match, so a later row with the same suffix overrides an
        // earlier one.
        for (int i = 0; i < Constants.MIME_MapTable.length; i++) {
            if (end.equals(Constants.MIME_MapTable[i][0])) {
                type = Constants.MIME_MapTable[i][1];
            }

        }
        return type;
    }
}
