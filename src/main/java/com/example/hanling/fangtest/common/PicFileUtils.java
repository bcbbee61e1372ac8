/*
 * Names and writes report photos in the directory held by SDPATHWORK, and can empty that directory
 * of files. Names combine a cleaned title, a timestamp and a process-wide counter; saveBitmapWork
 * creates the directory before writing.
 */
package com.example.hanling.fangtest.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上报照片的本地文件：名称与保存（保存在 WorkConstants.photoPath_Official 下，扩展名 .JPEG）。
 */
public class PicFileUtils {
    /**
     * This field is static and not final, so reassigning it changes where all three methods read
     * and write.
     */
    public static String SDPATHWORK = WorkConstants.photoPath_Official;

    /**
     * The counter keeps two names made within the same second distinct and is safe to increment
     * from several threads.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** 不带扩展名的文件名：标题（可为空）+ 时间 + 序号，同一秒内也不重复。 */
    public static String getPicFileName(String title) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Backslash, slash, colon, asterisk, question mark, quote, angle brackets, bar and
        // whitespace are stripped from the title. Example: title "a b/c" with counter 5 gives abc,
        // then the 14-digit time, then _5.
        String name = (title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\s]", "")) + time
                + "_" + SEQ.incrementAndGet();
        return name;
    }

    /** 把位图以 JPEG 存为 SDPATHWORK + name + ".JPEG"。 */
    public static void saveBitmapWork(Bitmap bm, String name) {
        PictureUtil.createSDCardDir(SDPATHWORK);
        File f = new File(SDPATHWORK, name + ".JPEG");
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Writes JPEG data at quality 90 of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 删除 SDPATHWORK 下保存过的照片文件。 */
    public static void deleteDir() {
        File dir = new File(SDPATHWORK);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only plain files are deleted; subdirectories and the directory itself remain. A
            // missing directory makes listFiles return null, and the method returns above.
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
