/*
 * Read-only rain record filled by field name from the server's answer. Every value is a string, so
 * a caller parses LGTD, LTTD, DYP or DRP before computing with them, and a key absent from the
 * answer leaves its field null.
 */
package com.telberel.myczproject.entity.realInfo;

// 实时雨情：测站的时段雨量(DYP)或逐时雨量(DRP)
public class MyRainInfo {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String LGTD;// 经度
    private String LTTD;// 纬度
    private String TM;// 时间
    private String DYP;// 时段雨量
    private String DRP;// 时段降水量

    public String getSTCD() {
        return STCD;
    }

    public String getSTNM() {
        return STNM;
    }

    public String getLGTD() {
        return LGTD;
    }

    public String getLTTD() {
        return LTTD;
    }

    public String getTM() {
        return TM;
    }

    public String getDYP() {
        return DYP;
    }

    public String getDRP() {
        return DRP;
    }
}
