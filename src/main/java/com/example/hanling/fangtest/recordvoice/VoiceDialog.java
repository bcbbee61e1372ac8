/*
 * A dialog that records a voice clip while a button is held, showing elapsed time and a level
 * image, and passes the finished file to a listener. Pressing voice_btn starts the animation and
 * asks AudioManager to prepare. Its wellPrepared callback posts MSG_AUDIO_PREPARED, which sets
 * isRecording and starts a timer thread that adds 100 ms per tick and posts MSG_VOICE_CHANGED so
 * the level and mm:ss text are updated on the handler's thread. On release, a clip that is too
 * short or never started is cancelled; otherwise the dialog is dismissed, AudioManager is released
 * and the listener gets the time and path. reset() returns every flag to idle after each release,
 * and onStop does the same if a press is still active.
 */
package com.example.hanling.fangtest.recordvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hanling.fangtest.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 录音的对话框控制类
 */
public class VoiceDialog extends Dialog implements AudioManager.AudioStateListener {

    /**
     * Message codes handled by mHandler.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int DISTANCE_Y_CANCEL = 50;
    //当前录音的状态
    private int mCurState = STATE_NORMAL;
    /**
     * mCurState becomes STATE_RECORDING on the first press and goes back to STATE_NORMAL in
     * reset(); a finished clip is reported only from STATE_RECORDING.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private boolean mReady;
    //是否正在录音
    private volatile boolean isRecording = false;
    //记录录音时长
    private volatile double mTime;
    //当前计时线程
    private volatile Thread mTimerThread;
    //录音管理
    private AudioManager mAudioManager;
    //录制完成的回调接口
    private AudioFinishRecorderListener mListener;

    ImageView voice_btn;
    TextView voice_time;
    Context mContext;

    AnimationDrawable anim;

    /**
     * Makes only the first ACTION_DOWN while idle start a recording, and lets ACTION_UP act only
     * after such a press.
     */
    boolean isDown = false;
    Button start_record;

    String mTitle = "";

    /**
     * Only stores the name; prepareAudio reads it on the next press, while the AudioManager chosen
     * in init() is not obtained again.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public VoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

        this.getLayoutInflater();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_record_voice_layout, null);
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
        // Applying the edited attributes gives the dialog 0.8 of the display width, e.g. a
        // 1080-pixel display gives 864 pixels.
        dialogWindow.setAttributes(p);

        // init() must run before the touch listener can use mAudioManager.
        init();
        mVoice = findViewById(R.id.mVoice);
        voice_btn = (ImageView) findViewById(R.id.voice_btn);
        voice_time = (TextView) findViewById(R.id.voice_time);
        start_record = (Button) view.findViewById(R.id.start_record);
        voice_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //首次点击按钮
                        if (!isDown) {
                            isDown = true;
                            //播放动画
                            voice_btn.setBackgroundResource(R.drawable.voice_play_anim);
                            anim = (AnimationDrawable) voice_btn.getBackground();
                            anim.start();
                            mCurState = STATE_RECORDING;
                            mReady = true;
                            // Recording counts as started only when wellPrepared later posts
                            // MSG_AUDIO_PREPARED; until then isRecording is false.
                            mAudioManager.prepareAudio(mTitle);
                            start_record.setText("结束");
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        //结束录音
                        if (isDown) {
                            // mTime is in milliseconds, so 600 is six timer ticks; a release at
                            // 500 ms, or one before preparation finished, takes this branch.
                            if (!isRecording || mTime < 600) {
                                Toast.makeText(context, "录音时间过短", Toast.LENGTH_LONG).show();
                                mAudioManager.cancel();
                                // Dismissal is posted 1300 ms later through MSG_DIALOG_DIMISS
                                // rather than done at once.
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                            } else if (mCurState == STATE_RECORDING) {
                                // Cleared before dismiss() so that onStop(), which dismiss
                                // triggers, does not cancel the recording about to be reported.
                                isDown = false;
                                dismiss();
                                mAudioManager.release();
                                if (mListener != null) {
                                    // getCurrentFilePath is read after release(), and mTime is
                                    // read before reset() sets it back to zero.
                                    mListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                                }

                            }
                            reset();

                        }

                        break;

                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the matching ACTION_UP is also delivered
                // to this listener.
                return true;
            }
        });

    }

    private void init() {
        //声音文件的文件夹
        String dir = Environment.getExternalStorageDirectory() + "/recorder_audios";
        // During construction mTitle is still the empty string because setTitle can only be called
        // afterwards, so the else branch is taken there.
        if (mTitle != null && !"".equals(mTitle)) {
            mAudioManager = AudioManager.getInstance(dir, mTitle);
        } else {
            mAudioManager = AudioManager.getInstance(dir);
        }
        mAudioManager.setOnAudioStateListener(this);
    }

    /**
     * 重置录制的状态
     */
    private void reset() {
        isDown = false;
        isRecording = false;
        mTime = 0;
        mReady = false;
        mCurState = STATE_NORMAL;

        //重置变化值
        voice_time.setText("00:00");
        start_record.setText("开始");
        if (anim != null) {
            anim.stop();
        }
        voice_btn.setBackgroundResource(R.drawable.voice_btn_down);

    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {

        mListener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers the dialog closing while the button is held: the partial recording is cancelled
        // and the state reset.
        if (isDown) {
            mAudioManager.cancel();
            reset();
        }
    }


    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // Ends a timer thread that has been replaced by a newer one, for example after
                    // a reset and a new MSG_AUDIO_PREPARED, so two threads never both add to
                    // mTime.
                    if (!isRecording || Thread.currentThread() != mTimerThread) {
                        break;
                    }
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so messages
     * from the timer thread are handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case MSG_AUDIO_PREPARED:

                    isRecording = true;
                    mTimerThread = new Thread(mGetVoiceLevelRunnable);
                    mTimerThread.start();
                    break;

                case MSG_VOICE_CHANGED:

                    // The level from getVoiceLevel(8) picks the drawable named "vc" plus that
                    // number.
                    updateVoiceLevel(mAudioManager.getVoiceLevel(8));
                    //把时间double转换成MM:SS
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    // mTime is formatted as milliseconds since the epoch; UTC keeps the local zone
                    // offset out of the minutes, e.g. 65000 shows as "01:05", and minutes wrap
                    // after 59.
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String hms = formatter.format(mTime);
                    voice_time.setText(hms);
                    break;

                case MSG_DIALOG_DIMISS:

                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void wellPrepared() {
        // Passes the preparation event to mHandler, which sets isRecording and starts the timer
        // thread there.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    //更新动画
    View mVoice;

    public void updateVoiceLevel(int level) {
        // For level 3 this looks up a drawable named vc3; getIdentifier returns 0 if no such
        // resource exists.
        int resId = mContext.getResources().getIdentifier("vc" + level, "drawable", mContext.getPackageName());
        mVoice.setBackgroundResource(resId);
    }

    /**
     * 录制完成后的回调接口
     */
    public interface AudioFinishRecorderListener {

        /**
         * seconds receives mTime, which is counted in milliseconds.
         */
        void onFinish(double seconds, String filePath);

    }

}
