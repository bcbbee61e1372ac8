/*
 * Read-only holder whose upper-case fields are filled by name from the server's answer;
 * coordinates, time and level are all strings, so a caller must parse LGTD, LTTD and UPZ before
 * using them as numbers.
 */
package com.telberel.myczproject.entity.realInfo;

// 浸润线测站及其水位
public class MyJRXInfo {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String LGTD;// 经度
    private String LTTD;// 纬度
    private String TM;// 时间
    private String UPZ;// 水位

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

    public String getUPZ() {
        return UPZ;
    }
}
