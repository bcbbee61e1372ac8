/*
 * Wraps android.util.Log so that every level can be switched off at once through one static flag,
 * which starts enabled.
 */
package com.telberel.myczproject.haikang.utils;

import android.util.Log;

public class DebugLog {
    /**
     * Read on every call, so a setLogOption change applies to all later calls from anywhere in the
     * process and drops messages without reaching Log.
     */
    private static boolean DEBUG = true;

    /**
     * 设置LOG输出选项
     *
     * @param isPrintLog
     */
    public static void setLogOption(boolean isPrintLog) {
        DEBUG = isPrintLog;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DebugLog() {
    }

    public static void debug(String tag, String desc) {
        if (DEBUG)
            Log.d(tag, desc);
    }

    public static void verbose(String tag, String desc) {
        if (DEBUG)
            Log.v(tag, desc);
    }

    public static void warn(String tag, String desc) {
        if (DEBUG)
            Log.w(tag, desc);
    }

    public static void info(String tag, String desc) {
        if (DEBUG)
            Log.i(tag, desc);
    }

    public static void error(String tag, String desc) {
        if (DEBUG)
            Log.e(tag, desc);
    }
}
