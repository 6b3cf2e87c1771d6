package com.jalrovan.mumu.bean.event;

/** An event listener. */
public interface Listener {

	/**
	 * Handles an event.
	 *
	 * @param event the event that was posted
	 * @param payload the data attached to the event
	 */
	void onEvent(EventType event, Payload payload);
}
