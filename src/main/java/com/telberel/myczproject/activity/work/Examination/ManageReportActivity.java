/*
 * Collects an inspection report (question category, inspector, river, chainage range, responsible
 * unit, bank side, urgency, date, description and one attachment) and uploads it with LoadFile.
 * onCreate binds the views, puts today's date in the time field, registers a receiver and wires
 * the spinner. After that, clicks drive everything: the time view opens a date dialog, the choose
 * button launches a file picker whose result sets filePath, and upload validates the fields,
 * builds a parameter map and starts LoadFile on a thread pool. The loading dialog shown for an
 * upload is closed only by mBroadcastReceiver, which finishes the activity on the success action
 * and leaves it open on "failed".
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hanling.fangtest.common.Common;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.LoadFile;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 巡查上报
 */
public class ManageReportActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag for the Log.e call that records each resolved attachment path.
     */
    private static final String TAG = "ManageReportActivity";

    private Context mContext;  //页面上下文
    /**
     * Absolute path of the chosen attachment. upLoadData refuses to send while it is null or
     * empty, and onActivityResult sets it to null when the picked Uri cannot be resolved to a
     * path.
     */
    private String filePath = "";

    /*******************************************************************************************************/
    private ImageButton imageBack; //返回
    private Button btn_upload;  //上传
    /*******************************************************************************************************/
    private EditText edit_question,edit_man,edit_river,
            edit_front,edit_behind,edit_company,edit_type,edit_value,edit_remark; //问题类别、巡查员、河流、桩号、防汛责任单位、问题情况描述
    private Spinner spinner_address; //市县区
    private RadioGroup group_degree,group_type;  //上报类型，紧急程度
    private RadioButton radio_left,radio_right,radio_ordinary,radio_urgent; //左岸、右岸、普通、紧急
    /**
     * Only a default; setDateTime overwrites it with today's date during initPageControls.
     */
    private String stime = "2016-11-10"; //上报自定义时间
    /**
     * Filled by the spinner's onItemSelected with the selected item's text and sent as SZQX; it
     * stays null until a selection event arrives.
     */
    private String address;//市县区
    private Button btn_choose; //选择附件按钮
    private TextView text_file;  //选择的文件
    private Calendar calendar;
    private TextView edit_time; //上报时间
    /**
     * These come from setDateTime and are handed to the date dialog; _month keeps Calendar's
     * zero-based numbering, so November is 10.
     */
    private int _year; //选择的日期
    private int _month; //选择的月
    private int _day; //选择的日
    private int _hour; //选择的时
    /********************************************************************************************************/
    private DialogCommon dialogCommon = null;
    /*******************************************************************************************/

    private static final String Published_Finish = "PUBLISH_Finish"; //数据上报结束后广播动作（成功）
    /**
     * Receives the upload result: PUBLISH_Finish closes the form; "failed" only hides the loading
     * dialog and leaves the form open.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action and "failed", so the else branch is the failure
            // case. Both branches close the loading dialog, but only success closes the form.
            if (Published_Finish.equals(action)) {
                dismissLoading();
                Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                dismissLoading();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_report);
        this.mContext = this;
        // Order matters: initPageControls binds the views, writes today's date and registers the
        // receiver before initPageEvent attaches its listener to the bound spinner.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls(){
        super.initPageControls();
        imageBack = (ImageButton)findViewById(R.id.image_return);
        btn_upload = (Button)findViewById(R.id.btn_upload);
        edit_question = (EditText)findViewById(R.id.edit_question);
        edit_man = (EditText)findViewById(R.id.edit_man);
        edit_time = (TextView)findViewById(R.id.edit_time);
        edit_river = (EditText)findViewById(R.id.edit_river);
        edit_front = (EditText)findViewById(R.id.edit_front);
        edit_behind = (EditText)findViewById(R.id.edit_behind);
        edit_company = (EditText)findViewById(R.id.edit_company);
        edit_type = (EditText)findViewById(R.id.edit_type);
        edit_value = (EditText)findViewById(R.id.edit_value);
        edit_remark = (EditText)findViewById(R.id.edit_remark);
        spinner_address = (Spinner)findViewById(R.id.spinner_address);
        group_degree = (RadioGroup)findViewById(R.id.group_degree);
        group_type = (RadioGroup)findViewById(R.id.group_type);
        radio_left = (RadioButton)findViewById(R.id.radio_left);
        radio_right = (RadioButton)findViewById(R.id.radio_right);
        radio_ordinary = (RadioButton)findViewById(R.id.radio_ordinary);
        radio_urgent = (RadioButton)findViewById(R.id.radio_urgent);

        //获取附件
        btn_choose = (Button)findViewById(R.id.btn_choose);
        text_file = (TextView)findViewById(R.id.text_file);
        //获取上报时间
        setDateTime();
        // setDateTime above writes into edit_time, so it must stay after edit_time is bound.
        edit_time.setOnClickListener(this);

        imageBack.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        //注册广播
        registerReceiver();
    }

    @Override
    public void initPageData(){
        super.initPageData();
    }

    @Override
    public void initPageEvent(){
        super.initPageEvent();
        spinner_address.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The cast expects the spinner's item views to be TextViews; the displayed text,
                // not the position, becomes the district value.
                TextView tv = (TextView) view;
                ManageReportActivity.this.address = tv.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_return:
                finish();
                break;
            case R.id.btn_upload:
                upLoadData();
                break;
            case R.id.edit_time: //选择时间
                // A fresh dialog is built on each tap. It gets the tapped time view as both item
                // layout and value view, and is seeded with the stored year, zero-based month and
                // day, plus zero hour and minute.
                dialogCommon = new DialogCommon(this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("请选择日期");
                dialogCommon.showTimepickerDialogCommon(1, _year, _month, _day, 0, 0);
                break;
            case R.id.btn_choose: //选取附件
                sendFile();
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
        // Registered once from initPageControls and paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 上传数据
     */
    private void upLoadData(){

        // Every field starts as an empty string; fields are filled and put into params only after
        // validation passes and an attachment is present.
        Map<String, Object> params = new HashMap<String, Object>();
        String WTLB = "";//问题类别
        String XCY = "";//巡查
        String HL = "";//河流
        String SBFS = "";//上报方式
        String SZQX = "";//市县区
        String ZHFW = "";//桩号范围
        String ZRDW = "";//责任单位
        String AB = "";//左岸||右岸
        String JJCD = "";//紧急程度
        String ADSX = "";//堤角顺序
        String SHZ = "";//受灾值
        String TIME = "";//案发时间
        String QKMS = "";//具体情况

        // The checked button of group_type supplies AB (bank side) and that of group_degree
        // supplies JJCD; both are looked up before validation.
        RadioButton radioButton_type = (RadioButton)this.findViewById(group_type.getCheckedRadioButtonId()); //问题类别
        RadioButton radioButton_degree = (RadioButton)this.findViewById(group_degree.getCheckedRadioButtonId());//紧急程度

        // isEmpty returns true when a required field is blank, after it has already shown a toast,
        // so this block runs only when all four required fields are filled.
        if(!isEmpty()) {
            // The loading dialog is shown only after both checks pass, so the missing-attachment
            // branch needs no dismissLoading.
            if(filePath != null && !"".equals(filePath)){
                this.showLoading("正在上报……", false); //等待上报进度条
                File file = new File(filePath);
                WTLB = edit_question.getText().toString();//问题类别
                XCY = edit_man.getText().toString();//巡查
                HL = edit_river.getText().toString();//河流
                SBFS = "移动终端上报";
                SZQX = address;//市县区
                // Joins the two chainage fields with a tilde, e.g. "K10" and "K12" give "K10~K12";
                // two blank fields give just "~".
                ZHFW = edit_front.getText().toString()+"~"+edit_behind.getText().toString(); //桩号范围
                ZRDW = edit_company.getText().toString();//责任单位
                AB = radioButton_type.getText().toString();//左岸||右岸
                JJCD = radioButton_degree.getText().toString();//紧急程度
                ADSX = edit_type.getText().toString();//堤角顺序
                SHZ = edit_value.getText().toString();//受灾值是否由后台计算
                // Sends the displayed date text, which is today's date from setDateTime unless the
                // date dialog changed it, e.g. "2016-11-05".
                TIME = edit_time.getText().toString() ;//上报时间
                QKMS = edit_remark.getText().toString();//情况描述

                params.put("WTLB", WTLB);//问题类别
                params.put("XCY", XCY);//巡查员
                params.put("SBFS", SBFS);//上报方式
                params.put("HL", HL);//河流名称
                params.put("SZQX", SZQX);//市县区
                params.put("ZHFW", ZHFW);//桩号范围
                params.put("ZRDW", ZRDW);//责任单位
                params.put("AB", AB);//左右岸
                params.put("JJCD", JJCD);//紧急程度
                params.put("ADSX", ADSX);//堤角顺序
                params.put("SHZ", SHZ);//受灾值是否由后台计算
                params.put("TIME", TIME);//上报时间
                params.put("QKMS", QKMS);//情况描述（问题描述）
                // Only the file's name goes into the map; the full path is passed to LoadFile's
                // constructor separately.
                params.put("fileFileName",file.getName()); //文件名

                String RequestUrl = "http://203.0.113.10:8081/CZproject/Android/AddXCSB.action";
                LoadFile up = new LoadFile(this, filePath, RequestUrl); //上传  文件
                // Each upload runs on a newly created cached thread pool, with params as the
                // single task argument.
                up.executeOnExecutor(Executors.newCachedThreadPool(),params);
            }else {
                ToastUtils.show(mContext,"请选取附件..");
            }

        }
    }

    /**
     * 判空
     */
    private boolean isEmpty(){
        // Fields are checked in the order category, unit, inspector, river, and only the first
        // blank one gets a toast.
        boolean tag = true;
        if(Common.isNull(edit_question.getText().toString())){ //问题类别
            ToastUtils.show(mContext,"问题类别不能为空！");
        }else if(Common.isNull(edit_company.getText().toString())){ //防汛责任单位
            ToastUtils.show(mContext,"防汛责任单位不能为空！");
        }else if(Common.isNull(edit_man.getText().toString())){ //巡查员
            ToastUtils.show(mContext,"巡查员不能为空！");
        }else if(Common.isNull(edit_river.getText().toString())){ //河流
            ToastUtils.show(mContext,"河流不能为空！");
        }else{
            tag = false;
        }

        return tag;
    }


    /**
     * 关闭键盘
     */
    public void closeInput(){
        InputMethodManager manager = ((InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (manager != null&&this.getCurrentFocus()!=null){
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    //***********************************选择附件************************************************
    private void sendFile() {
        // Hides the keyboard before the picker covers the form.
        this.closeInput();
        // 选择文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, but only from sources that can open a stream for the chosen
        // item.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Request code 1 is the one onActivityResult handles. If no app can pick a file, the
            // launch throws and a toast asks the user to install a file manager.
            startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ManageReportActivity.this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String SDCARD_BIT = "/storage";
        final String SDCARD_BIT_1 = "/sdcard";
        // Cancelled picks skip everything, leaving the previous filePath and label unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case 1:
                    if (data == null) {
                        text_file.setText("未选择文件..");
                        return;
                    }
                    Uri uri = data.getData();
                    // getPath may return null; in that case filePath is cleared and the label is
                    // reset below.
                    String path = FileUtils.getPath(this, uri); // 以字符串的形式返回取得文件的绝对路径

                    filePath = path;
                    if(filePath == null) {
                        Toast.makeText(ManageReportActivity.this, "请选择文件管理发送文件！", Toast.LENGTH_SHORT).show();
                        text_file.setText("未选择文件..");
                    }else {
                        // Cuts any prefix before the first "/storage" or, failing that, the first
                        // "/sdcard", e.g. "/mnt/sdcard/a.pdf" becomes "/sdcard/a.pdf"; paths with
                        // neither marker are kept as they are.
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
    /**
     * 取得系统当前时间
     */
    private void setDateTime(){
        //获取当前时间
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR); //获取当前年份
        _month = c.get(Calendar.MONTH);//获取当前月份
        _day = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        _hour = c.get(Calendar.HOUR_OF_DAY);//小时
        // The month is shifted up by one from Calendar's zero-based value, and month and day are
        // padded to two digits, e.g. year 2016, _month 10 and _day 5 give "2016-11-05".
        stime = ""+_year+"-"+((_month+1)<10?("0"+(_month+1)):(_month+1))+"-"+(_day<10?("0"+_day):_day)+"";

        edit_time.setText(stime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initPageControls.
        unregisterReceiver(mBroadcastReceiver);
    }
}
