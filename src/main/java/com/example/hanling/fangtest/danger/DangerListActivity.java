/*
 * Shows the list of Danger records for the CID passed in by the launching Intent. onCreate binds
 * the views, then loadDangerList puts that CID under RCXCID and runs the LoadData task. LoadData
 * posts the request on a background thread and, back on the UI thread, parses the infoList array
 * with Gson, replaces mDangerList and attaches a new DangerListAdapter over it. Tapping a row
 * opens DangerInfoActivity with that row's xqdm, and a result code of 1 from
 * DangerPublishedActivity triggers the same reload. The loading view is shown for the length of
 * each list request.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.adapter.DangerListAdapter;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.example.hanling.fangtest.obj.Danger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.camera.demo.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类是排查列表的Activity
 */
public class DangerListActivity extends Activity {
    private static final String TAG = DangerListActivity.class.getSimpleName();
    /**
     * Loading overlay that LoadData shows in onPreExecute and hides in onPostExecute, each time
     * only if it is in the opposite state.
     */
    View activity_loading;
    /**
     * 由Intent传入的CID
     **/
    private String cid;

    /**
     * 在没有获取到排查列表信息时，显示的图片
     */
    private ImageView image_none;

    /*
    * 隐患排查右边的button
    *
    * */
    ImageButton right_btn;

    /*
    * 列表控件
    *
    * */
    SwipeMenuListView mListView;

    /*
    *
    * 危险的适配器
    * */
    DangerListAdapter mAdater;
    /**
     * Kept for the ToastUtils calls in the task callbacks, which run on this activity's UI thread.
     */
    Context mContext;
    /*
    * 排查列表的集合
    * */
    List<Danger> mDangerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangerlist);
        mContext = this;
        activity_loading = findViewById(R.id.activity_loading);
        right_btn = (ImageButton) findViewById(R.id.right_btn);
        image_none = (ImageView) findViewById(R.id.image_none);
        // Null if the Intent has no CID extra; it then goes into the request map as a null RCXCID
        // value.
        cid = getIntent().getStringExtra("CID");
        initView();
        loadDangerList();
    }

    private void initView() {
        ImageButton returnButton = (ImageButton) findViewById(R.id.image_return);
        // 返回按钮
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button starts hidden, so its click handler below only runs if the view is made
        // visible again.
        right_btn.setVisibility(View.GONE);
        // 图片的点击事件
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DangerListActivity.this, DangerPublishedActivity.class);
                // Request code 0 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 0);
            }
        });
        mListView = (SwipeMenuListView) findViewById(R.id.listView_newWork);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes straight into mDangerList, which lines up with the rows because
                // LoadData built the adapter on this same list object.
                String dangerId = mDangerList.get(position).xqdm;
                Intent intent = new Intent(DangerListActivity.this, DangerInfoActivity.class);
                intent.putExtra("id", dangerId);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Only result code 1 reloads; Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so
            // neither of those triggers it.
            if (resultCode == 1) {
                // The reload runs asynchronously, so the notify below acts on the current adapter
                // over the just-cleared list; the new rows appear when LoadData installs a fresh
                // adapter.
                loadDangerList();
                mAdater.notifyDataSetChanged();
            }

        }
    }

    /**
     * 加载网络请求
     */
    private void loadDangerList() {
        // This empties the list the current adapter shows, so if the request then fails, the
        // adapter built in onPostExecute has no rows.
        mDangerList.clear();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("RCXCID", cid);
        com.example.hanling.fangtest.danger.DangerListActivity.LoadData load = new com.example.hanling.fangtest.danger.DangerListActivity.LoadData();
        load.execute(map);
    }

    private void deleteDangerList(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        DeleteData load = new DeleteData();
        load.execute(map);
    }

    private class DeleteData extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Object... params) {
            Map<String, String> maps = (HashMap<String, String>) params[0];
            String url = "http://10.1.7.102/fxkh/mobile/mobileDangerdelete";
            // Runs off the UI thread; the response string is handed to onPostExecute.
            String res = MyHttpPostUtil.HttpPostResult(url, maps);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty response skips the toast, and a response that is not a JSON object is only
            // logged; the adapter is notified in every case.
            if (!"".equals(result)) {
                try {

                    JSONObject obj = new JSONObject(result);
                    String msg = obj.optString("msg");

                    Toast.makeText(DangerListActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            mAdater.notifyDataSetChanged();
        }
    }

    /**
     * 联网请求的回调
     */
    private class LoadData extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            // Shows the overlay only if it is currently gone, so an already visible overlay is
            // left alone.
            if (activity_loading.getVisibility() == View.GONE)
                activity_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... params) {
            Map<String, String> maps = (HashMap<String, String>) params[0];
            String url = "http://203.0.113.10:8082/cz/Danger/mobileDangermanage.aspx";
            String res = MyHttpPostUtil.HttpPostResult(url, maps);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "险情列表数据：" + result);
            // A null or empty response takes the error branch, shows the toast and leaves
            // mDangerList as the list loadDangerList cleared.
            if (null != result && !"".equals(result)) {
                try {

                    JSONObject obj = new JSONObject(result);
                    // optJSONArray returns null when infoList is missing or not an array;
                    // array.toString() then throws, and the catch turns that into the error toast.
                    JSONArray array = obj.optJSONArray("infoList");
                    // The anonymous TypeToken subclass keeps the LinkedList<Danger> generic type
                    // at runtime, so Gson builds Danger objects rather than maps.
                    Type dataType = new TypeToken<LinkedList<Danger>>() {
                    }.getType();
                    Gson gson = new Gson();

                    // From here on mDangerList is a new LinkedList, no longer the list cleared in
                    // loadDangerList.
                    mDangerList =gson.fromJson(array.toString(), dataType);

                    // An infoList of [] gives size 0 and shows the placeholder image; on the error
                    // paths image_none keeps its previous visibility.
                    if (mDangerList.size() == 0) {
                        image_none.setVisibility(View.VISIBLE);

                    } else {
                        image_none.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    ToastUtils.showToast(mContext, "数据请求出错！");
                }


            } else {
                ToastUtils.showToast(mContext, "数据请求出错！");

            }
            // A new adapter is built after every load, success or failure, over whatever list
            // mDangerList now holds.
            mAdater = new DangerListAdapter(DangerListActivity.this, mDangerList);
            mListView.setAdapter(mAdater);
            if (activity_loading.getVisibility() == View.VISIBLE)
                activity_loading.setVisibility(View.GONE);

        }
    }


    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /*
    * 将dp转为像素
    *
    *
    * */
    private int dp2px(int dp) {
        // Multiplies dp by the display density and truncates, e.g. 5 dp at density 1.5 gives 7.5,
        // returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
}
