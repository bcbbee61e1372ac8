/*
 * Callback through which playback code reports a single integer message code to its listener.
 */
package com.telberel.myczproject.haikang.playback;

public interface PlayBackCallBack {
    public void onMessageCallback(int message);
}
