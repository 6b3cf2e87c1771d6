/*
 * Holds one entry of the nearby list as plain mutable state filled through setters. Only the uid
 * can be read back.
 */
package com.jx.android.city.bean;

/**
 * A user of the nearby list.
 */
public class NearbyUser {

	/**
	 * All counters and ids start at 0 until their setters run, and online starts false.
	 */
	private int uid, sayHi, kfId, channelUid;
	/**
	 * Age, height and distance are kept as text exactly as passed in; no number is parsed or
	 * range-checked here.
	 */
	private String avatar, nickname, age, height, distance;
	private boolean online;

	public int getUid() { return uid; }
	public void setUid(int uid) { this.uid = uid; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setAge(String age) { this.age = age; }
	public void setHeight(String height) { this.height = height; }
	public void setDistance(String distance) { this.distance = distance; }
	public void setSayHi(int sayHi) { this.sayHi = sayHi; }
	public void setOnline(boolean online) { this.online = online; }
	public void setKfId(int kfId) { this.kfId = kfId; }
	public void setChannelUid(int channelUid) { this.channelUid = channelUid; }
}
