/*
 * Holds the photos picked for a report in two static lists that every screen shares, and decodes a
 * chosen file at a reduced size. revitionImageSize first reads only the image bounds, then picks a
 * power-of-two sample size and decodes the pixels.
 */
package com.example.hanling.fangtest.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上报界面之间共用的已选照片：bmp 为缩放后的位图，drr 为相册中选中的文件路径。
 */
public class Bimp {
    /** 最多可选的照片数 */
    public static final int MAX = 3;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按 2 的幂缩小解码，使长、宽都不超过 1000 像素。
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(String.valueOf(path));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        // Example: a 4000x3000 photo gives 4000>>2 = 1000, so i stops at 2 and the bitmap decodes
        // at 1000x750; an image already within 1000 keeps i at 0.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i++;
        }
        // A fresh Options object is used so inJustDecodeBounds is no longer set and the pixels are
        // really decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = 1 << i;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不是图片: " + path);
        }
        return bitmap;
    }
}
