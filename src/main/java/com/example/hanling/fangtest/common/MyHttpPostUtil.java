package com.example.hanling.fangtest.common;

import com.example.hanling.fangtest.obj.ResultMsg;
import com.telberel.myczproject.common.utils.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form POSTs of the danger module; the answer comes back as text. */
public class MyHttpPostUtil {

    public static String HttpPostResult(String url) {
        return HttpPostResult(url, null);
    }

    /** POSTs the fields (a null value is left out) and returns the body; "" when the request fails
     *  (the callers test for ""). */
    public static String HttpPostResult(String url, Map<String, ?> params) {
        try {
            return post(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The POST itself; throws on a non-200 status. */
    private static String post(String url, Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(HostSetting.apply(url)).openConnection();
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            return body(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** The response body as UTF-8 text; the upload and GET helpers read theirs here too. */
    static String body(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    /** MsgType "success" with the body in MsgContent, or "error" with the reason. */
    public static ResultMsg GetResultMsg(String url, Map<String, Object> params) {
        ResultMsg msg = new ResultMsg();
        try {
            msg.setMsgContent(post(url, params));
            msg.setMsgType("success");
        } catch (IOException e) {
            msg.setMsgType("error");
            msg.setMsgContent(String.valueOf(e.getMessage()));
        }
        return msg;
    }
}
