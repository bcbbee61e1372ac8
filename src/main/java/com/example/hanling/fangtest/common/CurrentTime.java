/*
 * Formats the current moment with the CHINA locale and builds a new SimpleDateFormat on each call,
 * so the two methods share no formatter state between threads.
 */
package com.example.hanling.fangtest.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的几种文字形式。
 */
public class CurrentTime {

    /** 例如 2016-11-18 09:30:00 */
    public static String getTimeHH() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 例如 20161118093000，用作编号 */
    public static String getTimeLong() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
