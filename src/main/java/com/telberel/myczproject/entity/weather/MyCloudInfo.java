/*
 * Pairs a server image name with the local file name it is stored under; both have setters, so
 * either can be filled locally as well as from a response.
 */
package com.telberel.myczproject.entity.weather;

//卫星云图信息
public class MyCloudInfo {
    private String NAME;    //本地文件名
    private String IMGNAME; //服务器图片名

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getIMGNAME() {
        return IMGNAME;
    }

    public void setIMGNAME(String IMGNAME) {
        this.IMGNAME = IMGNAME;
    }
}
