/*
 * Issues a GET with 20-second connect and read timeouts and reads the body through
 * MyHttpPostUtil.body, which decodes it as UTF-8.
 */
package com.example.hanling.fangtest.common;

import com.telberel.myczproject.common.utils.HostSetting;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求，返回响应文字；失败时返回 ""。
 */
public class MyHttpGetUtil {

    public static String HttpGetResult(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HostSetting.apply(url)).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Any status other than 200 returns "", the same value a thrown exception produces.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return MyHttpPostUtil.body(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
