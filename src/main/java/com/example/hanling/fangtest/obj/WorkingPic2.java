/*
 * Serializable record of eighteen private string fields, each with a getter and a setter that only
 * read or write it. Most names are camelCase mt names, plus WORK_TITLE and TIME. Nothing validates
 * or converts the values.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

public class WorkingPic2 implements Serializable {
	private String id;
	private String mtType;
	private String mtSize;
	private String mtSource;
	private String mtImgVideo;
	private String mtNote;
	private String mtLgtd;
	private String mtLttd;
	private String mtName;
	private String mtAddress;
	private String mtFlag;
	private String mtRealname;
	private String mtXuhao;
	/**
	 * mtTime and TIME are separate fields, so setting one never changes the other.
	 */
	private String mtTime;
	private String mtReport;
	private String WORK_TITLE;
	private String TIME;
	private String mtLocaladdress;

	public String getId() {
		return id;
	}

	/**
	 * The this. prefix is needed because the parameter has the same name as the field. Without it
	 * the value would be assigned to the parameter and the field would stay unchanged.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessors are not in field order; for example, mtType's pair comes after mtImgVideo's, so
	 * find members by name.
	 */
	public String getMtSize() {
		return mtSize;
	}

	public void setMtSize(String mtSize) {
		this.mtSize = mtSize;
	}

	public String getMtSource() {
		return mtSource;
	}

	public void setMtSource(String mtSource) {
		this.mtSource = mtSource;
	}

	public String getMtImgVideo() {
		return mtImgVideo;
	}

	public void setMtImgVideo(String mtImgVideo) {
		this.mtImgVideo = mtImgVideo;
	}

	public String getMtType() {
		return mtType;
	}

	public void setMtType(String mtType) {
		this.mtType = mtType;
	}

	public String getMtNote() {
		return mtNote;
	}

	public void setMtNote(String mtNote) {
		this.mtNote = mtNote;
	}

	public String getMtLgtd() {
		return mtLgtd;
	}

	public void setMtLgtd(String mtLgtd) {
		this.mtLgtd = mtLgtd;
	}

	public String getMtLttd() {
		return mtLttd;
	}

	public void setMtLttd(String mtLttd) {
		this.mtLttd = mtLttd;
	}

	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}

	public String getMtAddress() {
		return mtAddress;
	}

	public void setMtAddress(String mtAddress) {
		this.mtAddress = mtAddress;
	}

	public String getMtFlag() {
		return mtFlag;
	}

	public void setMtFlag(String mtFlag) {
		this.mtFlag = mtFlag;
	}

	public String getMtRealname() {
		return mtRealname;
	}

	public void setMtRealname(String mtRealname) {
		this.mtRealname = mtRealname;
	}

	public String getMtXuhao() {
		return mtXuhao;
	}

	public void setMtXuhao(String mtXuhao) {
		this.mtXuhao = mtXuhao;
	}

	public String getMtTime() {
		return mtTime;
	}

	public void setMtTime(String mtTime) {
		this.mtTime = mtTime;
	}

	public String getMtReport() {
		return mtReport;
	}

	public void setMtReport(String mtReport) {
		this.mtReport = mtReport;
	}

	public String getWORK_TITLE() {
		return WORK_TITLE;
	}

	public void setWORK_TITLE(String wORK_TITLE) {
		WORK_TITLE = wORK_TITLE;
	}

	public String getTIME() {
		return TIME;
	}

	/**
	 * Unlike the camelCase setters, this one takes a parameter tIME that differs from TIME only in
	 * case, so no this. prefix is needed.
	 */
	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public String getMtLocaladdress() {
		return mtLocaladdress;
	}

	public void setMtLocaladdress(String mtLocaladdress) {
		this.mtLocaladdress = mtLocaladdress;
	}
}
