/*
 * Holds a nickname and a description, both null until set.
 */
package com.jx.android.city.bean;

/**
 * A user's self-description line.
 */
public class DescItem {

	private String nickname, description;

	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setDescription(String description) { this.description = description; }
}
