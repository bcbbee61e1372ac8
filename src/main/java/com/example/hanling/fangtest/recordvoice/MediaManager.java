/*
 * Plays one audio clip at a time through a single static MediaPlayer shared by all callers:
 * playSound resets and reuses it, pause and resume toggle it with the isPause flag, and release
 * frees it until the next playSound. getTime measures a clip's length with its own short-lived
 * player and leaves the shared one alone.
 */
package com.example.hanling.fangtest.recordvoice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telberel.myczproject.common.utils.HostSetting;

/**
 * 语音播放（一次只放一段）：本地文件或网络地址。
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resets the player after an error; returning false makes MediaPlayer call the
                    // completion listener as well.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // Reset drops whatever was playing, so a new clip replaces the old one.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            // The path passes through HostSetting.apply first; prepare is synchronous and blocks
            // the caller until the source is ready.
            mMediaPlayer.setDataSource(HostSetting.apply(filePath));
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                // On failure the caller's completion listener runs at once, so callers get the
                // same end signal as after normal playback.
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** 当前是否在播放 */
    public static boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /** 一段语音的时长（秒）；读不出时为 0。 */
    public static float getTime(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(HostSetting.apply(filePath));
            player.prepare();
            // Milliseconds to seconds, so 2500 gives 2.5; the temporary player is released in
            // finally on every path.
            return player.getDuration() / 1000f;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
    }
}
