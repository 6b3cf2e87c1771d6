package com.chatservice.android.service;

/**
 * Stands in for the chat client's packet: the user it is from or for, its packet type and its
 * JSON content.
 */
public class NetData {
	private final String userId;
	private final int type;
	private final String content;

	public NetData(String userId, int type, String content) {
		this.userId = userId;
		this.type = type;
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
