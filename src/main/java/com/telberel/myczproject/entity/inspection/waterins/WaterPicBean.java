/*
 * Wraps a response as a status string, a list of items of a caller-chosen type T and a nested
 * DaBean data object, each with a plain getter and setter.
 */
package com.telberel.myczproject.entity.inspection.waterins;

import java.io.Serializable;
import java.util.List;

public class WaterPicBean<T> implements Serializable {
    private String status;
    /**
     * For serialization to succeed, each element of type T must itself be serializable, or writing
     * the object throws NotSerializableException.
     */
    private List<T> mtList;
    private DaBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DaBean getData() {
        return data;
    }

    public void setData(DaBean data) {
        this.data = data;
    }

    public List<T> getMtList() {
        return mtList;
    }

    public void setMtList(List<T> mtList) {
        this.mtList = mtList;
    }

    /**
     * Declares no fields, so an instance carries no values of its own.
     */
    public static class DaBean {
    }
}
