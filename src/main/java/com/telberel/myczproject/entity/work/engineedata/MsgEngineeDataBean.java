/*
 * Represents one document in the project list as nine String fields with plain getters and
 * setters. Year and number are held as text in NIAN and HAO, so no arithmetic or formatting
 * happens here.
 */
package com.telberel.myczproject.entity.work.engineedata;

//获取工程一览表返回实体类
public class MsgEngineeDataBean {
    private String TITLE;//文档名称
    private String ID;//ID
    private String STYPE;//标题
    private String NIAN;//年
    /**
     * HAO is a string, so a value such as 007 keeps its leading zeros, which an integer field
     * would drop.
     */
    private String HAO;//号
    private String UPLOADNAME;//文档上传人
    /**
     * DFILELOCALTION holds a location string exactly as set. Nothing here checks that it exists or
     * joins it with a base path.
     */
    private String DFILELOCALTION;//文档路径
    private String TIME;//上传时间
    private String WORDNAME;//文件名称

    public String getWORDNAME() {
        return WORDNAME;
    }

    public void setWORDNAME(String WORDNAME) {
        this.WORDNAME = WORDNAME;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getDFILELOCALTION() {
        return DFILELOCALTION;
    }

    public void setDFILELOCALTION(String DFILELOCALTION) {
        this.DFILELOCALTION = DFILELOCALTION;
    }

    public String getUPLOADNAME() {
        return UPLOADNAME;
    }

    public void setUPLOADNAME(String UPLOADNAME) {
        this.UPLOADNAME = UPLOADNAME;
    }

    public String getHAO() {
        return HAO;
    }

    public void setHAO(String HAO) {
        this.HAO = HAO;
    }

    public String getNIAN() {
        return NIAN;
    }

    public void setNIAN(String NIAN) {
        this.NIAN = NIAN;
    }

    public String getSTYPE() {
        return STYPE;
    }

    public void setSTYPE(String STYPE) {
        this.STYPE = STYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    /**
     * The accessors run in the reverse order of the field declarations, which has no effect on
     * behaviour.
     */
    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }
}
