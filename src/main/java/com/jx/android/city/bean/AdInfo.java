/*
 * Write-only holder of one ad's fields; ints default to 0 and strings to null until their setters
 * run.
 */
package com.jx.android.city.bean;

/**
 * An ad of the desktop ad list.
 */
public class AdInfo {

	private int adId, flag;
	private String imgUrl, title, url, packageName, clickUrl, intUrl;

	public void setAdId(int adId) { this.adId = adId; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public void setTitle(String title) { this.title = title; }
	public void setUrl(String url) { this.url = url; }
	public void setFlag(int flag) { this.flag = flag; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
	public void setIntUrl(String intUrl) { this.intUrl = intUrl; }
}
