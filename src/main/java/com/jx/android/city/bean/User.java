/*
 * Represents one stored user row that can pass between Android components as a Parcelable. The
 * public constructor fills the core profile fields, and the remaining text and flag fields start
 * as null or 0 until their setters run. writeToParcel flattens the object into one string array,
 * one int array and two longs. The Parcel constructor reads them back purely by position, so the
 * two must always change together.
 */
package com.jx.android.city.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user row of the local store. getId and getUserId are the same id; name and nickname, sex and
 * gender code, sign and description, zodiac and constellation, last login and login time are one
 * value each.
 */
public class User implements Parcelable {

	/** Text slot value that tells the store to leave a field unchanged (as -1 does for numbers). */
	public static final String UNSET = "-1";

	/**
	 * These eleven strings take slots 0 to 10 of the parcelled string array, in this order.
	 */
	private String userId, nickname, sex, avatar, sign, province, city, job, hometown, hobby, blood;
	/**
	 * These thirteen ints take slots 0 to 12 of the parcelled int array, in this order.
	 */
	private int age, height, income, education, marriage, weight, constellation, photoCount, vip, online, distance, house, car;
	/**
	 * The two longs travel after both arrays, loginTime first.
	 */
	private long loginTime, regTime;
	/**
	 * These twelve strings continue the parcelled string array at slots 11 to 22.
	 */
	private String displayName, birthday, phone, network, myDesc, myLabel, myTopic, myDemand, myTalk, userName, shortName, longName;
	/**
	 * These sixteen ints continue the parcelled int array at slots 13 to 28, ending with score.
	 */
	private int relation, verified, idVerified, videoVerified, phoneVerified, fanRequirement, relativeRequirement, facePhoto,
			grade, ageRange, visible, level, featured, refreshed, statusLevel, score;

	/**
	 * Sets the 26 core values one to one. The twelve later text fields stay null and the sixteen
	 * later ints stay 0, and that is also what a parcel round trip then carries for them.
	 */
	public User(String userId, String nickname, String sex, int age, int height, String avatar, String sign,
			String province, String city, int income, int education, int marriage, String job, int weight, int constellation,
			String hometown, String hobby, int photoCount, int vip, int online, int distance, long loginTime, long regTime,
			String blood, int house, int car) {
		this.userId = userId;
		this.nickname = nickname;
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.avatar = avatar;
		this.sign = sign;
		this.province = province;
		this.city = city;
		this.income = income;
		this.education = education;
		this.marriage = marriage;
		this.job = job;
		this.weight = weight;
		this.constellation = constellation;
		this.hometown = hometown;
		this.hobby = hobby;
		this.photoCount = photoCount;
		this.vip = vip;
		this.online = online;
		this.distance = distance;
		this.loginTime = loginTime;
		this.regTime = regTime;
		this.blood = blood;
		this.house = house;
		this.car = car;
	}

	/**
	 * Rebuilds a user from a parcel written by writeToParcel, matching fields by array index only.
	 * s[11] becomes displayName because writeToParcel puts displayName twelfth. Arrays shorter
	 * than 23 strings or 29 ints make the indexing throw ArrayIndexOutOfBoundsException.
	 */
	protected User(Parcel in) {
		String[] s = in.createStringArray();
		int[] n = in.createIntArray();
		userId = s[0]; nickname = s[1]; sex = s[2]; avatar = s[3]; sign = s[4]; province = s[5]; city = s[6];
		job = s[7]; hometown = s[8]; hobby = s[9]; blood = s[10]; displayName = s[11]; birthday = s[12];
		phone = s[13]; network = s[14]; myDesc = s[15]; myLabel = s[16]; myTopic = s[17]; myDemand = s[18];
		myTalk = s[19]; userName = s[20]; shortName = s[21]; longName = s[22];
		age = n[0]; height = n[1]; income = n[2]; education = n[3]; marriage = n[4]; weight = n[5];
		constellation = n[6]; photoCount = n[7]; vip = n[8]; online = n[9]; distance = n[10]; house = n[11];
		car = n[12]; relation = n[13]; verified = n[14]; idVerified = n[15]; videoVerified = n[16];
		phoneVerified = n[17]; fanRequirement = n[18]; relativeRequirement = n[19]; facePhoto = n[20];
		grade = n[21]; ageRange = n[22]; visible = n[23]; level = n[24]; featured = n[25]; refreshed = n[26];
		statusLevel = n[27]; score = n[28];
		// The longs are read after both arrays because they were written after them. Reading them
		// earlier would misalign every later value.
		loginTime = in.readLong();
		regTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The element order here is the contract with the Parcel constructor. A new field must sit
		// at the same index in both places, and appending keeps the earlier slots meaning the same
		// thing.
		dest.writeStringArray(new String[] { userId, nickname, sex, avatar, sign, province, city, job, hometown,
				hobby, blood, displayName, birthday, phone, network, myDesc, myLabel, myTopic, myDemand, myTalk,
				userName, shortName, longName });
		// Slots 0 to 12 mirror the constructor's int arguments, and 13 to 28 hold the later flags.
		dest.writeIntArray(new int[] { age, height, income, education, marriage, weight, constellation, photoCount,
				vip, online, distance, house, car, relation, verified, idVerified, videoVerified, phoneVerified,
				fanRequirement, relativeRequirement, facePhoto, grade, ageRange, visible, level, featured, refreshed,
				statusLevel, score });
		dest.writeLong(loginTime);
		dest.writeLong(regTime);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android looks this field up by the name CREATOR to unparcel a User, so it must stay public,
	 * static and named so.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			// Returns an array of nulls of the requested size, which the platform fills when
			// unparcelling arrays.
			return new User[size];
		}
	};

	/**
	 * There is no separate id field, so both getters change together whenever the constructor or
	 * parcel sets userId.
	 */
	public String getId() { return userId; }
	public String getUserId() { return userId; }
	public String getNickname() { return nickname; }
	/**
	 * Because setName writes nickname, a rename also changes what writeToParcel sends in string
	 * slot 1.
	 */
	public String getName() { return nickname; }
	public void setName(String name) { this.nickname = name; }
	public String getSex() { return sex; }
	public String getGenderCode() { return sex; }
	/**
	 * Stores the numeric gender as text, so setGender(2) makes getSex and getGenderCode return
	 * "2".
	 */
	public void setGender(int gender) { this.sex = String.valueOf(gender); }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getAvatar() { return avatar; }
	public String getSign() { return sign; }
	/**
	 * The new description replaces sign, which travels in parcel string slot 4.
	 */
	public void setDescription(String description) { this.sign = description; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public int getIncome() { return income; }
	public void setIncome(int income) { this.income = income; }
	public int getEducation() { return education; }
	public void setEducation(int education) { this.education = education; }
	public int getMarriage() { return marriage; }
	public String getJob() { return job; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public int getConstellation() { return constellation; }
	/**
	 * The zodiac replaces constellation, which travels in parcel int slot 6.
	 */
	public void setZodiac(int zodiac) { this.constellation = zodiac; }
	public String getHometown() { return hometown; }
	public String getHobby() { return hobby; }
	public int getPhotoCount() { return photoCount; }
	public int getVip() { return vip; }
	public int getOnline() { return online; }
	public int getDistance() { return distance; }
	public long getLoginTime() { return loginTime; }
	/**
	 * LoginTime is the first long written after the arrays, so setLastLogin changes what a parcel
	 * carries there.
	 */
	public long getLastLogin() { return loginTime; }
	public void setLastLogin(long lastLogin) { this.loginTime = lastLogin; }
	public long getRegTime() { return regTime; }
	public String getBlood() { return blood; }
	public int getHouse() { return house; }
	public int getCar() { return car; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setNetwork(String network) { this.network = network; }
	public void setMyDesc(String myDesc) { this.myDesc = myDesc; }
	public void setMyLabel(String myLabel) { this.myLabel = myLabel; }
	public void setMyTopic(String myTopic) { this.myTopic = myTopic; }
	public void setMyDemand(String myDemand) { this.myDemand = myDemand; }
	public void setMyTalk(String myTalk) { this.myTalk = myTalk; }
	public String getUserName() { return userName; }
	public String getShortName() { return shortName; }
	public String getLongName() { return longName; }

	public void setRelation(int relation) { this.relation = relation; }
	public int getVerified() { return verified; }
	public void setVerified(int verified) { this.verified = verified; }
	public int getIdVerified() { return idVerified; }
	public int getVideoVerified() { return videoVerified; }
	public int getPhoneVerified() { return phoneVerified; }
	public void setFanRequirement(int fanRequirement) { this.fanRequirement = fanRequirement; }
	public void setRelativeRequirement(int relativeRequirement) { this.relativeRequirement = relativeRequirement; }
	public void setFacePhoto(int facePhoto) { this.facePhoto = facePhoto; }
	public int getGrade() { return grade; }
	public int getAgeRange() { return ageRange; }
	public int getVisible() { return visible; }
	public int getLevel() { return level; }
	public int getFeatured() { return featured; }
	public int getRefreshed() { return refreshed; }
	public int getStatusLevel() { return statusLevel; }
	public int getScore() { return score; }
}
