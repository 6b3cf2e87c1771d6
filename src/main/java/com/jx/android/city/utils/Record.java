/*
 * Holds public fields describing one entry, bound at construction to the MailStore passed in.
 */
package com.jx.android.city.utils;

public class Record {
	public long timestamp;
	public long size;
	public int index;
	public int status;
	public String url;
	public String title;
	final MailStore owner;
	
	public Record(MailStore owner) {
		this.owner = owner;
	}
}
