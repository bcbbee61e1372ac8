/*
 * Holds one media item as sixteen string fields, all prefixed MT_, behind plain getters and
 * setters with no checks or conversion. Accessors follow declaration order, so each field's pair
 * sits where the field list suggests.
 */
package com.telberel.myczproject.entity.work.Examination;

public class MediaInfo {
    private String MT_ID;
    /**
     * MT_XUHAO, MT_INDEX and MT_SIZE are strings, so comparing them as text puts "10" before "9";
     * parse them first wherever numeric order or arithmetic matters.
     */
    private String MT_XUHAO;
    /**
     * MT_TIME is kept as raw text; nothing here parses it or checks its format.
     */
    private String MT_TIME;
    private String MT_NAME;
    private String MT_INDEX;
    private String MT_COMMON;
    private String MT_SOURCE;
    private String MT_SIZE;
    private String MT_REPORT;
    /**
     * These share the LGTD and LTTD suffixes of fields in InspectInfo, PatrolInfo and RecordInfo
     * but carry the MT_ prefix, so mapping between these classes must rename each field.
     */
    private String MT_LGTD;
    private String MT_LTTD;
    private String MT_ADDRESS;
    /**
     * MT_FLAG and MT_IMG_VIDEO are free strings with no allowed set enforced here, so any value a
     * setter receives, including null, is stored.
     */
    private String MT_FLAG;
    private String MT_IMG_VIDEO;
    private String MT_NOTE;
    private String MT_TYPE;

    public String getMT_ID() {
        return MT_ID;
    }

    public void setMT_ID(String MT_ID) {
        this.MT_ID = MT_ID;
    }

    public String getMT_XUHAO() {
        return MT_XUHAO;
    }

    public void setMT_XUHAO(String MT_XUHAO) {
        this.MT_XUHAO = MT_XUHAO;
    }

    public String getMT_TIME() {
        return MT_TIME;
    }

    public void setMT_TIME(String MT_TIME) {
        this.MT_TIME = MT_TIME;
    }

    public String getMT_NAME() {
        return MT_NAME;
    }

    public void setMT_NAME(String MT_NAME) {
        this.MT_NAME = MT_NAME;
    }

    public String getMT_INDEX() {
        return MT_INDEX;
    }

    public void setMT_INDEX(String MT_INDEX) {
        this.MT_INDEX = MT_INDEX;
    }

    public String getMT_COMMON() {
        return MT_COMMON;
    }

    public void setMT_COMMON(String MT_COMMON) {
        this.MT_COMMON = MT_COMMON;
    }

    public String getMT_SOURCE() {
        return MT_SOURCE;
    }

    public void setMT_SOURCE(String MT_SOURCE) {
        this.MT_SOURCE = MT_SOURCE;
    }

    public String getMT_SIZE() {
        return MT_SIZE;
    }

    public void setMT_SIZE(String MT_SIZE) {
        this.MT_SIZE = MT_SIZE;
    }

    public String getMT_REPORT() {
        return MT_REPORT;
    }

    public void setMT_REPORT(String MT_REPORT) {
        this.MT_REPORT = MT_REPORT;
    }

    public String getMT_LGTD() {
        return MT_LGTD;
    }

    public void setMT_LGTD(String MT_LGTD) {
        this.MT_LGTD = MT_LGTD;
    }

    public String getMT_LTTD() {
        return MT_LTTD;
    }

    public void setMT_LTTD(String MT_LTTD) {
        this.MT_LTTD = MT_LTTD;
    }

    public String getMT_ADDRESS() {
        return MT_ADDRESS;
    }

    public void setMT_ADDRESS(String MT_ADDRESS) {
        this.MT_ADDRESS = MT_ADDRESS;
    }

    public String getMT_FLAG() {
        return MT_FLAG;
    }

    public void setMT_FLAG(String MT_FLAG) {
        this.MT_FLAG = MT_FLAG;
    }

    public String getMT_IMG_VIDEO() {
        return MT_IMG_VIDEO;
    }

    public void setMT_IMG_VIDEO(String MT_IMG_VIDEO) {
        this.MT_IMG_VIDEO = MT_IMG_VIDEO;
    }

    public String getMT_NOTE() {
        return MT_NOTE;
    }

    public void setMT_NOTE(String MT_NOTE) {
        this.MT_NOTE = MT_NOTE;
    }

    public String getMT_TYPE() {
        return MT_TYPE;
    }

    public void setMT_TYPE(String MT_TYPE) {
        this.MT_TYPE = MT_TYPE;
    }
}
