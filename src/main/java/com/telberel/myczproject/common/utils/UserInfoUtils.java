/*
 * Reads the saved user from the private USERINFO preferences file, where it is kept as JSON under
 * the key USERINFO. Returns null when nothing is stored.
 */
package com.telberel.myczproject.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telberel.myczproject.entity.UserInfo;

public class UserInfoUtils {
    private static SharedPreferences sp;

    public static UserInfo GetUserInfo(Context cxt) {

        UserInfo userInfo = null;
        sp = cxt.getSharedPreferences("USERINFO", cxt.MODE_PRIVATE);
        String jsonResult = sp.getString("USERINFO", "");
        if (!("").equals(jsonResult)) {
            userInfo = new Gson().fromJson(jsonResult, UserInfo.class);
        }
        return userInfo;
    }
}
