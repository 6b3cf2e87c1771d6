/*
 * Holds one conversation's messages in memory for Mail_Chat_Act. addOlder appends without
 * redrawing and returns the list for the caller to show, while addMessage and the status updates
 * redraw through updateMessages. Updates find a message by its content plus its time text, and are
 * ignored unless the user id matches the Mail_Info given at construction. release should be called
 * when the screen goes, so that no later change reaches it.
 */
package com.jx.android.city.utils;

import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.ui.Mail_Chat_Act;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the open conversation with one user. Each change hands the whole list to the
 * chat screen's updateMessages; calls for another user's conversation change nothing.
 */
public class MessageStore {
	private Mail_Chat_Act activity;
	private final Mail_Info mailInfo;
	private final List<ChatMessage> messages = new ArrayList<>();

	public MessageStore(Mail_Chat_Act activity, Mail_Info mailInfo) {
		this.activity = activity;
		this.mailInfo = mailInfo;
	}

	public List<ChatMessage> getMessages() {
		// Returns the live list, not a copy, so callers see and can change the stored messages.
		return messages;
	}

	private void show() {
		if (activity != null) {
			activity.updateMessages(messages);
		}
	}

	/** Adds older messages read from the local store; returns the whole list. */
	public List<ChatMessage> addOlder(List<ChatMessage> older) {
		if (older != null) {
			// Older messages go at the end, after those already held.
			messages.addAll(older);
		}
		return messages;
	}

	public void addMessage(Message_List message) {
		ChatMessage chat = new ChatMessage();
		// Converts a Message_List into the chat form, turning the id into text and using the read
		// state as the status.
		chat.setId(String.valueOf(message.getId()));
		chat.setType(message.getType());
		chat.setStatus(message.getReadState());
		chat.setDirection(message.getDirection());
		chat.setTime(message.getTime());
		chat.setContent(message.getContent());
		messages.add(chat);
		show();
	}

	/** A resent message: the one sent at oldTime with this content gets its new time and status. */
	public void updateMessage(String toId, String content, String oldTime, String time, int status) {
		if (toId.equals(mailInfo.getUserId())) {
			for (ChatMessage chat : messages) {
				// The time is compared as text through String.valueOf, and every message that
				// matches both content and time is changed.
				if (content.equals(chat.getContent()) && String.valueOf(chat.getTime()).equals(oldTime)) {
					chat.setTime(time);
					chat.setStatus(status);
				}
			}
			show();
		}
	}

	/** The message sent at this time with this content gets the status. */
	public void updateStatus(String toId, String content, String time, int status) {
		if (toId.equals(mailInfo.getUserId())) {
			for (ChatMessage chat : messages) {
				if (content.equals(chat.getContent()) && String.valueOf(chat.getTime()).equals(time)) {
					chat.setStatus(status);
				}
			}
			show();
		}
	}

	public void setAllStatus(String userId, int status) {
		if (userId.equals(mailInfo.getUserId())) {
			for (ChatMessage chat : messages) {
				chat.setStatus(status);
			}
			show();
		}
	}

	/** The screen is gone: changes are no longer handed on. */
	public void release() {
		activity = null;
	}
}
