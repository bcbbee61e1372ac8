/*
 * Plays a video full screen from media items passed as a JSON list in the "picMsg" extra. initData
 * parses the list and checks each item for a note and a non-empty source. For each such item it
 * builds the URL from Constants.HOST_URL, the note and the source, then puts the one VideoPlayView
 * into the frame and starts it with that URL. VideoPicActivity sends a list of one item.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.hanling.fangtest.video.VideoPlayView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频播放
 */
public class VideoOpenActivity extends Activity {
    VideoPlayView mVideoPlayView;
    private FrameLayout layout_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play_layout);
        mVideoPlayView = new VideoPlayView(VideoOpenActivity.this);
        layout_video = (FrameLayout) findViewById(R.id.layout_video);
        initData();
    }

    private void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        if (!"".equals(strJson)) {
            List<MediaInfo> mList = new ArrayList<MediaInfo>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<MediaInfo>>() {
            }.getType();
            mList = gson.fromJson(strJson, type);

            for (MediaInfo workingPic:mList){
                // Skips items with no MT_NOTE or a missing or empty MT_SOURCE.
                if (workingPic != null && workingPic.getMT_NOTE() != null && workingPic.getMT_SOURCE() != null
                        && !"".equals(workingPic.getMT_SOURCE())) { //视频播放路径
                    String videoUrl = Constants.HOST_URL + workingPic.getMT_NOTE() + workingPic.getMT_SOURCE();
                    // The same VideoPlayView is reused for every item, and a view can have only
                    // one parent, so it is removed before being added again.
                    layout_video.removeAllViews();
                    layout_video.addView(mVideoPlayView);
                    mVideoPlayView.start(videoUrl);
                }
            }
        }
    }
}
