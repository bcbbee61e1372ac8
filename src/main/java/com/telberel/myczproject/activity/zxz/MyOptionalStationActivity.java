/*
 * Lists the stations linked to the logged-in user and filters them locally by name as the user
 * types. LoadView posts the user ID, and onSuccess stores the full reply in allStations and copies
 * it into mList, the list handed to the adapter. initList rebuilds mList from allStations on each
 * text edit. The data is requested again on every onResume and whenever mHandler, which the
 * adapter receives, gets a message with what 1.
 */
package com.telberel.myczproject.activity.zxz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.hanling.fangtest.view.CustomProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.zxz.MyOptionalStationAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.zxz.StationBean;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的自选站
 */

public class MyOptionalStationActivity extends BaseActivity implements HttpListener<DataBean> {

    private String TAG = "MyOptionalStationActivity 自选站";

    private TitleView mTitle;
    private ListView mListView;
    private MyOptionalStationAdapter listData;
    private Context mContext;

    /**
     * Filled from the stored user info in onCreate and reused for every reload.
     */
    private String id = "";//用户ID

    private CustomProgressDialog progressDialog = null;

    private List<StationBean> allStations = new ArrayList<>();
    /**
     * mList is the subset shown by the adapter. It is only cleared and refilled, never reassigned,
     * so it stays the instance passed to the adapter.
     */
    ArrayList<StationBean> mList = new ArrayList<>();
    private DataBean o;

    private TreeMap<String, String> paramMap;
    /**
     * Holds the current search text and is updated after every edit.
     */
    String mText = "";
    private EditText mEditText;

    boolean isFollow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_optional_station);
        mContext = this;
        UserInfo userInfo = UserInfoUtils.GetUserInfo(mContext);
        id = userInfo.getID();
        Log.e(TAG, "onCreate: " + id);
        InitView();
        LoadView(id);
    }


    private void InitView() {

        mTitle = findViewById(R.id.Ttitle);
        mTitle.setTitle("自选站");

        mTitle.setLeftButton("返回", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        mListView = findViewById(R.id.hd_list);
        // mHandler is passed to the adapter, and a message with what 1 on it makes this activity
        // reload.
        listData = new MyOptionalStationAdapter(this, mList, mListView, mHandler);
        mListView.setAdapter(listData);


        mEditText = findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mText = mEditText.getText().toString();
                initList();
            }
        });
    }

    /**
     * Rebuilds mList from allStations: null or empty text restores all stations, and any other
     * text keeps those whose STNM contains it, case-sensitive. For example, text "A" keeps "A1"
     * but not "a1".
     */
    private void initList() {
        mList.clear();
        if (mText == null || mText.equals("")) {
            mList.addAll(allStations);
        } else {
            for (int i = 0; i < allStations.size(); i++) {
                String khdm = allStations.get(i).getSTNM();
                if (khdm.contains(mText)) {
                    mList.add(allStations.get(i));
                }
            }
        }
        listData.notifyDataSetChanged();
    }


    /**
     * Posts the user ID under USERID, tagged "ZXZ" so onSuccess handles only this reply. Loading
     * stays shown until a listener callback dismisses it.
     */
    private void LoadView(String id) {
        paramMap = new TreeMap<>();
        paramMap.put("USERID", id);

        // 生成Request
        Type type = new TypeToken<DataBean<StationBean>>() {
        }.getType();
        final VolleyRequest<DataBean<StationBean>> volleyRequest =
                new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelZD.action", paramMap, this);
        volleyRequest.setTag("ZXZ");
        volleyRequest.setMethod(Request.Method.POST);
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());

    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        if (volleyRequest.getTag().equals("ZXZ")) {
            // allStations holds the full unfiltered result that initList filters from.
            allStations.clear();
            allStations.addAll(objT.getMsgData());
            // An empty reply clears the shown list, so stations from an earlier load are not left
            // on screen.
            if (allStations != null && allStations.size() > 0) {
                mList.clear();
                mList.addAll(allStations);
                listData.notifyDataSetChanged();
            } else {
                mList.clear();
                listData.notifyDataSetChanged();
                System.out.println("数据为空");
            }
        }
    }

    @Override
    protected void onResume() {
        LoadView(id);
        super.onResume();
    }


    /**
     * Message code 1 triggers a reload with the stored user ID, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e(TAG, "handleMessage: 执行了！！！" );
                    LoadView(id);
                    break;
                default:
                    break;
            }
        }
    };

}
