/*
 * Runnable that delivers one posted event to every listener registered on the bus for its type
 * when it runs; nothing happens if none are registered.
 */
package com.jalrovan.mumu.bean.event;

import java.util.Set;

class DispatchTask implements Runnable {

	final EventBus bus;
	final EventType event;
	final Payload payload;

	DispatchTask(EventBus bus, EventType event, Payload payload) {
		this.bus = bus;
		this.event = event;
		this.payload = payload;
	}

	@Override
	public void run() {
		Set <Listener> set = bus.listeners.get(event);
		if (set != null) {
			for (Listener listener : set) {
				listener.onEvent(event, payload);
			}
		}
	}
}
