/*
 * Carries the basic and detailed record of a material warehouse in twenty String fields with plain
 * getters and setters. Each field is a String, so the class works with default Java serialization.
 * Each field changes only through its own setter, and no method reads or writes another field.
 */
package com.telberel.myczproject.entity.work.materialmanagement;

import java.io.Serializable;

public class MsgDataMaterial implements Serializable {
    //材料仓库基本信息字段
    private String CID;//水库编码 【String】 必填
    private String CBDNAME;//水库名称 【String】
    private String CLEVEL;//管理单位级别 【String】
    private String CAREA;//所属区域 【String】 区县级
    private String SORT;//仓库类别
    private String CUNIT;//管理单位 【String】
    private String IDENT;//水库规模 【String】
    private String CLEADER;//责任人 【String】
    private String CCOND;//水库状况 【String】
    /**
     * c_FAX starts with a lower-case letter, so JavaBeans introspection of getC_FAX yields the
     * property name c_FAX. The all-capital getters keep names such as CID unchanged.
     */
    private String c_FAX;//联系电话 【String】
    private String CTIME;//填报时间 【String】 自动填
    //基本信息补充
    private String CTEL;//和责任人是同一个字段
    //材料仓库细节信息字段
    private String WHOUSEADMIN;//管理员 （近两年）
    private String WHOUSESTRUC;//仓库构造
    private String BUILTYEAR;//建成年代
    /**
     * LGTD and LTTD are plain text. A coordinate must be parsed before use, and the class neither
     * checks its range nor pairs the two values.
     */
    private String LGTD;//经度 水库经纬度，库区范围矢量化
    private String LTTD;//纬度 水库经纬度，库区范围矢量化
    private String TRAFFIC;//具备道路
    private String CADDRESS;//所在地
    private String NOTE;//备注

    public String getCTEL() {
        return CTEL;
    }

    /**
     * Setting CTEL leaves CLEADER as it was, and the reverse is also true. A reader who expects
     * the same value in both fields must set both.
     */
    public void setCTEL(String CTEL) {
        this.CTEL = CTEL;
    }

    public String getWHOUSEADMIN() {
        return WHOUSEADMIN;
    }

    public void setWHOUSEADMIN(String WHOUSEADMIN) {
        this.WHOUSEADMIN = WHOUSEADMIN;
    }

    public String getLGTD() {
        return LGTD;
    }

    public void setLGTD(String LGTD) {
        this.LGTD = LGTD;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getCADDRESS() {
        return CADDRESS;
    }

    public void setCADDRESS(String CADDRESS) {
        this.CADDRESS = CADDRESS;
    }

    public String getBUILTYEAR() {
        return BUILTYEAR;
    }

    public void setBUILTYEAR(String BUILTYEAR) {
        this.BUILTYEAR = BUILTYEAR;
    }

    public String getTRAFFIC() {
        return TRAFFIC;
    }

    public void setTRAFFIC(String TRAFFIC) {
        this.TRAFFIC = TRAFFIC;
    }

    public String getCLEADER() {
        return CLEADER;
    }

    public void setCLEADER(String CLEADER) {
        this.CLEADER = CLEADER;
    }

    public String getCTIME() {
        return CTIME;
    }

    /**
     * setCTIME stores whatever text it receives, and the class never fills in the current time
     * itself.
     */
    public void setCTIME(String CTIME) {
        this.CTIME = CTIME;
    }

    public String getWHOUSESTRUC() {
        return WHOUSESTRUC;
    }

    public void setWHOUSESTRUC(String WHOUSESTRUC) {
        this.WHOUSESTRUC = WHOUSESTRUC;
    }

    public String getCBDNAME() {
        return CBDNAME;
    }

    public void setCBDNAME(String CBDNAME) {
        this.CBDNAME = CBDNAME;
    }

    public String getCID() {
        return CID;
    }

    /**
     * setCID accepts null or an empty string even though the field is marked as required, so any
     * check must happen before the call.
     */
    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getSORT() {
        return SORT;
    }

    public void setSORT(String SORT) {
        this.SORT = SORT;
    }

    public String getIDENT() {
        return IDENT;
    }

    public void setIDENT(String IDENT) {
        this.IDENT = IDENT;
    }

    public String getCCOND() {
        return CCOND;
    }

    public void setCCOND(String CCOND) {
        this.CCOND = CCOND;
    }

    public String getC_FAX() {
        return c_FAX;
    }

    public void setC_FAX(String c_FAX) {
        this.c_FAX = c_FAX;
    }

    public String getLTTD() {
        return LTTD;
    }

    public void setLTTD(String LTTD) {
        this.LTTD = LTTD;
    }

    public String getCLEVEL() {
        return CLEVEL;
    }

    public void setCLEVEL(String CLEVEL) {
        this.CLEVEL = CLEVEL;
    }

    public String getCAREA() {
        return CAREA;
    }

    public void setCAREA(String CAREA) {
        this.CAREA = CAREA;
    }

    public String getCUNIT() {
        return CUNIT;
    }

    /**
     * Like the other setters, this one keeps the given reference without trimming, so a value with
     * surrounding spaces is returned with those spaces.
     */
    public void setCUNIT(String CUNIT) {
        this.CUNIT = CUNIT;
    }
}
