/*
 * Holds six text fields with plain getters and setters; nothing is parsed or validated, so every
 * value stays the exact string it was given.
 */
package com.telberel.myczproject.entity.video;

//视频json解析数据实体类
public class VideoInfo {
    /**
     * No constructor sets these fields, so a fresh instance is empty, with every field null, until
     * its setters run.
     */
    private String PID;
    private String PNAME;
    private String NTIME;
    private String PFILE;
    private String VIDEO;
    private String TJID;

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPNAME() {
        return PNAME;
    }

    public void setPNAME(String PNAME) {
        this.PNAME = PNAME;
    }

    public String getNTIME() {
        return NTIME;
    }

    public void setNTIME(String NTIME) {
        this.NTIME = NTIME;
    }

    public String getPFILE() {
        return PFILE;
    }

    public void setPFILE(String PFILE) {
        this.PFILE = PFILE;
    }

    /**
     * Stored as one string without any check on its form; an empty or null value is accepted like
     * any other.
     */
    public String getVIDEO() {
        return VIDEO;
    }

    public void setVIDEO(String VIDEO) {
        this.VIDEO = VIDEO;
    }

    public String getTJID() {
        return TJID;
    }

    public void setTJID(String TJID) {
        this.TJID = TJID;
    }
}
