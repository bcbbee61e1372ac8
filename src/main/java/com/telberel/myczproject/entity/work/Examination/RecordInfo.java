/*
 * Holds one record of five string fields with plain getters and setters, placing LGTD and LTTD
 * next to FXID, USERID and IDENT.
 */
package com.telberel.myczproject.entity.work.Examination;

public class RecordInfo {
    private String LGTD;
    private String LTTD;
    /**
     * IDENT, FXID and USERID are stored as given; nothing here checks that they are non-empty or
     * match anything.
     */
    private String FXID;
    private String USERID;
    private String IDENT;

    public String getIDENT() {
        return IDENT;
    }

    public void setIDENT(String IDENT) {
        this.IDENT = IDENT;
    }

    public String getLGTD() {
        return LGTD;
    }

    public void setLGTD(String LGTD) {
        this.LGTD = LGTD;
    }

    public String getFXID() {
        return FXID;
    }

    public void setFXID(String FXID) {
        this.FXID = FXID;
    }

    public String getLTTD() {
        return LTTD;
    }

    public void setLTTD(String LTTD) {
        this.LTTD = LTTD;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
