/*
 * Holds one album photo as two ints and two strings, each written by its own setter with no
 * checks.
 */
package com.jx.android.city.bean;

/**
 * A photo of a user's album: id, picture, thumbnail and review status.
 */
public class PhotoInfo {

	private int id, status;
	private String pic, thumb;

	public void setId(int id) { this.id = id; }
	public void setPic(String pic) { this.pic = pic; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setStatus(int status) { this.status = status; }
}
