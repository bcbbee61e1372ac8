/*
 * Provides small local-file helpers: two static checks on a path, plus two instance methods that
 * open a file for reading or copy a stream into a file under a directory. A null path makes the
 * static checks return false rather than throw.
 */
package com.example.hanling.fangtest.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件的存在、删除与复制。
 */
public class FileUtils {

    /**
     * isFile is false for a directory, so a folder at this path counts as absent.
     */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** 目录 dir 下名为 name 的文件的输入流；不存在时为 null。 */
    public InputStream getFileIS(String dir, String name) {
        try {
            return new FileInputStream(new File(dir, name));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** 把输入流写到 dir/name（目录不存在时建立），返回该文件（写入失败时已删除）；写入后关闭输入流。 */
    public File writeToSDfromInput(String dir, String name, InputStream in) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        // With no input stream, the File object is returned without the file being created on
        // disk.
        if (in == null) {
            return file;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns 0 or -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed so callers don't see a truncated copy; the same
            // File object is still returned.
            file.delete();
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
