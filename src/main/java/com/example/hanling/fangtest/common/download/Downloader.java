/*
 * Downloads one URL into a local file in parallel byte ranges, with pause and resume.
 * getDownloaderInfors, called first, learns the size, pre-sizes the file and splits it into
 * threadcount segments; download then starts one MyThread per unfinished segment. Each thread
 * writes at its own offset and adds to its segment's done count under the Downloader lock, where a
 * generation counter stops threads from an earlier round. pause, or a failure in the current
 * round, sets state to PAUSE, and a later download resumes each segment from its start plus its
 * done count.
 */
package com.example.hanling.fangtest.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telberel.myczproject.common.utils.HostSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点下载：文件按线程数分段，每段一个线程用 Range 请求写到本地文件的对应位置。
 * 每写入一块就向 handler 发 Message{what=1, obj=地址（构造时给的同一字符串）, arg1=字节数}。
 * 暂停后再次 getDownloaderInfors()/download() 从各段已完成处继续。
 */
public class Downloader {
    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;

    private final String urlstr;
    private final String localfile;
    private final int threadcount;
    private final Handler mHandler;
    private int fileSize;
    /**
     * The field is volatile so worker threads see a pause set from another thread after their next
     * block.
     */
    private volatile int state = INIT;
    /** 每段：开始、结束（含）、已完成字节 */
    private final List<long[]> infos = new ArrayList<long[]>();
    /** 每次 download() 加一，旧轮次的线程据此停下 */
    private int generation;

    public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        // Asking for fewer than one thread gives one segment covering the whole file.
        this.threadcount = Math.max(1, threadcount);
        this.mHandler = mHandler;
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /** 取文件大小并建好本地文件（首次），返回大小与已完成量；失败时大小为 0。在子线程调用。 */
    public LoadInfo getDownloaderInfors() {
        // Segments are built only once; later calls just sum the done counts, which is how a
        // resumed download reports its progress.
        if (infos.isEmpty()) {
            init();
            if (fileSize > 0) {
                // Example: 10 bytes over 3 threads gives range 3 and segments 0-2, 3-5 and 6-9,
                // with the last segment taking the remainder.
                long range = fileSize / threadcount;
                for (int i = 0; i < threadcount; i++) {
                    long start = i * range;
                    long end = i == threadcount - 1 ? fileSize - 1 : (i + 1) * range - 1;
                    infos.add(new long[]{start, end, 0});
                }
            }
        }
        // complete is an int sum of the long counts, which matches the int range of fileSize.
        int complete = 0;
        for (long[] info : infos) {
            complete += info[2];
        }
        return new LoadInfo(fileSize, complete, urlstr);
    }

    private void init() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HostSetting.apply(urlstr)).openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            fileSize = conn.getContentLength();
            // A missing or zero length, or any status other than 200, leaves fileSize at 0, so no
            // segments are made and download() does nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || fileSize <= 0) {
                fileSize = 0;
                return;
            }
            File file = new File(localfile);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // rwd mode writes content synchronously, and setLength reserves the whole size so each
            // thread can seek to its own offset.
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
            try {
                accessFile.setLength(fileSize);
            } finally {
                accessFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            fileSize = 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 各段开线程下载（未完成的段）。 */
    public void download() {
        // Returns when there are no segments or a round is already running; a paused or reset
        // downloader starts a new round.
        if (infos.isEmpty() || state == DOWNLOADING) {
            return;
        }
        synchronized (this) {
            // The increment takes the same lock the workers check before each write, so once it
            // lands no worker from the old round writes again.
            generation++;
        }
        state = DOWNLOADING;
        for (long[] info : infos) {
            // Only segments with bytes left get a thread; a start plus done count past the end
            // means the segment is finished.
            if (info[0] + info[2] <= info[1]) {
                new MyThread(info).start();
            }
        }
    }

    private class MyThread extends Thread {
        private final long[] info;
        /**
         * Records the round that is current when download creates this thread object.
         */
        private final int gen = generation;

        MyThread(long[] info) {
            this.info = info;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile out = null;
            InputStream in = null;
            try {
                // Resumes at the segment start plus the bytes done, e.g. segment 3-5 with 1 byte
                // done asks for bytes=4-5.
                long from = info[0] + info[2];
                conn = (HttpURLConnection) new URL(HostSetting.apply(urlstr)).openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + from + "-" + info[1]);
                in = conn.getInputStream();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // 服务器不支持 Range：整份返回，跳到本段开头
                    long skip = from;
                    // skip may move less than asked, so the loop repeats until the offset is
                    // reached or skip returns 0.
                    while (skip > 0) {
                        long n = in.skip(skip);
                        if (n <= 0) {
                            break;
                        }
                        skip -= n;
                    }
                }
                out = new RandomAccessFile(localfile, "rwd");
                out.seek(from);
                byte[] buffer = new byte[4096];
                // left counts the bytes still owed to this segment and caps each read, so a full
                // response from a server that ignores Range never spills into the next segment.
                long left = info[1] - from + 1;
                int length;
                while (left > 0 && (length = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    // The generation check, the write and the done update happen together under
                    // the lock, so a stale thread cannot add bytes after a new round starts.
                    synchronized (Downloader.this) {
                        if (gen != generation) {
                            return;
                        }
                        out.write(buffer, 0, length);
                        info[2] += length;
                    }
                    left -= length;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = urlstr;
                    // arg1 is this block's length, not a running total.
                    message.arg1 = length;
                    mHandler.sendMessage(message);
                    // Pause is checked after the block is counted, so the done count stays exact
                    // for the resume.
                    if (state == PAUSE) {
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                synchronized (Downloader.this) {
                    if (gen == generation) {
                        // A failure in the current round pauses the whole downloader, while
                        // failures from stale threads leave state alone.
                        state = PAUSE;
                    }
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /** 暂停：各线程写完当前一块后停下。 */
    public void pause() {
        state = PAUSE;
    }

    /** 下载完成后清掉这个地址的分段记录。 */
    public void delete(String urlstr) {
        if (this.urlstr.equals(urlstr)) {
            // Clearing the segments makes the next getDownloaderInfors probe the size and rebuild
            // them from zero; a different URL is ignored.
            infos.clear();
        }
    }

    public void reset() {
        // Sets INIT without touching the segments or any running threads.
        state = INIT;
    }
}
