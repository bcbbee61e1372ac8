/*
 * Volley request that sends a parameter map with fixed headers and turns the response bytes into
 * an object through JsonUtils. The decoded text is also kept in mJson for getJson. A non-null Type
 * set through setType selects the parse target; otherwise the constructor's Class is used. Parsed
 * results reach the Response.Listener through deliverResponse, while empty bodies and decoding
 * failures become ParseError for the error listener.
 */
package com.telberel.myczproject.http.core;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telberel.myczproject.common.Common;
import com.telberel.myczproject.common.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private Map<String, String> mParams = null;
    private Response.Listener<T> mListener;
    private Class<T>            mClass;
    private Type                type;
    private String              mJson;

    public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // 20 second timeout and zero retries, so a timed-out request fails at once instead of
        // being resent.
        setRetryPolicy(new DefaultRetryPolicy(20*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.mClass = clazz;
        this.mParams = params;
        this.mListener = listener;
    }

    /**
     * GET with null parameters, so getParams falls back to Volley's default.
     */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, clazz, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Log.d("GsonRequest.java"," == getHeaders");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Common.getUserAgent());
        headers.put("Accept-Charset", "utf-8");
        // Asks for an uncompressed body, since parseNetworkResponse turns response.data straight
        // into UTF-8 text.
        headers.put("Accept-Encoding", "identity");
        headers.put("Accept-Language", "zh-cn,zh");
        headers.put("Accept-Charset", "utf-8");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Log.d("GsonRequest.java"," == getParams" + (mParams != null ? mParams.size() : 0));
        // Volley encodes these into the request body only for methods that carry one, such as POST
        // and PUT.
        return mParams != null ? mParams : super.getParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> volleyResponse = null;
        try {
            // Always decoded as UTF-8, whatever charset the response headers declare.
            String json = new String(response.data, "UTF-8");
            Log.d("GsonRequest.java"," response.data  == " + json);
            // Stored before parsing, so getJson returns the raw text even when the body was empty.
            mJson = json;
            if (!TextUtils.isEmpty(json)) {
                // type from setType wins when non-null; otherwise mClass from the constructor is
                // the target.
                if(type == null){
                    volleyResponse =
                            Response.success(JsonUtils.jsonToObj(mClass, json),
                                    HttpHeaderParser.parseCacheHeaders(response));
                }else{
                    volleyResponse =
                            Response.success(JsonUtils.jsonToObj(type, json),
                                    HttpHeaderParser.parseCacheHeaders(response));
                }
            } else {
                // An empty body becomes a ParseError, which Volley hands to the error listener.
                volleyResponse = Response.error(new ParseError(response));
            }
        } catch (UnsupportedEncodingException e) {
            volleyResponse = Response.error(new ParseError(e));
        }
        return volleyResponse;
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on its delivery thread, the main thread for a queue made by
        // Volley.newRequestQueue.
        mListener.onResponse(response);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getJson(){
        return mJson;
    }
}
