/*
 * Singleton holding one observer list per id under its own lock; register skips duplicates, and
 * post copies the id's list on the main thread, so observers may unregister while being notified.
 */
package com.lflibrary.android.designpattern.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the observer library's hub: observers register per message id, and each posted
 * message reaches the observers of its id on the main thread.
 */
public class MessageCenter {
	private static MessageCenter instance;

	private final Map<Integer, List<MessageObserver>> observers = new LinkedHashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized MessageCenter getInstance() {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}

	public synchronized void register(Integer id, MessageObserver observer) {
		List<MessageObserver> list = observers.get(id);
		if (list == null) {
			list = new ArrayList<>();
			observers.put(id, list);
		}
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	public void addObserver(int id, MessageObserver observer) {
		register(id, observer);
	}

	public synchronized void unregister(int id, MessageObserver observer) {
		List<MessageObserver> list = observers.get(id);
		if (list != null) {
			list.remove(observer);
		}
	}

	public synchronized void removeObserver(MessageObserver observer) {
		for (List<MessageObserver> list : observers.values()) {
			list.remove(observer);
		}
	}

	public void post(final Message message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				List<MessageObserver> targets;
				synchronized (MessageCenter.this) {
					List<MessageObserver> list = observers.get(message.id);
					targets = list == null ? new ArrayList<MessageObserver>() : new ArrayList<>(list);
				}
				for (MessageObserver observer : targets) {
					observer.onMessage(message);
				}
			}
		});
	}
}
