/*
 * Holds one rainfall record as six string fields behind plain getters and setters, matching the
 * radar record except that TBA_TIMEPERIOD takes the place of TBA_FILETYPE.
 */
package com.telberel.myczproject.entity.weather;

//降雨信息
public class MyRainfallInfo {
    private String TBA_WEAID;
    private String TBA_FILENAME;
    private String TBA_INFOTYPE;
    /**
     * Dates and the time period are stored as raw strings with no parsing, so an empty or
     * malformed value is kept as given and only fails where a caller converts it.
     */
    private String TBA_GETDATE;
    private String TBA_DESDATE;
    private String TBA_TIMEPERIOD;

    public String getTBA_WEAID() {
        return TBA_WEAID;
    }

    public void setTBA_WEAID(String TBA_WEAID) {
        this.TBA_WEAID = TBA_WEAID;
    }

    public String getTBA_FILENAME() {
        return TBA_FILENAME;
    }

    public void setTBA_FILENAME(String TBA_FILENAME) {
        this.TBA_FILENAME = TBA_FILENAME;
    }

    public String getTBA_INFOTYPE() {
        return TBA_INFOTYPE;
    }

    public void setTBA_INFOTYPE(String TBA_INFOTYPE) {
        this.TBA_INFOTYPE = TBA_INFOTYPE;
    }

    public String getTBA_GETDATE() {
        return TBA_GETDATE;
    }

    public void setTBA_GETDATE(String TBA_GETDATE) {
        this.TBA_GETDATE = TBA_GETDATE;
    }

    public String getTBA_DESDATE() {
        return TBA_DESDATE;
    }

    public void setTBA_DESDATE(String TBA_DESDATE) {
        this.TBA_DESDATE = TBA_DESDATE;
    }

    public String getTBA_TIMEPERIOD() {
        return TBA_TIMEPERIOD;
    }

    public void setTBA_TIMEPERIOD(String TBA_TIMEPERIOD) {
        this.TBA_TIMEPERIOD = TBA_TIMEPERIOD;
    }
}
