/*
 * Holds the main patrol record as seventeen string fields with plain getters and setters, and
 * DataPatrol wraps one instance of it alongside two lists. It shares the field names WEATHER,
 * XCTIME, XCREN, WATER, CJWZ, STATUS and ID with PatrolInfo, but neither class extends the other,
 * so values move between them only by copying.
 */
package com.telberel.myczproject.entity.work.Examination;

public class PatrolData {
    private String WEATHER; //天气
    /**
     * XCTIME and JSTIME are text and nothing here parses them, so comparing them as strings orders
     * them correctly only if both use the same fixed-width format.
     */
    private String XCTIME; //巡查时间
    private String XCREN; // 巡查人
    private String ID;
    private String PRJNMCD;
    private String CJWZ; //巡堤地点
    private String QZWZZH;
    private String WATER;
    private String JDFG;
    private String JBREN;
    private String TYPE;
    private String JSTIME;
    /**
     * STATUS is free text with no transition rules here; any value can be set at any time and in
     * any order, so workflow checks must live in the caller.
     */
    private String STATUS;  // 流程状态
    /**
     * ZYLD, BMLD, ZNKS and JDLD are four independent strings; setting one does not clear or
     * require any other.
     */
    private String ZYLD;
    private String BMLD; //部门领导
    private String ZNKS;
    private String JDLD;

    /**
     * Accessors start with PRJNMCD and JDFG rather than following declaration order.
     */
    public String getPRJNMCD() {
        return PRJNMCD;
    }

    public void setPRJNMCD(String PRJNMCD) {
        this.PRJNMCD = PRJNMCD;
    }

    public String getJDFG() {
        return JDFG;
    }

    public void setJDFG(String JDFG) {
        this.JDFG = JDFG;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCJWZ() {
        return CJWZ;
    }

    public void setCJWZ(String CJWZ) {
        this.CJWZ = CJWZ;
    }

    public String getQZWZZH() {
        return QZWZZH;
    }

    public void setQZWZZH(String QZWZZH) {
        this.QZWZZH = QZWZZH;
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

    public String getJBREN() {
        return JBREN;
    }

    public void setJBREN(String JBREN) {
        this.JBREN = JBREN;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getJSTIME() {
        return JSTIME;
    }

    public void setJSTIME(String JSTIME) {
        this.JSTIME = JSTIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getZYLD() {
        return ZYLD;
    }

    public void setZYLD(String ZYLD) {
        this.ZYLD = ZYLD;
    }

    public String getBMLD() {
        return BMLD;
    }

    public void setBMLD(String BMLD) {
        this.BMLD = BMLD;
    }

    public String getZNKS() {
        return ZNKS;
    }

    public void setZNKS(String ZNKS) {
        this.ZNKS = ZNKS;
    }

    public String getJDLD() {
        return JDLD;
    }

    public void setJDLD(String JDLD) {
        this.JDLD = JDLD;
    }
}
