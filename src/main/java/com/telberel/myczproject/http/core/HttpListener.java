/*
 * Receives a VolleyRequest's outcome: a parsed result, a Volley error, or a no-network signal sent
 * before anything is queued.
 */
package com.telberel.myczproject.http.core;

import com.android.volley.VolleyError;
import com.telberel.myczproject.http.VolleyRequest;

public interface HttpListener<T> {
    void onError(VolleyRequest request, VolleyError error);

    void onSuccess(VolleyRequest request, T response);

    void noNet(VolleyRequest request);
}
