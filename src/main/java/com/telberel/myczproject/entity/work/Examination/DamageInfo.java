package com.telberel.myczproject.entity.work.Examination;

import com.example.hanling.fangtest.obj.Burst;

public class DamageInfo {
    private String ID;
    private String ZID;
    private String POSIONE;
    private String POSITWO;
    private String SHYC;
    private String HANDEL;
    private String JLBS;

    @Override
    public String toString() {
        // Writes the fields in declaration order, each value escaped (Burst.esc) inside double quotes. A null field
        // prints as the word null inside quotes, so ID "7" with the rest unset gives
        // {"ID":"7","ZID":"null",...}, and null cannot be told apart from the text "null".
        return "{" +
                "\"ID\":\"" + Burst.esc(ID) + '\"' +
                ",\"ZID\":\"" + Burst.esc(ZID) + '\"' +
                ",\"POSIONE\":\"" + Burst.esc(POSIONE) + '\"' +
                ",\"POSITWO\":\"" + Burst.esc(POSITWO) + '\"' +
                ",\"SHYC\":\"" + Burst.esc(SHYC) + '\"' +
                ",\"HANDEL\":\"" + Burst.esc(HANDEL) + '\"' +
                ",\"JLBS\":\"" + Burst.esc(JLBS) + '\"' +
                '}';
    }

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

    public String getPOSIONE() {
        return POSIONE;
    }

    public void setPOSIONE(String POSIONE) {
        this.POSIONE = POSIONE;
    }

    public String getPOSITWO() {
        return POSITWO;
    }

    public void setPOSITWO(String POSITWO) {
        this.POSITWO = POSITWO;
    }

    public String getSHYC() {
        return SHYC;
    }

    public void setSHYC(String SHYC) {
        this.SHYC = SHYC;
    }

    public String getHANDEL() {
        return HANDEL;
    }

    public void setHANDEL(String HANDEL) {
        this.HANDEL = HANDEL;
    }

    public String getJLBS() {
        return JLBS;
    }

    public void setJLBS(String JLBS) {
        this.JLBS = JLBS;
    }
}
