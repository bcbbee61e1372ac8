/*
 * Carries one response as an int Total and four Strings. They can be reached as public fields or
 * through accessors that only read or write them. Total starts at 0 and the Strings start at null.
 */
package com.example.hanling.fangtest.obj;

public class ResultMsg {
	
	public int Total;//条数
	public String MsgType;//状态
 	public String MsgContent;//状态消息
 	/**
 	 * MsgData is kept as raw text; nothing here parses it.
 	 */
 	public String MsgData;//数据
 	public String MsgExpand;//扩展数据
 	
 	
 	
 	public int getTotal() {
 	return Total;}
 		public void setTotal(int total) {
 			this.Total = total;
 		}
 	
 		public String getMsgExpand() {
 			return MsgExpand;
 		}
 		public void setMsgExpand(String msgExpand) {
 			this.MsgExpand = msgExpand;
 		}
  	
 	public String getMsgContent(){
 		return  MsgContent;
 	}
 	public void setMsgContent(String s){
 		this.MsgContent=s;
 	}
 	 	
 	public String getMsgData() {
 		return MsgData;
 	}
 	public void setMsgData(String msgData) {
 		this.MsgData = msgData;
 	}
 	public String getMsgType() {
 		return MsgType;
 	}
 	public void setMsgType(String msgType) {
 		this.MsgType = msgType;
 	}
 	
 
 	

}
