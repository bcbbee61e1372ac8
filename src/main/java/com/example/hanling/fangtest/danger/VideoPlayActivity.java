/*
 * Plays the picMsg item in a full-screen VideoPlayView that is created in code and placed into
 * layout_video. Unlike the paged screen, the URL is always built from a fixed server base plus the
 * note and the source. Items with a null note are skipped as well.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.video.VideoPlayView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoPlayActivity extends Activity {

    VideoPlayView mVideoPlayView;
    private FrameLayout layout_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play_layout);

        mVideoPlayView = new VideoPlayView(this);
        layout_video = (FrameLayout) findViewById(R.id.layout_video);
        initData();
    }

    private  void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        // Only an empty string skips parsing.
        if(!"".equals(strJson)){
            List<WorkingPic2> list = new ArrayList<WorkingPic2>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<WorkingPic2>>(){}.getType();
            list = gson.fromJson(strJson, type);
            for(WorkingPic2 workingPic:list){
                if(workingPic ==null || workingPic.getMtNote()==null || workingPic.getMtSource()==null || "".equals(workingPic.getMtSource())){
                    continue;
                }
                // The note and the source are joined with no separator between them.
                String videoUrl = "http://203.0.113.10:8082/" + workingPic.getMtNote()  + workingPic.getMtSource();
                // The view is detached before it is added again, because a view that already has a
                // parent cannot be added to another one. With several valid items, start runs once
                // per item and ends with the last one.
                layout_video.removeAllViews();
                layout_video.addView(mVideoPlayView);
                mVideoPlayView.start(videoUrl);

            }
        }
    }
}
