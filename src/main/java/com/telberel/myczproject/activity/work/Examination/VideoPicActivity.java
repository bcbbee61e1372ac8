/*
 * Shows media items from the "picMsg" JSON extra in a grid through VideoAdapter. initData parses
 * the extra into mList before the adapter is built from it. Tapping a cell wraps that one item in
 * a new list and serializes it back to JSON under the same "picMsg" key. It then opens
 * VideoOpenActivity, which parses the extra as a list.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.adapter.work.Examination.VideoAdapter;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频图片列表
 */
public class VideoPicActivity extends Activity {
    VideoAdapter mAdapter;
    GridView mGridView;
    List<MediaInfo> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pic);

        // Must run before VideoAdapter is created, since the adapter is given mList.
        initData();

        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPicActivity.this.finish();
            }
        });

        mGridView = (GridView) findViewById(R.id.mGridView);
        mAdapter = new VideoAdapter(this,mList);

        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Gson gson = new Gson();
                // The item is wrapped in a list because VideoOpenActivity parses "picMsg" as a
                // list of MediaInfo, not as a single object.
                List<MediaInfo> list = new ArrayList<MediaInfo>();
                MediaInfo info = mList.get(i);
                list.add(info);
                String str = gson.toJson(list);
                Intent in = new Intent(VideoPicActivity.this, VideoOpenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picMsg", str);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
    }

    private void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        if (!"".equals(strJson)) {
            mList = new ArrayList<MediaInfo>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<MediaInfo>>() {
            }.getType();
            // Gson builds a LinkedList here, replacing the empty ArrayList assigned just before.
            mList = gson.fromJson(strJson, type);
        }
    }
}
