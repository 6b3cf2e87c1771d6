/*
 * Holds one card of the home lists, filled by a parser and read by adapters. Pairs of setters
 * share one field, so the last one called wins. For example, setHot(7) followed by setLikeCount(3)
 * leaves getLikeCount at 3. Flags start false and strings null until set.
 */
package com.jx.android.city.bean;

/**
 * A user of the home lists. The parser's names and the adapters' names are one value each: uid and
 * user id, avatar and avatar url, big avatar and cover url, hot and like count, say-hi and greeted,
 * follow and followed, about-me and description, photo 1-4 and photo one-four url, photo 5 and
 * card url, vip and the verified badge.
 */
public class UserInfo2 {

	/**
	 * userId is an int here, unlike the text uid of UserInfo; an unset card reads 0.
	 */
	private int userId, gender, age, height, likeCount, distance, photoNum;
	private String nickname, avatarUrl, coverUrl, description, cityCode, provinceCode, cityName, car,
			photoOneUrl, photoTwoUrl, photoThreeUrl, photoFourUrl, cardUrl;
	private boolean vip, online, greeted, followed, channelUser;

	public int getUserId() { return userId; }
	public void setUid(int uid) { this.userId = uid; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatar(String avatar) { this.avatarUrl = avatar; }
	public String getCoverUrl() { return coverUrl; }
	public void setAvatarBig(String avatarBig) { this.coverUrl = avatarBig; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public void setHot(int hot) { this.likeCount = hot; }
	/**
	 * Both badge queries read vip, so setVip(true) turns on isVerified and hasBadge together.
	 */
	public boolean isVerified() { return vip; }
	public boolean hasBadge() { return vip; }
	public void setVip(boolean vip) { this.vip = vip; }
	public void setOnline(boolean online) { this.online = online; }
	public boolean isGreeted() { return greeted; }
	public void setGreeted(boolean greeted) { this.greeted = greeted; }
	public void setSayHi(boolean sayHi) { this.greeted = sayHi; }
	public boolean isFollowed() { return followed; }
	public void setFollowed(boolean followed) { this.followed = followed; }
	public void setFollow(boolean follow) { this.followed = follow; }
	public String getDescription() { return description; }
	public void setAboutMe(String aboutMe) { this.description = aboutMe; }
	public void setDistance(int distance) { this.distance = distance; }
	public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }
	/**
	 * channelUser has its own setter and is never derived from other fields.
	 */
	public boolean isChannelUser() { return channelUser; }
	public void setChannelUser(boolean channelUser) { this.channelUser = channelUser; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getPhotoOneUrl() { return photoOneUrl; }
	/**
	 * Photo 1 to 4 fill the four numbered photo URLs one to one. A card with fewer photos leaves
	 * the later URLs null.
	 */
	public void setPhoto1(String photo) { this.photoOneUrl = photo; }
	public String getPhotoTwoUrl() { return photoTwoUrl; }
	public void setPhoto2(String photo) { this.photoTwoUrl = photo; }
	public String getPhotoThreeUrl() { return photoThreeUrl; }
	public void setPhoto3(String photo) { this.photoThreeUrl = photo; }
	public String getPhotoFourUrl() { return photoFourUrl; }
	public void setPhoto4(String photo) { this.photoFourUrl = photo; }
	public String getCardUrl() { return cardUrl; }
	/**
	 * Photo 5 goes to cardUrl rather than to a fifth photo slot, so getPhotoFourUrl is the last
	 * numbered photo.
	 */
	public void setPhoto5(String photo) { this.cardUrl = photo; }
	public String getCar() { return car; }
}
