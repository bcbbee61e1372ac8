/*
 * Sends multipart form posts over HttpURLConnection. uploadFiles builds the entity from text
 * fields plus one file part, UpLoadPics posts an entity the caller built, and both share post. The
 * two differ only in what they return when the request fails.
 */
package com.example.hanling.fangtest.common;

import com.telberel.myczproject.common.utils.HostSetting;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 附件上传（multipart/form-data）。
 */
public class UploadPhotoUtils {

    /**
     * 上传一个文件和若干文字字段，返回服务器的响应（JSON）；请求失败时返回说明文字（不是 JSON）。
     */
    public static String uploadFiles(File file, String url, Map<String, Object> fields) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Browser-compatible mode writes part headers in a browser style, and text parts are sent
        // as text/plain in UTF-8 so non-ASCII values keep their characters.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));
        ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
        if (fields != null) {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                // A null field value is sent as an empty string rather than skipped.
                builder.addTextBody(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()), text);
            }
        }
        // The file always goes under the part name "file" with its own name as the filename; file
        // must not be null.
        builder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY, file.getName());
        try {
            return post(url, builder.build());
        } catch (IOException e) {
            e.printStackTrace();
            return "上传失败：" + e.getMessage();
        }
    }

    /** 上传已组好的表单，返回响应文字（服务器返回上传失败的文件，以 | 分隔）；请求失败时为 ""。 */
    public static String UpLoadPics(String url, HttpEntity entity) {
        try {
            return post(url, entity);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String post(String url, HttpEntity entity) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HostSetting.apply(url)).openConnection();
        try {
            conn.setConnectTimeout(20000);
            // The read timeout is 60 s, longer than the 20 s used by the form helpers, giving the
            // server a minute to answer after the upload.
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The Content-Type comes from the entity, so it carries the multipart boundary used in
            // the body.
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                // The output stream is closed before getResponseCode, which completes the request
                // and waits for the reply.
                out.close();
            }
            // A non-200 status becomes an IOException, which each public method turns into its own
            // failure value.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return MyHttpPostUtil.body(conn);
        } finally {
            conn.disconnect();
        }
    }
}
