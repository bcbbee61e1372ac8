/*
 * A dialog that plays one clip as soon as it is built, animating the button and showing elapsed
 * mm:ss time until playback ends. The constructor starts MediaManager.playSound with a completion
 * callback that resets and dismisses the dialog. It also starts a thread that adds 100 ms to mTime
 * each tick and posts MSG_VOICE_CHANGED to mHandler for the text. isPlaying is the only thing that
 * ends that thread, and reset() and onStop() clear it. Cancelling the dialog releases
 * MediaManager.
 */
package com.example.hanling.fangtest.recordvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hanling.fangtest.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VoicePlayDialog extends Dialog {

    private static final int MSG_VOICE_CHANGED = 0x111;

    ImageView voice_btn;
    TextView voice_time;

    Context mContext;
    AnimationDrawable anim;
    String path;
    //是否正在播放
    private volatile boolean isPlaying = true;

    /**
     * Elapsed playback time in milliseconds, written by the timer thread and read by mHandler.
     */
    private volatile double mTime;

    public VoicePlayDialog(Context context, String path, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.path = path;

        this.getLayoutInflater();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_play_voice_layout, null);
        setContentView(view);

        //将布局设置给Dialog
        //获取当前Activity所在的窗体
        WindowManager m = ((Activity) context).getWindowManager();
        //获取屏幕的宽和高
        Display d = m.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        //宽度为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.8);
        Window dialogWindow = this.getWindow();
        // Applying the edited attributes gives the dialog 0.8 of the display width.
        dialogWindow.setAttributes(p);


        voice_btn = (ImageView) findViewById(R.id.voice_btn);
        voice_time = (TextView) findViewById(R.id.voice_time);
        // Playback begins here, when the dialog is built, not when show() is called.
        MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // reset() clears isPlaying before dismissal, so the timer thread leaves its loop.
                reset();
                dismiss();
            }
        });
        voice_btn.setBackgroundResource(R.drawable.voice_play_anim);
        anim = (AnimationDrawable) voice_btn.getBackground();
        anim.start();
        // isPlaying starts true, so this loop runs until reset() or onStop() clears it.
        new Thread(mGetVoiceLevelRunnable).start();

        // On cancel, for example by the back key, MediaManager is released; dismissing on
        // completion does not go through this listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("danger", "onCancel");
                MediaManager.release();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing also triggers onStop, so this ends the timer thread however the dialog
        // closes.
        isPlaying = false;
    }

    private void reset() {
        isPlaying = false;
        mTime = 0;
        voice_time.setText("00:00");
        if ( anim != null ) {
            anim.stop();
        }

        voice_btn.setBackgroundResource(R.drawable.voice_btn_down);

    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked only before each sleep, so one more tick may be added and posted
            // after playback stops.
            while (isPlaying) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case MSG_VOICE_CHANGED:

                    //把时间double转换成MM:SS
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    // UTC keeps the local zone offset out of the formatted milliseconds, e.g.
                    // 125000 shows as "02:05".
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String hms = formatter.format(mTime);
                    voice_time.setText(hms);

                    break;

                default:
                    break;
            }
        }
    };

}
