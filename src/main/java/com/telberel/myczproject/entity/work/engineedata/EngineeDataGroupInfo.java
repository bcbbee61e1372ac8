/*
 * Describes one folder under a project as five String fields with plain accessors and no checks.
 * Each field starts as null until it is set.
 */
package com.telberel.myczproject.entity.work.engineedata;

//获取项目下文件夹接口的返回实体
public class EngineeDataGroupInfo {
    private String MT_NAME;
    private String MT_STCD;
    private String MT_ID;
    private String MT_PATH;
    /**
     * JavaBeans introspection keeps MT_DESCTIPTION unchanged as the property name, because names
     * whose first two letters are upper case are not decapitalized. Renaming the accessor
     * therefore changes the name that tools see.
     */
    private String MT_DESCTIPTION;

    public String getMT_DESCTIPTION() {
        return MT_DESCTIPTION;
    }

    public void setMT_DESCTIPTION(String MT_DESCTIPTION) {
        this.MT_DESCTIPTION = MT_DESCTIPTION;
    }

    public String getMT_NAME() {
        return MT_NAME;
    }

    public void setMT_NAME(String MT_NAME) {
        this.MT_NAME = MT_NAME;
    }

    public String getMT_STCD() {
        return MT_STCD;
    }

    public void setMT_STCD(String MT_STCD) {

        this.MT_STCD = MT_STCD;
    }

    public String getMT_ID() {
        return MT_ID;
    }

    public void setMT_ID(String MT_ID) {
        this.MT_ID = MT_ID;
    }

    public String getMT_PATH() {
        return MT_PATH;
    }

    public void setMT_PATH(String MT_PATH) {
        this.MT_PATH = MT_PATH;
    }
}
