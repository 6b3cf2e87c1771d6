/*
 * Describes one recommended user on a recommend page, filled field by field through setters with
 * no checks.
 */
package com.jx.android.city.bean;

/**
 * A recommended user.
 */
public class RecommendInfo {

	/**
	 * Index is whatever the caller sets; nothing here keeps it unique or in order.
	 */
	private int uid, kfId, index;
	/**
	 * Age and height arrive as ready display text rather than numbers.
	 */
	private String nickname, avatar, income, province, city, ageText, heightText, edu;
	/**
	 * noChannel starts false until setNoChannel is called.
	 */
	private boolean noChannel;
	/**
	 * Time is stored as the long passed in; its unit is not fixed by this class.
	 */
	private long time;

	public void setUid(int uid) { this.uid = uid; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setKfId(int kfId) { this.kfId = kfId; }
	public void setIncome(String income) { this.income = income; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public void setAgeText(String ageText) { this.ageText = ageText; }
	public void setHeightText(String heightText) { this.heightText = heightText; }
	public void setIndex(int index) { this.index = index; }
	public void setEdu(String edu) { this.edu = edu; }
	public void setNoChannel(boolean noChannel) { this.noChannel = noChannel; }
	public void setTime(long time) { this.time = time; }
}
