/*
 * Serializable carrier of fourteen string fields, each with one getter and one setter. There is no
 * logic, validation or default, so every field stays null until its setter runs.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and copies serialized before the change can no longer be
 * read back.
 */
public class CheckMsg implements Serializable{
	private String id;
	private String address;
	private String qd;
	private String tm;
	private String tq;
	private String water;
	/**
	 * BWQK1 to BWQK5 are five separate fields. BW's accessors sit between those of BWQK4 and
	 * BWQK5, so find members by name when editing.
	 */
	private String BWQK1;
	private String BWQK2;
	private String BWQK3;
	private String BWQK4;
	private String BWQK5;
	private String ZCR;
	private String BW;
	private String JBR;	
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getQd() {
		return qd;
	}
	public void setQd(String qd) {
		this.qd = qd;
	}
	public String getTm() {
		return tm;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}
	public String getTq() {
		return tq;
	}
	public void setTq(String tq) {
		this.tq = tq;
	}
	public String getWater() {
		return water;
	}
	public void setWater(String water) {
		this.water = water;
	}
	public String getBWQK1() {
		return BWQK1;
	}
	public void setBWQK1(String bWQK1) {
		BWQK1 = bWQK1;
	}
	public String getBWQK2() {
		return BWQK2;
	}
	public void setBWQK2(String bWQK2) {
		BWQK2 = bWQK2;
	}
	public String getBWQK3() {
		return BWQK3;
	}
	public void setBWQK3(String bWQK3) {
		BWQK3 = bWQK3;
	}
	public String getBWQK4() {
		return BWQK4;
	}
	public void setBWQK4(String bWQK4) {
		BWQK4 = bWQK4;
	}
	public String getBW() {
		return BW;
	}
	public void setBW(String bW) {
		BW = bW;
	}
	public String getBWQK5() {
		return BWQK5;
	}
	public void setBWQK5(String bWQK5) {
		BWQK5 = bWQK5;
	}
	public String getZCR() {
		return ZCR;
	}
	public void setZCR(String zCR) {
		ZCR = zCR;
	}
	public String getJBR() {
		return JBR;
	}
	public void setJBR(String jBR) {
		JBR = jBR;
	}
	
	
}
