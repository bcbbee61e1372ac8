/*
 * Read-only pair of ID and NAME strings, exposed only through getters.
 */
package com.example.hanling.fangtest.obj;

/**
 * 上报单位：GetInitData 的 RPDPINF_LIST 一项。
 */
public class RpdpInfo {
    private String ID;
    private String NAME;

    public String getID() { return ID; }
    public String getNAME() { return NAME; }
}
