/*
 * Lists storage sites and lets the user filter them by two conditions before reloading. The first
 * load runs during initPageControls with both filters empty, meaning no filtering. Tapping the
 * search bar toggles the condition panel. The spinners store their selections in traffic and
 * clevel, with "不限" stored as an empty string. The search button hides the panel and reloads with
 * those values. The last successful response is kept in bean_one, and the title's right button
 * passes it to MaterailMapActivity.
 */
package com.telberel.myczproject.activity.work.MaterialManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.materialmanagement.MaterialAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.materialmanagement.MsgDataMaterial;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MaterialListActivity extends BaseActivity implements HttpListener<DataBean>, View.OnClickListener {
    private TitleView titleView;
    private ImageView image_none;
    private ListView listView;
    private RelativeLayout relative_search;
    private LinearLayout linear_condition;
    private Spinner spinner_traffic, spinner_clevel;
    private Button btn_search, btn_close;
    /**
     * Held by the adapter, so onSuccess refills this same instance.
     */
    private List<MsgDataMaterial> list = new ArrayList<>();
    private MaterialAdapter mMaterialAdapter;
    private Context mContext;
    /**
     * An empty string means no filter. The spinners set these values, and they are only sent on
     * the first load and when search is pressed.
     */
    private String traffic = "", clevel = "";
    private TreeMap<String, String> paramMap;
    private DataBean o_two;
    private static final String TAG = "MaterialListActivity";
    /**
     * The most recent response. It stays null until the first success, so pressing the map button
     * earlier passes null and the map screen uses an empty bean instead.
     */
    private DataBean bean_one;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_material_list);
        initPageControls();
        initPageData();
        initPageEvent();
    }

    /**
     * Builds a fresh parameter map each call with both filters, even when they are empty, and
     * posts it tagged "material".
     */
    public void LoadData(String traffic, String clevel) {
        paramMap = new TreeMap<>();
        paramMap.put("TRAFFIC", traffic);
        paramMap.put("CLEVEL", clevel);
        Type type = new TypeToken<DataBean<MsgDataMaterial>>() {
        }.getType();
        VolleyRequest<DataBean<MsgDataMaterial>> request = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelCBD.action", paramMap, this);
        request.setTag("material");
        request.setMethod(Request.Method.POST);
        showLoading("正在加载……", false);
        request.startRequest();
    }

    @Override
    public void noNet(VolleyRequest request) {
        dismissLoading();
        ToastUtils.show(mContext, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        dismissLoading();
        ToastUtils.show(mContext, "服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest request, DataBean result) {
        dismissLoading();
        // The list is cleared before the tag check, so a response with any other tag would also
        // empty it.
        list.clear();
        if (request.getTag().equals("material")) {
            list.addAll(result.getMsgData());
            bean_one=result;
            mMaterialAdapter.notifyDataSetChanged();
            // An empty result shows image_none; any rows hide it again.
            if (list.size() == 0) {
                image_none.setVisibility(View.VISIBLE);
            } else {
                image_none.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initPageControls() {
        titleView = (TitleView) findViewById(R.id.title_material);
        listView = (ListView) findViewById(R.id.lv_material);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);
        linear_condition = (LinearLayout) findViewById(R.id.linear_condition);
        spinner_traffic = (Spinner) findViewById(R.id.spinner_traffic);
        spinner_clevel = (Spinner) findViewById(R.id.spinner_clevel);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_close = (Button) findViewById(R.id.btn_close);
        image_none = (ImageView) findViewById(R.id.image_none);
        relative_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // The selected view is cast to TextView and its text is compared, so the spinner item
        // layout must be a TextView.
        spinner_traffic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tx = (TextView) view;
                if (tx.getText().toString().equals("不限")) {
                    traffic = "";
                } else {
                    traffic = tx.getText().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });
        spinner_clevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tx = (TextView) view;
                if (tx.getText().toString().equals("不限")) {
                    clevel = "";
                } else {
                    clevel = tx.getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }


        });

        // The adapter is attached before LoadData starts, so onSuccess has an adapter to notify.
        // With traffic and clevel still empty, the first load is unfiltered.
        mMaterialAdapter = new MaterialAdapter<MsgDataMaterial>(mContext, list);
        listView.setAdapter(mMaterialAdapter);
        LoadData(traffic, clevel);
    }

    @Override
    public void initPageData() {
        titleView.setTitle(R.string.WZGL);
    }

    @Override
    public void initPageEvent() {
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes bean_one, the last loaded result rather than any selection, to the map screen
        // under "object".
        titleView.setRightButton(R.string.map, new TitleView.OnRightButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MaterailMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", bean_one);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_search:
                // Tapping the search bar shows the panel if it is hidden and hides it otherwise.
                if (linear_condition.getVisibility() == View.GONE) {
                    linear_condition.setVisibility(View.VISIBLE);
                } else {
                    linear_condition.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_search:
                linear_condition.setVisibility(View.GONE);
                // Reloads with whatever the spinners last selected; changing a spinner alone does
                // not reload.
                LoadData(traffic, clevel);
                break;
            case R.id.btn_close:
                linear_condition.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
}
