/*
 * Plays one video URL, passed in through the fragment arguments, on a SurfaceView. Each time the
 * surface is created, a new MediaPlayer is made and prepared on a background thread by play, which
 * starts it once it is prepared. Releasing a player that is still preparing goes through
 * deferRelease: surfaceDestroyed and stop mark it abandoned, and play releases it when prepare
 * returns. The two player sets are guarded by the preparingPlayers lock and are the state shared
 * between the UI thread and that worker thread.
 */
package com.example.hanling.fangtest.danger;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

import com.example.hanling.fangtest.R;
import com.telberel.myczproject.common.utils.HostSetting;

public class VideoFragment extends Fragment {

    private SurfaceView mSurfaceView;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    boolean isPause;
    View root_layout;
    String videoUrl;
    RelativeLayout mbg;
    /**
     * Players whose prepare call has not returned yet. This set's monitor also guards
     * abandonedPlayers, so the two sets are always read and changed together.
     */
    private final Set<MediaPlayer> preparingPlayers = new HashSet<MediaPlayer>();
    /**
     * Players that were asked to be released while still preparing. play releases these itself
     * instead of starting them.
     */
    private final Set<MediaPlayer> abandonedPlayers = new HashSet<MediaPlayer>();

    /**
     * The URL is stored under the key url and read back in onCreateView, so it comes back when the
     * fragment is re-created from its arguments.
     */
    public static VideoFragment newInstance(String url){
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoUrl = getArguments().getString("url");
        View view = inflater.inflate(R.layout.fragment_video, null);
        root_layout = view.findViewById(R.id.root_layout);
        mbg = (RelativeLayout) view.findViewById(R.id.mbg);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.mSurfaceView);
        mSurfaceView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.black_bg));
        surfaceHolder = mSurfaceView.getHolder();
        mSurfaceView.setZOrderOnTop(true);
        // A tap anywhere on the root layout closes the host activity.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //注册回调，在HOLDER有效时创建播放器并开始播放
        surfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0)
            {
                Log.i("通知" , "surfaceHolder被销毁了");
                // If the worker thread is still preparing this player, its release is left to
                // play, and deferRelease returns true.
                if(mediaPlayer !=null && !deferRelease(mediaPlayer)) {
                    mediaPlayer.release();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder arg0)
            {
                Log.i("通知" , "surfaceHolder被create了");
                // The worker thread gets this local reference, so it keeps working on this player
                // even if a later surfaceCreated replaces the mediaPlayer field.
                final MediaPlayer player = new MediaPlayer();
                mediaPlayer = player;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPause = true;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mbg.setVisibility(View.GONE);
                    }
                });
                // The player is registered before the thread starts, so a surfaceDestroyed that
                // arrives before play runs still finds it preparing and defers its release.
                synchronized (preparingPlayers) {
                    preparingPlayers.add(player);
                }
                // prepare blocks until the source is ready, so it runs on its own thread rather
                // than the UI thread.
                new Thread(new Runnable() {
                    public void run()
                    {
                        play(player, videoUrl);
                    }
                }).start();
            }
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
            {
                Log.i("通知" , "surfaceHolder被改变了");
            }
        });
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return view;
    }

    /**
     * Passes the URL through HostSetting.apply, sets it as the data source and prepares
     * synchronously, then decides under the lock whether to start or release the player. If
     * setDataSource or prepare throws, prepared stays false, so the player is not started.
     */
    private void play(MediaPlayer player, String videoUrl) {
        boolean prepared = false;
        try
        {
            player.setDataSource(getActivity(), Uri.parse(HostSetting.apply(videoUrl)));
            player.prepare();
            prepared = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        synchronized (preparingPlayers) {
            preparingPlayers.remove(player);
            // remove returns true only when deferRelease marked the player during prepare.
            // Example: the surface is destroyed while prepare runs, so deferRelease adds the
            // player to abandonedPlayers; here remove then returns true, and the code falls
            // through to release instead of starting.
            if (!abandonedPlayers.remove(player)) {
                if (prepared) {
                    try {
                        player.start();
                        isPause = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
        player.release();
    }

    /**
     * Returns true and marks the player abandoned when it is still preparing, which tells the
     * caller not to release it. Returns false once prepare has finished, and then the caller
     * releases it. Sharing play's lock means this check and play's removal cannot interleave.
     */
    private boolean deferRelease(MediaPlayer player) {
        synchronized (preparingPlayers) {
            if (preparingPlayers.contains(player)) {
                abandonedPlayers.add(player);
                return true;
            }
            return false;
        }
    }


    @Override
    public void onResume() {
        Log.i("通知" , "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.i("通知" , "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("通知" , "onPause");
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.i("通知" , "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("通知" , "stop");
        try {
            // Any exception from stop is logged here rather than thrown out of onStop.
            stop();
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onStop();
    }


    /**
     * 暂停
     */
    private void pause() {
        Log.i("通知" , "pause");
        if(isPause == false)
        {
            mediaPlayer.pause();
            isPause = true;
        }
        else
        {
            mediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 重新播放
     */
    private void reset() {
        Log.i("通知" , "点击了reset按钮");
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void stop() {
        Log.i("通知" , "点击了stop按钮");
        // A player that is still preparing is left for play to release; otherwise it is stopped
        // and released here.
        if(mediaPlayer!=null && !deferRelease(mediaPlayer)) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }
}
