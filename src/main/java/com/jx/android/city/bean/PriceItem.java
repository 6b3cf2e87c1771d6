/*
 * Describes one price entry filled through setters. Only id and index can be read back, which is
 * all an ordering by index and then id needs.
 */
package com.jx.android.city.bean;

/**
 * A price of the price list; PriceComparator orders items by index, then id.
 */
public class PriceItem {

	/**
	 * Index and id start at 0, so entries whose index was never set sort together and fall back to
	 * id order.
	 */
	private int id, index, money;
	/**
	 * Price, unit price and free are text while money is an int, and nothing here keeps the two
	 * forms consistent.
	 */
	private String name, desc, price, unitPrice, free, date;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setPrice(String price) { this.price = price; }
	public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }
	public void setFree(String free) { this.free = free; }
	public void setMoney(int money) { this.money = money; }
	public void setDate(String date) { this.date = date; }
}
