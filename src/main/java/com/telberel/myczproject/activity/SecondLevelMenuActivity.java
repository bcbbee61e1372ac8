/*
 * Shows a grid of second-level menu entries for the first-level menu whose name arrives in the
 * "menuinfo" intent extra, and opens the matching screen when an entry is tapped. That name
 * becomes the title and picks one of five pairs of label and icon lists from StaticInfo for
 * MainGridAdapter. Taps are dispatched on the label text of the tapped cell, not on its position,
 * so one handler serves every menu. Leaving through the title's back button or the system back key
 * plays a fade transition.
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

import com.example.hanling.fangtest.danger.DangerListActivity;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.inspection.MyBYFZListActivity;
import com.telberel.myczproject.activity.inspection.Waterinspection.WaterInsActivity;
import com.telberel.myczproject.activity.realInfo.DangerCaseActivity;
import com.telberel.myczproject.activity.realInfo.MyLineListActivity;
import com.telberel.myczproject.activity.realInfo.MyRainListActivity;
import com.telberel.myczproject.activity.realInfo.MyWaterListActivity;
import com.telberel.myczproject.activity.video.VideoMapActivity;
import com.telberel.myczproject.activity.video.VideoWatchActivity;
import com.telberel.myczproject.activity.weather.MyCloudActivity;
import com.telberel.myczproject.activity.weather.MyRadarActivity;
import com.telberel.myczproject.activity.weather.MyRainfallActivity;
import com.telberel.myczproject.activity.weather.MyForecastListActivity;
import com.telberel.myczproject.activity.work.DutyManagement.DutyManageActivity;
import com.telberel.myczproject.activity.work.EngineeData.EngineeDataActivity;
import com.telberel.myczproject.activity.work.Examination.ManageListActivity;
import com.telberel.myczproject.activity.work.Examination.PatrolListActivity;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialListActivity;
import com.telberel.myczproject.activity.work.OrderManagement.OrderManagementActivity;
import com.telberel.myczproject.adapter.MainGridAdapter;
import com.telberel.myczproject.common.StaticInfo;
import com.telberel.myczproject.view.TitleView;

public class SecondLevelMenuActivity extends AppCompatActivity {
    private GridView gv_second;//列表
    private TitleView titleView;//通用
    private Context mContext;
    /**
     * Chosen in onCreate from the menu name.
     */
    private MainGridAdapter mainGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level_menu);
        mContext = this;

        // The extra must be present, because a switch on a null String throws
        // NullPointerException.
        String menuinfo = getIntent().getStringExtra("menuinfo");
        gv_second= (GridView) this.findViewById(R.id.gv_second);
        titleView= (TitleView) this.findViewById(R.id.title_second);
        titleView.setTitle(menuinfo);
        titleView.setLeftButton(R.string.back, new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
                // Called right after finish so the screen closes with fades instead of the default
                // transition.
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
        // A name outside these five cases leaves mainGridAdapter null, so the grid gets no adapter
        // and shows no entries.
        switch (menuinfo){
            case "移动办公":
                mainGridAdapter=new MainGridAdapter(mContext, StaticInfo.STRING_LIST_YDBG, StaticInfo.INTEGER_LIST_YDBG);
                break;
            case "实时信息":
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_SSXX,StaticInfo.INTEGER_LIST_SSXX);
                break;
            case "气象信息":
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_QXXX,StaticInfo.INTEGER_LIST_QXXX);
                break;
            case "视频信息":
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_SPXX,StaticInfo.INTEGER_LIST_SPXX);
                break;
            case "巡查管理":
                mainGridAdapter=new MainGridAdapter(mContext,StaticInfo.STRING_LIST_XCGL,StaticInfo.INTEGER_LIST_XCGL);
                break;
        }
        gv_second.setAdapter(mainGridAdapter);
        gv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell's layout must hold a TextView with this id, because its text is the
                // key for the switch below.
                TextView tv = (TextView) view.findViewById(R.id.tv_recyler_item);
                String text = tv.getText().toString();
                // An entry is routed by its label whichever grid holds it, and a label with no
                // case here does nothing when tapped. 巡查管理 is both a first-level menu name and an
                // entry label; as an entry it opens ManageListActivity.
                switch (text){
                    case "调令管理":
                        // Every case starts its target with a plain Intent that carries no extras,
                        // and this screen is not finished, so it stays underneath the new one.
                        Intent i0=new Intent(mContext,OrderManagementActivity.class);
                        startActivity(i0);
                        break;
                    case "值班管理":
                        Intent i1= new Intent(mContext,DutyManageActivity.class);
                        startActivity(i1);
                        break;
                    case "工程资料":
                        Intent i2=new Intent(mContext,EngineeDataActivity.class);
                        startActivity(i2);
                        break;
                    case "物资管理":
                        Intent i3=new Intent(mContext,MaterialListActivity.class);
                        startActivity(i3);
                        break;
                    case "雷达图":
                        Intent i=new Intent(mContext,MyRadarActivity.class);
                        startActivity(i);
                        break;
                    case "卫星云图":
                        Intent i4=new Intent(mContext,MyCloudActivity.class);
                        startActivity(i4);
                        break;
                    case "降雨预报":
                        Intent i5=new Intent(mContext,MyRainfallActivity.class);
                        startActivity(i5);
                        break;
                    case "常州天气":
                        Intent i6=new Intent(mContext,MyForecastListActivity.class);
                        startActivity(i6);
                        break;
                    case "视频监视":
                        Intent i7=new Intent(mContext,VideoMapActivity.class);
                        startActivity(i7);
                        break;
                    case "视频巡查":
                        Intent i8=new Intent(mContext,VideoWatchActivity.class);
                        startActivity(i8);
                        break;
                    case "日常巡查":
                        Intent i9=new Intent(mContext,PatrolListActivity.class);
                        startActivity(i9);
                        break;
                    case "白蚁防治":
                        Intent i10=new Intent(mContext,MyBYFZListActivity.class);
                        startActivity(i10);
                        break;
                    case "水政巡查":
                        Intent i11=new Intent(mContext,WaterInsActivity.class);
                        startActivity(i11);
                        break;
                    case "巡查管理":
                        Intent i12=new Intent(mContext,ManageListActivity.class);
                        startActivity(i12);
                        break;
                    case "水情信息":
                        Intent i13=new Intent(mContext,MyWaterListActivity.class);
                        startActivity(i13);
                        break;
                    case "雨情信息":
                        Intent i14=new Intent(mContext,MyRainListActivity.class);
                        startActivity(i14);
                        break;
                    case "工情信息":
                        Intent i15=new Intent(mContext,DangerCaseActivity.class);
                        startActivity(i15);
                        break;
                    case "消息通知":
                        // MessActivity needs no extras because it works out its own default date
                        // range when it is created.
                        Intent i16=new Intent(mContext,MessActivity.class);
                        startActivity(i16);
                        break;
                    case "险情信息":
                        Intent i17=new Intent(mContext,DangerListActivity.class);
                        startActivity(i17);
                        break;
                    case "实时浸润线":
                        Intent i18=new Intent(mContext,MyLineListActivity.class);
                        startActivity(i18);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade pair as the title's back button, so both ways out look the same.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
