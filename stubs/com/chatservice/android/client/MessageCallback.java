package com.chatservice.android.client;

import com.lflibrary.android.designpattern.observer.Message;

/**
 * Stands in for the chat client's reply callback: what 0 with the server's reply (a NetData) in
 * obj, any other what when no reply came.
 */
public interface MessageCallback {
	void onMessage(Message msg);
}
