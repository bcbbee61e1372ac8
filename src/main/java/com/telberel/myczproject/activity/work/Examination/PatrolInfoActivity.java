/*
 * Shows one patrol record, chosen by the "CID" intent extra, across four tab pages: record
 * details, a map track, per-part damage notes with handling fields, and linked hazard details.
 * onCreate wires the views and then starts LoadData, which fetches the record on a background
 * executor. Its onPostExecute fills the text fields, draws the track, groups media into JSON
 * strings that the click handler reads, fills the five damage rows, and may start LoadDangerData
 * for the hazard tab. Handling fields become editable only when the record's status and the stored
 * role allow it. The submit button posts a confirmation first and, on success, a second request
 * with the handling notes; onSuccess tells the two apart by request tag.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.hanling.fangtest.common.GetHttpPost;
import com.example.hanling.fangtest.common.MyToastUtil;
import com.example.hanling.fangtest.danger.BrowsePicActivity;
import com.example.hanling.fangtest.danger.DangerListActivity;
import com.example.hanling.fangtest.danger.VideoGridListActivity;
import com.example.hanling.fangtest.danger.VoiceListActivity2;
import com.example.hanling.fangtest.obj.Danger;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.work.Examination.AddInfo;
import com.telberel.myczproject.entity.work.Examination.DamageInfo;
import com.telberel.myczproject.entity.work.Examination.DataPatrol;
import com.telberel.myczproject.entity.work.Examination.LineInfo;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;
import com.telberel.myczproject.entity.work.Examination.PatrolData;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the casts of the untyped AsyncTask params back to HashMap in both background tasks.
 */
@SuppressWarnings("unchecked")
public class PatrolInfoActivity extends BaseActivity implements View.OnClickListener,HttpListener<DataBean>
{
    /**
     * Log tag shared by the activity and both inner tasks.
     */
    private static String TAG = PatrolInfoActivity.class.getSimpleName();
    private MapView mapView;
    private AMap aMap;
    /**
     * drawLines sets startMarker at the last point of the track list and endMarker at the first.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Marker mMarker;
    private ImageButton back_btn, danger_btn;
    /**
     * page1 to page4 are the four tab pages; the tab listener makes one visible and hides the
     * other three.
     */
    private ScrollView page1, page3;
    private RelativeLayout page2;
    private TabLayout tabLayout;

    private Context mContext;
    /**
     * Record id from the intent; sent as "ID" to the record fetch and the confirmation upload, and
     * passed on to DangerListActivity.
     */
    private String cid = "";
    private TextView text_man, text_address, text_weather, text_water, text_startTime, text_endTime;
    private RelativeLayout relative_photo, relatice_voice, relative_video;
    /**
     * Damage descriptions per part (side, crest, back, building, other); they are filled from SHYC
     * of damage rows 0 to 4, and edit_part shows POSITWO of row 4.
     */
    private EditText edit_side, edit_crest, edit_back, edit_building, edit_part, edit_other;
    /**
     * Handling notes paired by index with damage rows 0 to 4; upLoadDeal copies their text into
     * HANDEL of the matching row.
     */
    private EditText handle_side, handle_crest, handle_back, handle_building, handle_other;
    /**
     * Filled from the same-named PatrolData getters and sent back under the same keys by
     * upLoadSBCL.
     */
    private EditText edit_ZYLD, edit_BMLD, edit_ZNKS, edit_JDLD, edit_JDFG;
    private Button btn_SBCL;

    private DataPatrol dataPatrol;
    private PatrolData patrolData;
    /**
     * Replaced by the parsed "mtLocusline" list when the record arrives; each entry's LTTD and
     * LGTD strings become one track point.
     */
    private List<LineInfo> lineInfoList = new ArrayList<>();
    private List<MediaInfo> mediaInfoList = new ArrayList<>();
    private DamageInfo damageInfo;
    /**
     * Holds the toString form of each rebuilt damage row; the whole list's toString is posted as
     * "jsondata".
     */
    private List<String> damagePatrolList = new ArrayList<>();
    /**
     * Built anew for each Volley request, so values from one request never carry into the next.
     */
    private TreeMap<String, String> paramMap;
    /**
     * Accumulates the track points in list order; drawLines passes them to the polyline.
     */
    List<LatLng> latLngs = new ArrayList<LatLng>();
    private List<MediaInfo> photoInfoList = new ArrayList<>();
    private List<MediaInfo> voiceInfoList = new ArrayList<>();
    private List<MediaInfo> videoInfoList = new ArrayList<>();
    /**
     * Null until LoadData parses "FbList"; upLoadDeal reads indexes 0 to 4, which onSuccess guards
     * with a size check.
     */
    private List<DamageInfo> damageInfoList;
    /**
     * JSON arrays of the record's media by kind; an empty string means none, and onClick then
     * shows a toast instead of opening a viewer.
     */
    private String photoMsg = "";
    private String voiceMsg = "";
    private String videoMsg = "";

    /**
     * Role read from stored preferences; "6" keeps the record read-only, and it is also sent as
     * "ZID" on confirmation.
     */
    private String role = "";
    /**
     * Set in LoadData's onPostExecute and passed to setTextEnable; it stays false until a record
     * is loaded.
     */
    private boolean isDeal = false;

    /**
     * Hazard media JSON by kind; written by LoadDangerData on its background thread and read by
     * onClick, with an empty string meaning none.
     */
    private String photoDangerMsg = "";
    private String voiceDangerMsg = "";
    private String videoDangerMsg = "";
    ScrollView page4;
    /**
     * Views of the hazard tab (page4), filled by LoadDangerData.onPostExecute.
     */
    public TableLayout dg_tableLayout;
    public TextView dg_company, dg_person, dg_project, dg_phone, dg_time, dg_dangerType, dg_grade, dg_position;

    RelativeLayout relative_danger_photo;
    RelativeLayout relative_danger_video;
    RelativeLayout relative_danger_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_info);

        mContext = this;
        mapView = (MapView)findViewById(R.id.mMapView);
        // MapView needs every lifecycle call forwarded; the rest are forwarded in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Order matters: initPageData calls setTextEnable, which needs the views found here.
        // LoadData's onPostExecute can remove tab index 3, which works because it runs on the main
        // thread after onCreate returns, by which point initPageEvent has added all four tabs.
        initPageControls();
        initPageData();
        initPageEvent();
    }

    @Override
    public void initPageControls()
    {
        super.initPageControls();

        // The map object is taken once; later calls reuse the same instance.
        if (aMap == null)
        {
            aMap = mapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true);// 设置比例尺
        mUiSettings.setScrollGesturesEnabled(true); //设置地图能否拖动
        mUiSettings.setZoomGesturesEnabled(true);//设置缩放
        mUiSettings.setZoomPosition(1);

        // Fixed starting zoom and center; drawLines moves the camera to the track's start once
        // points arrive.
        float zoom = 14;
        LatLng center = new LatLng(31.8106918319, 119.9736468219);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));

        back_btn = (ImageButton)findViewById(R.id.back_btn);
        danger_btn = (ImageButton)findViewById(R.id.danger_btn);
        page1 = (ScrollView)findViewById(R.id.page1);
        page2 = (RelativeLayout)findViewById(R.id.page2);
        page3 = (ScrollView) findViewById(R.id.page3);

        tabLayout = (TabLayout)findViewById(R.id.tab);
        text_man = (TextView) findViewById(R.id.text_man);
        text_address = (TextView)findViewById(R.id.text_address);
        text_weather = (TextView)findViewById(R.id.text_weather);
        text_water = (TextView)findViewById(R.id.text_water);
        text_startTime = (TextView)findViewById(R.id.text_startTime);
        text_endTime = (TextView)findViewById(R.id.text_endTime);
        relative_photo = (RelativeLayout)findViewById(R.id.relative_photo);
        relatice_voice = (RelativeLayout)findViewById(R.id.relative_voice);
        relative_video = (RelativeLayout)findViewById(R.id.relative_video);

        //损害
        edit_side = (EditText)findViewById(R.id.edit_side);
        handle_side = (EditText)findViewById(R.id.handle_side);
        edit_crest = (EditText)findViewById(R.id.edit_crest);
        handle_crest = (EditText)findViewById(R.id.handle_crest);
        edit_back = (EditText)findViewById(R.id.edit_back);
        handle_back = (EditText)findViewById(R.id.handle_back);
        edit_building = (EditText)findViewById(R.id.edit_building);
        handle_building = (EditText)findViewById(R.id.handle_building);
        edit_part = (EditText)findViewById(R.id.edit_part);
        edit_other = (EditText)findViewById(R.id.edit_other);
        handle_other = (EditText)findViewById(R.id.handle_other);

        edit_ZYLD = (EditText)findViewById(R.id.edit_ZYLD);
        edit_BMLD = (EditText)findViewById(R.id.edit_BMLD);
        edit_ZNKS = (EditText)findViewById(R.id.edit_ZNKS);
        edit_JDLD = (EditText)findViewById(R.id.edit_JDLD);
        edit_JDFG = (EditText)findViewById(R.id.edit_JDFG);
        btn_SBCL = (Button)findViewById(R.id.btn_SBCL);

        dg_tableLayout = (TableLayout) findViewById(R.id.dg_tableLayout);
        dg_company = (TextView) findViewById(R.id.dg_company);
        dg_person = (TextView) findViewById(R.id.dg_person);
        dg_project = (TextView) findViewById(R.id.dg_project);
        dg_phone = (TextView) findViewById(R.id.dg_phone);
        dg_time = (TextView) findViewById(R.id.dg_time);
        dg_dangerType = (TextView) findViewById(R.id.dg_dangerType);
        dg_grade = (TextView) findViewById(R.id.dg_grade);
        dg_position = (TextView) findViewById(R.id.dg_position);
        page4 = (ScrollView) findViewById(R.id.dg_imfort);

        relative_danger_photo = (RelativeLayout)findViewById(R.id.relative_danger_photo);
        relative_danger_voice = (RelativeLayout)findViewById(R.id.relative_danger_voice);
        relative_danger_video = (RelativeLayout)findViewById(R.id.relative_danger_video);

        // The six media rows and the submit button all go through this activity's onClick switch;
        // the back and hazard buttons get their own listeners in initPageEvent.
        relative_photo.setOnClickListener(this);
        relatice_voice.setOnClickListener(this);
        relative_video.setOnClickListener(this);

        relative_danger_photo.setOnClickListener(this);
        relative_danger_voice.setOnClickListener(this);
        relative_danger_video.setOnClickListener(this);

        btn_SBCL.setOnClickListener(this);
    }

    @Override
    public void initPageData()
    {
        super.initPageData();

        // getStringExtra gives null when the extra is absent, and that null is then sent as "ID".
        cid = getIntent().getStringExtra("CID");
        role = DataUtil.getPreferencesData(mContext, "role");
        // Keeps every handling field locked and the submit button hidden while the record loads.
        setTextEnable(false);

        LoadData();
    }
    
    private void LoadData()//网络请求地图绘制数据
    {
        // Built as a HashMap because doInBackground casts its first argument back to HashMap.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ID", cid);
        Log.e(TAG, "日常巡查记录id"+cid);

        LoadData loadData = new LoadData();
        // Each load runs on a new cached thread pool instead of the default serial executor.
        loadData.executeOnExecutor(Executors.newCachedThreadPool(), params);
    }

    @Override
    public void initPageEvent()
    {
        super.initPageEvent();

        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PatrolInfoActivity.this.finish();
            }
        });

        danger_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the hazard list for the same record id.
                Intent intent = new Intent(PatrolInfoActivity.this, DangerListActivity.class);
                intent.putExtra("CID", cid);
                PatrolInfoActivity.this.startActivity(intent);
            }
        });

        // Tab order fixes the indexes: index 3 is the hazard tab, which LoadData removes when the
        // record has no hazard id.
        tabLayout.addTab(tabLayout.newTab().setText("巡查信息"));
        tabLayout.addTab(tabLayout.newTab().setText("巡查轨迹"));
        tabLayout.addTab(tabLayout.newTab().setText("巡查部位"));
        tabLayout.addTab(tabLayout.newTab().setText("险情信息"));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Pages are chosen by matching the tab's label text, so renaming a tab means
                // changing the matching string below as well.
                String strTab=tab.getText().toString();
                if(strTab!=null)
                {
                    if ("巡查信息".equals(strTab))
                    {
                        page1.setVisibility(View.VISIBLE);
                        page2.setVisibility(View.GONE);
                        page3.setVisibility(View.GONE);
                        page4.setVisibility(View.GONE);
                    }
                    else if ("巡查轨迹".equals(strTab))
                    {
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.VISIBLE);
                        page3.setVisibility(View.GONE);
                        page4.setVisibility(View.GONE);
                    }
                    else if ("巡查部位".equals(strTab))
                    {
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.GONE);
                        page3.setVisibility(View.VISIBLE);
                        page4.setVisibility(View.GONE);
                    }
                    else if ("险情信息".equals(strTab))
                    {
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.GONE);
                        page3.setVisibility(View.GONE);
                        page4.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {}

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
    }

    /**
     * Splits the record's media by MT_IMG_VIDEO: "1" goes to photos, "2" to video, "3" to voice,
     * and any other code is dropped. Each non-empty group is serialized to a JSON array that
     * onClick hands to a viewer. An empty group leaves its string as it was ("" at start), so the
     * matching row shows a toast. For example, codes [1, 3, 1] give a two-item photoMsg, a
     * one-item voiceMsg, and an empty videoMsg.
     */
    private void descriptMedia()
    {
        if (mediaInfoList.size() != 0)
        {
            for (int i = 0; i < mediaInfoList.size(); i++)
            {
                Log.e(TAG, ""+mediaInfoList.size());
                MediaInfo mediaInfo = mediaInfoList.get(i);
                String type = mediaInfo.getMT_IMG_VIDEO();
                if (type.equals("1"))
                {
                    photoInfoList.add(mediaInfo);
                }
                else if (type.equals("2"))
                {
                    videoInfoList.add(mediaInfo);
                }
                else if (type.equals("3"))
                {
                    voiceInfoList.add(mediaInfo);
                }
            }

            Gson gson = new Gson();
            if (photoInfoList.size() > 0)
            {
                photoMsg = gson.toJson(photoInfoList);
            }

            if (videoInfoList.size() > 0)
            {
                videoMsg = gson.toJson(videoInfoList);
            }

            if (voiceInfoList.size() > 0)
            {
                voiceMsg = gson.toJson(voiceInfoList);
            }
        }
    }


    private void drawLines()
    {
        int size = lineInfoList.size();
        Log.e(TAG, "" + size);
        if (size != 0)
        {
                for (int i = 0; i < size; i++)
                {
                    Double lattitude = Double.valueOf(lineInfoList.get(i).getLTTD());
                    Double longitude = Double.valueOf(lineInfoList.get(i).getLGTD());

                    latLngs.add(new LatLng(lattitude, longitude));
                }

                // The last list entry is treated as the start, so the list is taken to run from
                // newest to oldest.
                Double startLatitude = Double.valueOf(lineInfoList.get(size - 1).getLTTD());
                Double startLongitude = Double.valueOf(lineInfoList.get(size - 1).getLGTD());
                LatLng startLatLng = new LatLng(startLatitude, startLongitude);
                startMarker = aMap.addMarker(getMarkerOptions(startLatLng, R.drawable.start));

                Double endLatitude = Double.valueOf(lineInfoList.get(0).getLTTD());
                Double endLongitude = Double.valueOf(lineInfoList.get(0).getLGTD());
                LatLng endLatLng = new LatLng(endLatitude, endLongitude);
                endMarker = aMap.addMarker(getMarkerOptions(endLatLng, R.drawable.end));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(startLatLng));
                // The polyline goes through latLngs in list order, not from the start marker.
                aMap.addPolyline((new PolylineOptions()).addAll(latLngs).width(15).color(Color.rgb(51, 102, 255)).setDottedLine(true));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //pic
            case R.id.relative_photo:
                // The photo viewer gets the JSON under "picMsg", a source marker under
                // "MAPBROWSEPIC" and an empty title.
                if ( !"".equals(photoMsg))
                {
                    Intent intent = new Intent(this, PhotoPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MAPBROWSEPIC", "ProjectMapNewActivity");
                    bundle.putString("picMsg", photoMsg);
                    bundle.putString("title", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    ToastUtils.show(mContext, "无图片信息！");
                }
                break;

            //voice
            case R.id.relative_voice:
                if ( !"".equals(voiceMsg))
                {
                    Intent intent = new Intent(this, VoicePicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picMsg", voiceMsg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    MyToastUtil.show(this, "无语音信息...");
                }
                break;

            //video
            case R.id.relative_video:
                if ( !"".equals(videoMsg))
                {
                    Intent intent = new Intent(this, VideoPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picMsg", videoMsg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    MyToastUtil.show(this, "无视频信息...");
                }
                break;

            // Starts the two-step upload; the second step runs from onSuccess.
            case R.id.btn_SBCL://点击后，提交确认信息
                upLoadSBCL();
                break;

            // Hazard media rows open the shared danger viewers with the JSON built by
            // LoadDangerData.
            case R.id.relative_danger_photo:
                if ( !"".equals(photoDangerMsg))
                {
                    Intent intent = new Intent(this, BrowsePicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MAPBROWSEPIC", "ProjectMapNewActivity");
                    bundle.putString("picMsg", photoDangerMsg);
                    bundle.putString("title", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    ToastUtils.show(mContext, "无图片信息！");
                }
                break;

            //voice
            case R.id.relative_danger_voice:
                if ( !"".equals(voiceDangerMsg))
                {
                    Intent intent = new Intent(this, VoiceListActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picMsg", voiceDangerMsg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    MyToastUtil.show(this, "无语音信息...");
                }
                break;

            //video
            case R.id.relative_danger_video:
                if ( !"".equals(videoDangerMsg))
                {
                    Intent intent = new Intent(this, VideoGridListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picMsg", videoDangerMsg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    MyToastUtil.show(this, "无视频信息...");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Decodes the drawable into a bitmap icon anchored at its center, so the icon's middle sits on
     * the point, and makes the marker non-draggable.
     */
    private MarkerOptions getMarkerOptions(LatLng latlng, int id) //放置图标
    {
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), id);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);

        MarkerOptions options = new MarkerOptions();
        options.icon(des); //设置图标
        options.anchor(0.5f,0.5f); //设置锚点
        options.position(latlng).perspective(true).draggable(false).period(50);
        return options;
    }

    /**
     * Sends the record id, the five leader fields and the stored role as POST parameters. The
     * response is parsed as DataBean<AddInfo> and comes back to this activity's HttpListener
     * methods under the tag "SBCL".
     */
    private void upLoadSBCL()
    {
        paramMap = new TreeMap<>();
        paramMap.put("ID", cid);
        paramMap.put("ZYLD", edit_ZYLD.getText().toString());
        paramMap.put("BMLD", edit_BMLD.getText().toString());
        paramMap.put("ZNKS", edit_ZNKS.getText().toString());
        paramMap.put("JDFG", edit_JDFG.getText().toString());
        paramMap.put("JDLD", edit_JDLD.getText().toString());
        paramMap.put("ZID", role);

        Type type = new TypeToken<DataBean<AddInfo>>() {}.getType();
        VolleyRequest<DataBean<AddInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/SBCL.action", paramMap, this);
        volleyRequest.setTag("SBCL");
        volleyRequest.setMethod(Request.Method.POST);
        // This loading dialog stays up through the chained damage upload; only the failure
        // callbacks or the final branches of onSuccess dismiss it.
        showLoading("正在上传……", false);
        volleyRequest.startRequest();
    }

    /**
     * Rebuilds damage rows 0 to 4 from the loaded list, blanks each ID, and takes each HANDEL from
     * the handle field with the same index (side, crest, back, building, other), the same pairing
     * descripPart uses to fill them. Each row is stored in its toString form and posted under the
     * tag "damage". It requires at least five loaded rows, which onSuccess checks before calling
     * here.
     */
    private void upLoadDeal()
    {
        // Cleared so that a repeated submit does not send earlier rows again.
        damagePatrolList.clear();

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(damageInfoList.get(0).getZID());
        damageInfo.setPOSIONE(damageInfoList.get(0).getPOSIONE());
        damageInfo.setPOSITWO(damageInfoList.get(0).getPOSITWO());
        damageInfo.setSHYC(damageInfoList.get(0).getSHYC());
        damageInfo.setJLBS(damageInfoList.get(0).getJLBS());
        damageInfo.setHANDEL(handle_side.getText().toString());
        damagePatrolList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(damageInfoList.get(1).getZID());
        damageInfo.setPOSIONE(damageInfoList.get(1).getPOSIONE());
        damageInfo.setPOSITWO(damageInfoList.get(1).getPOSITWO());
        damageInfo.setSHYC(damageInfoList.get(1).getSHYC());
        damageInfo.setJLBS(damageInfoList.get(1).getJLBS());
        damageInfo.setHANDEL(handle_crest.getText().toString());
        damagePatrolList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(damageInfoList.get(2).getZID());
        damageInfo.setPOSIONE(damageInfoList.get(2).getPOSIONE());
        damageInfo.setPOSITWO(damageInfoList.get(2).getPOSITWO());
        damageInfo.setSHYC(damageInfoList.get(2).getSHYC());
        damageInfo.setJLBS(damageInfoList.get(2).getJLBS());
        damageInfo.setHANDEL(handle_back.getText().toString());
        damagePatrolList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(damageInfoList.get(3).getZID());
        damageInfo.setPOSIONE(damageInfoList.get(3).getPOSIONE());
        damageInfo.setPOSITWO(damageInfoList.get(3).getPOSITWO());
        damageInfo.setSHYC(damageInfoList.get(3).getSHYC());
        damageInfo.setJLBS(damageInfoList.get(3).getJLBS());
        damageInfo.setHANDEL(handle_building.getText().toString());
        damagePatrolList.add(damageInfo.toString());

        damageInfo = new DamageInfo();
        damageInfo.setID("");
        damageInfo.setZID(damageInfoList.get(4).getZID());
        damageInfo.setPOSIONE(damageInfoList.get(4).getPOSIONE());
        damageInfo.setPOSITWO(damageInfoList.get(4).getPOSITWO());
        damageInfo.setSHYC(damageInfoList.get(4).getSHYC());
        damageInfo.setJLBS(damageInfoList.get(4).getJLBS());
        damageInfo.setHANDEL(handle_other.getText().toString());
        damagePatrolList.add(damageInfo.toString());

        paramMap = new TreeMap<>();
        // List.toString wraps the rows in brackets and joins them with ", ", so the server
        // receives "[row0, row1, ...]", with each row in whatever form DamageInfo.toString
        // produces.
        paramMap.put("jsondata", damagePatrolList.toString());

        Type type = new TypeToken<DataBean<AddInfo>>() {}.getType();
        VolleyRequest<DataBean<AddInfo>> volleyRequest = new VolleyRequest<>(type, "http://203.0.113.10:8081/CZproject/Android/AddFXXCJLFB.action", paramMap, this);
        volleyRequest.setTag("damage");
        volleyRequest.setMethod(Request.Method.POST);
        volleyRequest.startRequest();
    }

    @Override
    public void noNet(VolleyRequest volleyRequest)
    {
        // Both Volley requests share these failure callbacks, so any failure also ends the loading
        // dialog left up by upLoadSBCL.
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError error)
    {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean objT)
    {
       // Confirmation success chains the damage upload while the loading dialog stays up. Any
       // other message type, or fewer than five damage rows, ends with the failure toast. A
       // request carries only one tag, so at most one of the two blocks below runs.
       if (volleyRequest.getTag().equals("SBCL"))
       {
           if (objT.getMsgType().equals("success"))
           {
               // upLoadDeal reads indexes 0 to 4, so fewer rows would throw there.
               if (damageInfoList.size() >= 5)
               {
                   upLoadDeal();
               }
               else
               {
                   dismissLoading();
                   ToastUtils.show(mContext, "处理失败！");
               }
           }
           else
           {
               dismissLoading();
               ToastUtils.show(mContext, "处理失败！");
           }
       }

       if (volleyRequest.getTag().equals("damage"))
       {
           if (objT.getMsgType().equals("success"))
           {
               dismissLoading();
               ToastUtils.show(mContext, "处理成功！");
               // Locks the fields and hides the submit button after success, so the same notes are
               // not submitted twice.
               setTextEnable(false);
           }
           else
           {
               dismissLoading();
               ToastUtils.show(mContext, "处理失败！");
           }
       }
    }

    /**
     * Toggles the five handle fields and the five leader fields and shows or hides the submit
     * button; the damage description fields are never changed here.
     */
    private void setTextEnable(boolean isEnable)
    {
        if (!isEnable)
        {
            handle_side.setEnabled(false);
            handle_crest.setEnabled(false);
            handle_back.setEnabled(false);
            handle_building.setEnabled(false);
            handle_other.setEnabled(false);

            edit_ZYLD.setEnabled(false);
            edit_ZNKS.setEnabled(false);
            edit_BMLD.setEnabled(false);
            edit_JDFG.setEnabled(false);
            edit_JDLD.setEnabled(false);

            btn_SBCL.setVisibility(View.GONE);
        }

        else
        {
            handle_side.setEnabled(true);
            handle_crest.setEnabled(true);
            handle_back.setEnabled(true);
            handle_building.setEnabled(true);
            handle_other.setEnabled(true);

            edit_ZYLD.setEnabled(true);
            edit_ZNKS.setEnabled(true);
            edit_BMLD.setEnabled(true);
            edit_JDFG.setEnabled(true);
            edit_JDLD.setEnabled(true);

            btn_SBCL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the part page only when exactly five damage rows came back; with any other count the
     * fields stay as they were. onSuccess accepts five or more rows for the upload.
     */
    private void descripPart()
    {
        if (damageInfoList.size() == 5)
        {
            DamageInfo d1 = damageInfoList.get(0);
            edit_side.setText(d1.getSHYC());
            handle_side.setText(d1.getHANDEL());

            DamageInfo d2 = damageInfoList.get(1);
            edit_crest.setText(d2.getSHYC());
            handle_crest.setText(d2.getHANDEL());

            DamageInfo d3 = damageInfoList.get(2);
            edit_back.setText(d3.getSHYC());
            handle_back.setText(d3.getHANDEL());

            DamageInfo d4 = damageInfoList.get(3);
            edit_building.setText(d4.getSHYC());
            handle_building.setText(d4.getHANDEL());

            DamageInfo d5 = damageInfoList.get(4);
            // The fifth row also shows its POSITWO, which the part field displays.
            edit_part.setText(d5.getPOSITWO());
            edit_other.setText(d5.getSHYC());
            handle_other.setText(d5.getHANDEL());
        }
    }

    /**
     * Fetches the record on a background thread and applies it on the main thread; an empty
     * response shows a server error toast.
     */
    public class LoadData extends AsyncTask<Object, Object, String>
    {

        @Override
        protected void onPreExecute()
        {
            showLoading("正在加载……", false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params)
        {
            Map<String, Object> put = (HashMap<String, Object>) params[0];
            // The returned body is checked against "" in onPostExecute, which treats it as a
            // failed fetch.
            String data = GetHttpPost.GetMsgData("http://203.0.113.10:8081/CZproject/Android/SelRCXCGJById.action", put);
            return data;
        }

        @Override
        protected void onPostExecute(String data)
        {
            dismissLoading();
            Log.i(TAG, data);

            if (!"".equals(data))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(data);
                    // All four keys must be present, or getString throws; the catch below then
                    // skips the whole fill-in, so the fields stay locked and the map stays blank.
                    String imforData = jsonObject.getString("MsgData");
                    String mediaData = jsonObject.getString("mtList");
                    String locusData = jsonObject.getString("mtLocusline");
                    String partData = jsonObject.getString("FbList");

                    Gson gson = new Gson();

                    Type mediaType = new TypeToken<LinkedList<MediaInfo>>(){}.getType();
                    Type lineType = new TypeToken<LinkedList<LineInfo>>(){}.getType();
                    Type infoType = new TypeToken<LinkedList<PatrolData>>(){}.getType();
                    Type partType = new TypeToken<LinkedList<DamageInfo>>() {}.getType();

                    // Only the first entry of MsgData is shown.
                    List<PatrolData> patrolDatas = gson.fromJson(imforData, infoType);
                    // Only the first record in MsgData is shown. An empty list leaves patrolData
                    // null.
                    patrolData = patrolDatas.size() > 0 ? patrolDatas.get(0) : null;
                    // These assignments replace the lists outright, so the fields declared earlier
                    // are overwritten by whatever Gson returns.
                    mediaInfoList = gson.fromJson(mediaData, mediaType);
                    lineInfoList = gson.fromJson(locusData, lineType);
                    damageInfoList = gson.fromJson(partData, partType);

                    if (patrolData != null)
                    {
                        text_man.setText(patrolData.getXCREN());
                        text_address.setText(patrolData.getCJWZ());
                        text_weather.setText(patrolData.getWEATHER());
                        text_water.setText(patrolData.getWATER());
                        text_startTime.setText(patrolData.getXCTIME());
                        text_endTime.setText(patrolData.getJSTIME());

                        edit_ZYLD.setText(patrolData.getZYLD());
                        edit_BMLD.setText(patrolData.getBMLD());
                        edit_ZNKS.setText(patrolData.getZNKS());
                        edit_JDLD.setText(patrolData.getJDLD());
                        edit_JDFG.setText(patrolData.getJDFG());

                        String status = patrolData.getSTATUS();//状态 1 处理完成
                        String dangerID = patrolData.getPRJNMCD();//险情ID
                        //判断有无险情、请求险情详情数据
                        if (dangerID != null && !dangerID.equals(""))
                        {
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", dangerID);
                            LoadDangerData loadDangerData = new LoadDangerData();
                            loadDangerData.executeOnExecutor(Executors.newCachedThreadPool(), params);
                        }
                        else
                        {
                            tabLayout.removeTabAt(3);
                        }

                        //判断数据项能否处理
                        if (status.equals("1"))
                        {
                            isDeal = false;
                        }
                        else
                        {
                            if (role.equals("6"))
                            {
                                isDeal = false;
                            }
                            else
                            {
                                isDeal = true;
                            }
                        }
                    }
                    // Runs even when patrolData is null, in which case isDeal keeps its earlier
                    // value, false on first load.
                    setTextEnable(isDeal);//设置数据项的能否编辑个状态

                    // The track, media and part pages are filled from the lists parsed above.
                    drawLines();
                    descriptMedia();
                    descripPart();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                ToastUtils.show(mContext, "服务器异常！");
            }
            super.onPostExecute(data);
        }
    }

    /**
     * Fetches hazard details for the id passed in. It parses "data" into a Danger only when
     * "status" is "success", and groups "mtList" into three JSON strings by kind. Any exception
     * while parsing returns null, which onPostExecute turns into a failure toast.
     */
    public class LoadDangerData extends AsyncTask<Object, Object, Danger>{ //加载险情数据

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Danger doInBackground(Object... params) {
            Map<String, Object> put = (HashMap<String, Object>) params[0];
            String data = GetHttpPost.GetMsgData("http://203.0.113.10:8082/cz/Danger/mobileDangershow.aspx", put);
            Log.i(TAG, data);
            Danger danger;

            try{
                // A missing "data", "mtList" or "status" key throws and is caught below, which
                // makes the task return null.
                JSONObject json =  new JSONObject(data);
                String dangerData = json.getString("data");
                String mediaData = json.getString("mtList");
                // When the status is not "success", danger stays null and the screen shows the
                // failure toast.
                danger = null;
                if ( json.getString("status").equals("success"))
                {
                    Gson gson = new Gson();
                    danger = gson.fromJson(dangerData, Danger.class);
                }

                // Media is grouped whatever the status, so the hazard media rows can work even
                // when the details failed.
                if ( mediaData != null && !"".equals(mediaData))
                {
                    List<WorkingPic2> photoList = new ArrayList<>();
                    List<WorkingPic2> voiceList = new ArrayList<>();
                    List<WorkingPic2> videoList = new ArrayList<>();

                    //解析图片
                    Gson gson = new Gson();
                    Type type = new TypeToken<LinkedList<WorkingPic2>>(){}.getType();
                    List<WorkingPic2> workingPics = gson.fromJson(mediaData, type);
                    for (int i = 0; i<workingPics.size(); i++)
                    {
                        WorkingPic2 workPic = workingPics.get(i);
                        // Same kind codes as the record's media: "1" photo, "2" video, "3" voice;
                        // any other code is dropped.
                        if (workPic.getMtImgVideo().equals("1"))
                        {
                            photoList.add(workPic);
                        }
                        else if (workPic.getMtImgVideo().equals("2"))
                        {
                            videoList.add(workPic);
                        }
                        else if (workPic.getMtImgVideo().equals("3"))
                        {
                            voiceList.add(workPic);
                        }
                    }
                    if (photoList.size()>0)
                    {
                        photoDangerMsg = gson.toJson(photoList);
                    }

                    if (voiceList.size()> 0)
                    {
                        voiceDangerMsg = gson.toJson(voiceList);
                    }

                    if (videoList.size()> 0)
                    {
                        videoDangerMsg = gson.toJson(videoList);
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }
            return danger;
        }

        @Override
        protected void onPostExecute(Danger dangerMsg) {
            // A non-null hazard fills the eight table fields of the hazard tab.
            if (dangerMsg != null) {

                Log.d(TAG, String.valueOf(dangerMsg.address));
                dg_company.setText(dangerMsg.getReportcompany());
                dg_dangerType.setText(dangerMsg.getType());
                dg_grade.setText(dangerMsg.getDangerlevel());
                dg_person.setText(dangerMsg.getReport());
                dg_phone.setText(dangerMsg.getContact());
                dg_project.setText(dangerMsg.getProjectname());
                dg_position.setText(dangerMsg.getAddress());
                dg_time.setText(dangerMsg.getTime());
            } else {
                // Shown both for a non-success status and for any parsing exception.
                MyToastUtil.show(PatrolInfoActivity.this, "数据返回失败...");
            }
            super.onPostExecute(dangerMsg);
        }

    }

}
