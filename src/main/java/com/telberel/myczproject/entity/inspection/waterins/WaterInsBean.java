/*
 * Carries one survey record of ten text fields, each described by its own comment, with plain
 * getters and setters. It implements Serializable, so a whole instance can be written as bytes and
 * read back by Java serialization, with every field included because none is transient.
 */
package com.telberel.myczproject.entity.inspection.waterins;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to load with
 * InvalidClassException.
 */
public class WaterInsBean implements Serializable {
    //调查单位
    private String ID;
    //部位
    private String PLACE;
    //调查人
    private String PEOPLE;
    //时间
    private String TIME;
    //调查情况
    private String CONDITION;
    //负责人
    private String PRINCIPAL;
    //备注
    private String REMARKS;
    //步骤
    private String STEP;
    //url地址
    private String DFILELOCALTION;
    //url文件名地址
    private String DFILENAME;

    public String getCONDITION() {
        return CONDITION;
    }

    public void setCONDITION(String CONDITION) {
        this.CONDITION = CONDITION;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public String getSTEP() {
        return STEP;
    }

    /**
     * The step is held as text; no ordering or range is enforced, so "10" would sort before "2" if
     * compared as strings.
     */
    public void setSTEP(String STEP) {
        this.STEP = STEP;
    }

    public String getDFILELOCALTION() {
        return DFILELOCALTION;
    }

    /**
     * The field is spelled DFILELOCALTION and the accessors copy that spelling exactly, so any
     * code that reads the property by name must use the same letters.
     */
    public void setDFILELOCALTION(String DFILELOCALTION) {
        this.DFILELOCALTION = DFILELOCALTION;
    }

    public String getDFILENAME() {
        return DFILENAME;
    }

    public void setDFILENAME(String DFILENAME) {
        this.DFILENAME = DFILENAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPEOPLE() {
        return PEOPLE;
    }

    public void setPEOPLE(String PEOPLE) {
        this.PEOPLE = PEOPLE;
    }

    public String getPLACE() {
        return PLACE;
    }

    public void setPLACE(String PLACE) {
        this.PLACE = PLACE;
    }

    public String getPRINCIPAL() {
        return PRINCIPAL;
    }

    public void setPRINCIPAL(String PRINCIPAL) {
        this.PRINCIPAL = PRINCIPAL;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }
}
