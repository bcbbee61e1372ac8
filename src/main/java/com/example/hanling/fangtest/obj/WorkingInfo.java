/*
 * Serializable record of one work group, holding fourteen upper-case String fields named after the
 * server's keys plus two local flags. Gson fills the String fields by matching JSON keys to field
 * names, so renaming a field breaks parsing of that value without any error. Every value,
 * including times, stays text for callers to parse themselves.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

/**
 * 工作组信息：服务器 GetWorkingNew / GetWorkingList 返回的一条工作组记录（Gson 按字段名解析）。
 */
public class WorkingInfo implements Serializable {
    /**
     * All fourteen upper-case fields are Strings, so missing keys leave null rather than a default
     * number or date.
     */
    private String ID;
    private String TITLE;
    private String TIME;
    private String REPORT;
    private String ADDRESS;
    private String CHENGYUAN;
    private String TYPE;
    private String LEADERSHIP;
    private String REMARK;
    private String LGTD;
    private String LTTD;
    private String CATEGORY;
    private String STATUS;
    private String ETIME;
    /** 列表中是否为当前选中的工作组 */
    private boolean checked;
    /** 是否本人上报 */
    private boolean me;

    /**
     * Each field has a plain getter and setter with no checks, so null goes in and comes out as
     * is.
     */
    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }
    public String getTITLE() { return TITLE; }
    public void setTITLE(String TITLE) { this.TITLE = TITLE; }
    public String getTIME() { return TIME; }
    public void setTIME(String TIME) { this.TIME = TIME; }
    public String getREPORT() { return REPORT; }
    public void setREPORT(String REPORT) { this.REPORT = REPORT; }
    public String getADDRESS() { return ADDRESS; }
    public void setADDRESS(String ADDRESS) { this.ADDRESS = ADDRESS; }
    public String getCHENGYUAN() { return CHENGYUAN; }
    public void setCHENGYUAN(String CHENGYUAN) { this.CHENGYUAN = CHENGYUAN; }
    public String getTYPE() { return TYPE; }
    public void setTYPE(String TYPE) { this.TYPE = TYPE; }
    public String getLEADERSHIP() { return LEADERSHIP; }
    public void setLEADERSHIP(String LEADERSHIP) { this.LEADERSHIP = LEADERSHIP; }
    public String getREMARK() { return REMARK; }
    public void setREMARK(String REMARK) { this.REMARK = REMARK; }
    public String getLGTD() { return LGTD; }
    public void setLGTD(String LGTD) { this.LGTD = LGTD; }
    public String getLTTD() { return LTTD; }
    public void setLTTD(String LTTD) { this.LTTD = LTTD; }
    public String getCATEGORY() { return CATEGORY; }
    public void setCATEGORY(String CATEGORY) { this.CATEGORY = CATEGORY; }
    public String getSTATUS() { return STATUS; }
    public void setSTATUS(String STATUS) { this.STATUS = STATUS; }
    public String getETIME() { return ETIME; }
    public void setETIME(String ETIME) { this.ETIME = ETIME; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isMe() { return me; }
    public void setMe(boolean me) { this.me = me; }
}
