/*
 * Parcelable chat row. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, id, content, type, status, direction, time, so a change to one needs the same
 * change in the other.
 */
package com.jx.android.city.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the chat screen: message id, type, status (-1 for a notice), time in seconds, text
 * and direction (1 sent, 0 received).
 */
public class ChatMessage implements Parcelable {

	private String id, content;
	private int type, status, direction;
	private long time;

	public ChatMessage() {
	}

	protected ChatMessage(Parcel in) {
		id = in.readString();
		content = in.readString();
		type = in.readInt();
		status = in.readInt();
		direction = in.readInt();
		time = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(content);
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeInt(direction);
		dest.writeLong(time);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel uses CREATOR to rebuild instances and arrays of them.
	 */
	public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel in) {
			return new ChatMessage(in);
		}

		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public long getTime() { return time; }
	/**
	 * Takes the time as text and parses it, so setTime("120") stores 120; null or non-numeric text
	 * throws NumberFormatException.
	 */
	public void setTime(String time) { this.time = Long.parseLong(time); }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getDirection() { return direction; }
	public void setDirection(int direction) { this.direction = direction; }
}
