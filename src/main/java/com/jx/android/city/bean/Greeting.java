/*
 * Holds five strings, all null until set; only id has a getter, so the others cannot be read back
 * through this class.
 */
package com.jx.android.city.bean;

/**
 * The wording of a greeting to one user: salutation, guess, gap and keyword.
 */
public class Greeting {

	private String id, salutation, guess, gap, keyword;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setSalutation(String salutation) { this.salutation = salutation; }
	public void setGuess(String guess) { this.guess = guess; }
	public void setGap(String gap) { this.gap = gap; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
}
