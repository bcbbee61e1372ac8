/*
 * Shows a list of stations, each row with a follow toggle, and keeps that toggle in step with a
 * server. A station counts as followed when its ID is non-empty and as unfollowed when its ID is
 * the empty string. Tapping the toggle starts a LoadData task that posts the station code, the
 * current user ID and a flag. On a success reply the task flips the matching beans' ID and calls
 * updateData, which redraws the icons of the rows on screen. One progress dialog field is used by
 * every task.
 */
package com.telberel.myczproject.adapter.zxz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hanling.fangtest.common.MyHttpPostUtil;
import com.example.hanling.fangtest.common.MyToastUtil;
import com.example.hanling.fangtest.view.CustomProgressDialog;
import com.telberel.myczproject.R;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.entity.zxz.StationAddBean;
import com.telberel.myczproject.entity.zxz.StationBean;
import com.yixia.camera.demo.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOptionalStationAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; LoadData edits its beans in place after a successful
     * request.
     */
    private List<StationBean> mStationList;

    private CustomProgressDialog progressDialog = null;
    private Context mContext;
    /**
     * Used by updateData to reach the row views currently on screen.
     */
    private ListView mListView;
    private Handler mHandler;
    /**
     * Request parameters, rebuilt on every toggle click and handed to the task.
     */
    private Map<String, Object> params;
    private List<StationAddBean> myRiverInfoList;
    /**
     * Current user's ID, re-read from stored user info on every getView call and sent with each
     * request.
     */
    private String user ;
    public MyOptionalStationAdapter(Context context, List<StationBean> pStationList, ListView pListVIew, Handler handler) {
        this.mStationList = pStationList;
        this.mContext = context;
        this.mListView = pListVIew;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return mStationList.size();
    }

    @Override
    public Object getItem(int i) {
        return mStationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one row (sequence number, name, type and follow icon), then attaches a click listener
     * tied to this position's bean.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MyOptionalStationAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_my_optional_station_item, null);
            holder = new MyOptionalStationAdapter.ViewHolder();
            holder.mMyXH = (TextView) convertView.findViewById(R.id.sMY_RIVER);
            holder.mMyNAME = (TextView) convertView.findViewById(R.id.sMY_STNM);
            holder.mMySTTP = (TextView) convertView.findViewById(R.id.sMY_STTP);
            holder.mMyFOLLOW = (ImageButton) convertView.findViewById(R.id.sMY_FOLLOW);

            holder.mMyDETAIL = (ImageButton) convertView.findViewById(R.id.sMY_DETAIL);

            holder.layoutHeader = (LinearLayout) convertView.findViewById(R.id.layoutHeader);

            convertView.setTag(holder);
        } else
            holder = (MyOptionalStationAdapter.ViewHolder) convertView.getTag();
        final StationBean model = mStationList.get(position);
        UserInfo userInfo = UserInfoUtils.GetUserInfo(mContext);
        user = userInfo.getID();
        // Shows a 1-based sequence number, so position 0 displays "1".
        holder.mMyXH.setText(position + 1 + "");
        holder.mMyNAME.setText(model.getSTNM());
        // An empty type string is shown as " - ".
        holder.mMySTTP.setText(!"".equals(model.getSTTP0()) ? model.getSTTP0() : " - ");
        holder.mMyXH.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        holder.mMyNAME.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        holder.mMySTTP.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        // An empty ID means not followed and shows the unforce icon; any other ID shows the force
        // icon.
        if ("".equals(model.getID())) {
            holder.mMyFOLLOW.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unforce));
            holder.isFollow = false;
        } else {
            holder.mMyFOLLOW.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.force));
            holder.isFollow = true;
        }
        // A new listener is set on every bind, so a recycled row acts on the bean it now shows
        // rather than the one it was first built for.
        holder.mMyFOLLOW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params = new HashMap<>();
                params.put("STCD",model.getSTCD());
                params.put("USERID", user);
                Log.e("ContentValues","holder.mMyFOLLOW.setOnClickListener : "+  (("".equals(model.getID()))?"insert":""));
                // The flag is "insert" when the bean's ID is empty and an empty string otherwise;
                // the same ID test decides the toggle direction in onPostExecute.
                params.put("flag",(("".equals(model.getID()))?"insert":""));


                LoadData loadData = new LoadData(model,user);
                // Each click runs on the shared AsyncTask thread pool, so tasks from separate clicks
                // do not wait on each other.
                loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        });

      holder.mMyDETAIL.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.details));

        return convertView;
    }


    /**
     * Redraws the follow icon of the row at list position mposition, if that row is on screen. An
     * ISFOLLOW of "1" selects the force icon and any other value the unforce one. It changes only
     * the view, not the bean.
     */
    public void updateData(int mposition, String ISFOLLOW) {
        //得到第一个可显示控件的位置，
        int visiblePosition = mListView.getFirstVisiblePosition();
        //只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        View view = mListView.getChildAt(mposition - visiblePosition);
        // getChildAt counts from the first visible row, so with first visible 5 and mposition 8 it
        // reads child 3. An off-screen position yields null, and nothing is drawn.
        if (view != null) {
            MyOptionalStationAdapter.ViewHolder holder = (MyOptionalStationAdapter.ViewHolder) (view.getTag());
            if (ISFOLLOW.equals("1")) {
                holder.mMyFOLLOW.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.force));
            } else {
                holder.mMyFOLLOW.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unforce));
            }
        }
    }

    public class ViewHolder {
        public TextView mMyXH;
        public TextView mMyNAME;
        public TextView mMySTTP;
        public ImageButton mMyFOLLOW;
        /**
         * Follow state recorded at bind time from the bean's ID.
         */
        public boolean isFollow;

        public ImageButton mMyDETAIL;
        LinearLayout layoutHeader;
    }

    /**
     * One follow or unfollow request. It shows the progress dialog and posts the parameters off
     * the main thread, then applies the reply to the list and the row views back on the main
     * thread.
     */
    public class LoadData extends AsyncTask<Object, Object, String> {


        private StationBean riverInfo;
        private String user;
        private boolean isFollow;
        private ImageButton imageButton;


        /**
         * Keeps the tapped bean so the reply can be matched to it by station code.
         */
        public LoadData(StationBean rinfo, String userID) {
            riverInfo = rinfo;
            user = userID;
        }


        @Override
        protected void onPreExecute() {
            startProgressDialog("操作进行中,请稍候...");
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {

                // The first argument must be the parameter map built in the click listener; the
                // unchecked cast relies on that.
                Map<String, String> param = (HashMap<String, String>) params[0];
                // Any exception during the post leaves result null, which onPostExecute reports as
                // a failure.
                result = MyHttpPostUtil.HttpPostResult("http://203.0.113.10:8081/CZproject/Android/SelQXST.action", param);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Log.e("ContentValues","onPostExecute11111111111: " + result);
                try {
                    // A body that is not JSON, or that lacks MsgType, throws JSONException and is
                    // reported as a failed request.
                    JSONObject jObject = new JSONObject(result);
                    String str = jObject.getString("MsgType");
                    if ("success".equals(str)) {
                        // The bean's ID is read here, before the loop changes it, so it still
                        // tells which way the toggle goes.
                        String ISFOLLOW = riverInfo.getID();
                        Log.e("MoreRiverAdapter", " ISFOLLOW = " + ISFOLLOW);
                        for (int i = 0; i < mStationList.size(); i++) {
                            StationBean model = mStationList.get(i);
                            // Codes are compared after trimming whitespace, and every bean with
                            // the same code is toggled, not only the tapped one.
                            if (model != null && model.getSTCD().trim().equals(riverInfo.getSTCD().trim())) {
                                Log.e("MoreRiverAdapter", " model.getSTNM() = " + model.getSTNM() + " =  getSTCD() = " + model.getSTCD() + " =  getID() = " + model.getID());
                                // Following stores the station code as the ID, making it
                                // non-empty; unfollowing clears it back to empty.
                                if (ISFOLLOW.equals("")) {
                                    model.setID(model.getSTCD());
                                    updateData(i, "1");
                                    MyToastUtil.show(mContext, "加入自选！");
                                } else {
                                    model.setID("");
                                    updateData(i, "0");
                                    MyToastUtil.show(mContext, "取消自选！");
                                }
                            }
                        }

                    } else {
                        ToastUtils.showToast(mContext, "请求失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "请求失败！");

                }
            } else {
                // A null result means the post failed or threw.
                MyToastUtil.show(mContext, "关注失败！");
            }
            // Reached after each branch above, so the dialog closes whether the reply was a
            // success, an error or unparsable.
            stopProgressDialog();
            super.onPostExecute(result);

        }
    }



    /**
     * The dialog is created, and its message set, only when none exists; a later call while one is
     * open reuses it with its first message.
     */
    private void startProgressDialog(String strMessage) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext);
            progressDialog.setMessage(strMessage);
        }
        progressDialog.show();
    }

    /**
     * Clearing the field after dismiss makes the next start build a new dialog.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
