/*
 * Serializable record of eighteen public string fields, each also given a getter and a setter. The
 * accessors only read or write the field, so direct field access and accessor calls give the same
 * results, and nothing checks the values.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

public class Danger implements Serializable {
	/**
	 * The fields are public, so code can change them without going through a setter. A check added
	 * to a setter would therefore not cover every write.
	 */
	public String id;
	public String type;// 险情类型
	public String reportcompany;// 报险单位
	public String contact;// 联系人电话
	public String projecttype;
	public String projectname;
	public String dangerlevel;// 等级
	public String report;
	public String reportstatus;
	public String remark;
	public String reporttype;

	public String xqdm;
	/**
	 * time, lttd and lgtd are plain Strings. This class parses no format or number and checks no
	 * range, so callers must do any conversion.
	 */
	public String time;

	public String lttd;
	public String lgtd;
	public String collectionway;
	public String bsnm;
	public String address;

	/**
	 * Accessors are not in field order. Each field has exactly one pair, so look them up by name
	 * rather than by position.
	 */
	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReporttype() {
		return reporttype;
	}

	public void setReporttype(String reporttype) {
		this.reporttype = reporttype;
	}

	public String getDangerlevel() {
		return dangerlevel;
	}

	public void setDangerlevel(String dangerlevel) {
		this.dangerlevel = dangerlevel;
	}

	public String getLttd() {
		return lttd;
	}

	public void setLttd(String lttd) {
		this.lttd = lttd;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReportstatus() {
		return reportstatus;
	}

	public void setReportstatus(String reportstatus) {
		this.reportstatus = reportstatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getReportcompany() {
		return reportcompany;
	}

	public void setReportcompany(String reportcompany) {
		this.reportcompany = reportcompany;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getLgtd() {
		return lgtd;
	}

	public void setLgtd(String lgtd) {
		this.lgtd = lgtd;
	}

	public String getProjecttype() {
		return projecttype;
	}

	public void setProjecttype(String projecttype) {
		this.projecttype = projecttype;
	}

	public String getXqdm() {
		return xqdm;
	}

	public void setXqdm(String xqdm) {
		this.xqdm = xqdm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCollectionway() {
		return collectionway;
	}

	public void setCollectionway(String collectionway) {
		this.collectionway = collectionway;
	}

	public String getBsnm() {
		return bsnm;
	}

	/**
	 * Like every setter here, this stores the reference as given. Passing null clears the value,
	 * and an empty string is kept as empty.
	 */
	public void setBsnm(String bsnm) {
		this.bsnm = bsnm;
	}

}
