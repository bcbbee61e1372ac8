/*
 * Shows the items decoded from the picMsg JSON extra in a grid and opens one of two player screens
 * when an item is tapped. The tapped item is wrapped in a one-element list and serialized back to
 * JSON under the same picMsg key, because both target screens parse that extra as a list.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.adapter.VideoListAdapter;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoGridListActivity extends Activity {

    List<WorkingPic2> mList;
    VideoListAdapter mAdapter;
    GridView mGridView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gridlist_layout);
        // Runs before the adapter is built, so the adapter receives the parsed list.
        initData();
        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.mGridView);
        mAdapter = new VideoListAdapter(this,mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Gson gson = new Gson();
                List<WorkingPic2> list = new ArrayList<WorkingPic2>();
                WorkingPic2 workingPic = mList.get(position);
                String type = workingPic.getMtImgVideo();
                list.add(workingPic);
                String json = gson.toJson(list);
                Intent intent;
                // A type of "0" opens the single-video screen; any other value, including null,
                // opens the paged list screen.
                if("0".equals(type)){
                    intent = new Intent(VideoGridListActivity.this,VideoPlayActivity.class);
                }else {
                    intent = new Intent(VideoGridListActivity.this,VideoListActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putString("picMsg",json);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private  void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        // Parsing is skipped only for an empty string, and in that case mList stays null.
        if(!"".equals(strJson)){
            List<WorkingPic2> list = new ArrayList<WorkingPic2>();
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds WorkingPic2 objects
            // rather than generic maps.
            Type type = new TypeToken<LinkedList<WorkingPic2>>(){}.getType();
            list = gson.fromJson(strJson, type);
            mList = list;
        }
    }
}
