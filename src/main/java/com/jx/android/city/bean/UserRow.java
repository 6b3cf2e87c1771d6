/*
 * Holds three card slots filled independently by setters. Each getter can return null, so readers
 * must check every slot before use.
 */
package com.jx.android.city.bean;

/**
 * One row of the three-card list; a short last row leaves its later cells null.
 */
public class UserRow {

	private UserInfo2 first, second, third;

	public UserInfo2 getFirst() { return first; }
	public void setFirst(UserInfo2 first) { this.first = first; }
	public UserInfo2 getSecond() { return second; }
	public void setSecond(UserInfo2 second) { this.second = second; }
	public UserInfo2 getThird() { return third; }
	public void setThird(UserInfo2 third) { this.third = third; }
}
