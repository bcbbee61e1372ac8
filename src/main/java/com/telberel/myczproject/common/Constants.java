/*
 * Holds shared static strings: server base URLs that screens append IDs or file names to, local
 * folders under the external storage root, broadcast action names and the extension-to-MIME table.
 * Every value is fixed when the class first loads.
 */
package com.telberel.myczproject.common;

import android.os.Environment;

/** Addresses, folders and broadcast names the screens share. */
public class Constants {
    /**
     * Read once at class load; the FILE_* paths below are built from it and do not follow a later
     * change of the storage root.
     */
    private static final String SDCARD = Environment.getExternalStorageDirectory().getPath();

    /** Media of patrols and dangers: HOST_URL + MT_NOTE + MT_SOURCE. */
    public static final String HOST_URL = "http://203.0.113.10:8082/";
    /**
     * Several base paths hold the same value; changing one leaves the others as they are.
     */
    public static final String WORK_PATROL_MANAGENET_PATH = "http://203.0.113.10:8081/CZproject/";
    public static final String WORK_PATROL_WATERINS_PATH = "http://203.0.113.10:8081/CZproject/";
    /**
     * The URLs ending in "?ID=" take the record ID appended directly; e.g. ID 12 gives a URL
     * ending in "DDGLView.action?ID=12".
     */
    public static final String WORK_ORDER_MANAGEMENT_PATH = "http://203.0.113.10:8081/CZproject/Android/DDGLView.action?ID=";
    public static final String INSPECTION_BYFZ_PATH = "http://203.0.113.10:8081/CZproject/Android/BYFZView.action?ID=";
    public static final String HTTP_ENGINEE_FILE_PATH = "http://203.0.113.10:8081/CZproject/";
    /**
     * These are directories on the server; appending a file name gives the file's address, as
     * VideoInfoActivity does with PNAME.
     */
    public static final String HTTP_VIDEO_IMG_PATH = "http://203.0.113.10:8081/CZproject/video/";
    public static final String NET_CLOUD_IMG_PATH = "http://203.0.113.10:8081/CZproject/QX/radar/";
    public static final String NET_MOON_IMG_PATH = "http://203.0.113.10:8081/CZproject/QX/cloud/";
    public static final String NET_RAIN_IMG_PATH = "http://203.0.113.10:8081/CZproject/QX/rainfall/";

    /**
     * Each folder path ends in "/", so a file name can be appended without adding a separator.
     */
    public static final String FILE_AMAP_MAP_PATH = SDCARD + "/CZproject/map/";
    public static final String FILE_CLOUD_IMG_PATH = SDCARD + "/CZproject/weather/";
    public static final String FILE_ENGINEEDATA_PATH = SDCARD + "/CZproject/enginee/";
    public static final String FILE_PATROL_IMG_PATH = SDCARD + "/CZproject/patrol/";
    public static final String FILE_WATERINS_IMG_PATH = SDCARD + "/CZproject/waterins/";

    /**
     * Each action string has the package name as a prefix, which keeps it apart from other apps'
     * broadcast actions.
     */
    public static final String WORK_PATROL_BROADCAST = "com.telberel.myczproject.WORK_PATROL_BROADCAST";
    public static final String WORK_PATROL_ENDCAST = "com.telberel.myczproject.WORK_PATROL_ENDCAST";
    public static final String WORK_MANAGE_BROADCAST = "com.telberel.myczproject.WORK_MANAGE_BROADCAST";

    /** {extension, MIME type} of the attachments the screens open. */
    public static final String[][] MIME_MapTable = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".mp3", "audio/x-mpeg"},
            {".amr", "audio/amr"},
            {".mp4", "video/mp4"},
            {".3gp", "video/3gpp"},
            {".zip", "application/x-zip-compressed"},
            {"", "*/*"}
    };
}
