/*
 * Lists the videos of one plan in a GridView. initPageData posts the "CID" extra as parameter "ID"
 * with Volley and shows the loading dialog until one of the three HttpListener callbacks dismisses
 * it. On a "success" reply the shared list is refilled in place and the adapter is notified;
 * image_none is shown only when the list ends up empty. Tapping a cell opens VideoPlayActivity
 * with that video's image address.
 */
package com.telberel.myczproject.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.video.MyVideoGvAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.video.VideoInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 视频方案详情：the videos of one patrol plan (extra "CID", the plan's XJID) in a grid; a tap
 * plays the video in VideoPlayActivity.
 */
public class VideoInfoActivity extends BaseActivity implements HttpListener<DataBean> {
    private Context mContext;
    private TitleView title_videoinfo;
    private GridView gv_video;
    private ImageView image_none;
    private MyVideoGvAdapter<VideoInfo> adapter;
    /**
     * The adapter holds this same list, so it must be changed in place with clear and addAll,
     * never replaced.
     */
    private List<VideoInfo> list = new ArrayList<VideoInfo>();
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);
        mContext = this;
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        title_videoinfo = (TitleView) findViewById(R.id.title_videoinfo);
        gv_video = (GridView) findViewById(R.id.gv_video);
        image_none = (ImageView) findViewById(R.id.image_none);
        title_videoinfo.setTitle("视频列表");
        // The adapter is bound to the still-empty list here; rows appear only after onSuccess.
        adapter = new MyVideoGvAdapter<VideoInfo>(mContext, list);
        gv_video.setAdapter(adapter);
    }

    @Override
    public void initPageEvent() {
        title_videoinfo.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // position indexes list directly, because the grid shows list through the adapter;
                // e.g. PNAME "a.jpg" gives HTTP_VIDEO_IMG_PATH + "a.jpg".
                intent.putExtra("imageUrl", Constants.HTTP_VIDEO_IMG_PATH + list.get(position).getPNAME());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initPageData() {
        cid = getIntent().getStringExtra("CID");
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        // A missing CID is sent as an empty ID rather than left out of the map.
        paramMap.put("ID", cid == null ? "" : cid);
        // The TypeToken carries the full generic type DataBean<VideoInfo>, so the reply can be
        // parsed into VideoInfo items.
        Type type = new TypeToken<DataBean<VideoInfo>>() {
        }.getType();
        VolleyRequest<DataBean<VideoInfo>> volleyRequest = new VolleyRequest<>(type,
                "http://203.0.113.10:8081/CZproject/Android/SelTJFXBYID.action", paramMap, this);
        volleyRequest.setTag("videoinfo");
        volleyRequest.setMethod(Request.Method.POST);
        // Not cancelable, so the dialog stays up until a callback dismisses it.
        showLoading("正在加载……", false);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        // Each callback dismisses the dialog first, whatever the outcome.
        dismissLoading();
        ToastUtils.show(mContext, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(mContext, "服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean dataBean) {
        dismissLoading();
        // Any other msgType leaves the previous grid unchanged and only shows a toast.
        if ("success".equals(dataBean.getMsgType())) {
            list.clear();
            list.addAll(dataBean.getMsgData());
            adapter.notifyDataSetChanged();
            image_none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            ToastUtils.show(mContext, "信息查询异常！");
        }
    }
}
