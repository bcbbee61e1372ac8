/*
 * Holds one duty-roster entry as eight independent String fields, each with a plain getter and
 * setter. Nothing is parsed, checked or derived, and a field that is never set stays null.
 */
package com.telberel.myczproject.entity.work.dutymanagement;

// 获取值班表接口返回的信息
public class MsgDataDutyBean {
    private String ZBID;//值班ID
    private String ZBTM;//值班时间 例（2018-04-18 ）
    private String JDSRY1;//交接巡视人员一
    private String JDSRY2;//交接巡视人员二
    private String DBLD;//当班领导
    private String CTBRY1;//抽调备用人员一
    private String CTBRY2;//抽调备用人员二
    private String ZBWEEK;//周日

    public String getZBID() {
        return ZBID;
    }

    public void setZBID(String ZBID) {
        this.ZBID = ZBID;
    }

    /**
     * ZBTM is returned exactly as stored. Callers that need a date must parse the text themselves,
     * and a blank or malformed value is not rejected here.
     */
    public String getZBTM() {
        return ZBTM;
    }

    public void setZBTM(String ZBTM) {
        this.ZBTM = ZBTM;
    }

    public String getJDSRY1() {
        return JDSRY1;
    }

    public void setJDSRY1(String JDSRY1) {
        this.JDSRY1 = JDSRY1;
    }

    public String getJDSRY2() {
        return JDSRY2;
    }

    public void setJDSRY2(String JDSRY2) {
        this.JDSRY2 = JDSRY2;
    }

    public String getDBLD() {
        return DBLD;
    }

    public void setDBLD(String DBLD) {
        this.DBLD = DBLD;
    }

    public String getCTBRY1() {
        return CTBRY1;
    }

    public void setCTBRY1(String CTBRY1) {
        this.CTBRY1 = CTBRY1;
    }

    public String getCTBRY2() {
        return CTBRY2;
    }

    public void setCTBRY2(String CTBRY2) {
        this.CTBRY2 = CTBRY2;
    }

    public String getZBWEEK() {
        return ZBWEEK;
    }

    /**
     * Like every setter here, this one stores the reference it is given, so passing null clears
     * the field.
     */
    public void setZBWEEK(String ZBWEEK) {
        this.ZBWEEK = ZBWEEK;
    }
}
