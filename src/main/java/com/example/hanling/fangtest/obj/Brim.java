package com.example.hanling.fangtest.obj;

public class Brim {

	//险情代码
	private String DNGCD;
	//收集时间
	private String CLLTM;
	//溃决长度(m)
	private String OVFLNG;
	//溃决高度(m)
	private String OVFH;



	public String getDNGCD() {
		return DNGCD;
	}
	public void setDNGCD(String DNGCD) {
		this.DNGCD = DNGCD;
	}
	public String getCLLTM() {
		return CLLTM;
	}
	public void setCLLTM(String CLLTM) {
		this.CLLTM = CLLTM;
	}
	public String getOVFLNG() {
		return OVFLNG;
	}
	public void setOVFLNG(String OVFLNG) {
		this.OVFLNG = OVFLNG;
	}
	public String getOVFH() {
		return OVFH;
	}
	public void setOVFH(String OVFH) {
		this.OVFH = OVFH;
	}

	@Override
		public String toString(){
			// Builds JSON by hand: every value is quoted and escaped as in Burst, so a null
			// field is written as "null" in quotes.
			return "{\"DNGCD\":\""+Burst.esc(DNGCD)+"\",\"CLLTM\":\""+Burst.esc(CLLTM)+"\",\"OVFLNG\":\""+Burst.esc(OVFLNG)+"\",\"OVFH\":\""+Burst.esc(OVFH)+"\"}";
		}
}
