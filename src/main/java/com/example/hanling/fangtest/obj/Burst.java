/*
 * Holds nine string fields of one record and builds JSON object text from them in toString. Each
 * value goes through the static esc helper, and Brim's toString calls the same helper, so any
 * change to esc changes both outputs. Values are stored exactly as set; escaping happens only when
 * the text is built.
 */
package com.example.hanling.fangtest.obj;

public class Burst {
	
	//险情代码
	private String DNGCD;
	//溃口收集时间
	private String CLIJTM;
	//溃口宽度(m)
	private String BRCHWD;
	//溃口流速(m/s)
	private String BRCHVLC;
	//出库峰值流量(m^3/s)
	private String BOUTQ;
	//出库下泄总量(m^3)
	private String BUPSDSWH;
	//触发力程度
	private String TRGLCD;
	//受淹面积（平方千米）
	private String AFFAR;
	//受灾其他信息
	private String OTHER;
	
	
	//---------险情代码
	public String getDNGCD() {
		return DNGCD;
	}
	public void setDNGCD(String dNGCD) {
		DNGCD = dNGCD;
	}
	
	//---------溃口收集时间
	public String getCLIJTM() {
		return CLIJTM;
	}
	public void setCLIJTM(String cLIJTM) {
		CLIJTM = cLIJTM;
	}
	//---------溃口宽度(m)
	public String getBRCHWD() {
		return BRCHWD;
	}
	public void setBRCHWD(String bRCHWD) {
		BRCHWD = bRCHWD;
	}
	
	//---------溃口流速(m/s)
	public String getBRCHVLC() {
		return BRCHVLC;
	}
	public void setBRCHVLC(String bRCHVLC) {
		BRCHVLC = bRCHVLC;
	}
	//---------出库峰值流量(m^3/s)
	public String getBOUTQ() {
		return BOUTQ;
	}
	public void setBOUTQ(String bOUTQ) {
		BOUTQ = bOUTQ;
	}
	//---------出库下泄总量(m^3)
	public String getBUPSDSWH() {
		return BUPSDSWH;
	}
	public void setBUPSDSWH(String bUPSDSWH) {
		BUPSDSWH = bUPSDSWH;
	}
	//---------触发力程度
	public String getTRGLCD() {
		return TRGLCD;
	}
	public void setTRGLCD(String tRGLCD) {
		TRGLCD = tRGLCD;
	}
	//---------受淹面积（平方千米）
	public String getAFFAR() {
		return AFFAR;
	}
	public void setAFFAR(String aFFAR) {
		AFFAR = aFFAR;
	}
	//---------受灾其他信息
	public String getOTHER() {
		return OTHER;
	}
	public void setOTHER(String oTHER) {
		OTHER = oTHER;
	}
	/**
	 * Keys come out in declaration order and every value is quoted, even ones that look numeric,
	 * so a width of 12.5 is written as the string "12.5". A null field becomes the quoted text
	 * "null", not JSON null.
	 */
	@Override
	public String toString() {
		return "{\"DNGCD\":\""+esc(DNGCD)+
		"\",\"CLIJTM\":\""+esc(CLIJTM)+
		"\",\"BRCHWD\":\""+esc(BRCHWD)+
		"\",\"BRCHVLC\":\""+esc(BRCHVLC)+
		"\",\"BOUTQ\":\""+esc(BOUTQ)+
		"\",\"BUPSDSWH\":\""+esc(BUPSDSWH)+
		"\",\"TRGLCD\":\""+esc(TRGLCD)+
		"\",\"AFFAR\":\""+esc(AFFAR)+
		"\",\"OTHER\":\""+esc(OTHER)+"\"}";
	}

	/**
	 * Escapes one value for use inside a JSON string literal. For example, a"b becomes a\"b, and
	 * char 0x1B becomes a backslash, a u and 001b, in lowercase hex from %04x. Every other
	 * character, including non-ASCII text, is copied through unchanged.
	 */
	public static String esc(String s) {
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		return sb.toString();
	}

}
