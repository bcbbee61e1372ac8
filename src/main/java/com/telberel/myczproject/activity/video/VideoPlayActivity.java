/*
 * Plays one video so that it fills the screen, and closes itself when playback ends or fails.
 * onCreate runs the base-class hooks in a set order. Controls come first so videoView exists, then
 * data so videoUrl is read from the intent, then events, which build the Uri from videoUrl and
 * start playback. The activity is its own completion and error listener, and both of those paths
 * end in finish().
 */
package com.telberel.myczproject.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.common.utils.ToastUtils;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener {
    private static final String TAG = "VideoPlayActivity";

    private VideoView videoView;

    /**
     * Address read from the intent extra in initPageData; it stays null when the extra is absent,
     * which initPageEvent treats as a missing file.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Order matters: initPageEvent reads videoUrl, so initPageData has to run before it, and
        // both need videoView to be found first.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        super.initPageControls();
        videoView = (VideoView) this.findViewById(R.id.videoView);

        boolean isFullScreen = false;

        //10 : align parent top;
        //12 : align parent bottom;
        //9 : align parent left;
        //11 : align parent right;
        //13 : center in parent;
        if (!isFullScreen) {
            // MATCH_PARENT on both axes plus all four align-parent rules stretches the view over
            // the whole RelativeLayout; with isFullScreen fixed at false, this is the branch
            // taken.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300,
                    400);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);
        }
    }

    @Override
    public void initPageEvent() {
        super.initPageEvent();
        //根据地址创建一个 Uri
        Uri uri = videoUrl == null ? null : Uri.parse(HostSetting.apply(videoUrl));

        if (uri != null){
            //1.创建 MediaController播放控制器对象
            MediaController mediaController = new MediaController(this);

            //2.设置videoView 的播放控制器
            videoView.setMediaController(mediaController);

            //3.设置播放完成监听器
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);

            //4.设置播放器的播放地址
            videoView.setVideoURI(uri);

            //5.让VideoView 获取焦点
            videoView.requestFocus();

            //6.开始播放
            videoView.start();
        }else {
            ToastUtils.show(this,"文件不存在！");
            // Closing right away means no empty player screen is left open when there is nothing
            // to play.
            finish();
        }
    }

    @Override
    public void initPageData() {
        super.initPageData();
        // The video address travels under the key "imageUrl"; getStringExtra returns null if the
        // caller did not put it.
        videoUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the screen as soon as the video plays to its end.
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Both switches run in sequence, so the general code what and the detail code extra are
        // each logged, and every branch calls finish().
        switch (what){
            case MediaPlayer.MEDIA_ERROR_UNKNOWN://发生未知错误
                Log.e(TAG,"发生未知错误");
                this.finish();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED://服务器挂掉
                Log.e(TAG,"媒体服务器死机");
                this.finish();
                break;
            default:
                Log.e(TAG,"onError+" + what);
                this.finish();
                break;
        }

        // extra carries the lower-level cause, for example MEDIA_ERROR_IO for a failed file or
        // network read; an unmatched value is logged as a raw number by the default branch.
        switch (extra){
            case MediaPlayer.MEDIA_ERROR_IO://文件或网络相关的IO操作错误
                Log.e(TAG,"文件或网络相关的IO操作错误");
                this.finish();
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED://比特流编码标准或文件不符合相关规范
                Log.e(TAG,"比特流编码标准或文件不符合相关规范");
                this.finish();
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: //比特流编码标准或文件符合相关规范,但媒体框架不支持该功能
                Log.e(TAG,"比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                this.finish();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT :	//操作超时
                Log.e(TAG,"操作超时");
                this.finish();
                break;
            default:
                Log.e(TAG,"onError+" + extra);
                this.finish();
                break;
        }

        // Returning true reports the error as handled, so the player shows no error dialog of its
        // own on this closing screen.
        return true;
    }
}
