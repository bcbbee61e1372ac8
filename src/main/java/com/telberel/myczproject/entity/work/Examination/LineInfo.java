/*
 * One track point, longitude LGTD and latitude LTTD as strings, filled by field name.
 */
package com.telberel.myczproject.entity.work.Examination;

/**
 * 巡查轨迹点（mtLocusline 的一项）
 */
public class LineInfo {
    private String LGTD;
    private String LTTD;

    public String getLGTD() {
        return LGTD;
    }

    public String getLTTD() {
        return LTTD;
    }
}
