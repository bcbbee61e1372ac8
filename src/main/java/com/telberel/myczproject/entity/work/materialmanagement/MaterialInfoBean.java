/*
 * Describes one material record of a project store as eleven String fields with plain accessors.
 * Quantities, the unit price and the alarm threshold are all text, so any stock check must parse
 * WVALUE and WWARNINGNUM itself. Every field is a String, so default Java serialization covers the
 * whole object.
 */
package com.telberel.myczproject.entity.work.materialmanagement;

import java.io.Serializable;

//材料储备库各个工程材料文件夹接口返回实体
public class MaterialInfoBean implements Serializable {
    private String RDATE;//入库时间
    private String WDEGREE;//单位
    private String WVALUE;//库存量
    private String CBDNAME;//水库名字
    private String MDATE;//出库时间
    private String WFIRM;//所属工程
    private String WNUMBER;//编号
    private String WNORMS;//规则
    private String WBREED;//品种

    /**
     * No relation between WVALUE and WWARNINGNUM is enforced. A stock of 5 against a threshold of
     * 10 is stored without complaint.
     */
    private String WWARNINGNUM;//报警库存量
    /**
     * Because WUNITPRICE is text, it keeps exactly the decimal digits it was given, such as 12.50,
     * with no rounding. Any precision loss happens only when a caller parses it.
     */
    private String WUNITPRICE;//单价

    public String getWUNITPRICE() {
        return WUNITPRICE;
    }

    public void setWUNITPRICE(String WUNITPRICE) {
        this.WUNITPRICE = WUNITPRICE;
    }

    public String getWWARNINGNUM() {
        return WWARNINGNUM;
    }

    public void setWWARNINGNUM(String WWARNINGNUM) {
        this.WWARNINGNUM = WWARNINGNUM;
    }

    public String getWBREED() {
        return WBREED;
    }

    public void setWBREED(String WBREED) {
        this.WBREED = WBREED;
    }

    public String getWNORMS() {
        return WNORMS;
    }

    public void setWNORMS(String WNORMS) {
        this.WNORMS = WNORMS;
    }

    public String getWNUMBER() {
        return WNUMBER;
    }

    public void setWNUMBER(String WNUMBER) {
        this.WNUMBER = WNUMBER;
    }

    public String getWFIRM() {
        return WFIRM;
    }

    public void setWFIRM(String WFIRM) {
        this.WFIRM = WFIRM;
    }

    public String getMDATE() {
        return MDATE;
    }

    public void setMDATE(String MDATE) {
        this.MDATE = MDATE;
    }

    public String getRDATE() {
        return RDATE;
    }

    public void setRDATE(String RDATE) {
        this.RDATE = RDATE;
    }

    public String getWDEGREE() {
        return WDEGREE;
    }

    public void setWDEGREE(String WDEGREE) {
        this.WDEGREE = WDEGREE;
    }

    public String getWVALUE() {
        return WVALUE;
    }

    public void setWVALUE(String WVALUE) {
        this.WVALUE = WVALUE;
    }

    public String getCBDNAME() {
        return CBDNAME;
    }

    /**
     * Null or empty input is stored as it is, as with every other setter in this class.
     */
    public void setCBDNAME(String CBDNAME) {
        this.CBDNAME = CBDNAME;
    }
}
