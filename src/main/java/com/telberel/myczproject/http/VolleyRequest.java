/*
 * Wraps one HTTP call. The constructor copies parameters into a sorted map. startRequest checks
 * connectivity, builds a GsonRequest and queues it through RequestManager under the tag. Volley
 * then calls onResponse or onErrorResponse, which forward to the HttpListener. The result type
 * comes either from a Class or from a reflective Type; a non-null Type is passed on through
 * setType and takes precedence when parsing. setMethod and setTag only take effect if called
 * before startRequest, and getJson needs startRequest to have built the GsonRequest.
 */
package com.telberel.myczproject.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telberel.myczproject.common.YRYApplication;
import com.telberel.myczproject.common.utils.NetworkUtils;
import com.telberel.myczproject.http.core.GsonRequest;
import com.telberel.myczproject.http.core.HttpListener;
import com.telberel.myczproject.http.core.RequestManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class VolleyRequest<T> implements Response.ErrorListener, Response.Listener<T> {

    private HttpListener httpListener;
    private Class<T> tClass;
    private Type type;
    private String       url;
    private String       tag;
    private GsonRequest<T> gsonRequest;

    /**
     * Keys are kept in ascending order by CustomComparator, so parameters reach GsonRequest sorted
     * by key.
     */
    private TreeMap<String, String> paramMap = new TreeMap<String, String>(new CustomComparator(this));
    /**
     * 默认GET请求
     **/
    private int METHOD = 0;

    public VolleyRequest(Class<T> clazz, String url, Map<String, String> paramMap, HttpListener listener) {
        super();
        this.url = url;
        this.httpListener = listener;
        this.tClass = clazz;
        // A null or empty map leaves paramMap empty.
        if (null != paramMap && paramMap.size() > 0) {
            this.paramMap.putAll(paramMap);
        }
    }

    public VolleyRequest(Type type, String url, Map<String, String> paramMap, HttpListener listener) {
        super();
        this.url = url;
        this.httpListener = listener;
        this.type = type;
        if (null != paramMap && paramMap.size() > 0) {
            this.paramMap.putAll(paramMap);
        }
    }

    /**
     * Cancels every queued request whose tag was set to this value through setTag before
     * startRequest.
     */
    public static void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }

    private void removeHeader() {
        paramMap.remove("actid");
        paramMap.remove("version");
        paramMap.remove("token");
        paramMap.remove("ts");
        paramMap.remove("vkey");
        paramMap.remove("mobiletype");
    }

    private Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        return headers;
    }

    public void startRequest() {
        // When offline, noNet is reported and nothing is queued, so gsonRequest stays null and
        // getJson would fail.
        if (!NetworkUtils.isAllConnected(YRYApplication.context)){
            httpListener.noNet(this);
            return;
        }
        // This object is both success and error listener, so Volley's results come back through
        // onResponse and onErrorResponse below.
        gsonRequest = new GsonRequest<T>(METHOD, url, paramMap, tClass, this, this);
        // A null type leaves GsonRequest parsing with tClass.
        gsonRequest.setType(type);
        // A null or empty tag is replaced by RequestManager's default tag.
        RequestManager.getInstance().addToRequestQueue(gsonRequest, tag);
    }

    /**
     * 0=GET, 1=POST, 2=PUT, 3=DELETE
     */
    public void setMethod(int method) {
        METHOD = method;
    }

    private int getMethod() {
        return 1;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getJson() {
        return gsonRequest.getJson();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no listener the error is silently dropped.
        if (httpListener != null) {
            httpListener.onError(this, error);
        }
    }

    @Override
    public void onResponse(T response) {
        // With no listener the parsed result is silently dropped.
        if (httpListener != null) {
            httpListener.onSuccess(this, response);
        }
    }
}
