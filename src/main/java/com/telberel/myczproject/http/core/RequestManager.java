/*
 * Process-wide holder of one Volley RequestQueue whose HTTP stack passes every URL through
 * HostSetting.apply before connecting. init must run once with a non-null Context before
 * getInstance is used; until then getInstance returns null. Requests are tagged as they are added,
 * so cancelPendingRequests can drop a group by tag.
 */
package com.telberel.myczproject.http.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.telberel.myczproject.common.utils.HostSetting;

public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager mInstance;
    private RequestQueue mRequestQueue;

    private RequestManager(Context context) {
        // The rewriter runs for every request this queue sends, so HostSetting.apply decides the
        // host actually contacted.
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return HostSetting.apply(originalUrl);
            }
        }));
    }

    public static RequestManager getInstance() {
        return mInstance;
    }

    public static void init(Context context) {
        // A null context or an existing instance makes this a no-op, so the first successful
        // call's Context is kept.
        if (context != null && mInstance == null) {
                if (mInstance == null) {
                    mInstance = new RequestManager(context);
                }
        }
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Fails with NullPointerException only if the queue was never created, which cannot happen
        // once init has built the instance.
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

}
