/*
 * Holds a single station code string, STCD, set and read through accessors.
 */
package com.telberel.myczproject.entity.zxz;

public class StationAddBean {

    public String getSTCD() {
        return STCD;
    }

    public void setSTCD(String STCD) {
        this.STCD = STCD;
    }

    private  String STCD;
}
