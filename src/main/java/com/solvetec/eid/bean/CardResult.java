/*
 * Mutable holder for the outcome of one card command: an APDU id, result and inside codes,
 * decrypted data, payload, status word and error message, each set and read through plain
 * accessors, with describe() printing them all.
 */
package com.solvetec.eid.bean;

public class CardResult {
	private int apduId = 0;
	/**
	 * Reads as -1 until setResCode is called, so an unset result code stays apart from any code a
	 * caller stores.
	 */
	private int resCode = -1;
	private int insideCode = 0;
	/**
	 * The string fields start empty rather than null, so describe() prints '' for any field never
	 * set.
	 */
	private String apduDecData = "";
	private String data = "";
	private String sw = "";
	private String errMsg = "";
	
    public int getResCode() {
		return resCode;
	}
	public void setResCode(int resCode) {
		this.resCode = resCode;
	}
	/**
	 * set 解密后的拼接数据
	 */
	public void setApduDecData(String apduDecData) {
		this.apduDecData = apduDecData;
	}
	public int getApduId() {
		return apduId;
	}
	public void setApduId(int apduId) {
		this.apduId = apduId;
	}
	public void setData(String data) {
		this.data = data;
	}
    
	/**
	 * get 解密后的拼接数据
	 */
	public String getApduDecData() {
		return apduDecData;
	}
	public void setInsideCode(int insideCode) {
		this.insideCode = insideCode;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	 
	/**
	 * 返回去除sw后的数据
	 */
	public String getData() {
		return data;
	}
	public void setSw(String sw) {
		this.sw = sw;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public int getInsideCode() {
		return insideCode;
	}
	public String getSw() {
		return sw;
	}
	
	/**
	 * Builds one line of text from all seven fields in declaration order, quoting the four string
	 * values.
	 */
	public String  describe(){
		return "CardResult{" +
                "apduId=" + apduId +
                ", resCode=" + resCode +
                ", insideCode=" + insideCode +
                ", apduDecData='" + apduDecData + '\'' +
                ", data='" + data + '\'' +
                ", sw='" + sw + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
	}

}
