/*
 * Reads the stored login JSON from the private preferences file and copies six of its keys into a
 * new UserInfo on each call.
 */
package com.example.hanling.fangtest.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户：登录界面把用户信息（JSON）存在 "USERINFO" 中，这里取出来换成本模块的 UserInfo。
 */
public class MyManageUtils {

    /** 未登录时为 null。 */
    public static UserInfo GetUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        String json = sp.getString("USERINFO", "");
        // An empty stored value and unparsable JSON both give null, the same result as not being
        // logged in.
        if (json == null || "".equals(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            UserInfo info = new UserInfo();
            // optString with a null fallback leaves a field null when its key is absent from the
            // stored JSON.
            info.id = o.optString("ID", null);
            info.trueName = o.optString("NAME", null);
            info.userName = o.optString("QX_LOGIN", null);
            info.userMobile = o.optString("MOBILE", null);
            info.orgId = o.optString("ORGID", null);
            info.note = o.optString("NOTE", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
