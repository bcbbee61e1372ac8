/*
 * Shows the app's home screen as a grid of feature tiles and opens the matching screen when a tile
 * is tapped. initData builds the tile list from the stored role and hands that same list to the
 * inner adapter for drawing. The click handler reads the tapped tile's label back from the list to
 * choose where to go. The screen registers with ActivityCollector on create and unregisters on
 * destroy. It checks for an app update once the grid is set up, and it replaces the back key with
 * an exit confirmation.
 */
package com.telberel.myczproject.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.inspection.Waterinspection.WaterInsActivity;
import com.telberel.myczproject.activity.realInfo.DangerCaseActivity;
import com.telberel.myczproject.activity.realInfo.JRXWebActivity;
import com.telberel.myczproject.activity.realInfo.MyRainListActivity;
import com.telberel.myczproject.activity.realInfo.MyWaterListActivity;
import com.telberel.myczproject.activity.work.Examination.PatrolListActivity;
import com.telberel.myczproject.activity.work.Examination.PatrolMapActivity;
import com.telberel.myczproject.activity.zxz.MyOptionalStationActivity;
import com.telberel.myczproject.common.ActivityCollector;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.Nature;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;

public class GridMainActivity extends AppCompatActivity {
    private GridView gridView;
    private String role;
    /**
     * Tiles in display order; the adapter holds this same list by reference, so both use identical
     * positions.
     */
    private ArrayList<Nature> data;
    private Context mContext;
    private ImageButton setting_main;
    private MyAdapter adapter;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_main);
        // Saved so the anonymous listeners below can build intents and read preferences without
        // writing GridMainActivity.this.
        mContext = this;
        // Paired with removeActivity in onDestroy, so the collector can close this screen together
        // with the others (LoginActivity's back key calls finishAll).
        ActivityCollector.addActivity(this);
        // initView must run first, because initData sets the adapter and click listener on the
        // gridView that initView looks up.
        initView();
        initData();

    }

    private void initView() {
        title_text=(TextView)findViewById(R.id.title_text);
        title_text.setText(R.string.appname);
        gridView = (GridView) findViewById(R.id.gridView);
        setting_main = (ImageButton) findViewById(R.id.setting_main);
        setting_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SystemActivity.class);
                startActivity(intent);
                // Replaces the default transition with a fade; it is called right after
                // startActivity so that it applies to this launch.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        });
    }

    private void initData() {
        // Role string saved by LoginActivity from the user's NOTE field when login succeeds.
        role = DataUtil.getPreferencesData(mContext, "role");
        data = new ArrayList<Nature>();
        // Only role "6" gets the 日常巡查 tile, and it goes first; for any other role the grid starts
        // at 巡查记录, so every later tile sits one position earlier.
        if (role.equals("6")){
            data.add(new Nature("日常巡查", R.drawable.icon_bg5, R.mipmap.ic_rcxc));
        }
        data.add(new Nature("巡查记录", R.drawable.icon_bg11, R.mipmap.ic_xclb));
        data.add(new Nature("水政巡查", R.drawable.icon_bg6, R.mipmap.ic_szxx));
        data.add(new Nature("水情信息", R.drawable.icon_bg1, R.mipmap.ic_sqxx));
        data.add(new Nature("雨情信息", R.drawable.icon_bg4, R.mipmap.ic_yqxx));
        data.add(new Nature("浸润线展示", R.drawable.icon_bg2, R.mipmap.ic_jrx));
        data.add(new Nature("工情信息", R.drawable.icon_bg3, R.mipmap.ic_gqxx));
        data.add(new Nature("视频信息", R.drawable.icon_bg9, R.mipmap.ic_spxx));
        data.add(new Nature("气象信息", R.drawable.icon_bg7, R.mipmap.ic_qxxx));
        data.add(new Nature("移动办公", R.drawable.icon_bg8, R.mipmap.ic_ydbg));
        data.add(new Nature("消息通知", R.drawable.icon_bg0, R.mipmap.ic_xxtz));
        data.add(new Nature("自选站", R.drawable.icon_bg10, R.mipmap.ic_zxz));
        // The adapter receives this exact list, so getView and the click handler index the same
        // entries.
        adapter = new MyAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing by label instead of by position keeps taps correct whether or not the
                // role-6 tile shifted the grid. Each case string must match the label added above
                // exactly; otherwise the tap does nothing, because the switch has no default
                // branch.
                String item = data.get(position).getName();
                switch (item) {
                    case "日常巡查":
                        Intent i = new Intent(mContext, PatrolMapActivity.class);
                        startActivity(i);
                        break;
                    case "巡查记录":
                        Intent i2 = new Intent(mContext, PatrolListActivity.class);
                        startActivity(i2);
                        break;
                    case "水政巡查":
                        Intent i1 = new Intent(mContext, WaterInsActivity.class);
                        startActivity(i1);
                        break;
                    case "水情信息":
                        Intent i3 = new Intent(mContext, MyWaterListActivity.class);
                        startActivity(i3);
                        break;
                    case "雨情信息":
                        Intent i4 = new Intent(mContext, MyRainListActivity.class);
                        startActivity(i4);
                        break;
                    case "工情信息":
                        Intent i5 = new Intent(mContext, DangerCaseActivity.class);
                        startActivity(i5);
                        break;
                    case "浸润线展示":
                        Intent i6 = new Intent(mContext, JRXWebActivity.class);
                        startActivity(i6);
                        break;
                    case "消息通知":
                        Intent i10 = new Intent(mContext, MessActivity.class);
                        startActivity(i10);
                        break;
                    case "气象信息":
                        // The three second-level tiles open the same screen and differ only in the
                        // label passed under the "menuinfo" extra.
                        Intent i7 = new Intent(mContext, SecondLevelMenuActivity.class);
                        i7.putExtra("menuinfo", item);
                        startActivity(i7);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case "移动办公":
                        Intent i8 = new Intent(mContext, SecondLevelMenuActivity.class);
                        i8.putExtra("menuinfo", item);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        startActivity(i8);
                        break;
                    case "视频信息":
                        Intent i9 = new Intent(mContext, SecondLevelMenuActivity.class);
                        i9.putExtra("menuinfo", item);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        startActivity(i9);
                        break;
                    case "自选站":
                        Intent i11 = new Intent(mContext, MyOptionalStationActivity.class);
                        startActivity(i11);
                        break;

                }

            }
        });
        // Runs once per onCreate, after the grid and its listener are in place.
        checkUpdate();
    }

    /**
     * Registers with the Pgyer update manager using this app's FileProvider authority. When a
     * newer build exists, the listener asks the user and, on confirm, downloads it from the URL in
     * the parsed version info. Updating is optional rather than forced, and nothing happens when
     * no update is found.
     */
    private void checkUpdate() {
        PgyUpdateManager.setIsForced(false); //设置是否强制更新
        PgyUpdateManager.register(GridMainActivity.this, "com.telberel.myczproject.fileProvider",
                new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final String result) {
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        new AlertDialog.Builder(GridMainActivity.this)
                                .setTitle("更新")
                                .setMessage("检测到新版本，立即更新吗?")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                startDownloadTask(
                                                        GridMainActivity.this,
                                                        appBean.getDownloadURL());
                                            }
                                        })
                                .setNegativeButton("稍后更新",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {

                    }
                });
    }

    /**
     * Draws one grid cell per Nature and reuses recycled cells through a ViewHolder stored in the
     * view's tag.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<Nature> data;

        public MyAdapter(Context context, ArrayList<Nature> list) {
            this.context = context;
            this.data = list;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
           return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the shown code only appends to the list inside initData, so
            // they stay stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflation and the view lookups happen only for a new cell; a recycled convertView
            // already carries its holder in its tag.
            if (convertView == null) {
                // With attachToRoot set to false the GridView attaches the cell itself, while
                // passing parent still lets the layout params apply.
                convertView = inflater.inflate(R.layout.icon_item, parent, false);
                holder = new ViewHolder();
                holder.textView_fra = (TextView) convertView.findViewById(R.id.textView_fra);
                holder.imageView_fra = (ImageView) convertView.findViewById(R.id.imageView_fra);
                holder.relativeLayout_fra = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_fra);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Background, label and icon are all set on every call, so a recycled cell never keeps
            // the previous tile's look.
            Nature n = data.get(position);
            holder.relativeLayout_fra.setBackgroundResource(n.getColor());
            holder.textView_fra.setText(n.getName());
            holder.imageView_fra.setImageResource(n.getImage());
            return convertView;
        }

        private class ViewHolder {
            TextView textView_fra;
            ImageView imageView_fra;
            RelativeLayout relativeLayout_fra;
        }
    }

    /**
     * Confirmation for the back key: only 确认 finishes this activity, and 取消 just closes the
     * dialog.
     */
    private void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors addActivity in onCreate, so the collector does not keep holding a destroyed
        // activity.
        ActivityCollector.removeActivity(this);
    }


    /**
     * Skipping super keeps the back key from closing the screen directly; the dialog decides
     * instead.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

}
