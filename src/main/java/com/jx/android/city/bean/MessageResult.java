/*
 * Setter-only reply holder; msgId and respCode are text while time and ybErrorType are ints, all
 * null or 0 until set.
 */
package com.jx.android.city.bean;

/**
 * The reply to a posted message.
 */
public class MessageResult {

	private String msgId, msg, respCode, errorType;
	private int time, ybErrorType;

	public void setMsgId(String msgId) { this.msgId = msgId; }
	public void setTime(int time) { this.time = time; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setRespCode(String respCode) { this.respCode = respCode; }
	public void setYbErrorType(int ybErrorType) { this.ybErrorType = ybErrorType; }
	public void setErrorType(String errorType) { this.errorType = errorType; }
}
