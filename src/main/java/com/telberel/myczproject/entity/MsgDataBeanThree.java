/*
 * Carries eight String fields through plain getters and setters; nothing converts or checks the
 * values.
 */
package com.telberel.myczproject.entity;

public class MsgDataBeanThree {
    /**
     * Every field stays null until set, and numeric or time text is stored exactly as given, so
     * "10" sorts before "9" when these strings are compared.
     */
    private String STCD;
    private String STNM;
    private String TM;
    private String Z;
    private String WPTN;
    private String STTP;
    private String WRZ;
    private String Q;

    /**
     * Under JavaBeans rules the property taken from getSTCD is STCD, matching the field name.
     */
    public String getSTCD() {
        return STCD;
    }

    public void setSTCD(String STCD) {
        this.STCD = STCD;
    }

    public String getSTNM() {
        return STNM;
    }

    public void setSTNM(String STNM) {
        this.STNM = STNM;
    }

    public String getTM() {
        return TM;
    }

    public void setTM(String TM) {
        this.TM = TM;
    }

    public String getZ() {
        return Z;
    }

    public void setZ(String Z) {
        this.Z = Z;
    }

    public String getWPTN() {
        return WPTN;
    }

    public void setWPTN(String WPTN) {
        this.WPTN = WPTN;
    }

    public String getSTTP() {
        return STTP;
    }

    public void setSTTP(String STTP) {
        this.STTP = STTP;
    }

    public String getWRZ() {
        return WRZ;
    }

    public void setWRZ(String WRZ) {
        this.WRZ = WRZ;
    }

    public String getQ() {
        return Q;
    }

    public void setQ(String Q) {
        this.Q = Q;
    }
}
