/*
 * Setter-only reply holder; userList keeps the JSONArray it is given, success starts false and
 * errorNum 0.
 */
package com.jx.android.city.bean;

import org.json.JSONArray;

/**
 * The reply to a batch action: success, content, message, error count and the user ids it names.
 */
public class BatchResult {

	private boolean success;
	private String content, message;
	private int errorNum;
	private JSONArray userList;

	public void setSuccess(boolean success) { this.success = success; }
	public void setContent(String content) { this.content = content; }
	public void setMessage(String message) { this.message = message; }
	public void setErrorNum(int errorNum) { this.errorNum = errorNum; }
	public void setUserList(JSONArray userList) { this.userList = userList; }
}
