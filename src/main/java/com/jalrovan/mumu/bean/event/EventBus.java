package com.jalrovan.mumu.bean.event;

import com.shuisili.android.library.AppGlobals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers each posted {@link EventType} with its {@link Payload} to the {@link Listener}s
 * registered for that type, through the application handler.
 */
public class EventBus {

	/**
	 * Created when the class loads, so every caller shares this one listener map.
	 */
	private static EventBus instance = new EventBus();
	/**
	 * Keeps insertion order by event type. Each DispatchTask reads it when the task runs, not when
	 * the event is posted.
	 */
	Map <EventType, Set <Listener>> listeners = new LinkedHashMap <EventType, Set <Listener>>();

	private EventBus() {
	}

	public static EventBus getInstance() {
		return instance;
	}

	/**
	 * Adds the listener for this type; a listener registered twice is called once.
	 */
	public void register(EventType event, Listener listener) {
		Set <Listener> set = listeners.get(event);
		if (set == null) {
			set = new CopyOnWriteArraySet <Listener>();
			listeners.put(event, set);
		}
		set.add(listener);
	}

	public void post(final EventType event, final Payload payload) {
		postDelayed(event, payload, 0);
	}

	public void postDelayed(final EventType event, final Payload payload, long delay) {
		// Listeners are looked up when the handler runs the task, even with zero delay.
		AppGlobals.handler.postDelayed(new DispatchTask(this, event, payload), delay);
	}
}
