/*
 * Mutable holder for an order message record of seven strings, read and written only through plain
 * getters and setters without validation.
 */
package com.telberel.myczproject.entity.work.ordermanagement;

public class MsgDataOrderBean {
    
    /**
     * All fields start null and stay null until set; YEAR is kept as text, so parsing or range
     * checks fall to callers.
     */
    private String CONTENT;
    private String HNUMBER;
    private String ID;
    private String QFR;
    private String TM;
    private String UNIT;
    private String YEAR;
    
    /**
     * Accessor names repeat the upper-case field names, so renaming a field means renaming its
     * accessor pair too.
     */
    public String getCONTENT() {
        return CONTENT;
    }
    
    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }
    
    public String getHNUMBER() {
        return HNUMBER;
    }
    
    public void setHNUMBER(String HNUMBER) {
        this.HNUMBER = HNUMBER;
    }
    
    public String getID() {
        return ID;
    }
    
    public void setID(String ID) {
        this.ID = ID;
    }
    
    public String getQFR() {
        return QFR;
    }
    
    public void setQFR(String QFR) {
        this.QFR = QFR;
    }
    
    public String getTM() {
        return TM;
    }
    
    public void setTM(String TM) {
        this.TM = TM;
    }
    
    public String getUNIT() {
        return UNIT;
    }
    
    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }
    
    public String getYEAR() {
        return YEAR;
    }
    
    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }
}
