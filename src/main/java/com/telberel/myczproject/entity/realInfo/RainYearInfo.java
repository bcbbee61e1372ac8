/*
 * Read-only holder filled by field name from the server's answer; the quarter totals YONE to YFOUR
 * are strings, so summing them into a yearly figure needs numeric parsing first.
 */
package com.telberel.myczproject.entity.realInfo;

// 季报：测站四个季度的雨量
public class RainYearInfo {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String YONE;// 一季度
    private String YTWO;// 二季度
    private String YTHREE;// 三季度
    private String YFOUR;// 四季度

    public String getSTCD() {
        return STCD;
    }

    public String getSTNM() {
        return STNM;
    }

    public String getYONE() {
        return YONE;
    }

    public String getYTWO() {
        return YTWO;
    }

    public String getYTHREE() {
        return YTHREE;
    }

    public String getYFOUR() {
        return YFOUR;
    }
}
