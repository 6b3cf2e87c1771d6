/*
 * Groups everything one recommend page shows: header values, a single top RecommendInfo, the user
 * list and a Preferences block, each set independently.
 */
package com.jx.android.city.bean;

import java.util.List;

/**
 * The recommend page: type, button, description, sdk flag and url, the top user, the users and
 * the settings.
 */
public class RecommendPage {

	private int type;
	private String button, describe, buttonUrl, sdkUrl;
	private boolean sdk;
	/**
	 * Top is held apart from users, so setting it does not add it to the list.
	 */
	private RecommendInfo top;
	/**
	 * Users is a raw List, so element types are not checked. Readers must cast to whatever the
	 * caller put in.
	 */
	private List users;
	private Preferences preferences;

	public void setType(int type) { this.type = type; }
	public void setButton(String button) { this.button = button; }
	public void setDescribe(String describe) { this.describe = describe; }
	public void setButtonUrl(String buttonUrl) { this.buttonUrl = buttonUrl; }
	public void setSdk(boolean sdk) { this.sdk = sdk; }
	public void setSdkUrl(String sdkUrl) { this.sdkUrl = sdkUrl; }
	public void setTop(RecommendInfo top) { this.top = top; }
	public void setUsers(List users) { this.users = users; }
	public void setPreferences(Preferences preferences) { this.preferences = preferences; }
}
