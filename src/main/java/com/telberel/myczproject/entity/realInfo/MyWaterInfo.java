/*
 * Read-only water record filled by field name from the server's answer. Every value is a string,
 * so comparing a level (ZZ_Z or Z) with the warning level WRZ needs numeric parsing first, and a
 * key missing from the answer leaves its field null, which such parsing rejects.
 */
package com.telberel.myczproject.entity.realInfo;

// 实时水情：测站的最新水位(ZZ_Z)或水位过程(Z)及警戒水位
public class MyWaterInfo {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String LGTD;// 经度
    private String LTTD;// 纬度
    private String TM;// 时间
    private String ZZ_Z;// 最新水位
    private String WRZ;// 警戒水位
    private String STTP;// 测站类型
    private String Z;// 水位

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

    public String getZZ_Z() {
        return ZZ_Z;
    }

    public String getWRZ() {
        return WRZ;
    }

    public String getSTTP() {
        return STTP;
    }

    public String getZ() {
        return Z;
    }
}
