/*
 * Holds one opinion entry as six string fields behind plain getters and setters; it carries both
 * its own ID and a ZID, the same field name that AddInfo and DamageInfo hold.
 */
package com.telberel.myczproject.entity.work.Examination;

public class OpinionInfo {
    private String ID;
    private String ZID;
    private String TYPES;
    private String OPINION;
    /**
     * The file name and location are two separate strings, and nothing here joins them or checks
     * that either is set.
     */
    private String DFILENAME;
    private String DFILELOCALTION;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getZID() {
        return ZID;
    }

    public void setZID(String ZID) {
        this.ZID = ZID;
    }

    public String getTYPES() {
        return TYPES;
    }

    public void setTYPES(String TYPES) {
        this.TYPES = TYPES;
    }

    public String getOPINION() {
        return OPINION;
    }

    public void setOPINION(String OPINION) {
        this.OPINION = OPINION;
    }

    public String getDFILENAME() {
        return DFILENAME;
    }

    public void setDFILENAME(String DFILENAME) {
        this.DFILENAME = DFILENAME;
    }

    public String getDFILELOCALTION() {
        return DFILELOCALTION;
    }

    public void setDFILELOCALTION(String DFILELOCALTION) {
        this.DFILELOCALTION = DFILELOCALTION;
    }
}
