/*
 * Shows one water-inspection record passed in the launching Intent, lets the user photograph four
 * document slots and upload them, and downloads or opens the record's attached file. onCreate
 * binds views, fills text from the WaterInsBean, hooks clicks, starts periodic location updates
 * and starts an AsyncTask that fetches photos already on the server. Each returned entry's MT_FLAG
 * "1"–"4" picks a slot, shows the remote image and sets that slot's flag, so a later tap previews
 * instead of capturing. Camera results come back through onActivityResult, which decodes a
 * downsampled bitmap into the slot's fields. The upload button posts each captured slot with the
 * latest location, and a Handler counts the replies. The file button either opens the local copy
 * or starts a thread that streams it to disk, reporting progress to a Handler that relabels the
 * button.
 */
package com.telberel.myczproject.activity.inspection.Waterinspection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.common.utils.UpLoadUtils;
import com.telberel.myczproject.entity.inspection.waterins.MtListBean;
import com.telberel.myczproject.entity.inspection.waterins.WaterInsBean;
import com.telberel.myczproject.entity.inspection.waterins.WaterPicBean;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yixia.camera.demo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * description：水政巡查详情
 */

public class WaterInsInfoActivity extends BaseActivity implements AMapLocationListener,HttpListener<WaterPicBean> {
    /**
     * Local target of the attachment: FILE_WATERINS_IMG_PATH plus the record's relative file
     * location, set in initPageData and used by both the download thread and openFile.
     */
    private String filePath;
    /**
     * Remote address of the same attachment: WORK_PATROL_WATERINS_PATH plus the same relative
     * path, passed through HostSetting.apply before connecting.
     */
    private String fileUrlPath;
    private static final String TAG = "WaterInsInfoActivity";
    private Context mContext;
    private TitleView title_waterins;
    private TextView tv_time_waterinsinfo, tv_place_waterinsinfo, tv_people_waterinsinfo, tv_principal_waterinsinfo;
    private TextView text_step, text_condition, text_remarks;
    private TextView tv_fileName;
    private Button btn_load;
    /**
     * These select the file prefix and extension in getOutputMediaFile; every capture here asks
     * for MEDIA_TYPE_IMAGE.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    //文件上传对象
    private Button btn_upload_water;
    private String path;
    /**
     * Shared by all four slots: each capture tap overwrites it and onActivityResult reads it back,
     * so it is saved and restored across recreation while the camera is in front.
     */
    private Uri fileUri; // file url to store image/video

    private ImageView iv_DCBL, iv_KYBL, iv_KYT, iv_WFTZ;
    /**
     * Decoded previews of this session's captures per slot; a non-null value is what makes the
     * upload button send that slot, so photos shown from the server are not re-uploaded.
     */
    private Bitmap iv_one, iv_two, iv_three, iv_four;

    //调用照相机返回图片文件
    private Uri img1;
    private Uri img2;
    private Uri img3;
    private Uri img4;

    /**
     * Request codes 100–103 route a camera result back to slots 1–4 in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 100;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2 = 101;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3 = 102;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_4 = 103;

    private WaterInsBean waterinfo;

    private DisplayImageOptions options;

    //高德地图定位相关
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * True once a slot has either a local capture or a server photo; a tap then opens
     * WaterPicActivity instead of the camera.
     */
    private Boolean flagOne = false; //该标示用来标示拍照or预览
    private Boolean flagTwo = false;
    private Boolean flagThree = false;
    private Boolean flagFour = false;

    //发送请求的相关
    private String address = "";
    /**
     * Together with address, overwritten on every successful location fix and read at upload time.
     */
    private double longitude;//返回数字。127.432
    private double latitude;

    /**
     * Holds GID set to the record id; LoadPhoto casts it to a string map for the POST body.
     */
    private HashMap<String, Object> paramMap;

    private String id;

    // MT路径
    private List<MtListBean> mtList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending capture target so onActivityResult can still decode the photo after
        // the activity was recreated behind the camera.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.activity_water_ins_info);
        mContext = WaterInsInfoActivity.this;
        // Order matters: views must be bound before initPageData writes into them, and
        // initPageData sets id before LoadData sends it.
        initPageControls();
        initPageData();
        initPageEvent();
        initLocation();
        LoadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic updates started in initLocation and releases the client so no fix
        // arrives after destruction.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initPageControls() {
        title_waterins = (TitleView) findViewById(R.id.tilte_waterinsinfo);
        tv_time_waterinsinfo = (TextView) findViewById(R.id.tv_time_waterinsinfo);
        tv_place_waterinsinfo = (TextView) findViewById(R.id.tv_place_waterinsinfo);
        tv_people_waterinsinfo = (TextView) findViewById(R.id.tv_people_waterinsinfo);
        tv_principal_waterinsinfo = (TextView) findViewById(R.id.tv_principal_waterinsinfo);
        text_step = (TextView) findViewById(R.id.text_step);
        text_condition = (TextView) findViewById(R.id.text_condition);
        text_remarks = (TextView) findViewById(R.id.text_remarks);
        btn_upload_water = (Button) findViewById(R.id.btn_upload_water);
        iv_DCBL = (ImageView) findViewById(R.id.iv_dcbl);
        iv_KYBL = (ImageView) findViewById(R.id.iv_kybl);
        iv_KYT = (ImageView) findViewById(R.id.iv_kyt);
        iv_WFTZ = (ImageView) findViewById(R.id.iv_wftz);
        tv_fileName = (TextView) findViewById(R.id.tv_fileName);
        btn_load = (Button) findViewById(R.id.btn_load);
    }

    @Override
    public void initPageEvent() {
        //加载文件
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen is true when the file already sat in the download directory at start, or
                // after a download finished.
                if (isOpen) {
                    openFile(new File(filePath));
                } else {
                    new downloadFileThread().start();
                }

            }
        });
        //上传数据:显示
        btn_upload_water.setVisibility(View.VISIBLE);
        //上传数据
        btn_upload_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters are reset so the Handler compares successes against this round's
                // uploads only.
                postCount = 0;
                overCount = 0;
                // Only slots captured in this session are posted; e.g. slots 1 and 3 captured
                // gives postCount 2, and the dialog closes after the second success message or at
                // the first failure.
                if (iv_one != null || iv_two != null || iv_three != null || iv_four != null) {
                    showLoading("正在加载……", false);
                    // The fourth argument is the slot number as a string; the Handler expects
                    // msg.obj to be such a string so Num2StringWater can name the slot in its
                    // toast.
                    if (iv_one != null) {
                        postCount++;
                        // Coordinates and address are whatever the last location fix stored.
                        // Before any fix they are 0.0, 0.0 and "".
                        UpLoadUtils.upLoad("http://203.0.113.10:8082/CZ/SZXC/UploadMobileList.aspx", img1.getPath(), waterinfo, "1", handler, String.valueOf(latitude), String.valueOf(longitude), address);
                    }
                    if (iv_two != null) {
                        postCount++;
                        UpLoadUtils.upLoad("http://203.0.113.10:8082/CZ/SZXC/UploadMobileList.aspx", img2.getPath(), waterinfo, "2", handler, String.valueOf(latitude), String.valueOf(longitude), address);
                    }
                    if (iv_three != null) {
                        postCount++;
                        UpLoadUtils.upLoad("http://203.0.113.10:8082/CZ/SZXC/UploadMobileList.aspx", img3.getPath(), waterinfo, "3", handler, String.valueOf(latitude), String.valueOf(longitude), address);
                    }
                    if (iv_four != null) {
                        postCount++;
                        UpLoadUtils.upLoad("http://203.0.113.10:8082/CZ/SZXC/UploadMobileList.aspx", img4.getPath(), waterinfo, "4", handler, String.valueOf(latitude), String.valueOf(longitude), address);
                    }
                } else {
                    com.telberel.myczproject.common.utils.ToastUtils.show(WaterInsInfoActivity.this, "图片未编辑！");
                }
            }
        });
        //返回
        title_waterins.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        //调查笔录
        iv_DCBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A server photo sets the flag without a bitmap, so iv_one may be null here and
                // the preview relies on the URL from getURL("1"), which is "" when the server had
                // no entry.
                if (flagOne) {
                    //如果图片存在则跳转到WaterPicActivity
                    Intent intent = new Intent(mContext, WaterPicActivity.class);
                    //标题
                    intent.putExtra("title", "调查笔录");
                    //拍摄的图像
                    intent.putExtra("iv", iv_one);
                    intent.putExtra("url", getURL("1"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A new timestamped file is created per capture and its Uri stored before
                    // launching, because the result handler reads the path from fileUri rather
                    // than from the returned Intent.
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);  // 创建
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);
                }
            }
        });

        //勘验笔录
        iv_KYBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot 1, using flag "2", iv_two and request code 101.
                if (flagTwo) {
                    //如果图片存在则跳转到WaterPicActivity
                    Intent intent = new Intent(mContext, WaterPicActivity.class);
                    //标题
                    intent.putExtra("title", "勘验笔录");
                    //拍摄的图像
                    intent.putExtra("iv", iv_two);
                    intent.putExtra("url", getURL("2"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);  // 创建
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2);
                }
            }
        });

        //勘验图
        iv_KYT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot 1, using flag "3", iv_three and request code 102.
                if (flagThree) {
                    //如果图片存在则跳转到WaterPicActivity
                    Intent intent = new Intent(mContext, WaterPicActivity.class);
                    //标题
                    intent.putExtra("title", "勘验图");
                    //拍摄的图像
                    intent.putExtra("iv", iv_three);
                    intent.putExtra("url", getURL("3"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);  // 创建
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3);
                }
            }
        });
        //违法通知
        iv_WFTZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot 1, using flag "4", iv_four and request code 103.
                if (flagFour) {
                    //如果图片存在则跳转到WaterPicActivity
                    Intent intent = new Intent(mContext, WaterPicActivity.class);
                    //标题
                    intent.putExtra("title", "违法通知");
                    //拍摄的图像
                    intent.putExtra("iv", iv_four);
                    intent.putExtra("url", getURL("4"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);  // 创建
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_4);
                }
            }
        });
    }

    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    @Override
    public void initPageData() {
        //获取控件所需数据
        waterinfo = (WaterInsBean) getIntent().getSerializableExtra("waterinfo");
        id = waterinfo.getID();
        title_waterins.setTitle(R.string.waterinsinfo);
        tv_time_waterinsinfo.setText(waterinfo.getTIME());
        tv_place_waterinsinfo.setText(waterinfo.getPLACE());
        tv_people_waterinsinfo.setText(waterinfo.getPEOPLE());
        tv_principal_waterinsinfo.setText(waterinfo.getPRINCIPAL());
        text_step.setText(waterinfo.getSTEP());
        text_condition.setText(waterinfo.getCONDITION());
        text_remarks.setText(waterinfo.getREMARKS());
        tv_fileName.setText(waterinfo.getDFILENAME());

        // Relative file location shared by the remote URL and the local path built below.
        path = waterinfo.getDFILELOCALTION();

        // Used by showImage: placeholder drawables for loading, empty URI and failure, memory and
        // disk caching, EXIF rotation, and RGB_565 at two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.recrod_item_pic) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 加载文件
        fileUrlPath = Constants.WORK_PATROL_WATERINS_PATH + path;
        filePath = Constants.FILE_WATERINS_IMG_PATH + path;
        File f = new File(filePath);
        // The canonical-path check means a stored location that resolves outside the download
        // directory, for example through "..", is treated as not downloaded.
        if (f.exists() && isInDownloadDir(f)) {
            isOpen = true;
            btn_load.setText("打开");
        } else {
            isOpen = false;
            btn_load.setText("下载");
        }

    }

    /**
     * Builds a file under the public Pictures directory in a MyCameraApp folder, named IMG_ or
     * VID_ plus a yyyyMMdd_HHmmss stamp, so its resolution is one second.
     */
    private static File getOutputMediaFile(int type) {
        File file = null;
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MyCameraApp");

            Log.d(TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");

        } else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                file = new File(mediaStorageDir.getPath() + File.separator +
                        "IMG_" + timeStamp + ".jpg");
            } else if (type == MEDIA_TYPE_VIDEO) {
                file = new File(mediaStorageDir.getPath() + File.separator +
                        "VID_" + timeStamp + ".mp4");
            }
        }

        return file;

    }

    //返回拍照结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        Log.d(TAG, "CAPTURE_IMAGE");
        // Cancelled or failed captures leave the slot, its flag and its bitmap unchanged.
        if (RESULT_OK == resultCode) {
            Log.d(TAG, "RESULT_OK");
            Log.d(TAG, "data IS null, file saved on target position.");

            // Slot 1's view size is the decode target for every slot.
            int width = iv_DCBL.getWidth();
            int height = iv_DCBL.getHeight();

            // 希望加载的像素宽
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // real decode can be sized first.
            factoryOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
            Log.e(TAG, "onActivityResult: "+ fileUri.getPath() );
            int imageWidth = factoryOptions.outWidth;
            int imageHeight = factoryOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = (width > 0 && height > 0) ? Math.min(imageWidth / width, imageHeight / height) : 1;// 获得比例   取整数
            factoryOptions.inJustDecodeBounds = false;
            factoryOptions.inSampleSize = scaleFactor;//控制图片的压缩（命令解码器，它应该读取的一个子样本）
            factoryOptions.inPurgeable = true;

            Bitmap bitmap3 = BitmapFactory.decodeFile(fileUri.getPath(), factoryOptions);
            //图片预览
            Log.e(TAG, "onActivityResult: ==============" + requestCode);
            // The request codes are distinct, so at most one branch below stores the bitmap and
            // URI, even though the last two are separate ifs.
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
                flagOne = true;
                img1 = fileUri;
                iv_one = bitmap3;
                iv_DCBL.setImageBitmap(bitmap3);
            } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2) {
                img2 = fileUri;
                flagTwo = true;
                iv_two = bitmap3;
                iv_KYBL.setImageBitmap(bitmap3);
            }
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_3) {
                img3 = fileUri;
                flagThree = true;
                iv_three = bitmap3;
                iv_KYT.setImageBitmap(bitmap3);
            }
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_4) {
                flagFour = true;
                img4 = fileUri;
                iv_four = bitmap3;
                iv_WFTZ.setImageBitmap(bitmap3);
            }
        }
    }

    //图片上传的控制
    private int postCount = 0;
    private int overCount = 0;

    /**
     * Maps slot numbers "1"–"4" to the labels used in upload toasts; any other value yields null,
     * which string concatenation prints as "null".
     */
    private String Num2StringWater(String num) {
        String str = null;
        switch (num) {
            case "1":
                str = "调查笔录";
                break;
            case "2":
                str = "勘验笔录";
                break;
            case "3":
                str = "勘验图";
                break;
            case "4":
                str = "违法通知";
                break;
        }
        return str;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only fixes with error code 0 update the stored coordinates and address; a failed fix
            // keeps the previous values.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());

                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                address = aMapLocation.getAddress();
                df.format(date);
            } else {
                //定位失败:errCode等于0是代表定位成功，其他的为定位失败
                Log.e(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    //初始化定位
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {

    }

    /**
     * Dismisses the loading dialog and shows a generic error toast, logging the request JSON with
     * the Volley error.
     */
    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        com.telberel.myczproject.common.utils.ToastUtils.show(this, "error");
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    /**
     * A successful reply only closes the loading dialog; the WaterPicBean is not read.
     */
    @Override
    public void onSuccess(VolleyRequest volleyRequest, WaterPicBean objT) {
        dismissLoading();

    }

    /**
     * Sends the record id to the photo-list endpoint on a background thread, creating a new cached
     * thread pool for this single task on each call.
     */
    public void LoadData() {
        paramMap = new HashMap<>();
        Log.e(TAG, "LoadData: " + id);
        paramMap.put("GID", id);
        LoadPhoto asynctask = new LoadPhoto();
        asynctask.executeOnExecutor(Executors.newCachedThreadPool(), paramMap);
    }

    /**
     * Created during construction on the main thread, so replies from UpLoadUtils are handled on
     * the UI thread: what 0 is a success and what 1 a failure, each with the slot number in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // overCount is reset with postCount on each tap of the upload button.
                    overCount++;
                    // Example: with postCount 3 the dialog stays up through two success messages
                    // and closes on the third.
                    if (overCount == postCount) {
                        dismissLoading();
                    }
                    Toast.makeText(mContext, Num2StringWater((String) msg.obj) + "上传成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // A single failure closes the dialog at once, even while other uploads are
                    // still pending.
                    dismissLoading();
                    Toast.makeText(mContext, Num2StringWater((String) msg.obj) + "上传失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Fetches the photos already stored for this record and fills the matching slots; showLoading
     * and dismissLoading bracket the request on the UI thread.
     */
    private class LoadPhoto extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {
            showLoading("正在加载……", false);
        }

        @Override
        protected String doInBackground(Object... params) {
            // params[0] is paramMap from LoadData, cast to a string map for the POST.
            Map<String, String> map = (HashMap<String, String>) params[0];
            String returnStr = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8082/CZ/SZXC/GetPhotoList.aspx", map);
            return returnStr;
        }

        @Override
        protected void onPostExecute(String s) {
            dismissLoading();
            //定义json解析数据源
            Log.i(TAG, "水政巡查图片数据：" + s);
            // An empty response is reported as a server error without parsing.
            if (!"".equals(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply must be JSON with a "status" field; only "success" leads to
                    // reading "mtList", whose text Gson parses as a list of MtListBean.
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        String mtlist = jsonObject.getString("mtList");

                        Gson gson = new Gson();

                        mtList = gson.fromJson(mtlist, new TypeToken<List<MtListBean>>() {
                        }.getType());
                        // Each entry's URL is the server base plus MT_NOTE plus MT_SOURCE; flags
                        // outside "1"–"4" are ignored, and a repeated flag reloads that slot with
                        // the later entry.
                        for (int i = 0; i < mtList.size(); i++) {
                            switch (mtList.get(i).getMT_FLAG()) {
                                case "1":
                                    showImage("http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE(), iv_DCBL);
                                    flagOne = true;
                                    Log.e(TAG, "onSuccess: 图1" + "http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE());
                                    break;
                                case "2":
                                    showImage("http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE(), iv_KYBL);
                                    flagTwo = true;
                                    Log.e(TAG, "onSuccess: 图2" + "http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE());
                                    break;
                                case "3":
                                    showImage("http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE(), iv_KYT);
                                    flagThree = true;
                                    Log.e(TAG, "onSuccess: 图3" + "http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE());
                                    break;
                                case "4":
                                    showImage("http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE(), iv_WFTZ);
                                    flagFour = true;
                                    Log.e(TAG, "onSuccess: 图4" + "http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE());
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "信息查询异常！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                com.telberel.myczproject.common.utils.ToastUtils.show(mContext, "服务器错误！");
            }
        }
    }

    /**
     * Loads a remote image into a slot view with the shared options; the listener callbacks do
     * nothing, so the outcome shows only through the placeholder drawables.
     */
    private void showImage(final String path, final ImageView imageView) {

        ImageLoader.getInstance().displayImage(path, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {


            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {


            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {

            }
        });

    }

    /**
     * Scans the whole list, so when several entries share a flag the last one wins; returns ""
     * when none match.
     */
    private String getURL(String flag) {
        String str = "";
        for (int i = 0; i < mtList.size(); i++) {
            if (mtList.get(i).getMT_FLAG().equals(flag)) {
                str = "http://203.0.113.10:8082/" + mtList.get(i).getMT_NOTE() + mtList.get(i).getMT_SOURCE();
            }
        }
        return str;
    }

    //下载处理
    private boolean isOpen = false;

    /**
     * Streams the attachment to filePath off the UI thread; progress, completion and failure go to
     * mHandler, and a missing file goes to mToastHandler.
     */
    private class downloadFileThread extends Thread {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // With no mounted external storage the thread ends without any message, leaving
                // the button as it was.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否可以对SDcard进行操作

                    // Refuses to write outside the download directory and shows the missing-file
                    // toast instead.
                    if (!isInDownloadDir(new File(filePath))) {
                        mToastHandler.sendMessage(new Message());
                        return;
                    }

                    Log.i(TAG, "文件下载路径:" + fileUrlPath);
                    URL url = new URL(HostSetting.apply(fileUrlPath));

                    //创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    int length = conn.getContentLength();

                    //创建输入流
                    is = conn.getInputStream();

                    File file = new File(Constants.FILE_WATERINS_IMG_PATH);

                    //判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    //创建文件
                    File apkFile = new File(filePath);
                    fos = new FileOutputStream(apkFile);

                    int count = 0;
                    //缓存
                    byte buf[] = new byte[1024];

                    //写入到文件中
                    do {
                        // Example: for a 2048-byte file the first 1024-byte read gives progress
                        // 50; read returns -1 at end of stream, which ends the loop and sends
                        // DOWNLOAD_FINISH.
                        int numread = is.read(buf);
                        count += numread;
                        //计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            //下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        //写入文件
                        fos.write(buf, 0, numread);
                    } while (true);

                    //关闭流
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // HttpURLConnection raises FileNotFoundException from getInputStream for a missing
                // remote file, so that case also shows the missing-file toast.
                if (e.toString().contains("FileNotFoundException")) {
                    Message message = new Message();
                    mToastHandler.sendMessage(message);
                }
                // A non-null fos means the local file was already created, so the partial file is
                // deleted before reporting failure.
                if (fos != null) {
                    new File(filePath).delete();
                }
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } finally {
                // Runs on success and failure alike, closing whatever streams were opened and
                // disconnecting.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing; the appended separator
     * stops a sibling like ".../img2/x" from matching a base ".../img". Any IOException counts as
     * outside.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File(Constants.FILE_WATERINS_IMG_PATH).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Message codes sent by the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Every message here, whatever its what, shows the same missing-file toast.
     */
    private Handler mToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.showToast(mContext, "文件不存在！");
            super.handleMessage(msg);
        }
    };

    /**
     * Written by the download thread just before each DOWNLOAD message and read by mHandler on the
     * UI thread.
     */
    private int progress;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The button shows the percentage and stays unclickable until DOWNLOAD_FINISH or DOWNLOAD_FAILED.
                case DOWNLOAD:
                    //更新进度
                    btn_load.setText(String.valueOf(progress) + "%");
                    btn_load.setClickable(false);
                    break;
                case DOWNLOAD_FINISH:
                    // Setting isOpen lets the next tap open the saved file instead of downloading
                    // again.
                    isOpen = true;
                    btn_load.setText("打开");
                    btn_load.setClickable(true);
                    break;
                case DOWNLOAD_FAILED:
                    btn_load.setText("下载");
                    btn_load.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    private void openFile(File file) {
        // 打开文件
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件file的MIME类型
            String type = getMIMEType(file);
            //设置intent的data和Type属性。
            intent.setDataAndType(Uri.fromFile(file), type);
            //跳转
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            com.telberel.myczproject.common.utils.ToastUtils.show(mContext, "请安装文档查看器！");
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    private String getMIMEType(File file) {
        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "")
            return type;
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        for (int i = 0; i < Constants.MIME_MapTable.length; i++) {
            if (end.equals(Constants.MIME_MapTable[i][0]))
                type = Constants.MIME_MapTable[i][1];
        }
        return type;
    }
}
