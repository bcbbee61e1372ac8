/*
 * Groups a FENQU value with an ArrayList of AddressInfo points. setPoint stores the given list
 * reference without copying, so later changes to that list show through getPoint, and nothing
 * keeps FENQU in step with the FENQU of each point.
 */
package com.telberel.myczproject.entity.video;

import java.util.ArrayList;

public class MyVideo {
    private String FENQU;
    private ArrayList<AddressInfo> point;

    public String getFENQU() {
        return FENQU;
    }

    public void setFENQU(String FENQU) {
        this.FENQU = FENQU;
    }

    public ArrayList<AddressInfo> getPoint() {
        return point;
    }

    public void setPoint(ArrayList<AddressInfo> point) {
        this.point = point;
    }
}
