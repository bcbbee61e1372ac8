/*
 * Describes one file inside a project folder through twelve String fields with plain accessors.
 * Every value is kept as text, including the order index and the upload date and time. The only
 * link outward is the id string in MT_HOME, and no field is checked.
 */
package com.telberel.myczproject.entity.work.engineedata;

//获取项目下文件夹中文件接口的返回实体类
public class EngineeDataGroupIMGInfo {
    /**
     * MT_DATE and MT_TIME are separate strings, and the class never combines or compares them.
     */
    private String MT_DATE;//上传日期 2018-01-01
    private String MT_KEYWORD;//关键字  扰动,沉降
    private String MT_PERSON;//责任人  张三
    private String MT_SOURCE;//文件来源  施工
    private String MT_NAME;//共享文件名  规范要求
    private String MT_ID;//图片ID
    private String MT_HOME;//对应项目名称id
    /**
     * MT_INDEX is text, so sorting entries by it as a string puts 10 before 2. Convert it to a
     * number first if the order matters.
     */
    private String MT_INDEX;//图片次序
    private String MT_TIME;//上传时间
    private String MT_FLAG_TYPE;//请求区分
    private String MT_NOTE;//备注

    /**
     * MT_OWNER is declared apart from the other fields and its accessors come first, but it
     * behaves the same as the rest.
     */
    private String MT_OWNER;//上传人 张三

    public String getMT_OWNER() {
        return MT_OWNER;
    }

    public void setMT_OWNER(String MT_OWNER) {
        this.MT_OWNER = MT_OWNER;
    }

    public String getMT_DATE() {
        return MT_DATE;
    }

    public void setMT_DATE(String MT_DATE) {
        this.MT_DATE = MT_DATE;
    }

    public String getMT_KEYWORD() {
        return MT_KEYWORD;
    }

    public void setMT_KEYWORD(String MT_KEYWORD) {
        this.MT_KEYWORD = MT_KEYWORD;
    }

    public String getMT_PERSON() {
        return MT_PERSON;
    }

    public void setMT_PERSON(String MT_PERSON) {
        this.MT_PERSON = MT_PERSON;
    }

    public String getMT_SOURCE() {
        return MT_SOURCE;
    }

    public void setMT_SOURCE(String MT_SOURCE) {
        this.MT_SOURCE = MT_SOURCE;
    }

    public String getMT_NAME() {
        return MT_NAME;
    }

    public void setMT_NAME(String MT_NAME) {
        this.MT_NAME = MT_NAME;
    }

    public String getMT_ID() {
        return MT_ID;
    }

    public void setMT_ID(String MT_ID) {
        this.MT_ID = MT_ID;
    }

    public String getMT_HOME() {
        return MT_HOME;
    }

    public void setMT_HOME(String MT_HOME) {
        this.MT_HOME = MT_HOME;
    }

    public String getMT_INDEX() {
        return MT_INDEX;
    }

    public void setMT_INDEX(String MT_INDEX) {
        this.MT_INDEX = MT_INDEX;
    }

    public String getMT_TIME() {
        return MT_TIME;
    }

    public void setMT_TIME(String MT_TIME) {
        this.MT_TIME = MT_TIME;
    }

    public String getMT_FLAG_TYPE() {
        return MT_FLAG_TYPE;
    }

    public void setMT_FLAG_TYPE(String MT_FLAG_TYPE) {
        this.MT_FLAG_TYPE = MT_FLAG_TYPE;
    }

    public String getMT_NOTE() {
        return MT_NOTE;
    }

    /**
     * The setters store whatever they are given, so null or an empty string passes unchanged to
     * the matching getter.
     */
    public void setMT_NOTE(String MT_NOTE) {
        this.MT_NOTE = MT_NOTE;
    }
}
