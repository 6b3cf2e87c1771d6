package com.lflibrary.android.designpattern.observer;

/**
 * Stands in for the observer library's observer: told of each message posted under an id it
 * registered for.
 */
public interface MessageObserver {
	void onMessage(Message message);
}
