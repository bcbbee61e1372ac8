/*
 * Single-method listener receiving an integer status code plus an arbitrary accompanying object.
 */
package com.telberel.myczproject.haikang.callback;

/**
 * 状态码回调
 */
public interface MsgCallback {
    
    void onMsg(int errorCode, Object o);
}
