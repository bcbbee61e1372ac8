/*
 * Holds one inspection entry as nine string fields and renders them as JSON-style text through
 * toString; the getters and setters only store and return values.
 */
package com.telberel.myczproject.entity.work.Examination;

public class InspectInfo {
    private String LGTD;
    private String LTTD;
    private String ADDRESS;
    private String TM;
    private String REPORT;
    private String STATUS;
    private String TYPE;
    private String GID;
    private String REMARK;

    /**
     * Keys come out in the fixed order written below, and each value is placed between double
     * quotes exactly as stored, with no escaping.
     */
    @Override
    public String toString() {
        // A null field is concatenated as the word null, so LGTD "1" with nothing else set gives
        // {"LGTD":"1","LTTD":"null",...,"REMARK":"null"}; a reader of this text sees a quoted
        // string there, never a JSON null.
        return "{" +
                "\"LGTD\":\"" + LGTD + '\"' +
                ",\"LTTD\":\"" + LTTD + '\"' +
                ",\"ADDRESS\":\"" + ADDRESS + '\"' +
                ",\"TM\":\"" + TM + '\"' +
                ",\"REPORT\":\"" + REPORT + '\"' +
                ",\"STATUS\":\"" + STATUS + '\"' +
                ",\"TYPE\":\"" + TYPE + '\"' +
                ",\"GID\":\"" + GID + '\"' +
                ",\"REMARK\":\"" + REMARK + '\"' +
                '}';
    }

    /**
     * LGTD and LTTD are strings, so nothing here checks that they hold numbers.
     */
    public String getLGTD() {
        return LGTD;
    }

    public void setLGTD(String LGTD) {
        this.LGTD = LGTD;
    }

    public String getLTTD() {
        return LTTD;
    }

    public void setLTTD(String LTTD) {
        this.LTTD = LTTD;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getTM() {
        return TM;
    }

    public void setTM(String TM) {
        this.TM = TM;
    }

    public String getREPORT() {
        return REPORT;
    }

    public void setREPORT(String REPORT) {
        this.REPORT = REPORT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
}
