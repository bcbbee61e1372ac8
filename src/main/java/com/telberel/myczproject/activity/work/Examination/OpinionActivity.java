/*
 * Records a handling opinion for the item whose ID arrives in the launching intent: the user picks
 * a handling state, writes an opinion and must choose one attachment. Saving shows a loading
 * dialog and starts LoadFile with the ID, state, opinion and file name. mBroadcastReceiver closes
 * the dialog on either registered action. On success it also sends a local WORK_MANAGE_BROADCAST
 * carrying the ID and DEAL=true, then finishes; on "failed" the form stays open.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.LoadFile;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 处理意见
 */
public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OpinionActivity";

    private Context mContext;  //页面上下文
    private ImageButton btn_back; //返回
    private Button btn_close;
    private Button btn_save;
    private RadioGroup group_type; //处理状态
    private EditText edit_remark;  //意见
    private Button btn_choose; //选择附件按钮
    private TextView text_file;  //选择的文件
    private String filePath = "";
    /**
     * Read from the "ID" extra in initPageData; it becomes ZID in the upload, is echoed in the
     * success broadcast, and stays null when the extra is absent.
     */
    private String ID;

    private static final String Published_Finish = "PUBLISH_Finish"; //数据上报结束后广播动作（成功）
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Published_Finish.equals(action)) {

                // The receiver listens through Context.registerReceiver, but this notice goes out
                // through LocalBroadcastManager, so only receivers registered with that manager in
                // this process get it.
                Intent intentSend = new Intent(Constants.WORK_MANAGE_BROADCAST);
                intentSend.putExtra("ID", ID);
                intentSend.putExtra("DEAL", true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentSend);
                dismissLoading();
                Toast.makeText(context,"上传成功",Toast.LENGTH_LONG).show();
                finish();
            } else {
                dismissLoading();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls(){
        super.initPageControls();

        group_type = (RadioGroup)findViewById(R.id.group_type);
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_close = (Button)findViewById(R.id.btn_close);
        btn_choose = (Button)findViewById(R.id.btn_choose);
        btn_back = (ImageButton)findViewById(R.id.image_return);
        edit_remark = (EditText)findViewById(R.id.edit_remark);
        text_file = (TextView)findViewById(R.id.text_file);

        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        registerReceiver(); //注册广播
    }

    @Override
    public void initPageData(){
        super.initPageData();

        // initPageData runs after initPageControls, so ID is read after the receiver is registered
        // but before any upload can start.
        ID = getIntent().getStringExtra("ID");
    }

    @Override
    public void initPageEvent(){
        super.initPageEvent();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_return: //返回按钮
                finish();
                break;
            case R.id.btn_close: //关闭按钮
                finish();
                break;
            case R.id.btn_choose: //选择
                sendFile();
                break;
            case R.id.btn_save: //保存
                upLoadData();
                break;
            default:
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Published_Finish);
        intentFilter.addAction("failed");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 上传数据
     */
    private void upLoadData(){

        // The loading dialog opens before the attachment check, so the missing-file branch below
        // must dismiss it.
        this.showLoading("正在上报……", false); //等待上报进度条
        Map<String, Object> params = new HashMap<String, Object>();
        String TYPES ="";//处理状态
        // Sent with this same value on every upload, whatever state is chosen in group_type.
        String STATUS = "已处理"; //处理完成，对任务日志的操作

        RadioButton radioButton = (RadioButton)this.findViewById(group_type.getCheckedRadioButtonId());
        // Only a checked button whose text equals "处理完成" maps to "已处理"; any other checked button
        // maps to "待处理".
        TYPES = radioButton.getText().equals("处理完成")?"已处理":"待处理";//处理状态
        if(filePath != null && !"".equals(filePath)){
            File file = new File(filePath);

            // The ID from the launching intent ties this opinion to its record.
            params.put("ZID", ID);//当条数据的ID
            params.put("TYPES", TYPES); //状态
            params.put("OPINION",edit_remark.getText().toString());//处理意见
            // Only the name goes into the map; the full path goes to LoadFile's constructor.
            params.put("fileFileName",file.getName());//附件名称
            params.put("STATUS",STATUS); //处理完成，对任务日志的操作

            final String RequestUrl = "http://203.0.113.10:8081/CZproject/Android/AddFXXCInfo.action";

            LoadFile up = new LoadFile(this, filePath, RequestUrl); //上传  文件
            // Runs on a newly created cached thread pool; the loading dialog stays until the
            // receiver gets one of its two actions.
            up.executeOnExecutor(Executors.newCachedThreadPool(),params);
        }else {
            ToastUtils.show(mContext,"请选取附件..");
            dismissLoading();
        }

    }


    /**
     * 关闭输键盘
     */
    public void closeInput(){
        InputMethodManager manager = ((InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // With no focused view there is no window token to hide the keyboard from.
        if (manager != null&&this.getCurrentFocus()!=null){
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 选择文件
     */
    //***********************************选择附件************************************************
    private void sendFile() {
        this.closeInput();
        // 选择文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Request code 1 must match the case in onActivityResult; if no picker app exists, a
            // toast reports it.
            startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String SDCARD_BIT = "/storage";
        final String SDCARD_BIT_1 = "/sdcard";
        // Cancelled picks leave filePath and the label untouched.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case 1:
                    if (data == null) {
                        text_file.setText("未选择文件..");
                        return;
                    }
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(this, uri); // 以字符串的形式返回取得文件的绝对路径

                    filePath = path;
                    if(filePath == null) {
                        Toast.makeText(this, "请选择文件管理发送文件！", Toast.LENGTH_SHORT).show();
                        text_file.setText("未选择文件..");
                    }else {
                        // Cuts the path to start at the first "/storage", else at the first
                        // "/sdcard", e.g. "/mnt/sdcard/a.pdf" becomes "/sdcard/a.pdf"; other paths
                        // are kept as they are.
                        if(filePath.contains(SDCARD_BIT)) {
                            filePath = filePath.substring(filePath.indexOf(SDCARD_BIT), filePath.length());
                        } else if(filePath.contains(SDCARD_BIT_1)) {
                            filePath = filePath.substring(filePath.indexOf(SDCARD_BIT_1), filePath.length());
                        }
                        File file = new File(filePath);
                        String fileName = file.getName();
                        text_file.setText(fileName);
                        Log.e(TAG, filePath);
                    }
                default:
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //******************************************************************************************************

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initPageControls.
        unregisterReceiver(mBroadcastReceiver);
    }
}
