package com.jalrovan.mumu.bean.event;

/** Value object for storing data attached to a Event Bus. */
public  class Payload {

	private Object data = null;

	/**
	 * Replaces any earlier data; null is stored as given.
	 */
	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
