/*
 * Parcelable conversation record packed into three parcel items: writeToParcel writes every string
 * as one array of 17, every int as one array of 16, then avatarTime. The parcel constructor reads
 * those back by index, so the two field lists must stay in the same order and length, or values
 * land in the wrong fields or an index runs past the array. Many fields have setters only; they
 * still travel through the parcel, so a Mail_Info passed between screens keeps them all.
 */
package com.jx.android.city.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the signed-in user (loginId) with another user. getUserId, getOtherId and
 * getUid are that other user's id; setLastMessage and getLastContent are the newest message.
 */
public class Mail_Info implements Parcelable {

	private String userId, loginId, nickname, avatar, sign, contentId, lastContent, messageId, matchMakerId, age,
			height, distance, location, kfUid, msg, sendTime, extraTag;
	/**
	 * All ints start at 0 and strings at null, so a fresh object parcels as zeros and nulls
	 * without error.
	 */
	private int avatarStatus, gender, cuid, kfId, power, unreadNum, chatTime, monthMail, freeMonthMail, online, vip,
			monthly, msgId, assistCount, chatType, letterCount;
	private long avatarTime;

	/**
	 * Empty constructor for code that fills the fields through setters.
	 */
	public Mail_Info() {
	}

	protected Mail_Info(Parcel in) {
		// Both arrays come back at the length they were written, so s[0..16] and n[0..15] line up
		// only with the writer's lists.
		String[] s = in.createStringArray();
		int[] n = in.createIntArray();
		// s[n] here must name the same field as position n in writeToParcel's string array; s[6]
		// is lastContent in both.
		userId = s[0]; loginId = s[1]; nickname = s[2]; avatar = s[3]; sign = s[4]; contentId = s[5];
		lastContent = s[6]; messageId = s[7]; matchMakerId = s[8]; age = s[9]; height = s[10]; distance = s[11];
		location = s[12]; kfUid = s[13]; msg = s[14]; sendTime = s[15]; extraTag = s[16];
		// Int indexes follow the writer's int array; n[5] is unreadNum in both.
		avatarStatus = n[0]; gender = n[1]; cuid = n[2]; kfId = n[3]; power = n[4]; unreadNum = n[5];
		chatTime = n[6]; monthMail = n[7]; freeMonthMail = n[8]; online = n[9]; vip = n[10]; monthly = n[11];
		msgId = n[12]; assistCount = n[13]; chatType = n[14]; letterCount = n[15];
		// avatarTime is read last, after both arrays, matching the write order.
		avatarTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new string field must be appended here and read at index 17 in the constructor.
		dest.writeStringArray(new String[] { userId, loginId, nickname, avatar, sign, contentId, lastContent,
				messageId, matchMakerId, age, height, distance, location, kfUid, msg, sendTime, extraTag });
		// A new int field must be appended here and read at index 16 in the constructor.
		dest.writeIntArray(new int[] { avatarStatus, gender, cuid, kfId, power, unreadNum, chatTime, monthMail,
				freeMonthMail, online, vip, monthly, msgId, assistCount, chatType, letterCount });
		dest.writeLong(avatarTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel uses CREATOR to rebuild instances, so the class can travel in an Intent extra or a
	 * Bundle.
	 */
	public static final Creator<Mail_Info> CREATOR = new Creator<Mail_Info>() {
		@Override
		public Mail_Info createFromParcel(Parcel in) {
			return new Mail_Info(in);
		}

		@Override
		public Mail_Info[] newArray(int size) {
			return new Mail_Info[size];
		}
	};

	public String getUserId() { return userId; }
	public String getOtherId() { return userId; }
	public String getUid() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	/**
	 * Writes userId, so setOtherId and setUserId overwrite each other; whichever runs last wins.
	 */
	public void setOtherId(String otherId) { this.userId = otherId; }
	public String getLoginId() { return loginId; }
	public void setLoginId(String loginId) { this.loginId = loginId; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public int getAvatarStatus() { return avatarStatus; }
	public void setAvatarStatus(int avatarStatus) { this.avatarStatus = avatarStatus; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	/**
	 * cuid, power, contentId and several fields below have setters but no getters here.
	 */
	public void setCuid(int cuid) { this.cuid = cuid; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public int getKfId() { return kfId; }
	public void setKfId(int kfId) { this.kfId = kfId; }
	public void setPower(int power) { this.power = power; }
	public void setContentId(String contentId) { this.contentId = contentId; }
	public String getLastContent() { return lastContent; }
	public void setLastMessage(String lastMessage) { this.lastContent = lastMessage; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public int getUnreadNum() { return unreadNum; }
	public void setUnreadNum(int unreadNum) { this.unreadNum = unreadNum; }
	public void setChatTime(int chatTime) { this.chatTime = chatTime; }
	public void setAvatarTime(long avatarTime) { this.avatarTime = avatarTime; }
	public void setMonthMail(int monthMail) { this.monthMail = monthMail; }
	public void setFreeMonthMail(int freeMonthMail) { this.freeMonthMail = freeMonthMail; }
	public void setMatchMakerId(String matchMakerId) { this.matchMakerId = matchMakerId; }
	public void setOnline(int online) { this.online = online; }
	public void setVip(int vip) { this.vip = vip; }
	public void setMonthly(int monthly) { this.monthly = monthly; }
	public void setAge(String age) { this.age = age; }
	public void setHeight(String height) { this.height = height; }
	public void setDistance(String distance) { this.distance = distance; }
	public void setLocation(String location) { this.location = location; }
	public void setKfUid(String kfUid) { this.kfUid = kfUid; }
	public void setMsg(String msg) { this.msg = msg; }
	public void setSendTime(String sendTime) { this.sendTime = sendTime; }
	public void setMsgId(int msgId) { this.msgId = msgId; }
	public int getAssistCount() { return assistCount; }
	public int getChatType() { return chatType; }
	public String getExtraTag() { return extraTag; }
	public int getLetterCount() { return letterCount; }
}
