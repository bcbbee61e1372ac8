/*
 * Read-only record of three strings; it has no setters or constructor arguments, and only getters
 * expose the values.
 */
package com.example.hanling.fangtest.obj;

/**
 * 工程：GetInitData 的 STCD_LIST 一项（编码、名称、工程类型）。
 */
public class ProInfo {
    private String STCD;
    private String STNM;
    private String TYPE;

    public String getSTCD() { return STCD; }
    public String getSTNM() { return STNM; }
    public String getTYPE() { return TYPE; }
}
