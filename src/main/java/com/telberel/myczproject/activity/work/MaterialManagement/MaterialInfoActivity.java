/*
 * Detail screen for one storage site chosen on the map. It reads a MsgDataMaterial from the "info"
 * extra and fills the basic-information text views from it. It also posts the site's CID as "ID"
 * to load the items stored there, which are shown in a list through MaterialInfoAdapter. Two tabs
 * switch between the basic view and the items view. A registry of horizontal scroll views keeps
 * the header and table rows scrolled to the same offset: onScrollChanged mirrors one view's offset
 * to the rest, and addHViews registers new rows.
 */
package com.telberel.myczproject.activity.work.MaterialManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.materialmanagement.MaterialInfoAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.materialmanagement.MaterialInfoBean;
import com.telberel.myczproject.entity.work.materialmanagement.MsgDataMaterial;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.CHTableMaterialViewScrollView;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MaterialInfoActivity extends BaseActivity implements HttpListener<DataBean> {
    private LinearLayout ck_view, wz_view;
    private ListView lv_materialinfo;
    /**
     * Scroll views that move together. The header is added first in onCreate, and rows are
     * appended later through addHViews.
     */
    protected List<CHTableMaterialViewScrollView> mHScrollViews = new ArrayList<>();
    private CHTableMaterialViewScrollView scroll_materialinfo;
    /**
     * The view the user is dragging, which onScrollChanged leaves out so its own offset is not
     * overwritten. It is not assigned anywhere in this class.
     */
    public CHTableMaterialViewScrollView mTouchView;
    private Context mContext;
    private TabLayout tabLayout;
    private TitleView titleView;
    private TextView sCLEVEL, sCTEL, sC_FAX, sCUNIT, sCADDRESS, sCAREA, sBUILTYEAR, sWHOUSESTRUC, sTRAFFIC, sCCOND, sNOTE, sWHOUSEADMIN, sCLEADER;
    private MaterialInfoAdapter materialInfoAdapter;
    /**
     * This same list instance is held by the adapter, so onSuccess clears and refills it rather
     * than replacing it.
     */
    private List<MaterialInfoBean> msgData = new ArrayList<MaterialInfoBean>();
    private static final String TAG = "MaterialInfoActivity";
    /**
     * Request parameters; a TreeMap keeps the keys in sorted order.
     */
    private TreeMap<String, String> paramMap;
    private DataBean o_two;
    private String materialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_info);
        mContext = this;
        wz_view = (LinearLayout) findViewById(R.id.wz_view);
        ck_view = (LinearLayout) findViewById(R.id.ck_view);
        lv_materialinfo = (ListView) findViewById(R.id.lv_materialinfo);
        scroll_materialinfo = (CHTableMaterialViewScrollView) findViewById(R.id.scroll_materialinfo);
        scroll_materialinfo.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        mHScrollViews.add(scroll_materialinfo);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("基本信息"));
        tabLayout.addTab(tabLayout.newTab().setText("物资信息"));
        // Visibility is chosen by comparing the tab's label, so these strings must match the
        // labels given to addTab above.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String name = tab.getText().toString();
                if (name != null) {
                    if ("基本信息".equals(name)) {
                        wz_view.setVisibility(View.GONE);
                        ck_view.setVisibility(View.VISIBLE);
                    } else if ("物资信息".equals(name)) {
                        wz_view.setVisibility(View.VISIBLE);
                        ck_view.setVisibility(View.GONE);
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


        titleView = (TitleView) findViewById(R.id.title_info_material);
        sCLEVEL = (TextView) findViewById(R.id.sCLEVEL);
        sCTEL = (TextView) findViewById(R.id.sCTEL);
        sC_FAX = (TextView) findViewById(R.id.sC_FAX);
        sCUNIT = (TextView) findViewById(R.id.sCUNIT);
        sCADDRESS = (TextView) findViewById(R.id.sCADDRESS);
        sCAREA = (TextView) findViewById(R.id.sCAREA);
        sBUILTYEAR = (TextView) findViewById(R.id.sBUILTYEAR);
        sWHOUSESTRUC = (TextView) findViewById(R.id.sWHOUSESTRUC);
        sTRAFFIC = (TextView) findViewById(R.id.sTRAFFIC);
        sCCOND = (TextView) findViewById(R.id.sCCOND);
        sNOTE = (TextView) findViewById(R.id.sNOTE);
        sWHOUSEADMIN = (TextView) findViewById(R.id.sWHOUSEADMIN);
        sCLEADER = (TextView) findViewById(R.id.sCLEADER);
        Intent intent = getIntent();
        // The activity must be started with an "info" extra, as MaterailMapActivity's marker click
        // does; every field below is read from it.
        MsgDataMaterial materialBean = (MsgDataMaterial) intent.getSerializableExtra("info");
        // The site's CID becomes the "ID" parameter of the item request.
        materialId = materialBean.getCID();
        String CBDNAME = materialBean.getCBDNAME();
        titleView.setTitle(CBDNAME);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sCLEVEL.setText(materialBean.getCLEVEL());
        sCTEL.setText(materialBean.getCTEL());
        sC_FAX.setText(materialBean.getC_FAX());
        sCUNIT.setText(materialBean.getCUNIT());
        sCADDRESS.setText(materialBean.getCADDRESS());
        sCAREA.setText(materialBean.getCAREA());
        sBUILTYEAR.setText(materialBean.getBUILTYEAR());
        sWHOUSESTRUC.setText(materialBean.getWHOUSESTRUC());
        sCLEADER.setText(materialBean.getCLEADER());
        sTRAFFIC.setText(materialBean.getTRAFFIC());
        sCCOND.setText(materialBean.getCCOND());
        sNOTE.setText(materialBean.getNOTE());
        sWHOUSEADMIN.setText(materialBean.getWHOUSEADMIN());
        // The request starts before the adapter is created, so onSuccess depends on
        // materialInfoAdapter being set by the time the response is delivered.
        LoadData();
        materialInfoAdapter = new MaterialInfoAdapter(mContext, msgData);
        lv_materialinfo.setAdapter(materialInfoAdapter);
    }

    /**
     * Posts the site ID, tagged "material", with a loading indicator shown. Each of the three
     * callbacks below dismisses that indicator.
     */
    public void LoadData() {
        paramMap = new TreeMap<>();
        paramMap.put("ID", materialId);
        // The TypeToken captures the full generic type DataBean<MaterialInfoBean> so the response
        // is parsed into typed item beans.
        Type type = new TypeToken<DataBean<MaterialInfoBean>>() {
        }.getType();
        VolleyRequest<DataBean<MaterialInfoBean>> request = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SelCBDWZ.action", paramMap, this);
        request.setTag("material");
        request.setMethod(Request.Method.POST);
        showLoading("正在加载……", false);
        request.startRequest();
    }

    /**
     * Copies an offset to every registered view except mTouchView. For example, if the touched row
     * reports l=120, every other row and the header smooth-scroll to x=120.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHTableMaterialViewScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * A new row starts at the current offset of the most recently registered view before it joins
     * the registry. For example, if the last view sits at x=80, the new row is scrolled to (80,
     * 0).
     */
    public void addHViews(final CHTableMaterialViewScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHTableMaterialViewScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            // 第一次满屏后，向下滚动时，同步横向滚动偏移
            if (scrollX != 0) {
                // The scroll is posted through the list view instead of being applied at once, so
                // it runs after the current pass.
                lv_materialinfo.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    @Override
    public void noNet(VolleyRequest request) {
        dismissLoading();
        ToastUtils.show(mContext, "网络错误");
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        dismissLoading();
        ToastUtils.show(mContext, error.toString());
        Log.e(TAG, "onError: " + error.toString());
    }

    @Override
    public void onSuccess(VolleyRequest request, DataBean result) {
        dismissLoading();
        msgData.clear();
        msgData.addAll(result.getMsgData());
        materialInfoAdapter.notifyDataSetChanged();
    }
}
