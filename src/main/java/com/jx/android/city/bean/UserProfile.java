/*
 * Carries one profile page reply: result and content, then the user's values, a photo list and the
 * requirement text fields, each written by its own setter. Yes/no values such as vip, online,
 * say-hello and follow arrive as int flags rather than booleans. Weight, education, income and
 * marriage arrive as text. Nothing here converts or validates any of them.
 */
package com.jx.android.city.bean;

import java.util.List;

/**
 * A user's profile page.
 */
public class UserProfile {

	/**
	 * Unset text fields stay null, so readers must allow for a reply that leaves any of them out.
	 */
	private String result, content, uid, nickname, avatar, sign, province, city, birthday, weight, star, edu, job, income, marry, integrity, phone, qq, zytjAddress, zytjAge, zytjEdu, zytjHeight, zytjIncome, onlineAddress, onlineTime, weChat, distanceText;
	/**
	 * The is-prefixed ints are flags that start at 0 until set, so a missing value reads the same
	 * as an explicit 0.
	 */
	private int status, cuid, avatarStatus, gender, isVip, isOnline, age, height, isSayHello, phoneAuth, qqAuth, isVerifyCellphone, photoNum, isMonthMail, isBindRose, distance, isFollow, kfId, hot, followMeCount;
	private List<PhotoInfo> photos;

	public void setResult(String result) { this.result = result; }
	public void setStatus(int status) { this.status = status; }
	public void setContent(String content) { this.content = content; }
	/**
	 * Uid is text here, while cuid is a separate int with its own setter, and nothing links the
	 * two.
	 */
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	/**
	 * Setting cuid does not touch uid, and the reverse also holds.
	 */
	public void setCuid(int cuid) { this.cuid = cuid; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setAvatarStatus(int avatarStatus) { this.avatarStatus = avatarStatus; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	public void setIsVip(int isVip) { this.isVip = isVip; }
	public void setSign(String sign) { this.sign = sign; }
	public void setIsOnline(int isOnline) { this.isOnline = isOnline; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public void setAge(int age) { this.age = age; }
	public void setHeight(int height) { this.height = height; }
	public void setWeight(String weight) { this.weight = weight; }
	public void setStar(String star) { this.star = star; }
	public void setEdu(String edu) { this.edu = edu; }
	public void setJob(String job) { this.job = job; }
	public void setIncome(String income) { this.income = income; }
	public void setMarry(String marry) { this.marry = marry; }
	public void setIntegrity(String integrity) { this.integrity = integrity; }
	public void setIsSayHello(int isSayHello) { this.isSayHello = isSayHello; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setQq(String qq) { this.qq = qq; }
	public void setPhoneAuth(int phoneAuth) { this.phoneAuth = phoneAuth; }
	public void setQqAuth(int qqAuth) { this.qqAuth = qqAuth; }
	public void setIsVerifyCellphone(int isVerifyCellphone) { this.isVerifyCellphone = isVerifyCellphone; }
	public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
	public void setIsMonthMail(int isMonthMail) { this.isMonthMail = isMonthMail; }
	public void setIsBindRose(int isBindRose) { this.isBindRose = isBindRose; }
	/**
	 * Distance and distanceText are separate fields, so setting one leaves the other unchanged.
	 */
	public void setDistance(int distance) { this.distance = distance; }
	public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
	public void setKfId(int kfId) { this.kfId = kfId; }
	/**
	 * The photo list is kept by reference as passed, so later changes to it show through here.
	 */
	public void setPhotos(List<PhotoInfo> photos) { this.photos = photos; }
	public void setZytjAddress(String zytjAddress) { this.zytjAddress = zytjAddress; }
	public void setZytjAge(String zytjAge) { this.zytjAge = zytjAge; }
	public void setZytjEdu(String zytjEdu) { this.zytjEdu = zytjEdu; }
	public void setZytjHeight(String zytjHeight) { this.zytjHeight = zytjHeight; }
	public void setZytjIncome(String zytjIncome) { this.zytjIncome = zytjIncome; }
	public void setHot(int hot) { this.hot = hot; }
	public void setOnlineAddress(String onlineAddress) { this.onlineAddress = onlineAddress; }
	public void setOnlineTime(String onlineTime) { this.onlineTime = onlineTime; }
	public void setWeChat(String weChat) { this.weChat = weChat; }
	public void setFollowMeCount(int followMeCount) { this.followMeCount = followMeCount; }
	public void setDistanceText(String distanceText) { this.distanceText = distanceText; }
}
