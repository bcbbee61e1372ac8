/*
 * Shared recorder for voice notes: one lazily made instance whose directory and title are replaced
 * by each getInstance call. prepareAudio builds a unique AMR file name, starts a MediaRecorder and
 * then tells the listener; getVoiceLevel maps the live amplitude to a level while recording;
 * release stops and keeps the file, and cancel also deletes it. mMediaRecorder and
 * mCurrentFilePath hold only the latest recording, so release or cancel should follow each
 * prepareAudio.
 */
package com.example.hanling.fangtest.recordvoice;

import android.media.MediaRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 录音：MediaRecorder 录成 AMR 文件，放在给定目录下，文件名以标题开头。
 */
public class AudioManager {

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mTitle;
    private String mCurrentFilePath;
    /**
     * True only while a started recorder exists; getVoiceLevel returns 1 whenever it is false.
     */
    private boolean isPrepared;

    private static AudioManager mInstance;

    /** 准备好后回调（录音已开始） */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioStateListener mListener;

    private AudioManager(String dir, String title) {
        mDir = dir;
        mTitle = title;
    }

    public static synchronized AudioManager getInstance(String dir) {
        return getInstance(dir, "");
    }

    /**
     * Later calls overwrite dir and title on the one instance, so every holder of it sees the
     * newest values.
     */
    public static synchronized AudioManager getInstance(String dir, String title) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir, title);
        } else {
            mInstance.mDir = dir;
            mInstance.mTitle = title;
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /** 开始录音；title 非空时作文件名的开头。 */
    public void prepareAudio(String title) {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A non-empty argument wins over the stored title; a null or empty argument falls back
            // to it.
            String head = title != null && !"".equals(title) ? title : mTitle;
            // The head loses backslash, slash, colon, asterisk, question mark, double quote, angle
            // brackets, bar and whitespace, then gets an underscore: a title "A B" gives "AB_"
            // plus a 14-digit timestamp, an underscore, 8 UUID characters and ".amr"; with no head
            // the name starts at the timestamp.
            String name = (head == null || "".equals(head) ? "" : head.replaceAll("[\\\\/:*?\"<>|\\s]", "") + "_")
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + "_" + UUID.randomUUID().toString().substring(0, 8) + ".amr";
            File file = new File(dir, name);
            // The path is kept before the recorder starts, so cancel can delete a partly made file
            // if prepare or start fails.
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start succeeds; the listener then runs on the caller's thread.
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
    }

    /** 音量等级 1..maxLevel */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude reports the peak since the last call, at most 32767, so the
                // result lies in 1..maxLevel: maxLevel 7 with a peak of 16384 gives
                // 7*16384/32768+1 = 4, and silence gives 1.
                return Math.min(maxLevel, maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /** 结束录音，保留文件 */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /** 放弃录音，删除文件 */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            // The path is cleared too, so getCurrentFilePath returns null after cancel.
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
