/*
 * Carries a short server reply: a result plus content or a message, all kept as unparsed text.
 */
package com.jx.android.city.bean;

/**
 * A reply of result and content or message.
 */
public class SimpleResult {

	private String result, content, message;

	public void setResult(String result) { this.result = result; }
	public void setContent(String content) { this.content = content; }
	public void setMessage(String message) { this.message = message; }
}
