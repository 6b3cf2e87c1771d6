/*
 * Groups nine profile option tables, each stored and returned as the same Map reference with no
 * copying. Edits made through a getter change the table held here, and a table never set reads as
 * null.
 */
package com.jx.android.city.bean;

import java.util.Map;

/**
 * The option tables of profile fields, each from display label to code.
 */
public class UserOptions {

	/**
	 * The maps are raw, so key and value types are not checked. A caller looking up a code must
	 * cast it to the type that was put in. Two labels mapping to one code are allowed, because a
	 * map only keys on the label.
	 */
	private Map ages, heights, educations, incomes, jobs, housings, zodiacs, marriages, weights;

	public Map getAges() { return ages; }
	public void setAges(Map ages) { this.ages = ages; }
	public Map getHeights() { return heights; }
	public void setHeights(Map heights) { this.heights = heights; }
	public Map getEducations() { return educations; }
	public void setEducations(Map educations) { this.educations = educations; }
	public Map getIncomes() { return incomes; }
	public void setIncomes(Map incomes) { this.incomes = incomes; }
	public Map getJobs() { return jobs; }
	public void setJobs(Map jobs) { this.jobs = jobs; }
	public Map getHousings() { return housings; }
	public void setHousings(Map housings) { this.housings = housings; }
	public Map getZodiacs() { return zodiacs; }
	public void setZodiacs(Map zodiacs) { this.zodiacs = zodiacs; }
	public Map getMarriages() { return marriages; }
	public void setMarriages(Map marriages) { this.marriages = marriages; }
	public Map getWeights() { return weights; }
	public void setWeights(Map weights) { this.weights = weights; }
}
