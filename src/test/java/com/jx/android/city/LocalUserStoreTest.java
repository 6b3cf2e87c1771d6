/*
 * Drives LocalUserStore through its asynchronous queries and reads each answer as a Bundle
 * delivered under a message code through the base class's next. The data always uses login "7"
 * with peers "9", "10", "11", "5" and "9999". Unread lists are built from the SQL that
 * MailMessageHandler produces.
 */
package com.jx.android.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.service.MailMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalUserStoreTest extends UsersTestBase {
	private final MailMessageHandler mail = new MailMessageHandler();

	/**
	 * Pages through login 7's chat with peer 9, answered under code 1002, and flattens each
	 * message to id:content:time:status:direction for comparison.
	 */
	private List<String> chat(int from, int count) throws InterruptedException {
		store.queryMessages("7", "9", from, count, 1002);
		List<String> out = new ArrayList<>();
		for (Object m : next(1002).getParcelableArrayList(LocalUserStore.KEY_MESSAGES)) {
			ChatMessage c = (ChatMessage) m;
			out.add(c.getId() + ":" + c.getContent() + ":" + c.getTime() + ":" + c.getStatus() + ":" + c.getDirection());
		}
		return out;
	}

	private List<Mail_Info> unread() throws InterruptedException {
		store.queryUnread(mail.buildUnreadQuery("7"));
		return next(LocalUserStore.TYPE_UNREAD).getParcelableArrayList("mail_list");
	}

	@Test
	public void chatMessagesLoadOldestFirstPageUpdateAndClear() throws Exception {
		// The messages are stored with times 100, 300, 200, not in time order, and the peer 5
		// message must stay out of peer 9's results.
		store.addMessage("7", 100, "9", "a", "100", 1, 1, 1004, null);
		store.addMessage("7", 300, "9", "c", "300", 0, 0, 0, "0");
		store.insertMessage("7", 200, "9", "b", "200", 0, 0, 0, "0");
		store.addMessage("7", 400, "5", "elsewhere", "400", 0, 0, 0, "0");

		store.loadMessages("7", "9");
		List<?> loaded = next(1002).getParcelableArrayList(LocalUserStore.KEY_MESSAGES);
		// loadMessages returns them oldest first whatever the insert order.
		assertEquals(3, loaded.size());
		assertEquals("a", ((ChatMessage) loaded.get(0)).getContent());
		assertEquals("c", ((ChatMessage) loaded.get(2)).getContent());
		// Paging counts back from the newest message: from 0 with count 1 gives only 300, while
		// from 1 gives the older 100 and 200, oldest first.
		assertEquals(List.of("100:a:100:1:1", "200:b:200:0:0"), chat(1, 20));
		assertEquals(List.of("300:c:300:0:0"), chat(0, 1));

		store.updateMessage("7", "9", 100, 3, 150);
		// A time of -1 leaves the stored time alone (200 stays 200) while the status still changes
		// to 5; message 100 takes both its new status 3 and its new time 150.
		store.updateMessage("7", "9", 200, 5, -1);
		assertEquals(List.of("100:a:150:3:1", "200:b:200:5:0", "300:c:300:0:0"), chat(0, 20));

		store.clearMessages("7", "9");
		assertEquals(List.of(), chat(0, 20));
		// Clearing peer 9 leaves peer 5's single message in place.
		store.queryMessages("7", "5", 0, 20, 1003);
		assertEquals(1, next(1003).getParcelableArrayList(LocalUserStore.KEY_MESSAGES).size());
	}

	@Test
	public void unreadConversationsJoinProfilesAndNewestMessages() throws Exception {
		savePeer("9", "Ann", "a.png", "深圳");
		savePeer("10", "Faceless", "", "广州");
		savePeer("9999", "System", "s.png", "");
		store.insertLetter("7", "9", 2, 20240101, 0);
		store.insertLetter("7", "10", 1, 20240101, 0);
		store.insertLetter("7", "9999", 1, 20240101, 0);
		store.insertMessage("7", 500, "9", "older", "500", 0, 0, 0, "0");
		store.insertMessage("7", 600, "9", "hello", "600", 0, 0, 0, "0");

		List<Mail_Info> list = unread();
		// Peers 10 and 9999 also have unread letters, but only peer 9 comes back, joined with its
		// profile.
		assertEquals(1, list.size());
		Mail_Info m = list.get(0);
		assertEquals("9", m.getOtherId());
		assertEquals("Ann", m.getNickname());
		assertEquals(2, m.getUnreadNum());
		// Of peer 9's messages at 500 and 600, the newest supplies the last content and the
		// message id.
		assertEquals("hello", m.getLastContent());
		assertEquals("600", m.getMessageId());

		store.updateLetter("7", "9", 0, 20240102, 0);
		// Once the letter's unread count is 0, the conversation drops out of the list.
		assertTrue(unread().isEmpty());
		// Invalid SQL still produces a result entry, whose second element is false.
		store.queryUnread("SELECT nothing FROM nowhere");
		int from = results.size();
		await(() -> results.size() > from);
		assertFalse((boolean) results.get(results.size() - 1)[1]);
	}

	@Test
	public void receivedMessageAnswersTheConversationBeforeSavingIt() throws Exception {
		savePeer("9", "Ann", "a.png", "深圳");
		store.insertLetter("7", "9", 0, 20240101, 0);
		Message_List msg = new Message_List();
		msg.setLoginId("7");
		msg.setFromId("9");
		msg.setTime(700L);
		msg.setMessageText("new one");

		// The answer carries the conversation as it was before the save, with unread 0, along with
		// the message, matchmaker id, type and accept type that were passed in.
		store.saveReceivedMessage(1, mail.buildUserQuery("7", "9"), msg, "55", 2);
		Bundle vals = next(LocalUserStore.TYPE_RECEIVED);
		Mail_Info known = vals.getParcelable("mail_list");
		assertEquals("7", known.getLoginId());
		assertEquals(0, known.getUnreadNum());
		assertEquals("new one", ((Message_List) vals.getParcelable("message")).getMessageText());
		assertEquals("55", vals.getString("matchMakerId"));
		assertEquals(1, vals.getInt("type"));
		assertEquals(2, vals.getInt("acceptType"));
		Mail_Info after = unread().get(0);
		// Only after the answer is the message saved, so the unread count rises to 1 and the last
		// content becomes the new text.
		assertEquals(1, after.getUnreadNum());
		assertEquals("new one", after.getLastContent());

		msg.setFromId("11");
		store.saveReceivedMessage(0, mail.buildUserQuery("7", "11"), msg, "", 1);
		// A sender with no saved profile gets a conversation with a null login id.
		assertNull(((Mail_Info) next(LocalUserStore.TYPE_RECEIVED).getParcelable("mail_list")).getLoginId());
		savePeer("11", "Bo", "b.png", "广州");
		assertEquals(1, unread().size());
	}
}
