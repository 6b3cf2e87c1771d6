/*
 * Mutable holder for a version reply; getVersionCode returns the value given to setVersion, and
 * the force flag can be set but has no getter here.
 */
package com.jx.android.city.bean;

/**
 * The app version reply that also carries the desktop ad: version (the version code), title,
 * force flag, url and summary.
 */
public class AdInfo2 {

	private int version, force;
	private String title, url, summary;

	public int getVersionCode() { return version; }
	public void setVersion(int version) { this.version = version; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setForce(int force) { this.force = force; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
}
