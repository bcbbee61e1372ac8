/*
 * Plays a video file from the app's save directory, full width on black with the system media
 * controls, and closes at once with a toast when the file is not there.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.hanling.fangtest.common.FileUtils;
import com.example.hanling.fangtest.common.WorkConstants;

/**
 * 播放已下载到本地的工作组视频（extra "name"：videoSave 目录下的文件名）。
 */
public class PlayVideoActivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // The name is joined to videoPath_save by plain concatenation, with no separator added
        // between them.
        String path = WorkConstants.videoPath_save + getIntent().getStringExtra("name");
        if (!FileUtils.isFileExist(path)) {
            Toast.makeText(this, "请先下载该视频", Toast.LENGTH_SHORT).show();
            // finish followed by return skips all player setup; onDestroy still runs later and
            // stops the unused view.
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the player before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
