/*
 * Signs the user in by posting the typed or saved credentials to the server, along with the device
 * id and a push client id. On success it stores the returned user and opens the grid home screen.
 * InitView wires up the form and restores the two remember flags (isPwd, isLogin) from
 * preferences. When a user is saved and auto-login is on, InitView starts the same login straight
 * away. The Volley request reports back through the HttpListener methods, which dismiss the
 * loading indicator and, for the "login" tag, save the user, role and name before moving on.
 */
package com.telberel.myczproject.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.base.BaseActivity;
import com.telberel.myczproject.common.ActivityCollector;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.utils.ToastUtils;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.entity.DataBean;
import com.telberel.myczproject.entity.UserInfo;
import com.telberel.myczproject.http.VolleyRequest;
import com.telberel.myczproject.http.core.HttpListener;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity implements HttpListener<DataBean> {

    private Context mContext;
    private Button btn_login;
    private CheckBox checkUser;
    private CheckBox checkLogin;
    private EditText et_user_login, et_pwd_login;
    /**
     * Stored flags where "1" means on; any other value is treated as off.
     */
    private String isPwd, isLogin, isNotify;
    /**
     * A TreeMap keeps the request parameters sorted by key.
     */
    private TreeMap<String, String> paramMap;
    private static final String TAG = "LoginActivity";
    /**
     * Push client id read from the "CID" preference; a login request is only built when it is
     * non-empty.
     */
    private String clientid = "";
    private SharedPreferences.Editor editor;
    /**
     * The "USERINFO" preferences file, where onSuccess stores the user as a JSON string.
     */
    private SharedPreferences sp;
    private boolean isStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Paired with removeActivity in onDestroy; onBackPressed relies on the collector to close
        // every registered screen.
        ActivityCollector.addActivity(this);
        InitView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isNotify = intent.getStringExtra("isNotify");
        isStart = true;
        if (isNotify != null&& isNotify.equals("true")) {
            Intent i = new Intent(LoginActivity.this, MessActivity.class);
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }


    }

    private void InitView() {
        sp = this.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        et_user_login = (EditText) findViewById(R.id.et_user_login);
        et_pwd_login = (EditText) findViewById(R.id.et_pwd_login);
        checkUser = (CheckBox) findViewById(R.id.checkUser);
        checkLogin = (CheckBox) findViewById(R.id.checkLogin);
        mContext = this;
        btn_login = (Button) findViewById(R.id.btn_login);
        // Checks the fields in order, empty user name first and then empty password, and builds a
        // request only when both are filled.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_user_login.getText().toString().equals("")) {
                    ToastUtils.show(mContext, "请输入用户名");
                    et_user_login.requestFocus();
                } else if (et_pwd_login.getText().toString().equals("")) {
                    ToastUtils.show(mContext, "请输入密码");
                    et_pwd_login.requestFocus();
                } else {
                    final TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // The push client id has to be ready before login; without it the user gets a
                    // toast and can try again later.
                    clientid = DataUtil.getPreferencesData(mContext, "CID");
                    String androidId = tManager.getDeviceId();
                    if (clientid != null && !clientid.equals("")) {
                        // Sends username, userpwd, TOKEN (the device id from TelephonyManager),
                        // CID and PLATFORM "android".
                        paramMap = new TreeMap<>();
                        paramMap.put("username", et_user_login.getText().toString());
                        paramMap.put("userpwd", et_pwd_login.getText().toString());
                        paramMap.put("TOKEN", androidId);
                        paramMap.put("CID", clientid);
                        paramMap.put("PLATFORM", "android");
                        // The anonymous subclass captures the generic type so Gson can parse the
                        // reply as DataBean<UserInfo>.
                        Type type = new TypeToken<DataBean<UserInfo>>() {
                        }.getType();
                        VolleyRequest<DataBean<UserInfo>> volleyRequest = new VolleyRequest<>(type,
                                "http://203.0.113.10:8081/CZproject/Android/SelYH.action",
                                paramMap, LoginActivity.this);
                        // onSuccess recognises the reply by this tag, so the two "login" strings
                        // must match.
                        volleyRequest.setTag("login");
                        volleyRequest.setMethod(Request.Method.POST);
                        showLoading("正在登录……", false);
                        volleyRequest.startRequest();
                    } else {
                        ToastUtils.show(mContext, "推送服务尚未就绪，请稍后再试");
                    }
                }

            }
        });
        // Each toggle saves "1" or "0" immediately, so the choice is kept even if no login is
        // attempted.
        checkUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 复选框状态 true:选中，false:未选中
                if (checkUser.isChecked()) {
                    DataUtil.saveSharedPreferences(mContext, "isPwd", "1");
                } else {
                    DataUtil.saveSharedPreferences(mContext, "isPwd", "0");
                }
            }
        });
        checkLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkLogin.isChecked()) {
                    DataUtil.saveSharedPreferences(mContext, "isLogin", "1");
                } else {
                    DataUtil.saveSharedPreferences(mContext, "isLogin", "0");
                }
            }
        });

        // The listeners are attached before the boxes are restored below, so each setChecked call
        // also writes the same value back through them.
        UserInfo userInfo = UserInfoUtils.GetUserInfo(mContext);
        isPwd = DataUtil.getPreferencesData(mContext, "isPwd");
        isLogin = DataUtil.getPreferencesData(mContext, "isLogin");
        if (isPwd.equals("1")) {
            checkUser.setChecked(true);
        } else {
            checkUser.setChecked(false);
        }
        if (isLogin.equals("1")) {
            checkLogin.setChecked(true);
        } else {
            checkLogin.setChecked(false);
        }
        // A saved user fills in the login name. The password is filled in only when isPwd is "1",
        // and auto-login runs only when isLogin is "1" and the password field is non-empty.
        // Example: isPwd "0" with isLogin "1" leaves the password empty, so no request is sent.
        if (userInfo != null) {
            et_user_login.setText(userInfo.getQX_LOGIN());
            if (isPwd.equals("1")) {
                et_pwd_login.setText(userInfo.getQX_PASSWORD());
            }
            if (isLogin.equals("1") && (!et_pwd_login.getText().toString().equals(""))) {
                final TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                clientid = DataUtil.getPreferencesData(mContext, "CID");
                String androidId = tManager.getDeviceId();
                // Unlike the button path, a missing client id here skips auto-login silently.
                if (clientid != null && !clientid.equals("")) {
                    paramMap = new TreeMap<>();
                    paramMap.put("username", et_user_login.getText().toString());
                    paramMap.put("userpwd", et_pwd_login.getText().toString());
                    paramMap.put("TOKEN", androidId);
                    paramMap.put("CID", clientid);
                    paramMap.put("PLATFORM", "android");
                    Type type = new TypeToken<DataBean<UserInfo>>() {
                    }.getType();
                    VolleyRequest<DataBean<UserInfo>> volleyRequest = new VolleyRequest<>(type,
                            "http://203.0.113.10:8081/CZproject/Android/SelYH.action",
                            paramMap, LoginActivity.this);
                    volleyRequest.setTag("login");
                    volleyRequest.setMethod(Request.Method.POST);
                    showLoading("正在登录……", false);
                    volleyRequest.startRequest();
                }

            }
        }
    }

    @Override
    public void noNet(VolleyRequest volleyRequest) {
        dismissLoading();
        ToastUtils.show(this, "无网络连接！");
    }

    @Override
    public void onError(VolleyRequest volleyRequest, VolleyError volleyError) {
        dismissLoading();
        ToastUtils.show(this, "服务器错误！");
        // Logs the request body together with the Volley error; the user only sees a generic
        // toast.
        Log.e(TAG, volleyRequest.getJson() + "onError: " + volleyError.toString());
    }

    @Override
    public void onSuccess(VolleyRequest volleyRequest, DataBean dataBean) {
        dismissLoading();
        if (volleyRequest.getTag().equals("login")) {
            // Only the first user in the list is used; an empty or null list counts as wrong
            // credentials.
            List<UserInfo> userInfoList = dataBean.getMsgData();
            if (userInfoList != null && userInfoList.size() > 0) {
                UserInfo userInfo = userInfoList.get(0);
                if (userInfo != null) {
                    // The password is kept only for 记住密码, which fills it in on the next start.
                    if (!DataUtil.getPreferencesData(mContext, "isPwd").equals("1")) {
                        userInfo.setQX_PASSWORD("");
                    }
                    editor = sp.edit();
                    editor.putString("USERINFO", new Gson().toJson(userInfo));    //存入json串
                    // commit writes synchronously, so the saved user is in place before
                    // GridMainActivity starts.
                    editor.commit();    //提交修改
                    Log.e(TAG, "角色id" + userInfo.getNAME() + "权限值：" + userInfo.getNOTE());
                    // GridMainActivity reads "role" to decide whether to show the 日常巡查 tile.
                    DataUtil.saveSharedPreferences(mContext, "role", userInfo.getNOTE());
                    DataUtil.saveSharedPreferences(mContext, "name", userInfo.getNAME());
                    Intent intent = new Intent(mContext, GridMainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                ToastUtils.show(this, "用户名或密码错误，请与管理员联系");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPwd = DataUtil.getPreferencesData(mContext, "isPwd");
        isLogin = DataUtil.getPreferencesData(mContext, "isLogin");
        if (isPwd.equals("1")) {
            checkUser.setChecked(true);
        } else {
            checkUser.setChecked(false);
        }
        if (isLogin.equals("1")) {
            checkLogin.setChecked(true);
        } else {
            checkLogin.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishAll closes every activity registered in
        // ActivityCollector, not just this one.
        ActivityCollector.finishAll();
    }

}
