/*
 * Shows engineering material in four tabs: a grid of picture groups and three document lists, all
 * filled from server replies delivered to this activity's own HttpListener callbacks. onCreate
 * builds the image options, finds the views, binds adapters to two shared lists, wires the
 * listeners, and then loadView fetches the grid's groups. Each tab selection sends a request
 * tagged with its category, and onSuccess uses that tag to route the reply into the grid list or
 * the document list. Tapping a document downloads it on a worker thread that reports back through
 * the Handler h, which then opens the saved file. Tapping a group opens EngineePicActivity.
 */
package com.telberel.myczproject.activity.work.EngineeData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.adapter.work.engineedata.EngineeAdapter;
import com.telberel.myczproject.adapter.work.engineedata.EngineeGVAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.common.utils.FileUtils;
import com.telberel.myczproject.common.utils.HostSetting;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.engineedata.EngineeDataGroupInfo;
import com.telberel.myczproject.entity.work.engineedata.MsgEngineeDataBean;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.view.TitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EngineeDataActivity extends BaseActivity implements HttpListener<DataBean> {
    private static final String TAG = "EngineeDataActivity";

    private TitleView title_enginee;

    private ListView listView;
    private LinearLayout lin_one;

    private LinearLayout lin_two;

    private GridView gridview;

    private TabLayout tabLayout;

    private EngineeAdapter engineeAdapter;

    private Context mContext;
    private EngineeGVAdapter engineegvAdapter;

    /**
     * Backing list for the grid adapter created in initPageData. onSuccess refills it in place and
     * then calls notifyDataSetChanged on that adapter.
     */
    private List<EngineeDataGroupInfo> mEngineeDataGroupInfoList = new ArrayList<EngineeDataGroupInfo>();
    /**
     * Backing list for the document adapter. The list click listener also indexes into it by row
     * position.
     */
    private List<MsgEngineeDataBean> list = new ArrayList<MsgEngineeDataBean>();
    /**
     * Request parameters, kept sorted by key. onTabSelected replaces the map on each selection, so
     * one category's STYPE value never reaches another category's request.
     */
    private TreeMap<String, String> paramMap;
    /**
     * Receives the result of HttpDownload on the thread that created it, which is the main thread
     * here because the field is initialised with the activity. Message 0 means the download
     * finished and 1 means it failed. Both cases end the loading dialog that the list click
     * started.
     */
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    // The download thread sets file before it sends 0. The null and exists checks
                    // skip opening when there is nothing on disk.
                    if (file != null && file.exists()) {
                        FileUtils.openFile(mContext, file);

                    }

                    break;
                case 1:
                    dismissLoading();
                    ToastUtils.show(mContext, "文件下载失败...");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineedata);
        mContext = this;
        // Built before initPageData because the grid adapter receives options there; building it
        // later would hand the adapter null.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error)  // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Order matters: views must be found before initPageData binds adapters to them, and the
        // listeners and the first request come last.
        initPageControls();
        initPageData();
        initPageEvent();
        loadView();


    }

    private void loadView() {
        // Performs the first load of the grid. The tab listener is only attached in initPageEvent,
        // so adding the first tab in initPageData does not start a request on its own.
        paramMap = new TreeMap<String, String>();
        /**
         * 对于需要解析类似与data[{key:value}]的json数据可以用此方法获得{key:value}数据集合
         * 能够直接获得最后的解析数据，也可以与Gson方法配合使用
         *
         * */
        Type type = new TypeToken<DataBean<EngineeDataGroupInfo>>() {
        }.getType();
        // Sends no parameters. The "multimedia" tag set next is what makes onSuccess put the reply
        // into the grid list.
        VolleyRequest<DataBean<EngineeDataGroupInfo>> volleyRequest = new VolleyRequest<DataBean<EngineeDataGroupInfo>>(
                type, "http://203.0.113.10:8081/CZproject/Android/SelDMTZU.action", null, this
        );
        volleyRequest.setTag("multimedia");
        showLoading("正在加载……", false);
        volleyRequest.startRequest();

    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(mContext, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(mContext, "服务器错误！");
        Log.e(TAG, "onError: " + volleyError.toString());
    }

    /**
     * Every reply lands here. The request's tag, not the reply's type, decides which list and
     * adapter receive the data.
     */
    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT) {
        dismissLoading();
        // Both lists are emptied on every reply, whatever its tag, before the tag is checked.
        mEngineeDataGroupInfoList.clear();
        list.clear();

        try {
            if (volleyRequest.getTag().equals("multimedia")) {

                // The cast relies on the request's TypeToken having named EngineeDataGroupInfo, so
                // each tag must stay paired with the matching TypeToken.
                List<EngineeDataGroupInfo> msglist = (List<EngineeDataGroupInfo>) objT.getMsgData();
                if (msglist != null && msglist.size() > 0) {
                    mEngineeDataGroupInfoList.addAll(msglist);
                    engineegvAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(this, "解析失败");
                }
            } else if (volleyRequest.getTag().equals("design")) {
                Log.e(TAG, " design =" + objT.getMsgType());
                List<MsgEngineeDataBean> msglist = (List<MsgEngineeDataBean>) objT.getMsgData();
                // For document categories, an empty or missing result still notifies the adapter.
                // Because the rows were cleared above, the list then shows as empty.
                if (msglist != null && msglist.size() > 0) {
                    list.addAll(msglist);
                    engineeAdapter.notifyDataSetChanged();
                } else {

                    engineeAdapter.notifyDataSetChanged();
                }
            } else if (volleyRequest.getTag().equals("technical")) {
                List<MsgEngineeDataBean> msglist = (List<MsgEngineeDataBean>) objT.getMsgData();
                if (msglist != null && msglist.size() > 0) {
                    list.addAll(msglist);
                    engineeAdapter.notifyDataSetChanged();
                } else {

                    engineeAdapter.notifyDataSetChanged();
                }
            } else if (volleyRequest.getTag().equals("structurechart")) {
                List<MsgEngineeDataBean> msglist = (List<MsgEngineeDataBean>) objT.getMsgData();
                if (msglist != null && msglist.size() > 0) {
                    list.addAll(msglist);
                    engineeAdapter.notifyDataSetChanged();
                } else {

                    engineeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any runtime exception while routing, such as a null tag, becomes this generic toast
            // plus a log line.
            ToastUtils.show(this, "数据请求出错，请检查网络。");
            Log.e(TAG, e.toString());
        }

    }

    DisplayImageOptions options;

    @Override
    public void initPageControls() {
        title_enginee = (TitleView) findViewById(R.id.title_enginee);
        listView = (ListView) findViewById(R.id.lv_enginee);
        lin_one = (LinearLayout) findViewById(R.id.lin_one);
        lin_two = (LinearLayout) findViewById(R.id.lin_two);
        gridview = (GridView) findViewById(R.id.gv_enginee);
        tabLayout = (TabLayout) findViewById(R.id.tab);

    }

    @Override
    public void initPageData() {
        engineeAdapter = new EngineeAdapter(mContext, list);
        listView.setAdapter(engineeAdapter);

        engineegvAdapter = new EngineeGVAdapter(mContext, mEngineeDataGroupInfoList, options);
        gridview.setAdapter(engineegvAdapter);

        title_enginee.setTitle(R.string.enginee);

        // These label texts are also the case labels in onTabSelected. Changing one without the
        // other sends that tab to the default branch, where it does nothing.
        tabLayout.addTab(tabLayout.newTab().setText("多媒体资料"));
        tabLayout.addTab(tabLayout.newTab().setText("技术参数"));
        tabLayout.addTab(tabLayout.newTab().setText("设计图纸"));
        tabLayout.addTab(tabLayout.newTab().setText("结构示意图"));

    }

    @Override
    public void initPageEvent() {
        title_enginee.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击打开下载下来的文件
                MsgEngineeDataBean msgEngineeDataBean = list.get(position);
                // Only an empty-string location is skipped. Any other value is appended to
                // HTTP_ENGINEE_FILE_PATH and downloaded.
                if (!"".equals(msgEngineeDataBean.getDFILELOCALTION())) {
                    // Handler h dismisses this dialog once the download finishes or fails.
                    showLoading();
                    Log.e(TAG, Constants.HTTP_ENGINEE_FILE_PATH + msgEngineeDataBean.getDFILELOCALTION());
                    HttpDownload(Constants.HTTP_ENGINEE_FILE_PATH + msgEngineeDataBean.getDFILELOCALTION(), h);
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the group's name and id as strTitle and strSTCD. EngineePicActivity reads
                // these to set its title and its MT_PRANT_ID request parameter.
                EngineeDataGroupInfo model = mEngineeDataGroupInfoList.get(position);

                if (null != model) {
                    Intent i = new Intent(mContext, EngineePicActivity.class);
                    i.putExtra("strTitle", model.getMT_NAME());
                    i.putExtra("strSTCD", model.getMT_STCD());
                    startActivity(i);
                }
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection gets a fresh map, so an earlier STYPE value is gone before the
                // next request is built.
                paramMap = new TreeMap<String, String>();
                // Dispatches on the tab's visible label text.
                switch (tab.getText().toString()) {
                    case "多媒体资料":
                        // Multimedia shows lin_two and hides lin_one; the three document tabs do
                        // the reverse.
                        lin_one.setVisibility(View.GONE);
                        lin_two.setVisibility(View.VISIBLE);
                        Type type = new TypeToken<DataBean<EngineeDataGroupInfo>>() {
                        }.getType();
                        VolleyRequest<DataBean<MsgEngineeDataBean>> volleyrq = new VolleyRequest<DataBean<MsgEngineeDataBean>>(type,
                                "http://203.0.113.10:8081/CZproject/Android/SelDMTZU.action", null, EngineeDataActivity.this);
                        volleyrq.setTag("multimedia");
                        showLoading("正在加载……", false);
                        volleyrq.startRequest();

                        break;
                    case "技术参数":
                        // The three document tabs call the same endpoint and differ only in the
                        // STYPE value and the tag that onSuccess routes on. They set POST
                        // explicitly, while the multimedia request keeps the request's default
                        // method.
                        paramMap.put("STYPE", "工程技术参数");
                        lin_one.setVisibility(View.VISIBLE);
                        lin_two.setVisibility(View.GONE);
                        Type type1 = new TypeToken<DataBean<MsgEngineeDataBean>>() {
                        }.getType();
                        VolleyRequest<DataBean<MsgEngineeDataBean>> volleyrq1 = new VolleyRequest<DataBean<MsgEngineeDataBean>>(type1,
                                "http://203.0.113.10:8081/CZproject/Android/SelGCZL.action", paramMap, EngineeDataActivity.this);
                        volleyrq1.setTag("technical");
                        volleyrq1.setMethod(Request.Method.POST);
                        showLoading("正在加载……", false);
                        volleyrq1.startRequest();
                        break;
                    case "设计图纸":
                        paramMap.put("STYPE", "工程设计图纸");
                        lin_one.setVisibility(View.VISIBLE);
                        lin_two.setVisibility(View.GONE);
                        Type type2 = new TypeToken<DataBean<MsgEngineeDataBean>>() {
                        }.getType();
                        VolleyRequest<DataBean<MsgEngineeDataBean>> volleyrq2 = new VolleyRequest<DataBean<MsgEngineeDataBean>>(type2,
                                "http://203.0.113.10:8081/CZproject/Android/SelGCZL.action", paramMap, EngineeDataActivity.this);
                        volleyrq2.setTag("design");
                        volleyrq2.setMethod(Request.Method.POST);
                        showLoading("正在加载……", false);
                        volleyrq2.startRequest();
                        break;
                    case "结构示意图":
                        paramMap.put("STYPE", "工程结构示意图");
                        lin_one.setVisibility(View.VISIBLE);
                        lin_two.setVisibility(View.GONE);
                        Type type3 = new TypeToken<DataBean<MsgEngineeDataBean>>() {
                        }.getType();
                        VolleyRequest<DataBean<MsgEngineeDataBean>> volleyrq3 = new VolleyRequest<DataBean<MsgEngineeDataBean>>(type3,
                                "http://203.0.113.10:8081/CZproject/Android/SelGCZL.action", paramMap, EngineeDataActivity.this);
                        volleyrq3.setTag("structurechart");
                        volleyrq3.setMethod(Request.Method.POST);
                        showLoading("正在加载……", false);
                        volleyrq3.startRequest();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so it never reloads.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
    }

    /**
     * Target of the most recent download. The download thread writes it, and handler h reads it
     * after message 0.
     */
    File file;

    /**
     * Downloads URL s on a new thread, names the local file after the last path segment, and
     * reports 0 or 1 to h. Each click starts its own thread.
     */
    public void HttpDownload(final String s, final Handler h) {
        new Thread(new Runnable() {
            private InputStream in = null;

            @Override
            public void run() {
                // Example: a path ending "/files/plan.pdf" splits into segments whose last
                // element, "plan.pdf", is appended to FILE_ENGINEEDATA_PATH. A later download with
                // the same name reuses that path.
                String[] split = s.split("\\/");
                Log.e(TAG, "run: " + split.length);
                file = new File(Constants.FILE_ENGINEEDATA_PATH + split[split.length - 1]);
                // Creates missing parent directories. A failed createNewFile is only printed, and
                // the download still goes ahead.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    //获取url对象
                    URL url = new URL(HostSetting.apply(s));
                    //通过HttpURLConnection连接远程文件
                    conn = (HttpURLConnection) url.openConnection();
                    //获取文件的输入流
                    is = conn.getInputStream();

                    int len = conn.getContentLength();  //获取文件的总长度
                    Log.e(TAG, "run: " + len);
                    // Opening the output stream replaces any earlier content of the file.
                    fos = new FileOutputStream(file); //创建一个文件输出流
                    byte buf[] = new byte[1024]; //读写缓冲区

                    conn.connect();
                    long i = 0; //记录当前写入的字节数
                    // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                    // For example, a 3000-byte body may arrive as reads of 1024, 1024 and 952.
                    while (true) {
                        int l = is.read(buf);
                        if (l == -1) {  //当文件下载完毕后
                            break;
                        }
                        fos.write(buf, 0, l); //写入本次读取的字节
                        i += l; //修改写入字节数


                    }
                    // The streams are closed before message 0, so the file is complete when the
                    // handler opens it. The finally block closes them again, which closeQuietly
                    // tolerates.
                    fos.close();
                    is.close();
                    h.sendEmptyMessage(0);

                } catch (IOException e1) {
                    Log.e(TAG, "run: " + e1.toString());
                    // Any IOException, from building the URL through reading and writing, ends
                    // here and sends message 1.
                    h.sendEmptyMessage(1);
                } finally {
                    // Runs on both the success and failure paths, so a failed download still
                    // releases its streams and the connection.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Closes c when it is non-null and swallows IOException, so cleanup inside finally cannot
     * throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
