package com.lflibrary.android.designpattern.observer;

/**
 * Stands in for the observer library's message: what MessageCenter hands its observers (id and
 * type name the message, data its payload) and what the chat stand-in answers a send with (what
 * 0 and the reply in obj).
 */
public class Message {
	public int id;
	public int type;
	public int what;
	public Object obj;
	public Object data;
}
