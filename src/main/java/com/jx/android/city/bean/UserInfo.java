/*
 * Holds one account's profile as a mutable object filled through setters by whichever parser reads
 * the reply. The id and income are kept as strings even when set from ints. Where two setters
 * write one field, the later call decides the value. Counters and flags start at 0 or false, and
 * the photo list and requirement are stored by reference.
 */
package com.jx.android.city.bean;

import java.util.List;

/**
 * The signed-in user's profile (UserManager.getProfile) and the user parsed from account replies.
 * setId and setUid, setUserName and setUsername, isVip and isVipUser are one value each.
 */
public class UserInfo {

	/**
	 * Uid and income are text even though int setters exist, so comparisons must be made on
	 * strings. Fields never set stay null.
	 */
	private String uid, username, nickname, avatar, birthday, city, cityCode, provinceCode, province, channelUid,
			complete, aboutMe, edu, job, income, marry, star, weight, mobile, qq, reasons, shortName, longName,
			noticeContent;
	/**
	 * sendCount starts at 0 and only countSend changes it here. It is never reset by this class,
	 * and past Integer.MAX_VALUE it would wrap negative.
	 */
	private int gender, age, height, avatarStatus, hits, distance, qqAuth, mobileAuth, missInfo, photoNum, ycoin,
			unreadCount, grade, ageRange, level, education, marriage, score, noticeType, verifyState, userType,
			sendCount;
	/**
	 * All flags default to false, so a reply that omits one reads as no.
	 */
	private boolean vip, sayHello, online, followed, verifyCellphone, monthMail, bindRose, visible, featured,
			refreshed, verified, firstSendToday, limited, blocked;
	private long regTime;
	/**
	 * setPhotos keeps the caller's list itself, so later edits to that list show through here.
	 */
	private List<PhotoInfo> photos;
	private UserRequirement requirement;

	public String getUid() { return uid; }
	/**
	 * Converts the number to text, so setUid(1024) makes getUid return "1024". setId stores text
	 * as given, and the later of the two calls wins.
	 */
	public void setUid(int uid) { this.uid = String.valueOf(uid); }
	public void setId(String id) { this.uid = id; }
	/**
	 * Both username setters write one field, so a parser calling both leaves the second value.
	 */
	public void setUsername(String username) { this.username = username; }
	public void setUserName(String userName) { this.username = userName; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public int getAvatarStatus() { return avatarStatus; }
	public void setAvatarStatus(int avatarStatus) { this.avatarStatus = avatarStatus; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	/**
	 * Both vip queries read the same flag, so one setVip(true) turns on isVip and isVipUser
	 * together.
	 */
	public boolean isVip() { return vip; }
	public boolean isVipUser() { return vip; }
	public void setVip(boolean vip) { this.vip = vip; }
	public boolean isFirstSendToday() { return firstSendToday; }
	public void setFirstSendToday(boolean firstSendToday) { this.firstSendToday = firstSendToday; }
	public int getVerifyState() { return verifyState; }
	public int getUserType() { return userType; }
	public boolean isLimited() { return limited; }
	public boolean isBlocked() { return blocked; }

	/** Counts one more chat message sent by this user. */
	public void countSend() { sendCount++; }

	public void setNoticeType(int noticeType) { this.noticeType = noticeType; }
	public String getNoticeContent() { return noticeContent; }
	public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }
	public void setSayHello(boolean sayHello) { this.sayHello = sayHello; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public void setAge(int age) { this.age = age; }
	public void setHeight(int height) { this.height = height; }
	public void setWeight(String weight) { this.weight = weight; }
	public void setStar(String star) { this.star = star; }
	public void setEdu(String edu) { this.edu = edu; }
	public void setJob(String job) { this.job = job; }
	/**
	 * Both income setters write the same text field. setIncome(8000) stores "8000", exactly as
	 * setIncome("8000") would.
	 */
	public void setIncome(String income) { this.income = income; }
	public void setIncome(int income) { this.income = String.valueOf(income); }
	public void setMarry(String marry) { this.marry = marry; }
	public void setAboutMe(String aboutMe) { this.aboutMe = aboutMe; }
	public void setComplete(String complete) { this.complete = complete; }
	public void setHits(int hits) { this.hits = hits; }
	public void setChannelUid(String channelUid) { this.channelUid = channelUid; }
	public void setOnline(boolean online) { this.online = online; }
	public void setDistance(int distance) { this.distance = distance; }
	public void setFollowed(boolean followed) { this.followed = followed; }
	public void setQq(String qq) { this.qq = qq; }
	public void setQqAuth(int qqAuth) { this.qqAuth = qqAuth; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setMobileAuth(int mobileAuth) { this.mobileAuth = mobileAuth; }
	public void setVerifyCellphone(boolean verifyCellphone) { this.verifyCellphone = verifyCellphone; }
	public void setMonthMail(boolean monthMail) { this.monthMail = monthMail; }
	public void setReasons(String reasons) { this.reasons = reasons; }
	public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
	public void setRegTime(long regTime) { this.regTime = regTime; }
	public void setBindRose(boolean bindRose) { this.bindRose = bindRose; }
	public void setYcoin(int ycoin) { this.ycoin = ycoin; }
	public void setPhotos(List<PhotoInfo> photos) { this.photos = photos; }
	public void setRequirement(UserRequirement requirement) { this.requirement = requirement; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
	public void setMissInfo(int missInfo) { this.missInfo = missInfo; }
	public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
	public void setGrade(int grade) { this.grade = grade; }
	public void setShortName(String shortName) { this.shortName = shortName; }
	public void setLongName(String longName) { this.longName = longName; }
	public void setAgeRange(int ageRange) { this.ageRange = ageRange; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public void setLevel(int level) { this.level = level; }
	public void setFeatured(boolean featured) { this.featured = featured; }
	public void setRefreshed(boolean refreshed) { this.refreshed = refreshed; }
	public void setVerified(boolean verified) { this.verified = verified; }
	public void setEducation(int education) { this.education = education; }
	public void setMarriage(int marriage) { this.marriage = marriage; }
	public void setScore(int score) { this.score = score; }
}
