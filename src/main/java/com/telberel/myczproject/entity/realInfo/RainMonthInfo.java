/*
 * Read-only holder filled by field name from the server's answer; the three ten-day totals arrive
 * as strings and must be parsed before they are added up.
 */
package com.telberel.myczproject.entity.realInfo;

// 旬报：测站上、中、下旬的雨量
public class RainMonthInfo {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String SHANG;// 上旬
    private String ZHONG;// 中旬
    private String XIA;// 下旬

    public String getSTCD() {
        return STCD;
    }

    public String getSTNM() {
        return STNM;
    }

    public String getSHANG() {
        return SHANG;
    }

    public String getZHONG() {
        return ZHONG;
    }

    public String getXIA() {
        return XIA;
    }
}
