/*
 * Holds one management record as seventeen string fields behind plain getters and setters. It
 * implements Serializable, and because every field is a String, default Java serialization writes
 * all seventeen with no custom handling.
 */
package com.telberel.myczproject.entity.work.Examination;

import java.io.Serializable;

// 流域水利管理
public class ManageInfo implements Serializable {
    /**
     * Every field is null until set; setters store the given value unchanged, so an empty string
     * and null stay distinct.
     */
    private String ID;
    private String HL;
    private String ZHFW;
    /**
     * TIME is stored as text, so ordering records by it compares characters, not instants, unless
     * the caller parses it first.
     */
    private String TIME;
    private String XCY;
    private String WTLB;
    private String SZQX;
    private String ZRDW;
    private String AB;
    private String JJCD;
    private String ADSX;
    private String SHZ;
    private String QKMS;
    private String SBFS;
    /**
     * DFILENAME and DFILELOCALTION use the same names as in OpinionInfo, but the two classes share
     * no type, so moving file details between them is a field-by-field copy.
     */
    private String DFILENAME;
    private String DFILELOCALTION;
    private String TYPE;

    /**
     * Accessors start with TYPE and ID and do not follow declaration order, so check the field
     * list when adding a property.
     */
    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public String getAB() {
        return AB;
    }

    public void setAB(String AB) {
        this.AB = AB;
    }

    public String getADSX() {
        return ADSX;
    }

    public void setADSX(String ADSX) {
        this.ADSX = ADSX;
    }

    public String getDFILELOCALTION() {
        return DFILELOCALTION;
    }

    public void setDFILELOCALTION(String DFILELOCALTION) {
        this.DFILELOCALTION = DFILELOCALTION;
    }

    public String getDFILENAME() {
        return DFILENAME;
    }

    public void setDFILENAME(String DFILENAME) {
        this.DFILENAME = DFILENAME;
    }

    public String getHL() {
        return HL;
    }

    public void setHL(String HL) {
        this.HL = HL;
    }

    public String getJJCD() {
        return JJCD;
    }

    public void setJJCD(String JJCD) {
        this.JJCD = JJCD;
    }

    public String getQKMS() {
        return QKMS;
    }

    public void setQKMS(String QKMS) {
        this.QKMS = QKMS;
    }

    public String getSBFS() {
        return SBFS;
    }

    public void setSBFS(String SBFS) {
        this.SBFS = SBFS;
    }

    public String getSZQX() {
        return SZQX;
    }

    public void setSZQX(String SZQX) {
        this.SZQX = SZQX;
    }

    public String getSHZ() {
        return SHZ;
    }

    public void setSHZ(String SHZ) {
        this.SHZ = SHZ;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getWTLB() {
        return WTLB;
    }

    public void setWTLB(String WTLB) {
        this.WTLB = WTLB;
    }

    public String getXCY() {
        return XCY;
    }

    public void setXCY(String XCY) {
        this.XCY = XCY;
    }

    public String getZHFW() {
        return ZHFW;
    }

    public void setZHFW(String ZHFW) {
        this.ZHFW = ZHFW;
    }

    public String getZRDW() {
        return ZRDW;
    }

    public void setZRDW(String ZRDW) {
        this.ZRDW = ZRDW;
    }
}
