/*
 * Shows a rainfall forecast image slideshow for today's date. onCreate sets up the image options,
 * InitData wires the title and Start/Stop buttons and sets DATE to today, and LoadData posts the
 * request. Its success callback fills myRainfallInfoList and sends a message to handler, which
 * shows the first frame and queues a tick. The task runnable on mHandler then moves through the
 * frames once a second while isStart is true. The buttons, response callbacks, handler and task
 * all share the list, currentPosition and isStart.
 */
package com.telberel.myczproject.activity.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.weather.MyRainfallInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;
import com.telberel.myczproject.view.photo.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRainfallActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "MyRainfallActivity 降雨预报";
    private Context mContext;

    private TitleView titleView;
    private Button btnStart;    // 开始按钮
    private Button btnStop;

    private EditText et_user_login;
    private EditText et_pwd_login;
    private Button btn_login;

    /**
     * Holds the frames of the most recent successful reply. It is cleared and refilled in place,
     * so task and handler keep reading the same object. It starts empty, so Start shows a no-data
     * toast until a load succeeds.
     */
    private List<MyRainfallInfo> myRainfallInfoList = new ArrayList<>();
    private Map<String, String> paramMap;

    private ImageView iv_frame;

    /**
     * Playback gate checked by every tick; a tick reposts only while this is true. It is cleared
     * by LoadData, Stop and onDestroy.
     */
    private boolean isStart = false;
    private TextView pageNum;
    /**
     * Zero-based index of the frame shown. task keeps it within 0..size-1 by wrapping, and
     * LoadData and handler reset it to 0.
     */
    private int currentPosition = 0;
    PhotoViewAttacher mAttacher;
    private String DATE = "2016-07-13";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_cloud);
        mContext = this;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_empty)
                .showImageOnFail(R.mipmap.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(10))
                .build();
        // Order matters: InitData ends with setDateTime, which rewrites DATE to today, so the
        // request below asks for the current date instead of the field's initial value.
        InitData();
        LoadData(DATE);
    }

    private void InitData() {
        titleView = (TitleView) findViewById(R.id.title_material);
        titleView.setTitle(R.string.weather_rainfall);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        iv_frame = (ImageView) findViewById(R.id.animationIV);
        pageNum = (TextView) findViewById(R.id.pagerNumber);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRainfallInfoList != null && myRainfallInfoList.size() > 0) {
                    isStart = true;
                    // one chain of ticks: drop a tick still pending from the load or an earlier Start
                    mHandler.removeCallbacks(task);
                    mHandler.postDelayed(task, 1000);
                    btnStart.setVisibility(View.GONE);
                    btnStop.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(mContext, "暂无数据！");
                }
            }
        });
        btnStop = (Button) findViewById(R.id.btnStop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag is enough to stop playback: the tick that is already queued
                // runs once more, finds isStart false and does not post again.
                isStart = false;
                btnStart.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
            }
        });

        setDateTime();
    }

    /**
     * Stops playback, resets the index and posts a request for a yyyy-MM-dd date with the rainfall
     * S_OutType value. Each of the three callbacks dismisses the loading dialog opened here.
     */
    private void LoadData(String date) {
        isStart = false;
        currentPosition = 0;
        paramMap = new HashMap<>();
        paramMap.put("S_OutType", "GetZJ_TFPICJY");
        paramMap.put("date", date);

        // Capturing DataBean<MyRainfallInfo> in a TypeToken keeps the generic argument at runtime
        // for the request's parser.
        Type type = new TypeToken<DataBean<MyRainfallInfo>>() {
        }.getType();

        // 创建一个volleyRequest请求
        VolleyRequest<DataBean<MyRainfallInfo>> volleyRequest = new VolleyRequest<>(
                type, "http://203.0.113.10:8081/CZproject/QX/QXApp.action", paramMap, this);
        // 设置tag，用于在回调中区分请求
        volleyRequest.setTag("rainfall");
        // 设置请求方式为post
        volleyRequest.setMethod(Request.Method.POST);
        // 显示Loading
        showLoading("正在加载雷达图片……", false);
        // 启动volleyRequest
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        // Acts only on the tag set in LoadData; any other tag leaves the list and the screen
        // unchanged.
        if (volleyRequest.getTag().equals("rainfall")) {
            myRainfallInfoList.clear();
            myRainfallInfoList.addAll(objT.getMsgData());
            if (myRainfallInfoList != null && myRainfallInfoList.size() > 0) {
                // Message 2 shows the first frame. Message 1, like any value other than 2, shows
                // 0/0 and the placeholder image.
                handler.sendEmptyMessage(2);
            } else {
                ToastUtils.show(this, "暂无数据");
                handler.sendEmptyMessage(1);
            }
        }
    }

    private final Handler mHandler = new Handler();
    /**
     * Advances one frame per second. For example, with 4 frames, index 3 wraps to 0 and shows 1/4,
     * and index 1 moves to 2 and shows 3/4. The label adds 1 because the index is zero-based.
     */
    private final Runnable task = new Runnable() {
        public void run() {
            if (isStart) {
                if (currentPosition < myRainfallInfoList.size() - 1) {
                    currentPosition += 1;
                } else {
                    currentPosition = 0;
                }
                pageNum.setText((currentPosition + 1) + "/" + myRainfallInfoList.size());
                MyRainfallInfo model = myRainfallInfoList.get(currentPosition);
                SetImageView(model);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Labels frame 0 as 1/N and queues one tick. LoadData set isStart false, so that tick
            // only continues if Start was pressed before it ran; otherwise playback waits for
            // Start.
            if (msg.what == 2) {
                pageNum.setText("1/" + myRainfallInfoList.size());
                MyRainfallInfo model = myRainfallInfoList.get(0);
                currentPosition = 0;
                SetImageView(model);
                mHandler.postDelayed(task, 1000);
            } else {
                pageNum.setText("0/0");
                iv_frame.setImageResource(R.mipmap.cloud);
            }
        }
    };

    /**
     * Besides stopping the tick loop, this drops any message still queued on handler, so a reply
     * that arrived just before destruction cannot update the views afterwards.
     */
    @Override
    protected void onDestroy() {
        isStart = false;
        mHandler.removeCallbacks(task);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    DisplayImageOptions options;

    // 设置降雨图片，优先使用本地文件
    private void SetImageView(MyRainfallInfo model) {
        model.getTBA_FILENAME();
        // The local file is tried first. If it is missing, the URL is the network rain image base
        // path plus the same file name. loadImage returns right away, and the bitmap reaches
        // iv_frame only in onLoadingComplete.
        String imageUrlPath = Constants.FILE_CLOUD_IMG_PATH + model.getTBA_FILENAME();
        File fileName = new File(imageUrlPath);
        String imageUrl = null;
        if (fileName.exists()) {
            imageUrl = "file://" + imageUrlPath;
        } else {
            imageUrl = Constants.NET_RAIN_IMG_PATH + model.getTBA_FILENAME();
        }
        ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                iv_frame.setImageBitmap(loadedImage);
            }
        });
        mAttacher = new PhotoViewAttacher(iv_frame);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private int _year;
    private int _month;
    private int _day;

    //初始化时间
    private void setDateTime() {
        // Takes today's year, zero-based month and day from the default Calendar, then formats
        // DATE from them.
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();
    }

    // 更新起始日期
    private void updateStartDateDisplay() {
        // Adds 1 to the zero-based month and pads month and day to two digits. For example, _month
        // 10 and _day 7 give the parts 11 and 07.
        DATE = new StringBuilder()
                .append(_year).append("-")
                .append(_month + 1 < 10 ? "0" + (_month + 1) : (_month + 1))
                .append("-")
                .append(_day < 10 ? "0" + _day : _day)
                .append("")
                .toString();
    }
}
