/*
 * Holds a partner requirement as numeric age and height bounds plus text choices, each set on its
 * own.
 */
package com.jx.android.city.bean;

/**
 * What a user asks of a partner.
 */
public class UserRequirement {

	/**
	 * Bounds are stored as given and unset ones read 0. Nothing here checks that a minimum is not
	 * above its maximum.
	 */
	private int uid, ageMin, ageMax, heightMin, heightMax;
	private String marry, province, city, edu, income;

	public void setUid(int uid) { this.uid = uid; }
	public void setMarry(String marry) { this.marry = marry; }
	public void setAgeMin(int ageMin) { this.ageMin = ageMin; }
	public void setAgeMax(int ageMax) { this.ageMax = ageMax; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public void setEdu(String edu) { this.edu = edu; }
	public void setIncome(String income) { this.income = income; }
	public void setHeightMin(int heightMin) { this.heightMin = heightMin; }
	public void setHeightMax(int heightMax) { this.heightMax = heightMax; }
}
