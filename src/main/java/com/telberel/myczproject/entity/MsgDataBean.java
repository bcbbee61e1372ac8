/*
 * Carries eight String fields, each exposed by a plain getter and setter with no checks or
 * conversion. Every value is kept exactly as set and stays null until set.
 */
package com.telberel.myczproject.entity;

/**
 * 描述：任务消息中的bean
 */

public class MsgDataBean {
    /**
     * Getter suffixes match the field names exactly, so a JavaBeans property name taken from a
     * getter equals the field name, as PLANID does from getPLANID. Renaming one side breaks that
     * match.
     */
    private String PLANID;
    /**
     * Dates are kept as text, so no format is enforced and any comparison goes character by
     * character.
     */
    private String REGDATE;
    private String PLANDATE;
    private String WORKMAN;
    private String DUTYMAN;
    private String CHARGEMAN;
    private String MEMO;
    private String WORKMAN1;

    public String getPLANID() {
        return PLANID;
    }

    public void setPLANID(String PLANID) {
        this.PLANID = PLANID;
    }

    public String getREGDATE() {
        return REGDATE;
    }

    public void setREGDATE(String REGDATE) {
        this.REGDATE = REGDATE;
    }

    public String getPLANDATE() {
        return PLANDATE;
    }

    public void setPLANDATE(String PLANDATE) {
        this.PLANDATE = PLANDATE;
    }

    public String getWORKMAN() {
        return WORKMAN;
    }

    public void setWORKMAN(String WORKMAN) {
        this.WORKMAN = WORKMAN;
    }

    public String getDUTYMAN() {
        return DUTYMAN;
    }

    public void setDUTYMAN(String DUTYMAN) {
        this.DUTYMAN = DUTYMAN;
    }

    public String getCHARGEMAN() {
        return CHARGEMAN;
    }

    public void setCHARGEMAN(String CHARGEMAN) {
        this.CHARGEMAN = CHARGEMAN;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getWORKMAN1() {
        return WORKMAN1;
    }

    public void setWORKMAN1(String WORKMAN1) {
        this.WORKMAN1 = WORKMAN1;
    }
}
