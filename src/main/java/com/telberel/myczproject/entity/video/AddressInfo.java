/*
 * Holds one point as seventeen text fields with plain getters and setters, and implements
 * Serializable so an instance can be written and read back by Java serialization. MyVideo groups
 * these objects in a list; nothing here parses or checks any value, so every field stays the
 * string it was given, or null if never set.
 */
package com.telberel.myczproject.entity.video;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping any of these fields changes it and makes earlier serialized instances fail to load with
 * InvalidClassException.
 */
public class AddressInfo implements Serializable {
    private  String IDENT;
    private  String FQDD;
    private  String SBDD;
    private  String NAME;
    /**
     * LGTD and LTTD are independent strings, never parsed or checked here, so callers must convert
     * them before doing arithmetic.
     */
    private  String LGTD;
    private  String PHONEID;
    /**
     * Held as text; no address format is checked, so a malformed value is stored as is.
     */
    private  String IP;
    private  String FENQU;
    /**
     * Held as a String rather than a boolean, so callers must compare its text; the same holds for
     * ISBENG, and no value is checked for either.
     */
    private  String ISWORK;
    private  String STNM;
    private  String FID;
    private  String ZWYM;
    private  String STCD;
    private  String USERNAME;
    private  String ISBENG;
    /**
     * As a non-transient field it is included, like every other field, whenever the object is
     * serialized.
     */
    private  String PASSWORD;
    private  String LTTD;

    public String getIDENT() {
        return IDENT;
    }

    public void setIDENT(String IDENT) {
        this.IDENT = IDENT;
    }

    public String getFQDD() {
        return FQDD;
    }

    public void setFQDD(String FQDD) {
        this.FQDD = FQDD;
    }

    public String getSBDD() {
        return SBDD;
    }

    public void setSBDD(String SBDD) {
        this.SBDD = SBDD;
    }


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getLGTD() {
        return LGTD;
    }

    public void setLGTD(String LGTD) {
        this.LGTD = LGTD;
    }

    public String getPHONEID() {
        return PHONEID;
    }

    public void setPHONEID(String PHONEID) {
        this.PHONEID = PHONEID;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getFENQU() {
        return FENQU;
    }

    public void setFENQU(String FENQU) {
        this.FENQU = FENQU;
    }

    public String getISWORK() {
        return ISWORK;
    }

    public void setISWORK(String ISWORK) {
        this.ISWORK = ISWORK;
    }

    public String getSTNM() {
        return STNM;
    }

    public void setSTNM(String STNM) {
        this.STNM = STNM;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getZWYM() {
        return ZWYM;
    }

    public void setZWYM(String ZWYM) {
        this.ZWYM = ZWYM;
    }

    public String getSTCD() {
        return STCD;
    }

    public void setSTCD(String STCD) {
        this.STCD = STCD;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getISBENG() {
        return ISBENG;
    }

    public void setISBENG(String ISBENG) {
        this.ISBENG = ISBENG;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getLTTD() {
        return LTTD;
    }

    public void setLTTD(String LTTD) {
        this.LTTD = LTTD;
    }
}
