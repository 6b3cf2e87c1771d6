/*
 * Writes four beans into a Parcel and reads them back through each bean's CREATOR, checking that
 * the fields set before the trip survive it. The getters on the copies often use other names than
 * the setters (for example setOtherId is read by getUid), so the test also pins which setter feeds
 * which getter and how a field's type changes, such as a long time coming back as a String.
 */
package com.jx.android.city.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The beans that travel in Bundles and Intents come back whole from a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	/**
	 * Rewinding to position 0 is needed before the creator reads, otherwise reading would start at
	 * the end of the written data; recycle returns the Parcel to the pool.
	 */
	private static <T extends Parcelable> T copy(T bean, Parcelable.Creator<T> creator) {
		Parcel p = Parcel.obtain();
		bean.writeToParcel(p, 0);
		p.setDataPosition(0);
		T out = creator.createFromParcel(p);
		p.recycle();
		return out;
	}

	@Test
	public void beansSurviveAParcel() {
		Mail_Info mail = new Mail_Info();
		mail.setOtherId("42");
		mail.setLoginId("7");
		mail.setLastMessage("hello");
		mail.setUnreadNum(3);
		mail.setKfId(-1);
		mail = copy(mail, Mail_Info.CREATOR);
		assertEquals("42", mail.getUid());
		assertEquals("7", mail.getLoginId());
		assertEquals("hello", mail.getLastContent());
		assertEquals(3, mail.getUnreadNum());
		assertEquals(-1, mail.getKfId());

		Message_List msg = new Message_List();
		msg.setMsgId("99");
		msg.setLoginId("7");
		msg.setFromId("42");
		msg.setToId("8");
		msg.setMessageText("hi");
		msg.setTime(1700000000L);
		msg.setType(2);
		msg.setFromSystem(true);
		msg = copy(msg, Message_List.CREATOR);
		assertEquals("99", msg.getMessageId());
		assertEquals("7", msg.getUserId());
		assertEquals("42", msg.getOtherId());
		assertEquals("8", msg.getToId());
		assertEquals("hi", msg.getContent());
		// The time is set as a long and read back as its decimal string.
		assertEquals("1700000000", msg.getTime());
		assertEquals(2, msg.getType());
		assertTrue(msg.isFromKefu());

		// verified is set after construction, so its trip through the Parcel is checked apart from
		// the 26 constructor arguments.
		User user = new User("5", "Ann", "2", 25, 165, "a.jpg", "sign", "p", "c", 3, 4, 2, "7", 5, 12, "h", "hb",
				6, 1, 1, 300, 1700000000L, 1600000000L, "A", 1, 2);
		user.setVerified(1);
		user = copy(user, User.CREATOR);
		assertEquals("5", user.getId());
		assertEquals("2", user.getGenderCode());
		assertEquals(12, user.getConstellation());
		assertEquals(300, user.getDistance());
		assertEquals(1700000000L, user.getLastLogin());
		assertEquals(1600000000L, user.getRegTime());
		assertEquals(2, user.getCar());
		assertEquals(1, user.getVerified());

		ChatMessage chat = new ChatMessage();
		chat.setId("99");
		chat.setTime("1700000000");
		chat.setStatus(-1);
		chat.setDirection(1);
		chat = copy(chat, ChatMessage.CREATOR);
		assertEquals("99", chat.getId());
		// ChatMessage goes the other way: the time is set as a string and read back as a long.
		assertEquals(1700000000L, chat.getTime());
		assertEquals(-1, chat.getStatus());
		assertEquals(1, chat.getDirection());
	}
}
