/*
 * Parcelable message record with several alias setters. The parcel order is the long id, a string
 * array of seven, then type, direction, readState and fromKefu as an int; the constructor reads
 * the same sequence, so both must change together.
 */
package com.jx.android.city.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message of the signed-in user (userId, also named loginId) with another user (otherId,
 * also named fromId when received). setMsgId, setId and getMessageId are the message id;
 * setMessageText, getMessageText and content are the text; setUnread and setReadState, setFromKefu
 * and setFromSystem are one value each.
 */
public class Message_List implements Parcelable {

	private long id;
	private String userId, otherId, toId, content, contentType, time, notice;
	private int type, direction, readState;
	private boolean fromKefu;

	public Message_List() {
	}

	protected Message_List(Parcel in) {
		id = in.readLong();
		String[] s = in.createStringArray();
		// s[n] matches position n in writeToParcel's array; s[3] is content in both.
		userId = s[0]; otherId = s[1]; toId = s[2]; content = s[3]; contentType = s[4]; time = s[5]; notice = s[6];
		type = in.readInt();
		direction = in.readInt();
		readState = in.readInt();
		// fromKefu travels as 1 or 0; any value other than 1 reads back as false.
		fromKefu = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		// The strings go as one array, after the long id and before the ints.
		dest.writeStringArray(new String[] { userId, otherId, toId, content, contentType, time, notice });
		dest.writeInt(type);
		dest.writeInt(direction);
		dest.writeInt(readState);
		dest.writeInt(fromKefu ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Message_List> CREATOR = new Creator<Message_List>() {
		@Override
		public Message_List createFromParcel(Parcel in) {
			return new Message_List(in);
		}

		@Override
		public Message_List[] newArray(int size) {
			return new Message_List[size];
		}
	};

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	/**
	 * Parses the text into the long id: "57" stores 57 and getMessageId gives back "57"; null or
	 * non-numeric text throws NumberFormatException.
	 */
	public void setMsgId(String msgId) { this.id = Long.parseLong(msgId); }
	public String getMessageId() { return String.valueOf(id); }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	/**
	 * setLoginId and setUserId write the same field, so the last call wins.
	 */
	public void setLoginId(String loginId) { this.userId = loginId; }
	public String getOtherId() { return otherId; }
	public void setOtherId(String otherId) { this.otherId = otherId; }
	public void setFromId(String fromId) { this.otherId = fromId; }
	public String getToId() { return toId; }
	public void setToId(String toId) { this.toId = toId; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getMessageText() { return content; }
	public void setMessageText(String messageText) { this.content = messageText; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	/**
	 * Stores the decimal text, so setTime(90) and setTime("90") leave the same value.
	 */
	public void setTime(long time) { this.time = String.valueOf(time); }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getDirection() { return direction; }
	public void setDirection(int direction) { this.direction = direction; }
	public int getReadState() { return readState; }
	public void setReadState(int readState) { this.readState = readState; }
	public void setUnread(int unread) { this.readState = unread; }
	public boolean isFromKefu() { return fromKefu; }
	public void setFromKefu(boolean fromKefu) { this.fromKefu = fromKefu; }
	public void setFromSystem(boolean fromSystem) { this.fromKefu = fromSystem; }
	/**
	 * notice has no setter; the parcel constructor is the only code shown that assigns it.
	 */
	public String getNotice() { return notice; }
}
