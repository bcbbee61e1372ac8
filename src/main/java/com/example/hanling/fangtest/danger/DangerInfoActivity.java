/*
 * Shows one danger report fetched from the server by id. initData reads the "id" extra, shows the
 * loading view, hides the details, wires the three media rows and the back button, and starts
 * LoadData with a one-entry parameter map. In the background, LoadData posts the id, turns the
 * reply's "data" into a Danger with Gson, and groups the "mtList" media array by type into JSON
 * strings kept in photoMsg, voiceMsg and videoMsg. onPostExecute fills the text views and reveals
 * the details. onClick later opens a photo, voice or video screen only when the matching string is
 * not empty.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.GetHttpPost;
import com.example.hanling.fangtest.common.MyToastUtil;
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DangerInfoActivity extends Activity implements View.OnClickListener {

    public TextView dg_company, dg_person, dg_basin, dg_collectWay,dg_project, dg_phone, dg_time, dg_dangerType, dg_grade, dg_position;
    private String id_2 = "";
    public String TAG = "DangerInfoActivity";
    public TableLayout dg_tableLayout;
    View danger_loading;
    ScrollView dg_imfort;
    public ImageButton image_back;
    RelativeLayout relative_photo, relatice_voice, relative_video;
    /**
     * These three strings stay "" until LoadData finds at least one item of that type. onClick
     * treats "" as "no media". They are written on the background thread and read on the main
     * thread when a row is tapped.
     */
    private String photoMsg = "";
    private String voiceMsg = "";
    private String videoMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_info);
        this.dg_tableLayout = (TableLayout) this.findViewById(R.id.dg_tableLayout);
        this.dg_company = (TextView) this.findViewById(R.id.dg_company);
        this.dg_person = (TextView) this.findViewById(R.id.dg_person);
        this.dg_project = (TextView) this.findViewById(R.id.dg_project);
        this.dg_phone = (TextView) this.findViewById(R.id.dg_phone);
        this.dg_time = (TextView) this.findViewById(R.id.dg_time);
        this.dg_dangerType = (TextView) this.findViewById(R.id.dg_dangerType);
        this.dg_grade = (TextView) this.findViewById(R.id.dg_grade);
        this.dg_position = (TextView) this.findViewById(R.id.dg_position);
        image_back = (ImageButton) this.findViewById(R.id.image_back);
        danger_loading = this.findViewById(R.id.danger_loading);
        dg_imfort = (ScrollView) this.findViewById(R.id.dg_imfort);
        relative_photo = (RelativeLayout) this.findViewById(R.id.relative_photo);
        relatice_voice = (RelativeLayout) this.findViewById(R.id.relative_voice);
        relative_video = (RelativeLayout) this.findViewById(R.id.relative_video);
        initData();
    }

    /*
    *初始化数据
    * */
    private void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        Log.i(TAG, id_2);
        if (danger_loading.getVisibility() == View.GONE) {
            danger_loading.setVisibility(View.VISIBLE);
        }
        // Only a GONE scroll view is switched to INVISIBLE, so it still takes up its space while
        // loading. If it was already VISIBLE, it stays visible.
        if (dg_imfort.getVisibility() == View.GONE) {
            dg_imfort.setVisibility(ScrollView.INVISIBLE);
        }
        relative_photo.setOnClickListener(this);
        relatice_voice.setOnClickListener(this);
        relative_video.setOnClickListener(this);
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("id", id_2);
        LoadData loadData = new LoadData();
        // The map travels as params[0] and is cast back to HashMap in doInBackground, so it has to
        // be a HashMap.
        loadData.execute(requestParams);

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DangerInfoActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The view id tells which of the three rows was tapped. Each branch passes that type's
        // JSON string under the key "picMsg".
        int i = v.getId();
        if (i == R.id.relative_photo) {
            if (!"".equals(photoMsg)) {
                Intent intent = new Intent(this, BrowsePicActivity.class);
                Bundle bundle = new Bundle();
                // Only the photo screen also receives the "MAPBROWSEPIC" marker and an empty
                // title.
                bundle.putString("MAPBROWSEPIC", "ProjectMapNewActivity");
                bundle.putString("picMsg", photoMsg);
                bundle.putString("title", "");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                MyToastUtil.show(this, "无图片信息...");
            }

        } else if (i == R.id.relative_voice) {

            if (!"".equals(voiceMsg)) {
                Intent intent = new Intent(this, VoiceListActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("picMsg", voiceMsg);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                MyToastUtil.show(this, "无语音信息...");
            }

        } else if (i == R.id.relative_video) {
            if (!"".equals(videoMsg)) {
                Intent intent = new Intent(this, VideoGridListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picMsg", videoMsg);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                MyToastUtil.show(this, "无视频信息...");
            }

        }


    }

    public class LoadData extends AsyncTask<Object, Object, Danger> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Danger doInBackground(Object... params) {
            String url = "http://203.0.113.20:8082/cz/Danger/mobileDangershow.aspx";
            Map<String, Object> requestParams = (HashMap<String, Object>) params[0];
            // The reply text is parsed as JSON below. Any exception in that parsing lands in the
            // catch and yields a null Danger.
            String result = GetHttpPost.GetMsgData(url, requestParams);
            Log.i(TAG, result);
            Danger danger = null;
            try {
                JSONObject js = new JSONObject(result);

                // Both "data" and "mtList" are read before the status check, so a reply missing
                // either key throws into the catch even when its status is "success".
                String data = js.getString("data");
                String mtList = js.getString("mtList");
                // When status is not "success", danger stays null and the screen shows the
                // failure toast.
                if (js.getString("status").equals("success")) {
                    Gson gson = new Gson();
                    danger = gson.fromJson(data, Danger.class);
                }
                /*
                *如果有多媒体信息，按类型分组
                * */
                if (mtList != null && !"".equals(mtList)) {

                    List<WorkingPic2> photoList = new ArrayList<WorkingPic2>();
                    List<WorkingPic2> videoList = new ArrayList<WorkingPic2>();
                    List<WorkingPic2> voiceList = new ArrayList<WorkingPic2>();

                    Gson gson2 = new Gson();

                    // The anonymous TypeToken subclass captures the generic type
                    // LinkedList<WorkingPic2>, so Gson builds each element as a WorkingPic2.
                    Type listType = new TypeToken<LinkedList<WorkingPic2>>() {
                    }.getType();
                    List<WorkingPic2> workingPics = gson2.fromJson(mtList, listType);

                    // 1 图片，2 视频，3 语音
                    for (int i = 0; i < workingPics.size(); i++) {
                        WorkingPic2 workPic = workingPics.get(i);
                        // "2" goes to videoList (video) and "3" to voiceList (voice), matching the
                        // assignments below. Any other value falls through every branch and is
                        // dropped.
                        if (workPic.getMtImgVideo().equals("1")) {
                            photoList.add(workPic);
                        } else if (workPic.getMtImgVideo().equals("2")) {
                            videoList.add(workPic);
                        } else if (workPic.getMtImgVideo().equals("3")) {
                            voiceList.add(workPic);
                        }
                    }
                    // Each group is turned back into a JSON array string only when it is
                    // non-empty, which keeps "" meaning "none" for onClick.
                    if (photoList.size() > 0) {
                        photoMsg = gson2.toJson(photoList);
                    }
                    if (voiceList.size() > 0) {
                        voiceMsg = gson2.toJson(voiceList);
                    }
                    if (videoList.size() > 0) {
                        videoMsg = gson2.toJson(videoList);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
                // Any failure, including a bad media list after "data" parsed correctly, throws
                // away the Danger already built.
                danger = null;
            }
            return danger;
        }

        @Override
        protected void onPostExecute(Danger dangerMsg) {

            // This runs on the main thread, so the views can be written directly here.
            if (dangerMsg != null) {
                Log.d(TAG, "" + dangerMsg.address);
                dg_company.setText(dangerMsg.getReportcompany());
                dg_dangerType.setText(dangerMsg.getType());
                dg_grade.setText(dangerMsg.getDangerlevel());
                dg_person.setText(dangerMsg.getReport());
                dg_phone.setText(dangerMsg.getContact());
                dg_project.setText(dangerMsg.getProjectname());
                dg_position.setText(dangerMsg.getAddress());
                dg_time.setText(dangerMsg.getTime());
                // The details are revealed and the loading view hidden only on success. On failure
                // the toast appears and the loading view remains shown.
                dg_imfort.setVisibility(ScrollView.VISIBLE);
                if (danger_loading.getVisibility() == View.VISIBLE)
                    danger_loading.setVisibility(View.GONE);

            } else {
                MyToastUtil.show(DangerInfoActivity.this, "数据返回失败...");
            }
            super.onPostExecute(dangerMsg);
        }
    }
}
