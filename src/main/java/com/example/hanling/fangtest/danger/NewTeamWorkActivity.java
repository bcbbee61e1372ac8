/*
 * Shows one work group's details for the signed-in user and lets them switch between groups,
 * browse the group's pictures and videos, and start a report for it. Data comes from HTTP calls
 * run in AsyncTasks when mobile data or Wi-Fi is on. Otherwise it comes from two local SQLite
 * helpers, one for group rows and one for picture and video rows, which the tasks refill after
 * each successful download. The current group (workInfo), the picture and video lists, their
 * counts and their JSON strings are shared fields. The list click, the tasks and the offline
 * readers overwrite them, and the browse buttons read them.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.adapter.NewWorkListAdapter;
import com.example.hanling.fangtest.common.JsonUtils;
import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.example.hanling.fangtest.common.MyManageUtils;
import com.example.hanling.fangtest.common.MyToastUtil;
import com.example.hanling.fangtest.common.NetStat;
import com.example.hanling.fangtest.common.SQLiteWorkInfo;
import com.example.hanling.fangtest.common.SQLiteWorkPic;
import com.example.hanling.fangtest.common.UpLoadEntity;
import com.example.hanling.fangtest.common.UpLoadEntity2;
import com.example.hanling.fangtest.common.UserInfo;
import com.example.hanling.fangtest.common.WorkConstants;
import com.example.hanling.fangtest.obj.ResultMsg;
import com.example.hanling.fangtest.obj.WorkingInfo;
import com.example.hanling.fangtest.obj.WorkingInfo2;
import com.example.hanling.fangtest.obj.WorkingPic;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click handler for the detail screen's buttons and date fields, and as the map
 * location listener that records the last fix.
 */
public class NewTeamWorkActivity extends Activity implements OnClickListener,
        AMapLocationListener {
    private static final String TAG = NewTeamWorkActivity.class
            .getSimpleName().toString();
    private View btn_newWorkTeam_playVideo, btn_newWorkTeam_browsePicture;
    public TextView text_newWork_addWork;
    public TextView text_newWorkTeam_videoCount, text_newWorkTeam_pictureCount,
            text_newWorkTeam_title, text_newWorkTeam_theme,
            text_newWorkTeam_date, text_newWorkTeam_site,
            text_newWorkTeam_lead, text_newWorkTeam_member,
            text_newWorkTeam_summary, text_newWorkTeam_author;
    private Context mContext;
    private UserInfo userInfo;
    private SlidingDrawer drawer;
    private Button btn_newWorkTeam_search, handle;
    private View btn_newWorkTeam_browseMap, btn_newWorkTeam_edit;
    /**
     * Static so that the static MyDialogFragment's date listeners and the static display methods
     * can write the chosen dates back without holding an activity instance.
     */
    private static EditText edit_startTime, edit_endTime;
    private static int _year, _month, _day; // 开始时间
    private static int _myear, _mmonth, _mday; // 结束时间
    /**
     * Holds the combined picture and video list decoded from a server response before it is split
     * into workPicList and workVideoList.
     */
    private List<WorkingPic> workEmbedsList;
    private WorkingInfo workInfo;
    /**
     * Backs the list adapter, so a click position from the list view indexes straight into it.
     */
    private List<WorkingInfo> workInfoList;
    private SQLiteWorkPic sqlitePic;
    /**
     * The read and write handles are opened once in initData and reused by every load path below.
     */
    private SQLiteDatabase dbReadPic, dbWritePic;
    private SQLiteDatabase dbReadWork, dbWriteWork;

    private Map<String, Object> params;
    private ListView listView;
    private NewWorkListAdapter listAdapter;
    private CustomProgressDialog customProgressDialog;
    private NetStat stat;
    private SQLiteWorkInfo sqliteWork;
    /**
     * Intent extra keys; onCreate reads KEY_WORKINFO to open a given group directly instead of
     * loading the current one.
     */
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_PHOTO_PATH = "photo_path";
    public static final String KEY_WORKINFO = "workInfo";
    public static final String KEY_WORKINGPIC = "workingPic";
    public static final String VIEWTYPE = "VIEWTYPE";
    /**
     * View-type values sent under VIEWTYPE; the report button sends TYPE_INIT to
     * PublishedActivity.
     */
    public static final int TYPE_INIT = 100001;
    public static final int TYPE_PIC = 100002;
    public static final int TYPE_VIDEO = 100003;
    public static final int TYPE_SMALLVIDEO = 100004;
    public static final int TYPE_SMALLVOICE = 100005;
    private View view;
    private AMapLocation aMapLocation;
    private String locationInfo = "";
    /**
     * Passed to MyDialogFragment.newInstance; onCreateDialog treats 0 as the start-date picker and
     * any other value as the end-date picker.
     */
    private int START_DIALOG = 0;
    private int END_DIALOG = 1;
    // 该工作组的的图片数和视频数
    public int picCount = 0, videoCount = 0;
    private String imagePath = null, videoPath = null;
    /**
     * Longitude and latitude of the last location fix as text, written by onLocationChanged.
     */
    private String pic_LGTD = "", pic_LTTD = "";
    // 拼接好的图片信息
    public String picMsg = "", videoMsg = "";
    /**
     * Start empty rather than null, so the size checks and clear calls below work before any load
     * has finished.
     */
    private List<WorkingPic> workPicList = new ArrayList<WorkingPic>(),
            workVideoList = new ArrayList<WorkingPic>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newworkingteamfragment);
        mContext = this;
        // Views are bound first, then initData creates the network checker and database handles
        // that every load path below depends on.
        initView();
        initData();
        WorkingInfo seWorkInfo = (WorkingInfo) getIntent()
                .getSerializableExtra(KEY_WORKINFO);
        // Opened with a group: the cached list fills the drawer, then the passed group replaces
        // the first cached entry as workInfo and only its attachments are fetched.
        if (seWorkInfo != null) {
            setDateTime();
            noNetInitList();
            // Must follow noNetInitList, which sets workInfo to the first cached group and would
            // otherwise win.
            workInfo = seWorkInfo;
            picCount = 0;
            videoCount = 0;
            setTextValue(seWorkInfo);
            Map<String, Object> paramsPic = new HashMap<String, Object>();
            paramsPic.put("WID", seWorkInfo.getID());
            LoadPhotoTask task = new LoadPhotoTask(this);
            // The request map holds only the group id under "WID"; LoadPhotoTask posts it and
            // refreshes the counts when the reply arrives.
            task.execute(paramsPic);
            UpLoadEntity.ClearEntity();
        } else {
            // Opened without a group: loads the current group, then the group list for the default
            // date range.
            loadData();
            loadWorkInfoList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no mobile data and no Wi-Fi the screen is filled from the cache; otherwise LoadDataTask
     * fetches the current group. Both paths first reset the date range.
     */
    private void loadData() {
        if (!stat.isOpenNet() && !stat.isOpenWifi()) {
            setDateTime();
            noNetInitList();
            if (workInfo != null) {
                setTextValue(workInfo);
            }
        } else {
            setDateTime();
            LoadDataTask loadTask = new LoadDataTask(this);
            loadTask.execute(1000);
        }
    }

    /**
     * Rebuilds the drawer list from the cached groups and selects the first one, reading that
     * group's pictures and videos from the picture cache. When the cache holds no groups, nothing
     * is changed.
     */
    private void noNetInitList() {
        workInfoList = sqliteWork.getResult(dbReadWork);
        if (workInfoList != null && workInfoList.size() > 0) {
            workInfo = workInfoList.get(0);
            listAdapter = new NewWorkListAdapter(this, workInfoList);
            listView.setAdapter(listAdapter);
            // Uses the same type flags the tasks store with: "1" for pictures and "0" for videos.
            workPicList = sqlitePic.getPicData(dbReadPic, workInfo.getID(), "1");
            workVideoList = sqlitePic.getPicData(dbReadPic, workInfo.getID(),
                    "0");
            videoMsg = "";
            picMsg = "";
            picCount = workPicList.size();
            videoCount = workVideoList.size();
            Gson gson = new Gson();
            if (workPicList.size() > 0) {
                // picMsg is taken from the message text of the first cached picture; the picture
                // browse click later parses this string as a JSON list of WorkingPic.
                picMsg = workPicList.get(0).getMT_PICMSG();
            }
            if (workVideoList.size() > 0) {
                videoMsg = gson.toJson(workVideoList);
            }
            showCount(picCount, videoCount);
        }
    }

    /**
     * Concatenating with an empty string turns each getter's value into text, whatever its type.
     */
    private void setTextValue(WorkingInfo workInfo) {
        text_newWorkTeam_theme.setText("" + workInfo.getTITLE());
        text_newWorkTeam_date.setText("" + workInfo.getTIME());
        text_newWorkTeam_site.setText("" + workInfo.getADDRESS());
        text_newWorkTeam_lead.setText("" + workInfo.getLEADERSHIP());
        text_newWorkTeam_member.setText("" + workInfo.getCHENGYUAN());
        text_newWorkTeam_summary.setText("" + workInfo.getREMARK());
        text_newWorkTeam_author.setText("" + workInfo.getREPORT());
    }

    /**
     * The network checker and both database helpers must exist before loadData, loadWorkInfoList
     * or any click handler runs.
     */
    private void initData() {
        userInfo = MyManageUtils.GetUserInfo(this);
        stat = new NetStat(this);
        customProgressDialog = CustomProgressDialog.createDialog(this);

        sqlitePic = new SQLiteWorkPic(getApplicationContext());
        dbReadPic = sqlitePic.getReadableDatabase();
        dbWritePic = sqlitePic.getWritableDatabase();

        sqliteWork = new SQLiteWorkInfo(getApplicationContext());
        dbReadWork = sqliteWork.getReadableDatabase();
        dbWriteWork = sqliteWork.getWritableDatabase();
    }

    /**
     * Binds the header, detail labels, date fields, drawer and list, and wires their listeners;
     * only the back, report and list-item handlers are defined inline.
     */
    private void initView() {
        View head_top = findViewById(R.id.newHead);
        ((TextView) head_top.findViewById(R.id.title_text)).setText("工作组信息");

        Button btn_left = (Button) head_top.findViewById(R.id.left_btn);
        btn_left.setVisibility(Button.VISIBLE);
        btn_left.setBackgroundResource(R.drawable.title_btn_back);
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTeamWorkActivity.this.finish();
            }
        });

        Button btn_right = (Button) head_top.findViewById(R.id.right_btn);
        btn_right
                .setBackgroundResource(R.drawable.text_newwork_picture_selext);
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected group there is nothing to report on, so a centred toast is
                // shown instead.
                if (workInfo != null) {
                    // the report screens read the current group from UpLoadEntity / UpLoadEntity2
                    WorkingPic pic = getWorkinfPic();
                    // Sends the whole drawer list when it contains the current group. Otherwise,
                    // such as a group passed by intent that is not in the cache, it sends a
                    // one-item list holding just that group.
                    List<WorkingInfo> groups = workInfoList != null && workInfoList.contains(workInfo)
                            ? workInfoList : Collections.singletonList(workInfo);
                    UpLoadEntity.setEntity(pic, groups);
                    // Mirrors the same owner and group id into the second entity type, with each
                    // group reduced to its id and title.
                    WorkingPic2 pic2 = new WorkingPic2();
                    pic2.setMtXuhao(pic.getMT_XUHAO());
                    pic2.setMtReport(pic.getMT_OWEN());
                    List<WorkingInfo2> items = new ArrayList<WorkingInfo2>();
                    for (WorkingInfo group : groups) {
                        items.add(new WorkingInfo2(group.getID(), group.getTITLE()));
                    }
                    UpLoadEntity2.setEntity(pic2, items);
                    Intent intentSelect = new Intent();
                    intentSelect.setClass(mContext, PublishedActivity.class);
                    intentSelect.putExtra(VIEWTYPE, TYPE_INIT);
                    startActivity(intentSelect);
                } else {
                    Toast toast = null;
                    toast = Toast.makeText(mContext, "数据为空",
                            Toast.LENGTH_LONG);
                    // 可以控制toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // test1 is the video button and test2 the picture button, as dispatched in onClick.
        btn_newWorkTeam_playVideo = this.findViewById(R.id.test1);
        btn_newWorkTeam_playVideo.setOnClickListener(this);

        btn_newWorkTeam_browsePicture = this.findViewById(R.id.test2);
        btn_newWorkTeam_browsePicture.setOnClickListener(this);

        text_newWork_addWork = (TextView) this
                .findViewById(R.id.text_newWork_addWork);
        text_newWork_addWork.setOnClickListener(this);
        text_newWorkTeam_videoCount = (TextView) this
                .findViewById(R.id.text_newWorkTeam_videoCount);
        text_newWorkTeam_pictureCount = (TextView) this
                .findViewById(R.id.text_newWorkTeam_pictureCount);
        text_newWorkTeam_theme = (TextView) this
                .findViewById(R.id.text_newWorkTeam_theme);
        text_newWorkTeam_date = (TextView) this
                .findViewById(R.id.text_newWorkTeam_date);
        text_newWorkTeam_site = (TextView) this
                .findViewById(R.id.text_newWorkTeam_site);
        text_newWorkTeam_lead = (TextView) this
                .findViewById(R.id.text_newWorkTeam_lead);
        text_newWorkTeam_member = (TextView) this
                .findViewById(R.id.text_newWorkTeam_member);
        text_newWorkTeam_summary = (TextView) this
                .findViewById(R.id.text_newWorkTeam_summary);
        text_newWorkTeam_author = (TextView) this
                .findViewById(R.id.text_newWorkTeam_author);
        btn_newWorkTeam_search = (Button) this
                .findViewById(R.id.btn_newWork_search);
        btn_newWorkTeam_search.setOnClickListener(this);
        btn_newWorkTeam_browseMap = this
                .findViewById(R.id.btn_newWorkTeam_browseMap);
        btn_newWorkTeam_browseMap.setOnClickListener(this);
        btn_newWorkTeam_edit = this.findViewById(R.id.btn_newWorkTeam_edit);
        btn_newWorkTeam_edit.setOnClickListener(this);
        edit_startTime = (EditText) this.findViewById(R.id.edit_startTime);
        edit_startTime.setOnClickListener(this);
        edit_endTime = (EditText) this.findViewById(R.id.edit_endTime);
        edit_endTime.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.listView_newWork);
        handle = (Button) this.findViewById(R.id.handle);
        drawer = (SlidingDrawer) this.findViewById(R.id.slidingDrawer1);

        // Swaps the handle image so it points in the direction the drawer will move next.
        drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handle.setBackgroundResource(R.drawable.handle_down);
            }
        });
        drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handle.setBackgroundResource(R.drawable.handle_up);
            }
        });

        // Selecting a group resets both counts to 0 and shows its details. The counts are then
        // filled either from the cache or by LoadPhotoTask, and the drawer closes.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int prosition, long arg3) {
                workInfo = workInfoList.get(prosition);
                picCount = 0;
                videoCount = 0;
                setTextValue(workInfo);
                // Offline path: the counts and the JSON strings are set only for non-empty lists,
                // so an empty list leaves its count at 0 and its string empty.
                if (!stat.isOpenNet() && !stat.isOpenWifi()) {
                    workPicList = sqlitePic.getPicData(dbReadPic,
                            workInfo.getID(), "1");
                    workVideoList = sqlitePic.getPicData(dbReadPic,
                            workInfo.getID(), "0");
                    // The labels show the list sizes directly, before picCount and videoCount are
                    // updated below.
                    showCount(workPicList.size(), workVideoList.size());
                    Gson gson = new Gson();
                    picMsg = "";
                    videoMsg = "";
                    if (workPicList.size() > 0) {
                        picMsg = workPicList.get(0).getMT_PICMSG();
                        picCount = workPicList.size();
                    }
                    if (workVideoList.size() > 0) {
                        videoCount = workVideoList.size();
                        videoMsg = gson.toJson(workVideoList);
                    }
                } else {
                    // Online path: the counts stay 0 until LoadPhotoTask's reply arrives and
                    // refreshes them.
                    Map<String, Object> paramsPic = new HashMap<String, Object>();
                    paramsPic.put("WID", workInfo.getID());
                    LoadPhotoTask task = new LoadPhotoTask(mContext);
                    task.execute(paramsPic);
                }
                drawer.close();

            }
        });

    }

    /**
     * Keeps the latest fix and its description from the extras bundle. A null fix sets
     * locationInfo to the failure text and leaves the coordinates unchanged.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            aMapLocation = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String cityCode = "";
            String desc = "";
            // The city code and description come from the fix's extras and stay empty when no
            // bundle is attached.
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            locationInfo = desc;
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米"
                    + "\n定位方式:" + location.getProvider() + "\n城市编码:"
                    + cityCode + "\n位置描述:" + desc + "\n省:"
                    + location.getProvince() + "\n市:" + location.getCity()
                    + "\n区(县):" + location.getDistrict() + "\n区域编码:"
                    + location.getAdCode());
            // Stored as decimal text, for example longitude 116.4 becomes "116.4".
            pic_LGTD = geoLng + "";
            pic_LTTD = geoLat + "";
        } else {
            locationInfo = "定位失败";
        }
    }

    /**
     * A count of 0 or less shows the matching "none" text; for example pic 3 and video 0 give a
     * label with (3) pictures and the no-video label.
     */
    private void showCount(int pic, int video) {
        if (pic > 0) {
            text_newWorkTeam_pictureCount.setText("相册共(" + pic + ")张图片");
        } else {
            text_newWorkTeam_pictureCount.setText("相册暂无图片");
        }
        if (video > 0) {
            text_newWorkTeam_videoCount.setText("共(" + video + ")个视频");
        } else {
            text_newWorkTeam_videoCount.setText("暂无视频");
        }
    }

    /**
     * Dispatches on the clicked view's id. The browse buttons are gated on the current counts, so
     * a group with no pictures or videos only shows a message.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.test2) {
            if (picCount > 0) {
                Intent intent = new Intent(mContext, BrowsePicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MAPBROWSEPIC", "WORK");
                // BrowsePicActivity reads WorkingPic2 (picture mtNote + mtSource): hand the group's
                // pictures over in that form
                List<WorkingPic> pics = new Gson().fromJson(picMsg, new TypeToken<LinkedList<WorkingPic>>() {
                }.getType());
                List<WorkingPic2> pics2 = new ArrayList<WorkingPic2>();
                // Each picture is copied field by field, with a fixed note prefix and the group
                // title added, because the target screen reads the picture list and the title from
                // the bundle.
                for (WorkingPic pic : pics) {
                    WorkingPic2 pic2 = new WorkingPic2();
                    pic2.setMtNote("UpPhotoTba/");
                    pic2.setMtSource(pic.getMT_SOURCE());
                    pic2.setMtName(pic.getMT_NAME());
                    pic2.setMtReport(pic.getMT_OWEN());
                    pic2.setMtLocaladdress(pic.getMT_ADDRESS());
                    pic2.setWORK_TITLE(workInfo.getTITLE());
                    pics2.add(pic2);
                }
                bundle.putString("picMsg", new Gson().toJson(pics2));
                bundle.putString("title", workInfo.getTITLE());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                MyToastUtil.show(mContext, "相册暂无图片");
            }
        } else if (v.getId() == R.id.test1) {
            // The video list screen gets the video JSON and the group id; nothing is parsed here.
            if (videoCount > 0) {
                Intent intent = new Intent(mContext, ActivityVideoList.class);
                intent.putExtra("videoMsg", videoMsg);
                intent.putExtra("workId", workInfo.getID());

                startActivity(intent);
            } else {
                Toast.makeText(mContext, "暂无视频播放", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.btn_newWorkTeam_browseMap
                || v.getId() == R.id.btn_newWorkTeam_edit) {

        } else if (v.getId() == R.id.edit_startTime) {
            // Each click builds a new fragment carrying only the picker id; the dialog reads its
            // initial date from the static fields.
            FragmentTransaction ft = ((Activity) mContext).getFragmentManager()
                    .beginTransaction();
            MyDialogFragment newFragment = new MyDialogFragment();
            newFragment.newInstance(START_DIALOG).show(ft, "");
        } else if (v.getId() == R.id.edit_endTime) {
            FragmentTransaction ft = ((Activity) mContext).getFragmentManager()
                    .beginTransaction();
            MyDialogFragment newFragment = new MyDialogFragment();
            newFragment.newInstance(END_DIALOG).show(ft, "");
        } else if (v.getId() == R.id.btn_newWork_search) {
            // Reloads the group list using whatever dates the two fields currently show.
            loadWorkInfoList();
        } else if (v.getId() == R.id.text_newWork_addWork) {
        }
    }

    /**
     * The owner is the logged-in user's true name, and the "XUHAO" field carries the current
     * group's id; workInfo must be non-null before this is called.
     */
    private WorkingPic getWorkinfPic() {
        WorkingPic workingPic = new WorkingPic();
        workingPic.setMT_OWEN(userInfo.trueName);
        workingPic.setMT_XUHAO(workInfo.getID());
        return workingPic;
    }

    /**
     * Static so the framework can recreate it without an outer activity; it reaches the screen
     * only through the static date fields and display methods.
     */
    public static class MyDialogFragment extends DialogFragment {

        /**
         * The id is stored in the arguments bundle, so it survives fragment recreation and is read
         * back in onCreateDialog.
         */
        public MyDialogFragment newInstance(int num) {
            MyDialogFragment f = new MyDialogFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("id", num);
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the id stored by newInstance; a fragment without arguments would fail here.
            int id = getArguments().getInt("id");
            DatePickerDialog dialog;
            // Both pickers start at the stored date and write the chosen date back to the static
            // fields before refreshing the matching text field.
            if (id == 0) {
                dialog = new DatePickerDialog(getActivity(),
                        new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {
                                _year = year;
                                _month = monthOfYear;
                                _day = dayOfMonth;
                                updateStartDateDisplay();
                            }
                        }, _year, _month, _day);
            } else {
                dialog = new DatePickerDialog(getActivity(),
                        new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {
                                _myear = year;
                                _mmonth = monthOfYear;
                                _mday = dayOfMonth;
                                updateEndDateDisplay();
                            }
                        }, _myear, _mmonth, _mday);
            }

            return dialog;
        }
    }

    /**
     * Formats as year-MM-dd, adding one to the 0-based month; for example _mmonth 2 and _mday 5
     * give "-03-05" after the year.
     */
    private static void updateEndDateDisplay() {
        edit_endTime.setText(new StringBuilder().append(_myear).append("-")
                .append((_mmonth + 1) < 10 ? "0" + (_mmonth + 1) : (_mmonth + 1))
                .append("-").append((_mday < 10) ? "0" + _mday : _mday));
    }

    /**
     * Sets the default range: the start is today's month and day one year earlier, and the end is
     * today. Both fields are then refreshed.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        _year = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
        // Subtracting one moves only the start year back, for example a current year of N gives a
        // start year of N-1 with the same month and day.
        _year--;

        _myear = _year;
        // The end date takes all three parts straight from the calendar, so it is always today.
        _myear = c.get(Calendar.YEAR);
        _mmonth = c.get(Calendar.MONTH);
        _mday = c.get(Calendar.DAY_OF_MONTH);
        updateStartDateDisplay();
        updateEndDateDisplay();
    }

    /**
     * Same year-MM-dd formatting as the end date, using the start fields.
     */
    private static void updateStartDateDisplay() {
        edit_startTime.setText(new StringBuilder()
                .append(_year)
                .append("-")
                .append((_month + 1) < 10 ? "0" + (_month + 1)
                        : (_month + 1))
                .append("-")
                .append((_day < 10) ? "0" + _day
                        : _day));
    }

    /**
     * 加载更新附件
     */
    public class LoadPhotoTask extends AsyncTask<Object, Void, ResultMsg> {
        /**
         * Fetches one group's attachments, splits them into pictures and videos, replaces that
         * group's cache rows and updates the counts on screen. It expects a map with "WID" as its
         * only parameter.
         */
        private Context mContext;

        public LoadPhotoTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown only if not already visible, since several tasks share it.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }

        @Override
        protected ResultMsg doInBackground(Object... params) {
            // Any failure, including a null reply or a reply with no type, ends in a null result,
            // which onPostExecute ignores apart from closing the dialog.
            ResultMsg resultMsg = null;
            try {
                Map<String, Object> par = (HashMap<String, Object>) params[0];
                resultMsg = MyHttpPostUtil.GetResultMsg(
                        WorkConstants.GetGC_PhotoUrl, par);
                // A successful outer reply carries a second result message as JSON content, which
                // is unwrapped here.
                if (resultMsg.getMsgType().equals("success")) {
                    resultMsg = JsonUtils.jsonToResultMsg(resultMsg
                            .getMsgContent());
                }
                // The expand field is always cleared before the result is handed to the UI thread.
                resultMsg.setMsgExpand("");
            } catch (Exception e) {
                resultMsg = null;
            }
            return resultMsg;
        }

        @Override
        protected void onPostExecute(ResultMsg result) {
            // Only a "success" reply changes the lists; any other reply leaves the previous counts
            // and labels untouched.
            if (null != result && result.getMsgType().equals("success")) {
                // A payload of two characters or fewer, such as "[]", is treated as no attachments
                // and shows both "none" labels.
                if (!"".equals(result.getMsgData())
                        && result.getMsgData().length() > 2) {
                    Type listType = new TypeToken<LinkedList<WorkingPic>>() {
                    }.getType();
                    Gson gson = new Gson();
                    workEmbedsList = gson.fromJson(result.getMsgData(),
                            listType);
                    if (workEmbedsList != null && workEmbedsList.size() > 0) {
                        // Both lists are cleared first, so they hold only the newly loaded group's
                        // items and not a mix with the previous group.
                        workVideoList.clear();
                        workPicList.clear();
                        int countPic = 0, countVideo = 0;
                        for (int i = 0; i < workEmbedsList.size(); i++) {
                            WorkingPic workingImgToVideoInfo = workEmbedsList
                                    .get(i);
                            // An item whose image or video flag is "0" is a video; every other
                            // value, including null, counts as a picture.
                            if ("0".equals(workingImgToVideoInfo
                                    .getMT_IMG_VIDEO())) {
                                workVideoList.add(workingImgToVideoInfo);
                                countVideo++;
                            } else {
                                workPicList.add(workingImgToVideoInfo);
                                countPic++;
                            }
                        }
                        // The JSON strings are rebuilt from the split lists; the picture string is
                        // what the browse click parses.
                        videoMsg = gson.toJson(workVideoList);
                        picMsg = gson.toJson(workPicList);
                        // All cached rows for the group are deleted before both lists are inserted
                        // again, so a reload replaces the cache instead of adding to it.
                        sqlitePic
                                .deleteData(dbWritePic, workInfo
                                        .getID());
                        sqlitePic.insertData(workPicList, dbWritePic, picMsg,
                                workInfo.getID(), "1");
                        sqlitePic.insertData(workVideoList, dbWritePic,
                                videoMsg, workInfo.getID(), "0");
                        // The counts are set only after the cache write, so the browse buttons
                        // open the lists that were just stored.
                        picCount = countPic;
                        videoCount = countVideo;
                        showCount(picCount, videoCount);
                    } else {
                        text_newWorkTeam_pictureCount.setText("相册暂无图片");
                        text_newWorkTeam_videoCount.setText("暂无视频");
                    }
                } else {
                    text_newWorkTeam_pictureCount.setText("相册暂无图片");
                    text_newWorkTeam_videoCount.setText("暂无视频");
                }

            }
            // Dismissed on every path, including failure, so the spinner never stays on screen.
            customProgressDialog.dismiss();
        }
    }

    /**
     * The request carries the two date fields' text under "startDate" and "endDate". Offline, the
     * whole cached list is shown instead, without date filtering, and the first group becomes
     * current.
     */
    private void loadWorkInfoList() {
        params = new HashMap<String, Object>();
        params.put("startDate", edit_startTime.getText());
        params.put("endDate", edit_endTime.getText());
        // When the cache is empty offline, the list and the current group are left as they were.
        if (!stat.isOpenNet() && !stat.isOpenWifi()) {
            workInfoList = sqliteWork.getResult(dbReadWork);
            if (workInfoList != null && workInfoList.size() > 0) {
                workInfo = workInfoList.get(0);
                listAdapter = new NewWorkListAdapter(mContext, workInfoList);
                listView.setAdapter(listAdapter);
            }
        } else {
            // Online, LoadWorkList posts the date range and fills the list from the reply or from
            // the cache.
            LoadWorkList load = new LoadWorkList();
            load.execute(params);
        }
    }

    /**
     * 加载工作组列表
     */
    private class LoadWorkList extends AsyncTask<Object, Object, ResultMsg> {

        @Override
        protected void onPreExecute() {
            // The dialog is shown only if not already visible, since LoadDataTask may have opened
            // it already.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }

        /**
         * 数据处理部分
         * 
         * @param params
         *            页面传来的数值
         */
        @Override
        protected ResultMsg doInBackground(Object... params) {
            ResultMsg resultMsg = null;
            try {
                // The first parameter must be the date map built by loadWorkInfoList; a wrong type
                // raises an exception, which is caught and becomes a null result.
                Map<String, Object> par = (HashMap<String, Object>) params[0];
                resultMsg = MyHttpPostUtil.GetResultMsg(
                        WorkConstants.GetWorkingList, par);
                // Unwraps the inner result message carried in a successful reply's content.
                if (resultMsg.getMsgType().equals("success")) {
                    resultMsg = JsonUtils.jsonToResultMsg(resultMsg
                            .getMsgContent());
                }
            } catch (Exception e) {
                resultMsg = null;
            }
            return resultMsg;
        }

        /**
         * 更新UI部分
         * 
         * @param result
         *            返回传来的结果值
         */
        @Override
        protected void onPostExecute(ResultMsg result) {
            // A reply counts as usable only if it succeeded and has non-empty data, which is then
            // decoded as a JSON list of WorkingInfo.
            if (null != result && result.getMsgType().equals("success")
                    && !"".equals(result.getMsgData())) {
                result.getMsgExpand();
                Type listType = new TypeToken<LinkedList<WorkingInfo>>() {
                }.getType();
                Gson gson = new Gson();
                workInfoList = gson.fromJson(result.getMsgData(),
                        listType);
                // The group cache is wiped and rewritten only when the decoded list has entries,
                // so an empty reply never clears it.
                if (workInfoList != null && workInfoList.size() != 0) {
                    sqliteWork.deleteData(dbWriteWork);
                    sqliteWork.insertData(dbWriteWork, workInfoList);
                }
            }
            // A failed or empty reply leaves the previous workInfoList in place; if that is also
            // empty or null, the list falls back to the cached groups.
            if (workInfoList != null && workInfoList.size() != 0) {
                listAdapter = new NewWorkListAdapter(mContext,
                        workInfoList);
                listView.setAdapter(listAdapter);
            } else {
                // This may return an empty list, in which case the adapter shows nothing.
                workInfoList = sqliteWork.getResult(dbReadWork);

                listAdapter = new NewWorkListAdapter(mContext, workInfoList);
                listView.setAdapter(listAdapter);
            }
            // Unlike the other tasks, the dialog is dismissed only if it is still showing.
            if (customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
    }

    /**
     * 加载更新工作信息
     */
    public class LoadDataTask extends AsyncTask<Object, Void, String> {
        /**
         * Loads the current group and its attachments in one reply, shows the details and caches
         * both. Unlike LoadPhotoTask it adds to the existing picture and video lists without
         * clearing them first.
         */
        private Context mContext;

        public LoadDataTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Shown unconditionally, since this task runs at start-up before any other task has
            // opened it.
            customProgressDialog.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            String strUrl = WorkConstants.GetWorkingInfo;
            // The post carries no parameters; the server decides which group is current.
            String result = MyHttpPostUtil.HttpPostResult(strUrl);
            // A reply of two characters or fewer, such as "{}", is turned into null, so
            // onPostExecute skips parsing and only closes the dialog.
            if (null == result || result.length() <= 2) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject obj = null;
            String strWorkInfo = "", strworkEmbedsList = "";
            Gson gson = new Gson();
            // Each JSON step has its own try block, so a missing key leaves the matching string
            // empty and its section is skipped.
            if (null != result) {
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 解析工作数据
                try {
                    if (obj != null) {
                        // Both keys are read in one block, so if "Workingdata" is missing, the
                        // attachment data is not read either.
                        strWorkInfo = obj.getString("Workingdata");
                        strworkEmbedsList = obj
                                .getString("WorkingImgToVideodata");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A group payload longer than two characters replaces workInfo, and that group's
                // single cached row is deleted and written again.
                if (!"".equals(strWorkInfo)
                        && strWorkInfo.length() > 2) {
                    workInfo = gson.fromJson(strWorkInfo,
                            WorkingInfo.class);
                    if (workInfo != null) {
                        sqliteWork.deleteWorkId(dbReadWork,
                                workInfo.getID());
                        List<WorkingInfo> list = new ArrayList<WorkingInfo>();
                        list.add(workInfo);
                        sqliteWork.insertData(dbReadWork, list);
                    }
                    // Called even if decoding produced no group, in which case workInfo is null
                    // when the labels are filled.
                    setTextValue(workInfo);
                }
                // 解析工作照片相关数据
                if (!"".equals(strworkEmbedsList)
                        && strworkEmbedsList.length() > 2) {
                    Type Type = new TypeToken<LinkedList<WorkingPic>>() {
                    }.getType();
                    workEmbedsList = gson.fromJson(strworkEmbedsList,
                            Type);
                    if (workEmbedsList != null
                            && workEmbedsList.size() > 0) {
                        int countPic = 0, countVideo = 0;
                        // Uses the same split rule as LoadPhotoTask: the flag "0" marks a video
                        // and anything else a picture.
                        for (int i = 0; i < workEmbedsList.size(); i++) {
                            WorkingPic workingImgToVideoInfo = workEmbedsList
                                    .get(i);
                            if ("0".equals(workingImgToVideoInfo
                                    .getMT_IMG_VIDEO())) {
                                workVideoList.add(workingImgToVideoInfo);
                                countVideo++;
                            } else {
                                workPicList.add(workingImgToVideoInfo);
                                countPic++;
                            }
                        }
                        picMsg = "";
                        videoMsg = "";
                        videoMsg = gson.toJson(workVideoList);
                        picMsg = gson.toJson(workPicList);
                        // The group's cached attachment rows are replaced by the lists just built,
                        // tagged "1" for pictures and "0" for videos.
                        sqlitePic
                                .deleteData(dbWritePic, workInfo
                                        .getID());
                        sqlitePic.insertData(workPicList, dbWritePic, picMsg,
                                workInfo.getID(), "1");
                        sqlitePic.insertData(workVideoList, dbWritePic,
                                videoMsg, workInfo.getID(), "0");
                        // The shared counts gate the browse buttons, so they are updated together
                        // with the labels.
                        picCount = countPic;
                        videoCount = countVideo;
                        showCount(countPic, videoCount);
                    } else {
                        text_newWorkTeam_pictureCount.setText("相册暂无图片");
                        text_newWorkTeam_videoCount.setText("暂无视频");
                    }
                } else {
                    text_newWorkTeam_pictureCount.setText("相册暂无图片");
                    text_newWorkTeam_videoCount.setText("暂无视频");
                }

            }
            // Dismissed whether or not any data was parsed.
            customProgressDialog.dismiss();
        }
    }
}
