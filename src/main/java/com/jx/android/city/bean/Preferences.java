/*
 * Carries the settings block of a recommend page as an int result plus six strings, each written
 * by its own setter with no validation.
 */
package com.jx.android.city.bean;

/**
 * The "sp" settings of a recommend page: result code, port, message, xx number/key/reply and url.
 */
public class Preferences {

	private int result;
	/**
	 * Port is held as text, so it is never parsed or range-checked here.
	 */
	private String port, msg, xxNum, xxKey, xxReply, url;

	public void setResult(int result) { this.result = result; }
	public void setPort(String port) { this.port = port; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setXxNum(String xxNum) { this.xxNum = xxNum; }
	public void setXxKey(String xxKey) { this.xxKey = xxKey; }
	public void setXxReply(String xxReply) { this.xxReply = xxReply; }
	public void setUrl(String url) { this.url = url; }
}
