/*
 * A station in the favourites list; setID is the only setter, so a caller can mark a station
 * followed or not in place without reloading the list.
 */
package com.telberel.myczproject.entity.zxz;

// 自选站：ID 为空表示未关注
public class StationBean {
    private String STCD;// 测站编码
    private String STNM;// 测站名称
    private String STTP0;// 测站类型
    private String ID;// 关注标识

    public String getSTCD() {
        return STCD;
    }

    public String getSTNM() {
        return STNM;
    }

    public String getSTTP0() {
        return STTP0;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
