/*
 * Lists inspection records and opens CheckInfoActivity for the one tapped. onCreate binds views,
 * initView wires the back button and item clicks, and loadCheckList shows the loading view, clears
 * mCheckList and starts LoadData. LoadData fetches a remote JSON text off the main thread. In
 * onPostExecute, however, the records come from the bundled asset check.json; the network text
 * only decides, by not being empty, whether that asset is parsed. The adapter is rebuilt over
 * mCheckList and the loading view hidden whether or not parsing succeeded.
 */
package com.example.hanling.fangtest.danger;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.adapter.CheckListAdapter;
import com.example.hanling.fangtest.common.MyHttpGetUtil;
import com.example.hanling.fangtest.obj.CheckMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListActivity extends AppCompatActivity {

    private static final String TAG = "Check";
    ListView mListView;
    /**
     * This list is shared by LoadData, which fills it, and the item-click listener, which reads
     * it. ListView positions index straight into it, so the adapter must be built over this same
     * list in the same order.
     */
    List<CheckMsg> mCheckList = new ArrayList<>();
    CheckListAdapter mAdater;
    View activity_loading;
    ImageButton image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        this.activity_loading = this.findViewById(R.id.activity_loading);
        this.image_back = (ImageButton) this.findViewById(R.id.image_return);
        mListView = (ListView) this.findViewById(R.id.listView_newWork);
        // Listeners are attached before loading starts. Until the adapter is set, the list has no
        // rows to click.
        initView();
        loadCheckList();
    }

    /*
    *初始化界面
    * */
    private void initView() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckListActivity.this.finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CheckListActivity.this, CheckInfoActivity.class);
                Bundle bundle = new Bundle();
                // The position maps directly to mCheckList because CheckListAdapter is constructed
                // from that list in onPostExecute.
                CheckMsg chk = mCheckList.get(position);
                bundle.putSerializable("checkClass", chk);
                intent.putExtras(bundle);
                CheckListActivity.this.startActivity(intent);
            }
        });
    }

    /*
    *加载巡查数据
    * */
    private void loadCheckList() {
        if (activity_loading.getVisibility() == View.GONE) {
            activity_loading.setVisibility(View.VISIBLE);
        }
        // The list is cleared before each load so that running loadCheckList again does not append
        // duplicate records.
        mCheckList.clear();
        LoadData loadData = new LoadData();
        loadData.execute();
    }

    private class LoadData extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Object... params) {
            // This call runs on the background thread; its returned text is delivered to
            // onPostExecute on the main thread.
            String result = MyHttpGetUtil.HttpGetResult(
                    "http://203.0.113.10:880/CZ/inspection/inspection_RCXC.json");

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, result);
            /*读取资产文件*/
            InputStream is = CheckListActivity.this.getClass().getClassLoader().getResourceAsStream("assets/check.json");
            InputStreamReader streamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(streamReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Lines are appended without newlines. That does not change the JSON, since line
                // breaks are only whitespace there.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Parsing is skipped only when the network text is exactly the empty string. Any other
            // reply lets the asset content through.
            if (!"".equals(result)) {
                try {
                    JSONArray infoList;
                    // 列表内容取自资产文件
                    JSONObject jsobject = new JSONObject(stringBuilder.toString());
                    // getString returns the text of "MsgData" whether it is stored as a string or
                    // as an array, and that text is then parsed a second time as a JSONArray.
                    String MsgData = jsobject.getString("MsgData");
                    infoList = new JSONArray(MsgData);
                    for (int i = 0; i < infoList.length(); i++) {
                        JSONObject obj = infoList.getJSONObject(i);
                        CheckMsg chk = new CheckMsg();
                        // Every key is read with getString, which throws when a key is missing.
                        // That ends the loop in the catch but keeps the records already added: a
                        // failure at index 3 leaves entries 0 to 2 in the list.
                        chk.setId(obj.getString("ID"));
                        chk.setAddress(obj.getString("ADDRESS"));
                        chk.setQd(obj.getString("QD"));
                        chk.setTm(obj.getString("TM"));
                        chk.setTq(obj.getString("TQ"));
                        // The water value is stored under the JSON key "Z".
                        chk.setWater(obj.getString("Z"));
                        chk.setBWQK1(obj.getString("BWQK1"));
                        chk.setBWQK2(obj.getString("BWQK2"));
                        chk.setBWQK3(obj.getString("BWQK3"));
                        chk.setBWQK4(obj.getString("BWQK4"));
                        chk.setBW(obj.getString("BW"));
                        chk.setBWQK5(obj.getString("BWQK5"));
                        chk.setZCR(obj.getString("ZCR"));
                        chk.setJBR(obj.getString("JBR"));
                        mCheckList.add(chk);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The adapter is set even after an error or a skipped parse, so the list then shows
            // whatever was added, possibly nothing.
            mAdater = new CheckListAdapter(CheckListActivity.this, mCheckList);
            mListView.setAdapter(mAdater);
            if (activity_loading.getVisibility() == View.VISIBLE)
                activity_loading.setVisibility(View.GONE);
        }
    }
}
