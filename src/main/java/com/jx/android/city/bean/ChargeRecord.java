/*
 * Three display strings with setters only; each is null until set.
 */
package com.jx.android.city.bean;

/**
 * A phone credit record: title, date and status text.
 */
public class ChargeRecord {

	private String title, date, status;

	public void setTitle(String title) { this.title = title; }
	public void setDate(String date) { this.date = date; }
	public void setStatus(String status) { this.status = status; }
}
