/*
 * Read-only notice holder filled by field name, so the upper-case fields must match the response
 * keys; every value, TM included, arrives as a string.
 */
package com.telberel.myczproject.entity;

/** A notice (通知公告) of SelTZGG.action. */
public class MessInfo {
    private String ID;
    private String TITLE;
    private String CONTENT;
    private String FBR;
    private String TM;

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getFBR() {
        return FBR;
    }

    public String getTM() {
        return TM;
    }
}
