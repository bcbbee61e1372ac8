/*
 * Carries one record of sixteen text fields, each described by its own comment and reached through
 * a plain getter and setter. No value is parsed, checked or defaulted, so numbers, times and
 * coordinates stay strings until a caller converts them. toString renders the whole record on one
 * line for logging.
 */
package com.telberel.myczproject.entity.inspection.waterins;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves every field null; code
 * that creates an empty instance and fills it through setters depends on that constructor staying
 * available.
 */
public class MtListBean {
    //标识id
    private String MT_ID;
    //序号
    private String  MT_XUHAO;
    //时间
    private String MT_TIME;
    //名称
    private String MT_NAME;
    //指标
    private String MT_INDEX;
    //评论
    private String MT_COMMON;
    //来源
    private String MT_SOURCE;
    //尺寸
    private String MT_SIZE;
    //上报来源
    private String MT_REPORT;
    //经度
    private String MT_LGTD;
    //纬度
    private String MT_LTTD;
    //地址
    private String MT_ADDRESS;
    //问题类型
    private String MT_FLAG;
    //备注
    private String MT_NOTE;
    //图片视频地址
    private String MT_IMG_VIDEO;
    //水资源编辑类型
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

    /**
     * The order number is kept as text, so comparing two values as strings ranks "10" before "9";
     * convert to a number first wherever numeric order matters.
     */
    public void setMT_XUHAO(String MT_XUHAO) {
        this.MT_XUHAO = MT_XUHAO;
    }

    public String getMT_TIME() {
        return MT_TIME;
    }

    /**
     * The time is stored exactly as given; no format is enforced, so two records may hold times
     * written in different styles.
     */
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

    /**
     * Longitude and latitude are set separately and never checked, so a record can hold one
     * without the other; each must be parsed, for example with Double.parseDouble, before any
     * arithmetic.
     */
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

    /**
     * The problem type is free text here; no fixed set of values is enforced, so callers must
     * agree on the strings they compare against.
     */
    public void setMT_FLAG(String MT_FLAG) {
        this.MT_FLAG = MT_FLAG;
    }

    public String getMT_NOTE() {
        return MT_NOTE;
    }

    public void setMT_NOTE(String MT_NOTE) {
        this.MT_NOTE = MT_NOTE;
    }

    public String getMT_IMG_VIDEO() {
        return MT_IMG_VIDEO;
    }

    /**
     * A single string serves for both image and video addresses and is stored without any check on
     * its form.
     */
    public void setMT_IMG_VIDEO(String MT_IMG_VIDEO) {
        this.MT_IMG_VIDEO = MT_IMG_VIDEO;
    }

    public String getMT_TYPE() {
        return MT_TYPE;
    }

    public void setMT_TYPE(String MT_TYPE) {
        this.MT_TYPE = MT_TYPE;
    }

    /**
     * Prints every field in declaration order as NAME='value'; a null field is printed as 'null'
     * inside the quotes, so MT_ID='null' looks the same whether the field is null or holds the
     * word null.
     */
    @Override
    public String toString() {
        return "MtListBean{" +
                "MT_ID='" + MT_ID + '\'' +
                ", MT_XUHAO='" + MT_XUHAO + '\'' +
                ", MT_TIME='" + MT_TIME + '\'' +
                ", MT_NAME='" + MT_NAME + '\'' +
                ", MT_INDEX='" + MT_INDEX + '\'' +
                ", MT_COMMON='" + MT_COMMON + '\'' +
                ", MT_SOURCE='" + MT_SOURCE + '\'' +
                ", MT_SIZE='" + MT_SIZE + '\'' +
                ", MT_REPORT='" + MT_REPORT + '\'' +
                ", MT_LGTD='" + MT_LGTD + '\'' +
                ", MT_LTTD='" + MT_LTTD + '\'' +
                ", MT_ADDRESS='" + MT_ADDRESS + '\'' +
                ", MT_FLAG='" + MT_FLAG + '\'' +
                ", MT_NOTE='" + MT_NOTE + '\'' +
                ", MT_IMG_VIDEO='" + MT_IMG_VIDEO + '\'' +
                ", MT_TYPE='" + MT_TYPE + '\'' +
                '}';
    }
}
