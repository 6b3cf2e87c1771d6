/*
 * Holds three strings, set one by one; each is null until its setter runs.
 */
package com.jx.android.city.bean;

/**
 * An article link: title, picture and url.
 */
public class ArticleItem {

	private String title, pic, url;

	public void setTitle(String title) { this.title = title; }
	public void setPic(String pic) { this.pic = pic; }
	public void setUrl(String url) { this.url = url; }
}
