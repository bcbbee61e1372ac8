/*
 * Holds three status strings with plain getters and setters; each value is stored as given, and
 * nothing here checks it against a fixed set.
 */
package com.telberel.myczproject.entity.work.Examination;

//流域风险状况
public class StatusInfo {
    private String ZTNM; //防汛状态
    private String QXLEVEL; //气象预警级别
    private String STATUS; // 是否处于风险期间

    public String getQXLEVEL() {
        return QXLEVEL;
    }

    public void setQXLEVEL(String QXLEVEL) {
        this.QXLEVEL = QXLEVEL;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getZTNM() {
        return ZTNM;
    }

    public void setZTNM(String ZTNM) {
        this.ZTNM = ZTNM;
    }
}
