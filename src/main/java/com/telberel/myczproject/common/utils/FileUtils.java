/*
 * File helpers for the document screens: resolving a picked Uri to a path, opening a file in
 * another app chosen by its extension, and copying a bundled raw resource out to storage. Each
 * method works alone and reports failure by returning null, showing a toast or deleting the
 * partial file.
 */
package com.telberel.myczproject.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telberel.myczproject.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** The file path behind a picked file's Uri (file: or a media content: Uri), or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (RuntimeException e) {
                // A missing DATA column or a refused query throws, and becomes null like any other
                // Uri that cannot be resolved.
                return null;
            }
        }
        return null;
    }

    /** Opens the file in a viewer for its type (Constants.MIME_MapTable). */
    public static void openFile(Context context, File file) {
        // Lower-casing lets "Report.PDF" match a ".pdf" row; the extension keeps its dot, so table
        // keys must include it.
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = "*/*";
        int dot = name.lastIndexOf('.');
        String end = dot < 0 ? "" : name.substring(dot);
        for (String[] row : Constants.MIME_MapTable) {
            if (end.equals(row[0])) {
                type = row[1];
                break;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because a context that is not an activity cannot start an activity without a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "请安装文档查看器！");
        }
    }

    /** Copies a raw resource to dir/name, making the folder; a failed copy leaves no file. */
    public static void writeToSDCardFile(String dir, String name, int rawId, Context context) {
        File folder = new File(dir);
        // The result is not checked; an existing folder is fine, and one that cannot be made
        // surfaces as an IOException when the output stream opens.
        folder.mkdirs();
        File target = new File(folder, name);
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are already closed when the catch runs, so the half-written file can be
            // deleted.
            target.delete();
        }
    }
}
