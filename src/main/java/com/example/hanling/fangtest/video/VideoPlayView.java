/*
 * Frame view holding a full-size VideoView and a system MediaController anchored to the frame.
 * start uses URI playback for addresses beginning with http, passed through HostSetting.apply, and
 * path playback for anything else, then begins playing; the controller appears once the video is
 * prepared. stop ends playback, and the last address given stays available from getUrl.
 */
package com.example.hanling.fangtest.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telberel.myczproject.common.utils.HostSetting;

/**
 * 视频播放视图：一个 VideoView 和它的播放控制条，start(url) 播放本地文件或网络视频。
 */
public class VideoPlayView extends FrameLayout {

    private final VideoView mVideoView;
    private final Controller mController;
    private String mUrl;

    public VideoPlayView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mController = new Controller(context);
        // The controller is anchored to this frame and controls the VideoView, which also holds it
        // as its media controller.
        mController.setAnchorView(this);
        mController.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mController.show();
            }
        });
    }

    /** 播放地址（http 地址或本地路径）。 */
    public void start(String url) {
        mUrl = url;
        // The prefix test also matches https addresses.
        if (url != null && url.startsWith("http")) {
            mVideoView.setVideoURI(Uri.parse(HostSetting.apply(url)));
        } else {
            mVideoView.setVideoPath(url);
        }
        mVideoView.start();
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void stop() {
        mVideoView.stopPlayback();
    }

    /** 系统的播放控制条，按 IMediaController 使用。 */
    private static class Controller extends MediaController implements IMediaController {
        Controller(Context context) {
            super(context);
        }

        @Override
        public void showOnce(View view) {
            // show(0) keeps the bar on screen until hide is called, instead of the default timed
            // display.
            show(0);
        }
    }
}
