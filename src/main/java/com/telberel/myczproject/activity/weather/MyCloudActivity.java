/*
 * Shows the satellite cloud images for the current day as a slideshow with one frame per second.
 * onCreate sets up the image options and views, writes today's date into DATE, then posts a single
 * request for that date. onSuccess fills myCloudInfoList and passes control to handler, which
 * shows the first frame. Start turns on isStart and posts task on mHandler; task steps
 * currentPosition, redraws the counter and image, and reposts itself every 1000 ms until Stop
 * clears isStart. Each frame is read from local storage when a file of that name exists, and is
 * fetched over the network otherwise.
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

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.weather.MyCloudInfo;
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

/**
 * Gets the request's outcome through the HttpListener callbacks noNet, onError and onSuccess, and
 * each of them closes the loading dialog that LoadData opens.
 */
public class MyCloudActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "MyCloudActivity 卫星云图";
    private Context mContext;
    private TitleView titleView;
    private ImageView iv_frame;
    private TextView pageNum;
    private Button btnStart;
    private Button btnStop;
    private Map<String, String> paramMap;
    private Button btn_login;
    private EditText et_user_login;
    private EditText et_pwd_login;
    /**
     * Frames in display order, cleared and refilled on each response and indexed by both handlers
     * through currentPosition.
     */
    private List<MyCloudInfo> myCloudInfoList = new ArrayList<MyCloudInfo>();
    /**
     * Gates the slideshow: task only advances and reposts itself while this is true, so clearing
     * it ends the loop at the next tick rather than at once.
     */
    private boolean isStart = false;
    private int currentPosition = 0;
    private int _year;
    private int _month;
    private int _day;
    /**
     * Placeholder value; InitData calls setDateTime, which overwrites it with today's date before
     * onCreate passes it to LoadData.
     */
    private String DATE = "2016-07-13";


    /**
     * Bound to the looper of the thread that constructs the activity, so task and the view updates
     * inside it run on that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isStart) {
                // Wraps around: with 3 frames, position 2 goes back to 0 and the counter reads
                // 1/3, while position 0 moves to 1 and reads 2/3.
                if (currentPosition < myCloudInfoList.size() - 1) {
                    currentPosition++;
                } else {
                    currentPosition = 0;
                }
                pageNum.setText((currentPosition + 1) + "/" + myCloudInfoList.size());
                MyCloudInfo model = myCloudInfoList.get(currentPosition);
                SetImageView(model);
                // The repost sits inside the isStart branch, so a tick that finds isStart false
                // ends the chain.
                mHandler.postDelayed(this, 1000);
            }

        }
    };
    DisplayImageOptions options;
    /**
     * Receives the result passed on by onSuccess: what 2 means frames were loaded, and any other
     * value resets the counter to 0/0 and shows the placeholder cloud image.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                pageNum.setText("1/" + myCloudInfoList.size());
                MyCloudInfo model = myCloudInfoList.get(0);
                currentPosition = 0;
                SetImageView(model);
                // LoadData has set isStart to false, so unless Start is pressed first, this tick
                // returns without advancing and playback waits for Start to post task again.
                mHandler.postDelayed(task, 1000);
            } else {
                pageNum.setText("0/0");
                iv_frame.setImageResource(R.mipmap.cloud);
            }
        }
    };
    PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_cloud);
        mContext = this;
        // RGB_565 and EXACTLY scaling cut the memory of each decoded bitmap, and memory and disk
        // caching let later loops reuse frames instead of loading them again.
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
                .build(); // 创建配置过得DisplayImageOption对象

        // InitData must come first: it binds the views that the handlers use and sets DATE, which
        // LoadData then sends.
        InitData();
        LoadData(DATE);
    }

    private void InitData() {
        titleView = ((TitleView) findViewById(R.id.title_material));
        titleView.setTitle(R.string.weather_cloud);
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
                // Start is refused while no frames are loaded, since task indexes into the list.
                if (myCloudInfoList != null && myCloudInfoList.size() > 0) {
                    isStart = true;
                    // one chain of ticks: drop a tick still pending from the load or an earlier Start
                    mHandler.removeCallbacks(task);
                    mHandler.postDelayed(task, 1000);
                    btnStart.setVisibility(View.GONE);
                    btnStop.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(mContext, "暂无数据");
                }

            }
        });
        btnStop = (Button) findViewById(R.id.btnStop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the flag; the tick already posted still fires once, sees isStart
                // false and ends without reposting.
                isStart = false;
                btnStart.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);

            }
        });
        setDateTime();
    }


    private void LoadData(String date) {
        // Halts a running slideshow before the list is replaced, so a pending tick does nothing
        // while the reload is in flight.
        isStart = false;
        currentPosition = 0;
        paramMap = new HashMap<String, String>();
        paramMap.put("S_OutType", "GetZJ_TFPICYT");
        paramMap.put("date", date);
        // The anonymous TypeToken keeps the generic argument at runtime, so the response can be
        // parsed into a DataBean of MyCloudInfo items.
        Type type = new TypeToken<DataBean<MyCloudInfo>>() {
        }.getType();
        VolleyRequest<DataBean<MyCloudInfo>> volleyRequest = new VolleyRequest<DataBean<MyCloudInfo>>(
                type, "http://203.0.113.10:8081/CZproject/QX/QXApp.action", paramMap, this);
        // onSuccess checks this tag before filling the list.
        volleyRequest.setTag("cloud");
        volleyRequest.setMethod(Method.POST);
        showLoading("正在加载卫星云图……", false);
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
        // The list is emptied for every response, before the tag is checked.
        myCloudInfoList.clear();
        Log.i(TAG, objT.toString());
        if (volleyRequest.getTag().equals("cloud")) {
            myCloudInfoList.addAll(objT.getMsgData());
            if (myCloudInfoList != null && myCloudInfoList.size() > 0) {
                int type = 2;
                // Message code 2 selects the first-frame branch in handler, and the 1 sent below
                // falls to its reset branch.
                handler.sendEmptyMessage(type);
            } else {
                ToastUtils.show(this, "暂无数据");
                handler.sendEmptyMessage(1);
            }
        }
    }


    /**
     * Resolves where a frame's image comes from and loads it asynchronously into iv_frame.
     */
    private void SetImageView(final MyCloudInfo model) {

        model.getIMGNAME();
        // A local copy named by NAME is preferred; if none exists, the network URL is built from
        // IMGNAME instead.
        String imageUrlPath = Constants.FILE_CLOUD_IMG_PATH + model.getNAME();
        String imageUrl;
        File fileName = new File(imageUrlPath);
        if (fileName.exists()) {
            imageUrl = "file://" + imageUrlPath;
        } else {
            imageUrl = Constants.NET_MOON_IMG_PATH + model.getIMGNAME();
        }
        // loadImage is not tied to a view, so the bitmap is set on iv_frame by hand once loading
        // completes.
        ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                iv_frame.setImageBitmap(loadedImage);
            }


        });
        // Runs right after the load is started, not when it completes, and creates a fresh
        // attacher on iv_frame for each frame shown.
        mAttacher = new PhotoViewAttacher(iv_frame);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    @Override
    protected void onDestroy() {
        // Drops a pending tick so task cannot update views after the activity is destroyed.
        mHandler.removeCallbacks(task);
        super.onDestroy();
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1 in updateStartDateDisplay.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();

    }

    // 更新起始时间显示
    private void updateStartDateDisplay() {


        // Pads month and day to two digits: _month 0 becomes 01 and _day 9 becomes 09, while _day
        // 15 stays 15.
        DATE = new StringBuilder().append(_year)
                .append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1) : (_month + 1))
                .append("-")
                .append((_day < 10) ? ("0" + _day) : _day).append("").toString();
        Log.i(TAG, "执行了！");
    }


}
