/*
 * Two setters only; version stays 0 and content null until set.
 */
package com.jx.android.city.bean;

/**
 * A message of a server message list: version and content (text or a voice JSON).
 */
public class ChatMessage2 {

	private int version;
	private String content;

	public void setVersion(int version) { this.version = version; }
	public void setContent(String content) { this.content = content; }
}
