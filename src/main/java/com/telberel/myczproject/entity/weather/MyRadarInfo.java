/*
 * Holds one radar image record as six string fields behind plain getters and setters. It shares
 * five field names with the rainfall record but has no common type with it, so code handling both
 * must copy values field by field.
 */
package com.telberel.myczproject.entity.weather;

//雷达图信息
public class MyRadarInfo {
    private String TBA_WEAID;
    private String TBA_FILENAME; //雷达图信息
    private String TBA_INFOTYPE;
    private String TBA_FILETYPE;
    /**
     * Both date fields are kept as strings, so nothing here parses or checks their format, and any
     * date comparison needs parsing first.
     */
    private String TBA_GETDATE;
    private String TBA_DESDATE;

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

    public String getTBA_FILETYPE() {
        return TBA_FILETYPE;
    }

    public void setTBA_FILETYPE(String TBA_FILETYPE) {
        this.TBA_FILETYPE = TBA_FILETYPE;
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
}
