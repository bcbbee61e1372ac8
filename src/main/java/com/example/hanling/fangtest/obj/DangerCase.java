/*
 * Serializable record of twelve public uppercase string fields, each with a getter and a setter.
 * The accessors add no logic, so reading a field directly and calling its getter give the same
 * result.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

public class DangerCase implements Serializable {
	public String ID;// 险情ID
	public String TM;// 录入时间
	public String NAME;
	public String TEL;
	public String DANGERTYPE;// 险情类型
	public String REPORTUNIT;// 报险单位
	/**
	 * LTTD and LGTD are Strings, so no numeric parsing or range check happens here.
	 */
	public String LTTD;// 纬度
	public String LGTD;// 经度
	public String DANGERLEVEL;// 等级
	public String ADDRESS;// 详细地址
	public String REMARK;
	public String REPORTNAME;

	public String getID() {
		return ID;
	}

	/**
	 * The parameter iD differs from the field ID only in case, so the bare assignment writes the
	 * field. Every setter here follows this pattern; giving a parameter exactly its field's name
	 * would make the line assign the parameter to itself.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getTM() {
		return TM;
	}

	public void setTM(String tM) {
		TM = tM;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getDANGERTYPE() {
		return DANGERTYPE;
	}

	public void setDANGERTYPE(String dANGERTYPE) {
		DANGERTYPE = dANGERTYPE;
	}

	public String getREPORTUNIT() {
		return REPORTUNIT;
	}

	public void setREPORTUNIT(String rEPORTUNIT) {
		REPORTUNIT = rEPORTUNIT;
	}

	public String getLTTD() {
		return LTTD;
	}

	public void setLTTD(String lTTD) {
		LTTD = lTTD;
	}

	public String getLGTD() {
		return LGTD;
	}

	public void setLGTD(String lGTD) {
		LGTD = lGTD;
	}

	public String getDANGERLEVEL() {
		return DANGERLEVEL;
	}

	public void setDANGERLEVEL(String dANGERLEVEL) {
		DANGERLEVEL = dANGERLEVEL;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getREPORTNAME() {
		return REPORTNAME;
	}

	public void setREPORTNAME(String rEPORTNAME) {
		REPORTNAME = rEPORTNAME;
	}

}
