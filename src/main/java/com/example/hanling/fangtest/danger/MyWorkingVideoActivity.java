/*
 * Records landscape video with sound into the WorkConstants.videoPath_save folder and hands the
 * file path back by broadcast. While the surface exists, the holder callback keeps an open Camera
 * showing a preview. The first press of the start button releases that camera so a MediaRecorder
 * can use it, records to a new timestamped mp4 and starts the timeRun ticker on handler. The
 * second press stops and releases the recorder, broadcasts "Take_Video_Finish" with the path under
 * VIDEOPATH, and finishes. If starting fails, recoverFromStartFailure restores the preview so the
 * user can try again.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.WorkConstants;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.MessageFormat;

/**
 * 隐患视频录制
 */
public class MyWorkingVideoActivity extends Activity {


    /**
     * Extra key under which the finished file's absolute path travels in the "Take_Video_Finish"
     * broadcast.
     */
    public static final String VIDEOPATH = "VIDEOPATH";

    private static final String TAG = MyWorkingVideoActivity.class.getSimpleName().toString();
    // 用于显示时间
    private TextView time_tv;

    private SurfaceView surfaceView;
    // 声明一个正在显示的Camera
    private Camera myCamera;
    // 声明一个媒体类，用于获取录像所用到的缓冲视频
    private MediaRecorder mRecorder;
    // 音频文件
    private File myRecAudioFile;
    // 命名视频来源文件的地址
    private File videFile;
    // SurfaceView的显示器
    private SurfaceHolder holder;
    // 命名录制标志
    private boolean recording;
    // 用于显示时间
    private int time;
    // 声明开始、停止、结束的按钮
    private Button buttonStart, buttonStop, buttonFinish;
    // 文件要存放的文件夹
    private File videoFolder;
    // 定时器
    private Handler handler;
    // 当前拍摄视频返回的路径
    private String videoPath = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the layout is set, in line with the wider-than-tall
        // 800x480 surface size set below.
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        init();
    }

    public void init() {
        setContentView(R.layout.activity_video);


        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        buttonStart = (Button) findViewById(R.id.start_button);
        time_tv = (TextView) findViewById(R.id.time);
        handler = new Handler();
        holder = surfaceView.getHolder();
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        System.out.println("sdCard存在: " + sdCardExist);
        // The folder and the start button's listener are set up only when external storage is
        // mounted; otherwise only a toast appears, while the preview callback below is still
        // registered.
        if (sdCardExist) {

            String path = WorkConstants.videoPath_save;
            videoFolder = new File(path);
            // mkdirs also creates missing parent folders; its return value is not checked.
            if (!videoFolder.exists()) {
                videoFolder.mkdirs();
            }
            // Push-buffer type is the surface type camera preview needed on older Android
            // versions; newer versions set it automatically and ignore this call.
            surfaceView.getHolder().setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // 设置surfaceview 宽度及高度
            surfaceView.getHolder().setFixedSize(800, 480);

            buttonStart.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!recording) {
                        try {
                            // VideoSource.CAMERA makes the recorder open the camera itself, so the
                            // preview camera has to be stopped and released first.
                            if (myCamera != null) {
                                myCamera.stopPreview();
                                myCamera.release();
                                myCamera = null;
                            }

                            mRecorder = new MediaRecorder();
                            // 获取当前时间

                            String nowTime = MessageFormat.format(
                                    "{0,date,yyyyMMdd_HHmmss}", new Date(
                                            System.currentTimeMillis()));

                            // The name is "video" followed by the yyyyMMdd_HHmmss timestamp and
                            // ".mp4", placed inside videoFolder.
                            videFile = new File(videoFolder.getAbsoluteFile()
                                    + File.separator + "video" + nowTime
                                    + ".mp4");
                            Log.i(TAG, "---" + videFile.getPath());

                            // An IOException here, for example when the folder could not be
                            // created, is handled by the catch below through
                            // recoverFromStartFailure.
                            videFile.createNewFile();

                            // 设置用于显示的预览界面
                            mRecorder.setPreviewDisplay(surfaceView.getHolder()
                                    .getSurface());
                            // 设置视频源
                            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                            // 设置音频源
                            mRecorder
                                    .setAudioSource(MediaRecorder.AudioSource.MIC);
                            // 设置输出格式
                            mRecorder
                                    .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            // 设置视频的编码
                            mRecorder
                                    .setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                            // 设置音频的编码
                            mRecorder
                                    .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            // 设置最大录像时间为1000秒
                            mRecorder.setMaxDuration(1000000);
                            // MediaRecorder needs this order: sources, then output format, then
                            // encoders and output file, then prepare; a call out of order throws
                            // IllegalStateException, which the catch below handles.
                            mRecorder.setOutputFile(videFile.getAbsolutePath());

                            // prepare can throw IOException and start can throw
                            // IllegalStateException; either way recording stays false and the
                            // preview is restored.
                            mRecorder.prepare();
                            mRecorder.start();


                            // 设置显示时间的可见性
                            time_tv.setVisibility(View.VISIBLE);
                            // 将定时器绑定线程
                            handler.post(timeRun);
                            // Reached only after start() succeeded and the ticker was posted, so
                            // the next press takes the stop branch.
                            recording = true;
                            // 设置button的显示文本

                            buttonStart.setText("停止");

                        } catch (IOException e) {
                            e.printStackTrace();
                            recoverFromStartFailure();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            recoverFromStartFailure();
                        }
                    } else {
                        // 停止录像
                        try {
                            // stop() throws a RuntimeException when no valid data was recorded,
                            // such as a press right after starting; catching it lets release, the
                            // broadcast and finish still run.
                            mRecorder.stop();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // 回收mRecorder空间
                        mRecorder.release();
                        // 停止定时线程
                        handler.removeCallbacks(timeRun);

                        // 设置显示时间的不可见
                        time_tv.setVisibility(View.GONE);
                        // 记录当前时间
                        int recordTime = time;
                        // 重置为零
                        time = 0;
                        // 设置标志
                        recording = false;

                        // 保存所需要的视频路径


                        videoPath =videFile.getAbsolutePath();

                        // Any receiver registered for the "Take_Video_Finish" action gets the
                        // path; this activity sets no result of its own.
                        Intent intent = new Intent("Take_Video_Finish");
                        intent.putExtra(VIDEOPATH, videoPath);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            });


        } else {
            Toast.makeText(this, "未找到sdCard!", Toast.LENGTH_LONG).show();
        }
        holder.addCallback(new SurfaceHolder.Callback() {

            // Opens the camera only when none is held, so a camera that is already open is kept
            // when the surface is created again.
            public void surfaceCreated(SurfaceHolder holder) {
                System.out.println("------surfaceCreated------");
                if (myCamera == null) {
                    myCamera = Camera.open();
                    try {
                        myCamera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                System.out.println("------surfaceChanged------");
                // Called after surfaceCreated, so it starts the preview on the camera opened
                // there.
                myCamera.startPreview();

            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("------surfaceDestroyed------");

                // The camera is released when the surface goes away; surfaceCreated reopens it
                // when the surface comes back.
                if (myCamera != null) {
                    myCamera.release();
                    myCamera = null;
                }
            }
        });
    }

    /**
     * Stops the ticker so it stops posting to a finished activity, and releases whatever recorder
     * or camera is still held.
     */
    @Override
    protected void onDestroy() {
        // 关闭定时线程
        handler.removeCallbacks(timeRun);
        // 关闭录像机
        if (mRecorder != null) {
            mRecorder.release();
        }
        if (myCamera != null) {
            myCamera.stopPreview();
            myCamera.release();
        }
        super.onDestroy();
    }

    // 启动录像失败后释放录像机并恢复预览
    private void recoverFromStartFailure() {
        // Releasing and nulling the failed recorder means the next press builds a fresh one.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        // The start path had already released and nulled myCamera, so this reopens the preview;
        // the button still shows its start label because only success changes it.
        if (myCamera == null) {
            myCamera = Camera.open();
            try {
                myCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            myCamera.startPreview();
        }
        Toast.makeText(this, "录像启动失败", Toast.LENGTH_SHORT).show();
    }

    // 绑定定时线程
    private Runnable timeRun = new Runnable() {
        // Posted once with post() and then reposted every 1000 ms, so time reads 1 as soon as
        // recording starts and about 3 two seconds later; removeCallbacks on stop or destroy ends
        // the chain.
        public void run() {
            // 自增
            time++;
            // 显示
            time_tv.setText(time + "秒");
            // 一秒发送一次
            handler.postDelayed(timeRun, 1000);
        }
    };

}
