/*
 * Serializable id and title pair for a selectable work item; the no-argument constructor leaves
 * both null, while the two-argument one sets both at once.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

/**
 * 上报界面可选的工作项（工情）：编号与标题。
 */
public class WorkingInfo2 implements Serializable {
    private String id;
    private String title;

    public WorkingInfo2() {
    }

    public WorkingInfo2(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
