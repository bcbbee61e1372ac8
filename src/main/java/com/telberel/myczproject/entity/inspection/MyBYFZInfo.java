/*
 * Holds eight text values as a mutable record with one plain getter and setter per field; nothing
 * is validated, converted or defaulted, so every field stays null until its setter runs.
 */
package com.telberel.myczproject.entity.inspection;

/**
 * Under JavaBeans naming, getTIME yields the property name TIME unchanged, because a name whose
 * first two letters are upper case is not decapitalized; renaming a field or its accessors changes
 * the property name other code sees.
 */
public class MyBYFZInfo {
    private String FZR;
    private String GQ;
    private String ID;
    private String JCR;
    private String JCY;
    private String TBR;
    private String TIME;
    private String TM;

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getJCY() {
        return JCY;
    }

    public void setJCY(String JCY) {
        this.JCY = JCY;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGQ() {
        return GQ;
    }

    public void setGQ(String GQ) {
        this.GQ = GQ;
    }

    public String getTM() {
        return TM;
    }

    public void setTM(String TM) {
        this.TM = TM;
    }

    public String getTBR() {
        return TBR;
    }

    public void setTBR(String TBR) {
        this.TBR = TBR;
    }

    public String getJCR() {
        return JCR;
    }

    public void setJCR(String JCR) {
        this.JCR = JCR;
    }

    public String getFZR() {
        return FZR;
    }

    public void setFZR(String FZR) {
        this.FZR = FZR;
    }
}
