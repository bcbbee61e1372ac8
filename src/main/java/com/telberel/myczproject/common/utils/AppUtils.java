package com.telberel.myczproject.common.utils;

import android.os.Build;

public class AppUtils {
    /** The Android version, for the User-Agent. */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
