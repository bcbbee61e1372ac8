/*
 * Holds twenty-five String fields, each reached only through its own getter and setter, with no
 * validation, defaults or conversion. Every value stays null until its setter runs and is returned
 * exactly as stored. Callers must parse any dates, numbers or flags held here themselves.
 */
package com.telberel.myczproject.entity;

public class UserInfo {
    private String ID;
    private String NAME;
    private String SEX;
    /**
     * Kept as text, so no date format is checked and the value comes back just as the setter
     * received it.
     */
    private String BIRTHDAY;
    private String ORGID;
    /**
     * A String, not a number, so arithmetic needs parsing first, and text that is not a number
     * would fail at that step.
     */
    private String WORKYEAR;
    private String JOBTITLE;
    private String TECHTITLE;
    private String TEL;
    private String HOMETEL;
    /**
     * Values stay text, so a leading zero as in "0123" is kept where an integer type would drop
     * it.
     */
    private String MOBILE;
    private String QX_LOGIN;
    /**
     * Stored as a plain String; getQX_PASSWORD returns the same reference setQX_PASSWORD stored,
     * with no transformation.
     */
    private String QX_PASSWORD;
    private String EMAIL;
    private String ETYPE;
    /**
     * ORDERBY and SORT are Strings, so ordering by them compares characters, and "10" comes before
     * "9" unless the text is parsed to numbers first.
     */
    private String ORDERBY;
    /**
     * A String rather than a boolean, so any test of it is a text comparison against whatever
     * values the data holds.
     */
    private String ISZHIBAN;
    private String MEMO;
    /**
     * The accessors keep the mixed casing: under JavaBeans rules getUNITtype gives property
     * UNITtype and getUnitID gives unitID, each matching its field name, so a rename on either
     * side breaks that match.
     */
    private String UNITtype;
    private String unitID;
    private String DUTY;
    private String CHUANZHEN;
    private String ZHIBANTYPE;
    private String SORT;
    private String NOTE;

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getORGID() {
        return ORGID;
    }

    public void setORGID(String ORGID) {
        this.ORGID = ORGID;
    }

    public String getWORKYEAR() {
        return WORKYEAR;
    }

    public void setWORKYEAR(String WORKYEAR) {
        this.WORKYEAR = WORKYEAR;
    }

    public String getJOBTITLE() {
        return JOBTITLE;
    }

    public void setJOBTITLE(String JOBTITLE) {
        this.JOBTITLE = JOBTITLE;
    }

    public String getTECHTITLE() {
        return TECHTITLE;
    }

    public void setTECHTITLE(String TECHTITLE) {
        this.TECHTITLE = TECHTITLE;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getHOMETEL() {
        return HOMETEL;
    }

    public void setHOMETEL(String HOMETEL) {
        this.HOMETEL = HOMETEL;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getQX_LOGIN() {
        return QX_LOGIN;
    }

    public void setQX_LOGIN(String QX_LOGIN) {
        this.QX_LOGIN = QX_LOGIN;
    }

    public String getQX_PASSWORD() {
        return QX_PASSWORD;
    }

    public void setQX_PASSWORD(String QX_PASSWORD) {
        this.QX_PASSWORD = QX_PASSWORD;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getETYPE() {
        return ETYPE;
    }

    public void setETYPE(String ETYPE) {
        this.ETYPE = ETYPE;
    }

    public String getORDERBY() {
        return ORDERBY;
    }

    public void setORDERBY(String ORDERBY) {
        this.ORDERBY = ORDERBY;
    }

    public String getISZHIBAN() {
        return ISZHIBAN;
    }

    public void setISZHIBAN(String ISZHIBAN) {
        this.ISZHIBAN = ISZHIBAN;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getUNITtype() {
        return UNITtype;
    }

    public void setUNITtype(String UNITtype) {
        this.UNITtype = UNITtype;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getDUTY() {
        return DUTY;
    }

    public void setDUTY(String DUTY) {
        this.DUTY = DUTY;
    }

    public String getCHUANZHEN() {
        return CHUANZHEN;
    }

    public void setCHUANZHEN(String CHUANZHEN) {
        this.CHUANZHEN = CHUANZHEN;
    }

    public String getZHIBANTYPE() {
        return ZHIBANTYPE;
    }

    public void setZHIBANTYPE(String ZHIBANTYPE) {
        this.ZHIBANTYPE = ZHIBANTYPE;
    }

    public String getSORT() {
        return SORT;
    }

    public void setSORT(String SORT) {
        this.SORT = SORT;
    }
}
