/*
 * Holds a lighter patrol entry as nine string fields with plain getters and setters, sharing seven
 * field names with PatrolData and adding LGTD and LTTD.
 */
package com.telberel.myczproject.entity.work.Examination;

public class PatrolInfo {
    private String WEATHER; //天气
    private String XCTIME; //巡查时间
    private String XCREN; // 巡查人
    private String WATER;
    private String CJWZ; //巡堤地点
    /**
     * LGTD and LTTD are strings, so an unparseable or empty value is stored without complaint and
     * only fails where a caller converts it.
     */
    private String LGTD;
    private String LTTD;
    private String STATUS;
    /**
     * There is no link to a PatrolData object; moving values into one means copying each shared
     * field, and ID carries over only if it is copied too.
     */
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLTTD() {
        return LTTD;
    }

    public void setLTTD(String LTTD) {
        this.LTTD = LTTD;
    }


    public String getWEATHER() {
        return WEATHER;
    }

    public void setWEATHER(String WEATHER) {
        this.WEATHER = WEATHER;
    }

    public String getXCTIME() {
        return XCTIME;
    }

    public void setXCTIME(String XCTIME) {
        this.XCTIME = XCTIME;
    }

    public String getWATER() {
        return WATER;
    }

    public void setWATER(String WATER) {
        this.WATER = WATER;
    }

    public String getXCREN() {
        return XCREN;
    }

    public void setXCREN(String XCREN) {
        this.XCREN = XCREN;
    }

    public String getLGTD() {
        return LGTD;
    }

    public void setLGTD(String LGTD) {
        this.LGTD = LGTD;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCJWZ() {
        return CJWZ;
    }

    public void setCJWZ(String CJWZ) {
        this.CJWZ = CJWZ;
    }
}
