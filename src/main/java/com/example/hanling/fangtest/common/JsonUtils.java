/*
 * Parses a server reply into a ResultMsg with a new Gson instance on each call; how the keys map
 * to fields is decided by ResultMsg.
 */
package com.example.hanling.fangtest.common;

import com.example.hanling.fangtest.obj.ResultMsg;
import com.google.gson.Gson;

/**
 * JSON 转换。
 */
public class JsonUtils {

    /** {"Total","MsgType","MsgContent","MsgData","MsgExpand"} 转为 ResultMsg。 */
    public static ResultMsg jsonToResultMsg(String json) {
        return new Gson().fromJson(json, ResultMsg.class);
    }
}
