/*
 * Collects a dike patrol report in two tabbed pages and uploads it in three chained steps. The
 * form is pre-filled with the user's name, a start time of now, an end time seven days ahead, and
 * the first good location fix as address and coordinates. On tap, upload checks required fields,
 * then posts the header tagged "add". On success it posts five damage records keyed to the
 * returned ZID, tagged "damage". After that succeeds, it runs a background post that ends the
 * patrol task, sends a local broadcast and closes the screen.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.example.hanling.fangtest.common.Common;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.DialogCommon;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.work.Examination.AddInfo;
import com.telberel.myczproject.entity.work.Examination.DamageInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Acts as its own location listener, click handler and HTTP callback, so both Volley requests come
 * back through onSuccess and are told apart by their tag.
 */
public class PatrolAddActivity extends BaseActivity implements AMapLocationListener,View.OnClickListener,HttpListener<DataBean> {

    public static final String TAG = "PatrolAddActivity";
    private Context mContext;

    /**   * 声明mLocationOption对象,定位参数   */
    private AMapLocationClientOption mLocationOption;
    /**   * 声明mlocationClient对象,高德定位客户端   */
    private AMapLocationClient mlocationClient;

    /**
     * The pat_ fields form the header upload in upLoadData. The edit_ fields feed the five damage
     * records in upLoadPatrol.
     */
    private EditText pat_man,pat_role,pat_stime,pat_etime,pat_weather,pat_water,
            pat_address,pat_num,edit_side,edit_crest,edit_back,edit_building,edit_part,edit_other;
    private Button pat_upLoad;
    private TitleView titleView;
    private ScrollView page1,page2;

    private TabLayout tabLayout;

    /**
     * Rebuilt before each request, so the header and damage posts never share entries. TreeMap
     * keeps the keys sorted.
     */
    private TreeMap<String,String> paramMap;
    /**
     * Holds each damage record as its toString() text, not as an object, and is cleared at the
     * start of every damage upload.
     */
    private List<String> damageInfoList = new ArrayList<>();
    private DamageInfo damageInfo;

    /****时间*******/
    private int _year;
    private int _day;
    private int _month;
    private int _hour;

    /**
     * Defaults for the end picker, taken from a calendar moved seven days ahead. The _year.._hour
     * group above holds the start picker defaults for the current moment.
     */
    private int _myear;
    private int _mday;
    private int _mmonth;
    private int _mhour;

    /**
     * Placeholders only. setDateTime overwrites both through the update methods before either is
     * shown.
     */
    private String stime = "2017-05-18";
    private String etime = "2017-05-19";

    DialogCommon dialogCommon = null;

    /**
     * Filled from the "add" response; only its first entry is read.
     */
    private List<AddInfo> addInfos = new ArrayList<AddInfo>();
    /**
     * Task id from the launching intent. It is sent as ID in the header post and in the end-patrol
     * post, and stays empty if the intent has no "CID" extra.
     */
    private String CID = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_add);

        mContext = this;

        // Order matters: controls must be bound before initPageData writes the user's name into
        // pat_man.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();

        pat_man = (EditText)findViewById(R.id.pat_man);
        pat_role = (EditText)findViewById(R.id.pat_role);
        pat_stime = (EditText)findViewById(R.id.pat_stime);
        pat_etime = (EditText)findViewById(R.id.pat_etime);
        pat_weather = (EditText)findViewById(R.id.pat_weather);
        pat_water= (EditText)findViewById(R.id.pat_water);
        pat_address = (EditText)findViewById(R.id.pat_address);
        pat_num = (EditText)findViewById(R.id.pat_num);
        edit_side = (EditText)findViewById(R.id.edit_side);
        edit_crest = (EditText)findViewById(R.id.edit_crest);
        edit_back= (EditText)findViewById(R.id.edit_back);
        edit_building = (EditText)findViewById(R.id.edit_building);
        edit_part = (EditText)findViewById(R.id.edit_part);
        edit_other = (EditText)findViewById(R.id.edit_other);

        pat_upLoad= (Button)findViewById(R.id.pat_upLoad);
        titleView = (TitleView) findViewById(R.id.title_patrol);

        page1 = (ScrollView)findViewById(R.id.page1);
        page2 = (ScrollView)findViewById(R.id.page2);
        tabLayout = (TabLayout)findViewById(R.id.tab);

        titleView.setTitle("巡查上传");
        titleView.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        pat_stime.setOnClickListener(this);
        pat_etime.setOnClickListener(this);
        pat_upLoad.setOnClickListener(this);

        tabLayout.addTab(tabLayout.newTab().setText("巡查信息"));
        tabLayout.addTab(tabLayout.newTab().setText("巡查详情"));
        // Switches between the two ScrollViews by matching the tab's text to the two labels added
        // above. Any other label leaves visibility unchanged.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tab_text = tab.getText().toString();
                if(tab_text != null){
                    if("巡查信息".equals(tab_text)){
                        page1.setVisibility(View.VISIBLE);
                        page2.setVisibility(View.GONE);
                    }else if("巡查详情".equals(tab_text)){
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fills both time fields and starts location only after every view is bound, because both
        // write into pat_stime, pat_etime, pat_address and pat_num.
        setDateTime();
        initLocation();
    }

    @Override
    public void initPageData() {
        super.initPageData();

        // Falls back to an empty string rather than null, so the request maps never hold a null
        // ID.
        CID = getIntent().hasExtra("CID") ? getIntent().getStringExtra("CID") : "";
        UserInfo userInfo = UserInfoUtils.GetUserInfo(mContext);
        userId = userInfo.getID();
        pat_man.setText(userInfo.getNAME());
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client and drops the reference, so no fix is delivered
        // to a finished screen.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**   * 初始化定位   */
    private void initLocation(){
        // The null check keeps a second call from creating a second client and listener.
        if (null == mlocationClient) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);  //获取定位客户端实例
            mLocationOption = new AMapLocationClientOption(); // 定位参数
            mlocationClient.setLocationListener(this); //设置定位监听
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
            mlocationClient.setLocationOption(mLocationOption);// 设置定位参数
            mlocationClient.startLocation(); // 启动定位
        }
    }

    public void onClick(View v){
        // Only the start field, the end field and the upload button register this listener, so no
        // other ids arrive here.
        switch(v.getId()){
            case R.id.pat_upLoad:
                upLoadData();
                break;
            case R.id.pat_stime:
                // A new dialog is made on each tap and given the tapped field. The picker opens on
                // the stored defaults, which this class sets only in setDateTime.
                dialogCommon = new DialogCommon(PatrolAddActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择开始日期");
                dialogCommon.showTimepickerDialogCommon(2, _year, _month, _day,_hour,0);
                break;
            case R.id.pat_etime:
                dialogCommon = new DialogCommon(PatrolAddActivity.this);
                dialogCommon.setItemLayout(v);
                dialogCommon.setValueView(v);
                dialogCommon.setTitle("选择结束日期");
                dialogCommon.showTimepickerDialogCommon(2, _myear, _mmonth, _mday,_mhour,0);
                break;
        }
    }

    private void upLoadData(){
        // isEmpty returns true when a required field is blank, after showing a toast for the first
        // one found.
        if(!isEmpty()){
            paramMap = new TreeMap<>();
            paramMap.put("CJWZ",pat_address.getText().toString()); //巡查地点
            paramMap.put("QZWZZH",pat_num.getText().toString()); //起止位置桩号 经纬度
            paramMap.put("XCTIME",pat_stime.getText().toString()); //巡查时间
            paramMap.put("JSTIME",pat_etime.getText().toString()); //结束时间
            // TYPE and STATUS are fixed values, not read from the form.
            paramMap.put("TYPE","上报处理"); //巡查类型
            paramMap.put("STATUS","0"); //任务状态
            paramMap.put("XCREN",pat_man.getText().toString()); //巡查人
            paramMap.put("JBREN",pat_role.getText().toString()); //交班人
            paramMap.put("WEATHER",pat_weather.getText().toString()); //天气
            paramMap.put("WATER",pat_water.getText().toString()); //河水依
            paramMap.put("ID",CID); //任务分配ID

            // Gson needs a TypeToken subclass to keep the generic argument, so the response parses
            // as DataBean with AddInfo entries.
            Type responseType = new TypeToken<DataBean<AddInfo>>() {}.getType();

            VolleyRequest<DataBean<AddInfo>> volRequest = new VolleyRequest<DataBean<AddInfo>>(responseType,
                    "http://203.0.113.1:8081/CZproject/Android/AddFXXC.action", paramMap, this);

            volRequest.setTag("add");
            // 1 is Volley's POST method code. The same code is used for the damage request.
            volRequest.setMethod(1);

            showLoading("正在上传……",false);

            volRequest.startRequest();
        }
    }

    /**
     * Sends five records in a fixed order with JLBS "1" to "5", all linked to the ZID from the
     * header response. The first four use fixed position labels. The fifth takes its position text
     * from edit_part. Any earlier records in the list are cleared first.
     */
    private void upLoadPatrol(String ZID){
        damageInfoList.clear();
        /*****堤防迎水侧*****/
        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(ZID);
        damageInfo.setPOSIONE("堤防迎水侧");
        damageInfo.setPOSITWO("滩面护坡防洪墙");
        damageInfo.setSHYC(edit_side.getText().toString());
        damageInfo.setJLBS("1");
        damageInfo.setHANDEL("");
        damageInfoList.add(damageInfo.toString());

        // A new DamageInfo is made for each record. The previous one has already been turned into
        // a string, so reusing the field is fine.
        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(ZID);
        damageInfo.setPOSIONE("堤顶");
        damageInfo.setPOSITWO("挡浪墙防汛道路");
        damageInfo.setSHYC(edit_crest.getText().toString());
        damageInfo.setJLBS("2");
        damageInfo.setHANDEL("");
        damageInfoList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(ZID);
        damageInfo.setPOSIONE("堤防背水侧");
        damageInfo.setPOSITWO("堤坡护堤地");
        damageInfo.setSHYC(edit_back.getText().toString());
        damageInfo.setJLBS("3");
        damageInfo.setHANDEL("");
        damageInfoList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(ZID);
        damageInfo.setPOSIONE("穿堤建筑物");
        damageInfo.setPOSITWO("建筑物与土体结合处岸（翼）墙出口启闭设备下游河床及岸坡");
        damageInfo.setSHYC(edit_building.getText().toString());
        damageInfo.setJLBS("4");
        damageInfo.setHANDEL("");
        damageInfoList.add(damageInfo.toString());

        // edit_part and edit_other are not checked by isEmpty, so this record may be sent with
        // empty position and description.
        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(ZID);
        damageInfo.setPOSIONE("其他");
        damageInfo.setPOSITWO(edit_part.getText().toString());
        damageInfo.setSHYC(edit_other.getText().toString());
        damageInfo.setJLBS("5");
        damageInfo.setHANDEL("");
        damageInfoList.add(damageInfo.toString());

        paramMap = new TreeMap<>();
        // List.toString wraps the five record strings in brackets and separates them with ", ".
        // Whether the result is valid JSON depends on DamageInfo.toString.
        paramMap.put("jsondata",damageInfoList.toString());
        Type responseType = new TypeToken<DataBean<AddInfo>>() {}.getType();

        VolleyRequest<DataBean<AddInfo>> volRequest = new VolleyRequest<DataBean<AddInfo>>(responseType,
                "http://203.0.113.1:8081/CZproject/Android/AddFXXCJLFB.action", paramMap, this);

        volRequest.setTag("damage");
        volRequest.setMethod(1);

        showLoading("正在上传……",false);

        volRequest.startRequest();
    }

    /**
     * Checks fields in a fixed order and stops at the first blank one, so the user sees one
     * message per tap. pat_role, pat_water, edit_part and edit_other are optional.
     */
    private boolean isEmpty(){
        if(Common.isNull(pat_man.getText().toString())){
            ToastUtils.show(mContext,"巡查人员不能为空！");
            return true;
        }else if(Common.isNull(pat_stime.getText().toString())){
            ToastUtils.show(mContext,"巡查时间不能为空！");
            return true;
        }else if(Common.isNull(pat_etime.getText().toString())){
            ToastUtils.show(mContext,"结束时间不能为空！");
            return true;
        }else if(Common.isNull(pat_weather.getText().toString())){
            ToastUtils.show(mContext,"当日天气不能为空！");
            return true;
        }else if(Common.isNull(pat_address.getText().toString())){
            ToastUtils.show(mContext,"巡查地点不能为空！");
            return true;
        }else if(Common.isNull(pat_num.getText().toString())){
            ToastUtils.show(mContext,"起止位置不能为空！");
            return true;
        }else if(Common.isNull(edit_side.getText().toString())){
            ToastUtils.show(mContext,"堤防迎水侧情况不能为空！");
            return true;
        }else if(Common.isNull(edit_crest.getText().toString())){
            ToastUtils.show(mContext,"堤顶情况不能为空！");
            return true;
        }else if(Common.isNull(edit_back.getText().toString())){
            ToastUtils.show(mContext,"堤防背水侧情况不能为空！");
            return true;
        }else if(Common.isNull(edit_building.getText().toString())){
            ToastUtils.show(mContext,"穿堤建筑物情况不能为空！");
            return true;
        }

        return false;
    }

    /**   * 定位服务启动后，当位置发生变化时，回调方法需要重写   */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are ignored and location keeps running, so a later good fix can still fill
        // the form.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // Stopping after the first good fix means the fields are filled once, and later edits by
        // the user are not overwritten.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        String addr = aMapLocation.getAddress();
        pat_address.setText(addr);

        // Stored as "latitude,longitude" from the double values, for example 31.5 and 120.25 give
        // "31.5,120.25".
        pat_num.setText(aMapLocation.getLatitude()+","+aMapLocation.getLongitude());

    }

    private void setDateTime() {
        // Calendar.MONTH is zero-based, so the display methods add one before formatting.
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        _hour = c.get(Calendar.HOUR_OF_DAY);
        final Calendar c1 = Calendar.getInstance();

        // Adding to DATE rolls over month and year, so day 28 of a 30-day month becomes day 5 of
        // the next month.
        c1.add(Calendar.DATE, 7);
        _myear = c1.get(Calendar.YEAR);
        _mmonth = c1.get(Calendar.MONTH);
        _mday = c1.get(Calendar.DAY_OF_MONTH);
        // The end hour is read from c, not c1. Adding whole days leaves the hour of day the same
        // in either case.
        _mhour = c.get(Calendar.HOUR_OF_DAY);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    private void updateStartDateDisplay() {
        // Builds "year-MM-dd HH" with zero padding. For example, _month 0, _day 5 and _hour 9 give
        // the year followed by "-01-05 09".
        stime = ((_month + 1) < 10 ? _year+"-"+"0"+(_month + 1) : _year+"-"+(_month+1))+"-"+(_day < 10 ?"0"+_day : _day)
                +(_hour < 10 ? " "+"0"+_hour : " "+_hour)+"";
        pat_stime.setText(stime);
    }

    private void updateEndDateDisplay() {
        // Same format as the start time but from the end fields; _mmonth 11 and _mday 31 give
        // "-12-31".
        etime = (_myear + "-")+((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1)) + "-"
                + (_mday < 10 ? "0" + _mday : _mday)
                +(_mhour < 10 ? " "+"0"+_mhour : " "+_mhour)+""; // 月份从0开始
        pat_etime.setText(etime);
    }

    @Override
    public void noNet(VolleyRequest request) {
        dismissLoading();
        ToastUtils.show(this,"无网络连接！");
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        dismissLoading();
        ToastUtils.show(this,"服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest request, DataBean objT) {
        // Tags are checked in two separate if blocks. Each request carries one tag, so only one
        // block runs per response.
        if(request.getTag().equals("add")){
            Log.e(TAG,"巡查上传"+objT.toString());
            if(objT.getMsgType().equals("success")){
                addInfos.clear();
                addInfos.addAll(objT.getMsgData());
                // Assumes a successful "add" response has at least one entry. The ZID of the first
                // entry links the damage records to this header.
                String ZID = addInfos.get(0).getZID();
                Log.e(TAG,"日常巡查id:"+ZID);
                upLoadPatrol(ZID);
            }else{
                dismissLoading();
                ToastUtils.show(mContext,"上传失败！");
            }
        }
        if(request.getTag().equals("damage")){
            if(objT.getMsgType().equals("success")){
                dismissLoading();
                ToastUtils.show(mContext,"上传成功！");
                // TYPE "2" is a fixed value the end-patrol post sends along with the task id and
                // the current user's id.
                Map<String,Object> parms = new HashMap<>();
                parms.put("ID",CID);
                parms.put("USERID",userId);
                parms.put("TYPE","2");
                EndPatrol endPatrol = new EndPatrol();
                // Runs on a new cached pool instead of the default serial executor, so this post
                // does not queue behind other AsyncTasks.
                endPatrol.executeOnExecutor(Executors.newCachedThreadPool(),parms);
            }else{
                dismissLoading();
                ToastUtils.show(mContext,"上传失败！");
            }
        }
    }

    /**
     * Ends the patrol task with a plain HTTP post off the main thread. Its callbacks run on the
     * main thread, so they can touch dialogs and toasts.
     */
    private class EndPatrol extends AsyncTask<Object,Object,String>{
        @Override
        protected void onPreExecute() {
            showLoading("结束巡查中，请稍后...",false);
        }

        @Override
        protected String doInBackground(Object... params) {
            // The map built in onSuccess is a HashMap of strings held as Objects, so this cast
            // matches what is passed in.
            Map<String,String> postParams = (HashMap<String,String>)params[0];
            return MyHttpPostUtil.HttpPostResult("http://203.0.113.1:8081/CZproject/Android/SelFXJLZT.action",postParams);
        }
        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            // An empty result is treated as a server error. A non-success MsgType, or a JSON
            // failure such as a missing MsgType key, is shown as a failure to end.
            if(!"".equals(result)){
                try {
                    Log.e(TAG,"结束巡查"+result);
                    JSONObject obj = new JSONObject(result);
                    String MsgType = obj.getString("MsgType");
                    if(MsgType.equals("success")){
                        // Tells local listeners for this action that the patrol ended, with TYPE
                        // "success", before the screen closes.
                        Intent intent = new Intent(Constants.WORK_PATROL_ENDCAST);
                        intent.putExtra("TYPE","success");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        finish();
                    }else{
                        ToastUtils.show(mContext,"结束失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext,"结束失败！");
                }
            }else{
                ToastUtils.show(mContext,"服务器错误！");
            }
        }
    }
}
