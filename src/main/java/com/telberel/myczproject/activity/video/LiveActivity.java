/*
 * Plays one camera's live video into a SurfaceView through VMSNetSDK, using the login session kept
 * in TempData. initPageData fetches the CameraInfo on a worker thread and hands the result to the
 * UI thread through the handler, which starts playback on success. The button toggles between
 * stopLive and startLive. Every outcome ends in onMessageCallback, which keeps the playing flag,
 * the state text and the button label in step.
 */
package com.telberel.myczproject.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.video.AddressInfo;
import com.telberel.myczproject.haikang.callback.MsgIds;
import com.telberel.myczproject.haikang.data.Config;
import com.telberel.myczproject.haikang.data.TempData;
import com.telberel.myczproject.haikang.live.LiveCallBack;
import com.telberel.myczproject.view.TitleView;

/**
 * 视频预览：live picture of one camera ("camera_id", under "title"; "addressClass" is its
 * AddressInfo) through the camera platform, on the session VideoMapActivity's login stored in
 * TempData.
 */
public class LiveActivity extends BaseActivity implements LiveCallBack {
    /** Live states passed to onMessageCallback. */
    public static final int LIVE_PLAYING = 100;
    public static final int LIVE_STOPPED = 101;
    public static final int LIVE_FAILED = 102;

    private TitleView title_live;
    private SurfaceView surface_live;
    private TextView tv_live_state;
    private TextView tv_live_info;
    private Button btn_live;
    private String cameraId;
    private CameraInfo cameraInfo;
    /**
     * Changes only in onMessageCallback; the button and onDestroy read it to decide whether to
     * stop playback.
     */
    private boolean playing = false;
    /**
     * Set in onDestroy so that a camera-info result arriving after the screen closes does not
     * start playback.
     */
    private boolean destroyed = false;

    /**
     * Created with the activity on the main thread, so the worker thread in initPageData reaches
     * the views only through this handler.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgIds.GET_C_F_NONE_SUC:
                    if (!destroyed) {
                        startLive();
                    }
                    break;
                case MsgIds.GET_C_F_NONE_FAIL:
                    tv_live_state.setText("获取监控点信息失败！");
                    ToastUtils.show(LiveActivity.this, "获取监控点信息失败！");
                    break;
                // LIVE_PLAYING and LIVE_FAILED, posted by startLive, arrive here.
                default:
                    onMessageCallback(msg.what);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // The hooks run in this order because initPageData writes into the views that
        // initPageControls looks up.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls() {
        title_live = (TitleView) findViewById(R.id.title_live);
        surface_live = (SurfaceView) findViewById(R.id.surface_live);
        tv_live_state = (TextView) findViewById(R.id.tv_live_state);
        tv_live_info = (TextView) findViewById(R.id.tv_live_info);
        btn_live = (Button) findViewById(R.id.btn_live);
    }

    @Override
    public void initPageData() {
        cameraId = getIntent().getStringExtra("camera_id");
        title_live.setTitle(getIntent().getStringExtra("title"));
        AddressInfo addressInfo = (AddressInfo) getIntent().getSerializableExtra("addressClass");
        if (addressInfo != null) {
            tv_live_info.setText(addressInfo.getSBDD() + "  " + addressInfo.getIP());
        }
        // Without a stored session the lookup is skipped, cameraInfo stays null and the play
        // button does nothing.
        final ServInfo servInfo = TempData.getInstance().getLoginData();
        if (servInfo == null) {
            tv_live_state.setText("视频服务器未登录！");
            ToastUtils.show(this, "视频服务器未登录！");
            return;
        }
        tv_live_state.setText("正在获取监控点信息……");
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraInfo info = new CameraInfo();
                // Runs off the UI thread; the call fills info in place and returns whether it
                // succeeded.
                boolean ret = VMSNetSDK.getInstance().getCameraInfo(Config.getIns().getServerAddr(),
                        servInfo.getSessionID(), cameraId, info);
                if (ret) {
                    cameraInfo = info;
                    TempData.getInstance().setCameraInfo(info);
                }
                handler.sendEmptyMessage(ret ? MsgIds.GET_C_F_NONE_SUC : MsgIds.GET_C_F_NONE_FAIL);
            }
        }).start();
    }

    @Override
    public void initPageEvent() {
        title_live.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        btn_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While cameraInfo is still null, because the lookup is pending or failed, a tap
                // does nothing.
                if (playing) {
                    stopLive();
                } else if (cameraInfo != null) {
                    startLive();
                }
            }
        });
    }

    private void startLive() {
        String session = TempData.getInstance().getLoginData().getSessionID();
        boolean ret = VMSNetSDK.getInstance().startRealPlay(session, cameraInfo, surface_live);
        // The result is posted rather than applied at once, so the UI update runs after this call
        // returns, also when startLive itself runs inside the handler.
        handler.sendEmptyMessage(ret ? LIVE_PLAYING : LIVE_FAILED);
    }

    private void stopLive() {
        VMSNetSDK.getInstance().stopRealPlay(surface_live);
        onMessageCallback(LIVE_STOPPED);
    }

    @Override
    public void onMessageCallback(int errorCode) {
        switch (errorCode) {
            case LIVE_PLAYING:
                playing = true;
                tv_live_state.setText("正在预览：" + cameraInfo.getName());
                btn_live.setText("停止");
                break;
            case LIVE_STOPPED:
                playing = false;
                tv_live_state.setText("预览已停止");
                btn_live.setText("播放");
                break;
            // Any code other than LIVE_PLAYING and LIVE_STOPPED counts as failure and resets the
            // button to play.
            default:
                playing = false;
                tv_live_state.setText("预览失败！");
                btn_live.setText("播放");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag also covers a success message that the worker thread posts after the queue
        // below has been cleared.
        destroyed = true;
        // Dropping queued messages keeps a late result from touching the views of a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        if (playing) {
            VMSNetSDK.getInstance().stopRealPlay(surface_live);
        }
        super.onDestroy();
    }
}
