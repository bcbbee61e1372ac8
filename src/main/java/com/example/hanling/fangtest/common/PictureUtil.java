/*
 * Tells whether external storage is mounted for reading and writing, and creates a directory with
 * its parents when it is missing.
 */
package com.example.hanling.fangtest.common;

import android.os.Environment;

import java.io.File;

/**
 * 存储卡检查与目录创建。
 */
public class PictureUtil {

    public static boolean isSDCARDMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 建立目录（含上级目录），已存在时不做什么。 */
    public static void createSDCardDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
