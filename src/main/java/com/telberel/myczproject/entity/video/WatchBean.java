/*
 * Holds seven text fields with plain getters and setters, with no validation or defaults. Each
 * setter changes only its own field, so STIME and ETIME are never checked against each other, and
 * FAID with FANM or XJID with XJNM can be updated independently without anything keeping them in
 * step.
 */
package com.telberel.myczproject.entity.video;

public class WatchBean {
    /**
     * Both times are stored as raw strings, so comparing them as text orders them correctly only
     * when both use the same fixed-width format.
     */
    private String ETIME;
    private String IDENT;
    private String FAID;
    private String FANM;
    private String XJID;
    private String STIME;
    private String XJNM;

    public String getETIME() {
        return ETIME;
    }

    public void setETIME(String ETIME) {
        this.ETIME = ETIME;
    }

    public String getIDENT() {
        return IDENT;
    }

    public void setIDENT(String IDENT) {
        this.IDENT = IDENT;
    }

    public String getFAID() {
        return FAID;
    }

    public void setFAID(String FAID) {
        this.FAID = FAID;
    }

    public String getFANM() {
        return FANM;
    }

    public void setFANM(String FANM) {
        this.FANM = FANM;
    }

    public String getXJID() {
        return XJID;
    }

    public void setXJID(String XJID) {
        this.XJID = XJID;
    }

    public String getSTIME() {
        return STIME;
    }

    public void setSTIME(String STIME) {
        this.STIME = STIME;
    }

    public String getXJNM() {
        return XJNM;
    }

    public void setXJNM(String XJNM) {
        this.XJNM = XJNM;
    }
}
