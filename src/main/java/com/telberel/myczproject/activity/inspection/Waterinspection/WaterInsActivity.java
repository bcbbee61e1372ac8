/*
 * Shows a list of inspection records fetched from the server and opens a detail screen for the
 * tapped record. onCreate binds the views, attaches the adapter and title, wires the click
 * handlers, then sends a POST request through VolleyRequest with this activity as its listener.
 * noNet, onError and onSuccess each close the loading dialog. onSuccess refills the list that both
 * the adapter and the item click handler read, and shows a placeholder image when the list comes
 * back empty.
 */
package com.telberel.myczproject.activity.inspection.Waterinspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.inspection.WaterInsAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.inspection.waterins.WaterInsBean;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//巡检信息列表
public class WaterInsActivity extends BaseActivity implements HttpListener<DataBean>{

    private SwipeMenuListView lv_waterins;
    private WaterInsAdapter waterInsAdapter;
    /**
     * Shared with the adapter, which is built on this same instance, so it is refilled in place
     * rather than reassigned; the item click handler also indexes into it by position.
     */
    private List<WaterInsBean> list = new ArrayList<>();
    private TitleView title_waterins;
    private ImageView image_none;
    private Context mContext;

    private TreeMap<String, String> paramMap;
    private static final String TAG = "WaterInsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_ins);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
        // Runs last because the response handlers need the adapter and placeholder image that the
        // init calls above set up.
        LoadData("", "");
    }

    public void LoadData(String traffic, String clevel) {

        // A fresh map is built on each call and passed as the request parameters; nothing is put
        // into it here.
        paramMap = new TreeMap<String, String>();
        // 需要返回的数据的类型
        Type type = new TypeToken<DataBean<WaterInsBean>>() {
        }.getType();

        VolleyRequest<DataBean<WaterInsBean>> volleyRequest = new VolleyRequest<DataBean<WaterInsBean>>(type, "http://203.0.113.1:8081/CZproject/Android/SelXZZF.action", paramMap, this);
        volleyRequest.setTag("WaterIns");
        volleyRequest.setMethod(Request.Method.POST);

        // Not cancelable, so the user waits until one of the three callbacks dismisses it.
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
    public void onSuccess(VolleyRequest volleyRequest, DataBean dataBean) {
        dismissLoading();
        // Only a msgType of exactly "success" updates the list; any other value leaves the
        // previous rows in place and shows a query-error toast.
        if (dataBean.getMsgType().equals("success")) {
            list.clear();
            // Clearing before adding replaces rather than appends, so repeated loads do not
            // duplicate rows; the adapter must be notified because it holds this same list.
            list.addAll(dataBean.getMsgData());
            waterInsAdapter.notifyDataSetChanged();
            // An empty result shows the placeholder image, and a non-empty one hides it again.
            if (list.size() == 0) {
                image_none.setVisibility(View.VISIBLE);
            } else {
                image_none.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(mContext, "信息查询异常！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initPageControls() {
        title_waterins = (TitleView) findViewById(R.id.title_waterins);
        lv_waterins = (SwipeMenuListView) findViewById(R.id.lv_waterins);
        // The adapter is created here but attached to the list view only in initPageData, so
        // initPageControls must run first.
        waterInsAdapter = new WaterInsAdapter(mContext, list);
        image_none = (ImageView) findViewById(R.id.image_none);
    }

    @Override
    public void initPageEvent() {
        // 设置导航栏左侧按钮点击监听
        title_waterins.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        lv_waterins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, WaterInsInfoActivity.class);
                Bundle bundle = new Bundle();
                // The tapped record is passed whole as a Serializable extra under the key
                // waterinfo.
                WaterInsBean insBean = list.get(position);
                bundle.putSerializable("waterinfo",insBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initPageData() {

        lv_waterins.setAdapter(waterInsAdapter);
        title_waterins.setTitle(R.string.waterins);
    }
}
