/*
 * Holds one forecast record as seven string fields, each read and written through a plain getter
 * and setter pair with no checks or conversion.
 */
package com.telberel.myczproject.entity.weather;

//预报信息
public class MyForecastInfo {
    /**
     * Every field starts as null and stays null until its setter runs; setters store exactly what
     * they are given, including null or an empty string.
     */
    private String TBA_CITYNAME; //地市
    private String TBA_FILENAME;
    private String TBA_FL;
    private String TBA_FX;
    private String TBA_PATH;
    private String TBA_SD;
    private String TBA_WD;

    /**
     * Getters return the stored value as is, so a caller gets null for any field whose setter was
     * never called.
     */
    public String getTBA_CITYNAME() {
        return TBA_CITYNAME;
    }

    public void setTBA_CITYNAME(String TBA_CITYNAME) {
        this.TBA_CITYNAME = TBA_CITYNAME;
    }

    public String getTBA_FILENAME() {
        return TBA_FILENAME;
    }

    public void setTBA_FILENAME(String TBA_FILENAME) {
        this.TBA_FILENAME = TBA_FILENAME;
    }

    public String getTBA_WD() {
        return TBA_WD;
    }

    public void setTBA_WD(String TBA_WD) {
        this.TBA_WD = TBA_WD;
    }

    public String getTBA_FX() {
        return TBA_FX;
    }

    public void setTBA_FX(String TBA_FX) {
        this.TBA_FX = TBA_FX;
    }

    public String getTBA_FL() {
        return TBA_FL;
    }

    public void setTBA_FL(String TBA_FL) {
        this.TBA_FL = TBA_FL;
    }

    public String getTBA_SD() {
        return TBA_SD;
    }

    public void setTBA_SD(String TBA_SD) {
        this.TBA_SD = TBA_SD;
    }

    public String getTBA_PATH() {
        return TBA_PATH;
    }

    public void setTBA_PATH(String TBA_PATH) {
        this.TBA_PATH = TBA_PATH;
    }
}
