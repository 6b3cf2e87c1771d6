/*
 * Pairs a picture with a position; position stays 0 until set.
 */
package com.jx.android.city.bean;

/**
 * A banner picture and its position.
 */
public class BannerInfo {

	private int position;
	private String pic;

	public void setPosition(int position) { this.position = position; }
	public void setPic(String pic) { this.pic = pic; }
}
