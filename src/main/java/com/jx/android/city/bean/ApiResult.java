/*
 * Setter-only holder for a parsed reply; msgId and time are longs that stay 0, and photo and user
 * stay null, when the reply carries none.
 */
package com.jx.android.city.bean;

/**
 * A server reply: result code, message, and the message id, time, file path, photo or user it
 * carries.
 */
public class ApiResult {

	private String result, message, filePath;
	private long msgId, time;
	private PhotoInfo photo;
	private UserInfo user;

	public void setResult(String result) { this.result = result; }
	public void setMessage(String message) { this.message = message; }
	public void setMsgId(long msgId) { this.msgId = msgId; }
	public void setTime(long time) { this.time = time; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public void setPhoto(PhotoInfo photo) { this.photo = photo; }
	public void setUser(UserInfo user) { this.user = user; }
}
