/*
 * Serializable record of twenty-one private string fields, each with a getter and a setter that
 * only read or write it. No equals, hashCode or toString is declared. Two instances holding the
 * same values are therefore not equal, and they print with Object's default text.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

public class WorkingPic implements Serializable {
	/**
	 * Under JavaBeans naming, getNo gives the property no, because a name whose second letter is
	 * lowercase gets decapitalized. getMT_PATH keeps MT_PATH because its first two letters are
	 * capitals. A mapper that reads fields sees No instead.
	 */
	private String No;
	private String MT_PATH;
	private String MT_WORKID;
	private String MT_PICMSG;
	private String MT_IMG_VIDEO;
	private String MT_LOADSTATE;
	private String MT_ID;
	private String MT_XUHAO;
	private String MT_TYPE;
	private String MT_NAME;
	private String MT_INDEX;
	private String MT_COMMON;
	private String MT_SOURCE;
	private String MT_SIZE;
	private String MT_OWEN;
	private String MT_LGTD;
	private String MT_LTTD;
	private String MT_ADDRESS;
	private String MT_FLAG;
	private String WORK_TITLE;
	private String TIME;

	/**
	 * TIME's accessors come first even though the field is declared last; accessor order does not
	 * follow field order.
	 */
	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public String getNo() {
		return No;
	}

	/**
	 * The parameter no differs from the field No only in case, so the bare assignment writes the
	 * field. All the other setters here use the same pattern.
	 */
	public void setNo(String no) {
		No = no;
	}

	public String getMT_PATH() {
		return MT_PATH;
	}

	public void setMT_PATH(String mT_PATH) {
		MT_PATH = mT_PATH;
	}

	public String getMT_WORKID() {
		return MT_WORKID;
	}

	public void setMT_WORKID(String mT_WORKID) {
		MT_WORKID = mT_WORKID;
	}

	public String getMT_PICMSG() {
		return MT_PICMSG;
	}

	public void setMT_PICMSG(String mT_PICMSG) {
		MT_PICMSG = mT_PICMSG;
	}

	public String getMT_IMG_VIDEO() {
		return MT_IMG_VIDEO;
	}

	public void setMT_IMG_VIDEO(String mT_IMG_VIDEO) {
		MT_IMG_VIDEO = mT_IMG_VIDEO;
	}

	/**
	 * MT_LOADSTATE, like every field here, is a String, so this class accepts any text for it and
	 * checks nothing.
	 */
	public String getMT_LOADSTATE() {
		return MT_LOADSTATE;
	}

	public void setMT_LOADSTATE(String mT_LOADSTATE) {
		MT_LOADSTATE = mT_LOADSTATE;
	}

	public String getMT_ID() {
		return MT_ID;
	}

	public void setMT_ID(String mT_ID) {
		MT_ID = mT_ID;
	}

	public String getMT_XUHAO() {
		return MT_XUHAO;
	}

	public void setMT_XUHAO(String mT_XUHAO) {
		MT_XUHAO = mT_XUHAO;
	}

	public String getMT_TYPE() {
		return MT_TYPE;
	}

	public void setMT_TYPE(String mT_TYPE) {
		MT_TYPE = mT_TYPE;
	}

	public String getMT_NAME() {
		return MT_NAME;
	}

	public void setMT_NAME(String mT_NAME) {
		MT_NAME = mT_NAME;
	}

	public String getMT_INDEX() {
		return MT_INDEX;
	}

	public void setMT_INDEX(String mT_INDEX) {
		MT_INDEX = mT_INDEX;
	}

	public String getMT_COMMON() {
		return MT_COMMON;
	}

	public void setMT_COMMON(String mT_COMMON) {
		MT_COMMON = mT_COMMON;
	}

	public String getMT_SOURCE() {
		return MT_SOURCE;
	}

	public void setMT_SOURCE(String mT_SOURCE) {
		MT_SOURCE = mT_SOURCE;
	}

	public String getMT_SIZE() {
		return MT_SIZE;
	}

	public void setMT_SIZE(String mT_SIZE) {
		MT_SIZE = mT_SIZE;
	}

	public String getMT_OWEN() {
		return MT_OWEN;
	}

	public void setMT_OWEN(String mT_OWEN) {
		MT_OWEN = mT_OWEN;
	}

	public String getMT_LGTD() {
		return MT_LGTD;
	}

	public void setMT_LGTD(String mT_LGTD) {
		MT_LGTD = mT_LGTD;
	}

	public String getMT_LTTD() {
		return MT_LTTD;
	}

	public void setMT_LTTD(String mT_LTTD) {
		MT_LTTD = mT_LTTD;
	}

	public String getMT_ADDRESS() {
		return MT_ADDRESS;
	}

	public void setMT_ADDRESS(String mT_ADDRESS) {
		MT_ADDRESS = mT_ADDRESS;
	}

	public String getMT_FLAG() {
		return MT_FLAG;
	}

	public void setMT_FLAG(String mT_FLAG) {
		MT_FLAG = mT_FLAG;
	}

	public String getWORK_TITLE() {
		return WORK_TITLE;
	}

	/**
	 * This is the last accessor pair. WORK_TITLE and TIME also exist under the same names in
	 * WorkingPic2.
	 */
	public void setWORK_TITLE(String wORK_TITLE) {
		WORK_TITLE = wORK_TITLE;
	}

}
