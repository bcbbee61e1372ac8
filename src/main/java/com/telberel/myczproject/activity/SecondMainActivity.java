/*
 * Shows a second-level menu grid whose items depend on the "Title" extra the screen is started
 * with, and opens another screen when an item is tapped. The title picks one of three pairs of
 * label and icon lists from StaticInfo for MainGridAdapter. A tap is routed by the label text read
 * back from the tapped cell, not by its position. Leaving by the title button or by the system
 * back key both use a fade animation.
 */
package com.telberel.myczproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.video.VideoMapActivity;
import com.telberel.myczproject.activity.video.VideoWatchActivity;
import com.telberel.myczproject.activity.weather.MyCloudActivity;
import com.telberel.myczproject.activity.weather.MyRadarActivity;
import com.telberel.myczproject.activity.weather.MyRainfallActivity;
import com.telberel.myczproject.activity.weather.MyForecastListActivity;
import com.telberel.myczproject.activity.work.DutyManagement.DutyManageActivity;
import com.telberel.myczproject.activity.work.EngineeData.EngineeDataActivity;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialListActivity;
import com.telberel.myczproject.activity.work.OrderManagement.OrderManagementActivity;
import com.telberel.myczproject.adapter.MainGridAdapter;
import com.telberel.myczproject.common.StaticInfo;
import com.telberel.myczproject.view.TitleView;

public class SecondMainActivity extends AppCompatActivity{
    private Context mContext;
    private TitleView titleView;
    private GridView gridView;
    private MainGridAdapter mainGridAdapter;
    /**
     * Holds the "Title" intent extra, which is both the heading text and the key that selects
     * which grid lists are shown.
     */
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_main);
        mContext=this;
        // initView must run first, because initData puts the title on titleView and the adapter on
        // gridView, and both are looked up there.
        initView();//初始化UI
        initData();//初始化数据
    }

    private void initView() {
        titleView=(TitleView) findViewById(R.id.title_second);
        titleView.setLeftButton("返回", new TitleView.OnLeftButtonClickListener() {//左边按钮加监听
            @Override
            public void onClick(View button) {
                finish();
                // Called right after finish so the fade replaces the default exit animation;
                // onBackPressed does the same for the system back key.
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
        gridView=(GridView)findViewById(R.id.gridView_second);
    }

    private void initData() {
        title=getIntent().getStringExtra("Title");
        titleView.setTitle(title);
        // Each case pairs a label list with its matching icon list from StaticInfo, so the two
        // lists for one title are expected to line up item by item.
        switch (title){
            case ("气象信息"):
                 mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_QXXX,StaticInfo.INTEGER_LIST_QXXX);
                break;
            case ("移动办公"):
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_YDBG,StaticInfo.INTEGER_LIST_YDBG);
                break;
            case ("视频信息"):
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_SPXX,StaticInfo.INTEGER_LIST_SPXX);
                break;
        }
        gridView.setAdapter(mainGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the cell's own TextView, so the routing below works the
                // same for whichever of the three lists is showing, with no position bookkeeping.
                TextView tv = (TextView) view.findViewById(R.id.tv_recyler_item);
                String text = tv.getText().toString();
                // The case strings must equal the StaticInfo labels exactly, and a label with no
                // case here does nothing when tapped. Ten labels map one to one to ten activities,
                // each started without extras.
                switch (text) {
                    case "常州天气":
                        Intent intent_weather = new Intent(mContext, MyForecastListActivity.class);
                        startActivity(intent_weather);
                        break;
                    case "降雨预报":
                        Intent intent_rainfall = new Intent(mContext, MyRainfallActivity.class);
                        startActivity(intent_rainfall);
                        break;
                    case "雷达图":
                        Intent intent_radar = new Intent(mContext, MyRadarActivity.class);
                        startActivity(intent_radar);
                        break;
                    case "卫星云图":
                        Intent intent_cloud = new Intent(mContext, MyCloudActivity.class);
                        startActivity(intent_cloud);
                        break;
                    case "值班管理":
                          Intent intent_duty = new Intent(mContext, DutyManageActivity.class);
                          startActivity(intent_duty);
                        break;
                    case "工程资料":
                         Intent intent_data = new Intent(mContext, EngineeDataActivity.class);
                         startActivity(intent_data);
                        break;
                    case "物资管理":
                         Intent intent_manage = new Intent(mContext, MaterialListActivity.class);
                         startActivity(intent_manage);
                        break;
                    case "调令管理":
                         Intent intent_order = new Intent(mContext, OrderManagementActivity.class);
                         startActivity(intent_order);
                        break;
                    case "视频巡查":
                        Intent intent_videowatch = new Intent(mContext, VideoWatchActivity.class);
                        startActivity(intent_videowatch);
                        break;
                    case "视频监视":
                        Intent intent_videomap = new Intent(mContext, VideoMapActivity.class);
                        startActivity(intent_videomap);
                        break;

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade as the title's back button, once the super call has finished the
        // activity.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
