/*
 * Carries a single ZID string through one getter and setter pair.
 */
package com.telberel.myczproject.entity.work.Examination;

public class AddInfo {
    private String ZID;

    public String getZID() {
        return ZID;
    }

    public void setZID(String ZID) {
        this.ZID = ZID;
    }
}
