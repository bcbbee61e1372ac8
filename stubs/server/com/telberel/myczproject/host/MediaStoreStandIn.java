// A stand-in for the phone's media store, which the host lacks (LaunchApp.prepareDevice registers
// it): it answers only what the app's camera and picture requests need. Scanning a file (the
// framework does it for a camera's output file) gives the file an id and a content Uri, which the
// camera writes through; the images table lists the pictures on external storage, newest first;
// a Uri with an id gives its file's path (DATA).
package com.telberel.myczproject.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    /** The files the store knows; a file's id is its place here plus one. */
    private final List<String> paths = new ArrayList<>();

    private synchronized long id(File file) {
        int i = paths.indexOf(file.getAbsolutePath());
        if (i < 0) {
            paths.add(file.getAbsolutePath());
            i = paths.size() - 1;
        }
        return i + 1;
    }

    /** The file a Uri with an id names, or null. */
    private synchronized File file(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+") || Long.parseLong(last) > paths.size()) {
            return null;
        }
        return new File(paths.get((int) Long.parseLong(last) - 1));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id(new File(arg))));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<File> files = new ArrayList<>();
        File one = file(uri);
        if (one != null) {
            files.add(one);
        } else {
            pictures(Environment.getExternalStorageDirectory(), files);
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        MatrixCursor c = new MatrixCursor(projection);
        for (File f : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.MediaColumns._ID.equals(projection[i])) {
                    row[i] = id(f);
                } else if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                    row[i] = f.getAbsolutePath();
                }
            }
            c.addRow(row);
        }
        return c;
    }

    private static void pictures(File dir, List<File> into) {
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                pictures(f, into);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                into.add(f);
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = file(uri);
        if (f == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
