/*
 * Generic wrapper filled by field name, so MsgType and MsgData must keep the key spelling; T is
 * each list item's type.
 */
package com.telberel.myczproject.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer: {"MsgType": "success" | ..., "MsgData": [...]}.
 */
public class DataBean<T> implements Serializable {
    private String MsgType;
    private List<T> MsgData;

    public String getMsgType() {
        return MsgType;
    }

    public List<T> getMsgData() {
        return MsgData;
    }
}
