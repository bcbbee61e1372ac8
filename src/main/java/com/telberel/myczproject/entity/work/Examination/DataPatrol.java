/*
 * Wraps one PatrolData record together with two lists of the same element type T, plus status and
 * id strings of its own.
 */
package com.telberel.myczproject.entity.work.Examination;

import java.io.Serializable;
import java.util.List;

public class DataPatrol<T> implements Serializable {
    private PatrolData data;
    private List<T> mtList;
    private List<T> mtLocusline;
    /**
     * These two strings are separate from data.STATUS and data.ID, and nothing here keeps them in
     * step, so setting one pair leaves the other unchanged.
     */
    private String status;
    private String id;

    public PatrolData getData() {
        return data;
    }

    public void setData(PatrolData data) {
        this.data = data;
    }

    public List<T> getMtList() {
        return mtList;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show through the
     * getter.
     */
    public void setMtList(List<T> mtList) {
        this.mtList = mtList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<T> getMtLocusline() {
        return mtLocusline;
    }

    public void setMtLocusline(List<T> mtLocusline) {
        this.mtLocusline = mtLocusline;
    }
}
