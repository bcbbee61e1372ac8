/*
 * Login user record held as public String fields with no logic, so any code can read or assign
 * them directly.
 */
package com.example.hanling.fangtest.common;

/**
 * 登录信息实体
 */
public class UserInfo {
    public String createUserId;
    public String updateUserId;
    public String updateTime;
    public String createTime;
    public String password;
    public String userName;
    public String userPhone;
    public String userEmail;
    public String msn;
    public String trueName;
    public String userMobile;
    public String orgId;
    public String deptId;
    public String roleId;
    public String userTitle;
    public String isLock;
    public String editable;
    public String id;
    public String note;


    /**
     * Three more public strings; nothing here sets or reads them.
     */
    public String nmsn;
    public String nsms;
    public String nemail;
}
