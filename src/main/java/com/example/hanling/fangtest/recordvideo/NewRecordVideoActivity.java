/*
 * Records a short MP4 with the camera and microphone into videoPath_save, showing the camera
 * preview behind a thin LineView bar and a single button. The surface callback opens the camera
 * when the surface appears and releases it when it goes; the button toggles between startRecord
 * and stopRecord on the recording flag, and the LineView end callback also calls stopRecord. A
 * successful stop broadcasts the file path and view type and closes the screen; failures show a
 * toast and leave it open for another try.
 */
package com.example.hanling.fangtest.recordvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.hanling.fangtest.common.PicFileUtils;
import com.example.hanling.fangtest.common.PictureUtil;
import com.example.hanling.fangtest.common.WorkConstants;

import java.io.File;
import java.io.IOException;

/**
 * 小视频录制：点“录制”开始，顶部进度条 20 秒内缩短到零时自动结束（或再点一次结束），
 * 以广播 Take_SmallVideo_Finish（VIDEOPATH、VIEWTYPE=100004）交回视频路径。extra "title" 可选，作文件名开头。
 */
public class NewRecordVideoActivity extends Activity implements LineView.OnRecordFinishListiner {

    /**
     * Action of the result broadcast, which carries the extras VIDEOPATH and VIEWTYPE.
     */
    public static final String Take_SmallVideo_Finish = "Take_SmallVideo_Finish";
    /**
     * Fixed value sent as the VIEWTYPE extra with every finished video.
     */
    public static final int VIEWTYPE = 100004;

    private SurfaceView mSurfaceView;
    private LineView mLineView;
    private Button mRecord;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private File mFile;
    /**
     * True only between a successful start and the next stopRecord, which uses it to avoid
     * stopping twice.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mLineView = new LineView(this, null);
        // A 12-pixel-high progress bar pinned to the top edge over the preview.
        root.addView(mLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 12, Gravity.TOP));
        mRecord = new Button(this);
        mRecord.setText("录制");
        root.addView(mRecord, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        mLineView.setOnRecordFinishListiner(this);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                openCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });
        mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
    }

    private void openCamera(SurfaceHolder holder) {
        // Stops a repeated surfaceCreated from opening a second camera; if Camera.open throws,
        // mCamera stays null and startRecord then skips unlock and setCamera.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Nulled so openCamera can open the camera again when a new surface is created.
            mCamera = null;
        }
    }

    private void startRecord() {
        if (!PictureUtil.isSDCARDMounted()) {
            Toast.makeText(this, "未找到sdCard!", Toast.LENGTH_LONG).show();
            return;
        }
        PictureUtil.createSDCardDir(WorkConstants.videoPath_save);
        String title = getIntent().getStringExtra("title");
        // The name is PicFileUtils.getPicFileName of the optional title plus .mp4, placed in
        // videoPath_save, which is created just before.
        mFile = new File(WorkConstants.videoPath_save, PicFileUtils.getPicFileName(title) + ".mp4");
        try {
            if (mCamera != null) {
                // The camera has to be unlocked before MediaRecorder.setCamera can take it over
                // for recording.
                mCamera.unlock();
            }
            mRecorder = new MediaRecorder();
            if (mCamera != null) {
                mRecorder.setCamera(mCamera);
            }
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            // MediaRecorder needs this order: sources first, then output format, then encoders and
            // output file, then prepare and start.
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Caps the recording at 20000 ms, that is 20 seconds.
            mRecorder.setMaxDuration(20000);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            recording = true;
            mRecord.setText("结束");
            // The bar starts only after the recorder has started, so a failed start leaves it
            // idle.
            mLineView.startAnimtion();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            if (mCamera != null) {
                try {
                    mCamera.lock();
                } catch (RuntimeException ignored) {
                }
            }
            Toast.makeText(this, "无法录像", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first so that the button and the bar's end callback cannot both stop the same
        // recorder.
        recording = false;
        mLineView.stopAnimtion();
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example on a stop right after start; the unusable file is then deleted and the
            // screen stays for a new try.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            mFile.delete();
            mRecord.setText("录制");
            Toast.makeText(this, "无法录像", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        // Only a successful stop reaches this point and sends the path out.
        Intent intent = new Intent(Take_SmallVideo_Finish);
        intent.putExtra("VIDEOPATH", mFile.getAbsolutePath());
        intent.putExtra("VIEWTYPE", VIEWTYPE);
        sendBroadcast(intent);
        finish();
    }

    /** 进度条走完（在绘制线程上回调）。 */
    @Override
    public void onRecordFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A recorder still active when the screen closes is released here without stop, and no
        // result is broadcast.
        if (mRecorder != null) {
            mRecorder.release();
        }
        releaseCamera();
        super.onDestroy();
    }
}
