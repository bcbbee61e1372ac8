/*
 * Listener notified of live-view events with only an integer error code.
 */
package com.telberel.myczproject.haikang.live;

public interface LiveCallBack {
    void onMessageCallback(int errorCode);
}
