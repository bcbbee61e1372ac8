/*
 * Lists the pictures of one group in a grid. onCreate builds the image display options, initView
 * binds the adapter and listeners, and loadView reads the strTitle and strSTCD extras sent by
 * EngineeDataActivity. loadView then sets the title and posts the group id as MT_PRANT_ID.
 * onSuccess copies the "pic"-tagged reply into the list backing the adapter. Tapping a picture
 * opens MyPhotoView with its index and name as strURL and strNAME.
 */
package com.telberel.myczproject.activity.work.EngineeData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.activity.base.MyPhotoView;
import com.telberel.myczproject.adapter.work.engineedata.EngineePICAdapter;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.engineedata.EngineeDataGroupIMGInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EngineePicActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "EngineePicActivity ";

    private ImageView imageView;
    private Context mContext;
    private GridView gridview;
    private EngineePICAdapter mEngineePICAdapter;
    private TitleView titleView;
    private List<EngineeDataGroupIMGInfo> mEngineeDataGroupIMGInfoList = new ArrayList<EngineeDataGroupIMGInfo>();
    private TreeMap<String, String> paramMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enginee_pic);
        mContext = this;
        // Built before initView because the adapter receives options there.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error)  // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView must run before loadView, which sets the title on the titleView found in
        // initView.
        initView();
        loadView();


    }

    DisplayImageOptions options;

    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_pic);
        titleView.setTitle(R.string.engineepic);
        titleView.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        gridview = (GridView) findViewById(R.id.gv_list);
        mEngineePICAdapter = new EngineePICAdapter(mContext, mEngineeDataGroupIMGInfoList, options);
        gridview.setAdapter(mEngineePICAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same list the adapter displays, which onSuccess refills.
                EngineeDataGroupIMGInfo model = mEngineeDataGroupIMGInfoList.get(position);
                if (null != model) {
                    Intent i = new Intent(mContext, MyPhotoView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("strURL", model.getMT_INDEX());
                    bundle.putString("strNAME", model.getMT_NAME());
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    private void loadView() {
        paramMap = new TreeMap<String, String>();
        Bundle bundle = getIntent().getExtras();
        // Without extras, the title set in initView stays and the request is sent with no
        // parameters.
        if (bundle != null) {
            titleView.setTitle(bundle.getString("strTitle"));
            paramMap.put("MT_PRANT_ID", bundle.getString("strSTCD"));
        }
        Type type = new TypeToken<DataBean<EngineeDataGroupIMGInfo>>() {
        }.getType();
        VolleyRequest<DataBean<EngineeDataGroupIMGInfo>> volleyRequest = new VolleyRequest<DataBean<EngineeDataGroupIMGInfo>>(
                type, "http://203.0.113.10:8081/CZproject/Android/SelDMTXX.action", paramMap, this
        );
        // onSuccess checks this tag. A reply with any other tag only clears the list.
        volleyRequest.setTag("pic");
        volleyRequest.setMethod(Request.Method.POST);
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(mContext, "网络错误");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        // The raw VolleyError text is shown to the user as well as logged.
        ToastUtils.show(mContext, volleyError.toString());
        Log.e(TAG, "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        // Clearing before the refill keeps a repeated reply from appending duplicates; the size
        // check only skips clearing a list that is already empty.
        if (mEngineeDataGroupIMGInfoList != null && mEngineeDataGroupIMGInfoList.size() > 0) {
            mEngineeDataGroupIMGInfoList.clear();
        }

        try {
            if (volleyRequest.getTag().equals("pic")) {
                List<EngineeDataGroupIMGInfo> msglist = (List<EngineeDataGroupIMGInfo>) objT.getMsgData();
                if (msglist != null && msglist.size() > 0) {
                    mEngineeDataGroupIMGInfoList.addAll(msglist);
                    mEngineePICAdapter.notifyDataSetChanged();
                } else {
                    // On an empty or missing reply this toast appears, and the adapter is not
                    // notified.
                    ToastUtils.show(this, "解析失败");
                }
            }
        } catch (Exception e) {
            ToastUtils.show(this, "数据请求出错，请检查网络。");
            Log.e(TAG, e.toString());
        }

    }
}
