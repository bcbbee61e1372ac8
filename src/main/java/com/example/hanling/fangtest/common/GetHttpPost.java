/*
 * Wraps MyHttpPostUtil.HttpPostResult and turns any exception it throws into an empty string, so
 * callers need only test for "".
 */
package com.example.hanling.fangtest.common;

import java.util.Map;

/**
 * 表单 POST，返回响应文字；请求失败时返回 ""（不返回 null）。
 */
public class GetHttpPost {

    public static String GetMsgData(String url, Map<String, Object> params) {
        try {
            return MyHttpPostUtil.HttpPostResult(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
