/*
 * Immutable record of one download: its total size, the count already completed and its URL
 * string, all fixed by the constructor and read back through getters.
 */
package com.example.hanling.fangtest.common.download;

/**
 * 一个下载的大小与已完成的字节数。
 */
public class LoadInfo {
    private final int fileSize;
    private final int complete;
    private final String urlstring;

    public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getComplete() {
        return complete;
    }

    public String getUrlstring() {
        return urlstring;
    }
}
