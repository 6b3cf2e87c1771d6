/*
 * Keeps the signed-in user's profile, an in-memory list of other users and the lookup tables for
 * profile choices, all in one lazily created instance. Profile setters change the in-memory
 * UserInfo and also write that field to LocalUserStore through updateUser, keyed by the phone and
 * user id held in AppCtx. The user list is read and changed only inside synchronized(users)
 * blocks, and reads return copies or single matches. Ids the user has greeted live both in a
 * session list and in a per-user set file that is loaded lazily and rewritten for each new id.
 * init must run before getGreeting, because greeting text comes from the resources of the stored
 * context.
 */
package com.jx.android.city;

import android.content.Context;
import android.os.Handler;

import com.jx.android.city.storage.StorageDirs;
import com.jx.android.city.bean.Greeting;
import com.jx.android.city.bean.Preferences;
import com.jx.android.city.bean.User;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.bean.UserOptions;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;
import com.jx.android.city.utils.AppUtils;
import com.jx.android.city.utils.TimeUtils;
import com.jx.android.city.utils.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserManager {
	
	/**
	 * Holds User objects. Every method that reads or changes it does so inside
	 * synchronized(users), so this list object is also the lock for the user data.
	 */
	LinkedList users = new LinkedList();//用户列表
	/**
	 * Shared profile of the signed-in user. Setters change it in place, while setProfile and
	 * resetProfile replace the whole object.
	 */
	private LinkedList pending = new LinkedList();
	private List queue = new ArrayList();
	private List sentIds = new ArrayList(); 
	private Boolean enabled = false;
	private int tabIndex = 0;
	
	public Context context;
	public int count;
	private boolean initialized = false;
	public Tracker tracker = new Tracker();
	public Preferences filter = new Preferences();
	public boolean paused = false;
	private List greetings = new ArrayList();
	private String lastId = "0";
	private UserInfo profile = new UserInfo();
	private static UserManager instance = null;
	/**
	 * Listener that registerCallback hands to LocalUserStore. It is built around this manager so
	 * that store results can reach it.
	 */
	private ResultListener callback = new ServiceResultForwarder(this);
	Handler handler = new UserListHandler(this);
	 
	//"sayhiSetxxx.set" entity
	private static HashSet  sayHiSet;
	//当前已加载集合对应的文件名
	private static String cacheKey;
	//文件名
	private static String buildSetFileName(){
        
        // The path is the "Fate_it" storage directory, then the current user id from AppCtx, then
        // "sayhiSet.set". Each signed-in id therefore gets its own file.
        return   StorageDirs.getDirPath("Fate_it") +
        AppCtx.getValue(AppCtx.KEY_USER_ID)+"sayhiSet.set";
	}
	
	//懒方式加载数据
	public static HashSet loadSayHiSet(){
		
		// The path is rebuilt on every call, so a change of user id in AppCtx is noticed on the
		// next call.
		final String key=buildSetFileName();
		// The file is read only when the path changes. For the same user, later calls return the
		// cached set without touching storage.
		if(!key.equals(cacheKey)){
			sayHiSet =  AppUtils.readSet(key);
			cacheKey=key;
		}
		return sayHiSet;
		
	}
	 
	public static void saveSayHiSet(){
		// Writes back to the path recorded by the last load. cacheKey and sayHiSet are set only in
		// loadSayHiSet, so that method must have run first.
		AppUtils.writeSet(cacheKey,sayHiSet);
	}
	
	UserManager(){
		
		// A saved "auth" value alone counts as logged in. Both the stored phone and the stored
		// user id must also be non-empty, or the session is cleared.
		if (this.isLoggedIn()){
			String phone = AppCtx.getValue(AppCtx.KEY_PHONE);
			String id = AppCtx.getValue(AppCtx.KEY_USER_ID);
			if (phone == null || phone.length() == 0 || id == null || id.length() == 0) {
				this.logout();
			} else {
				// Looks for a list entry whose id equals the stored phone and copies its fields
				// into the profile.
				this.loadProfileFromUser(phone);
			}
		}
	}
	
	public static UserManager getInstance() {
		
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new UserManager();
		}		
		return instance;
	}
	
	/** Called by SplashStarter: keeps the app context and, once, starts the store's user query. */
	public void init(AppSplash splash) {
		// Keeps the application context rather than the splash screen itself. getGreeting later
		// reads string arrays through it.
		this.context = splash.getApplicationContext();
		// The flag lets repeated init calls refresh the context without registering the store
		// listener a second time.
		if (!this.initialized) {
			this.registerCallback(this.context);
			this.initialized = true;
		}
	}
	
	/** A new notification waits 10 s after the last one (tLastNotify, which showNotification writes). */
	public boolean isNotifyEnabled() {
		return System.currentTimeMillis() - AppCtx.getLong("tLastNotify") >= 10 * 1000L;
	}
	
	/** The daily report is on (1) unless the "report_switch" preference holds 0. */
	public int getReportSwitch() {
		return AppCtx.getLong("report_switch") == 0 ? 0 : 1;
	}
	
	public void registerCallback(Context context) {
		
		LocalUserStore store = LocalUserStore.getInstance();
		store.setListener(this.callback);
		store.setMode(LocalUserStore.TYPE_USER_LIST);
		// Integer.parseInt throws NumberFormatException if the current-time text is not a plain
		// decimal that fits in an int.
		store.setTime(Integer.parseInt(TimeUtils.getCurrentTime()));
	}
	
	public void addUser(User u) {
		
		synchronized(this.users){
			this.users.add(u);
		}
	}
	
	public void setProfile(UserInfo p) {
		
		// Locks on the profile object that exists before the swap, then replaces the reference
		// with p.
		synchronized(this.profile) {
			// Gender code 1 stores "男" under "user_sex". Any other code, including 0, stores "女".
			if (p.getGender() == 1)
				AppCtx.setValue("user_sex", "男");
			else
				AppCtx.setValue("user_sex", "女");
			this.profile = p;
		}
	}
	
	
	
	public void setEnabled(Boolean value) {
		this.enabled = value;
	}
	
	public void addSentId(String id) {
		
		// The session list keeps duplicates. The persisted set below receives an id only once.
		this.sentIds.add(id);
		// The id is parsed to an Integer because the set holds Integers. A non-numeric id throws
		// NumberFormatException here.
		if(loadSayHiSet()!=null && !loadSayHiSet().contains(Integer.parseInt(id))){
			loadSayHiSet().add(Integer.parseInt(id));
			// The whole set is written back each time a new id joins it.
			UserManager.saveSayHiSet();
		}
	}
	
	public void updateUserFlags(String userId, int relation, int verified) {
		
		synchronized(this.users){
			
			// A relation or verified value of -1 leaves that field as it is. Every user with a
			// matching id is updated, because the loop does not stop at the first match.
			if (this.users != null && this.users.size() > 0){
				
				for (User u: (LinkedList<User>) this.users){
					if (userId.equals(u.getId())){
						if (relation != -1) u.setRelation(relation);
						if (verified != -1) u.setVerified(verified);
					}
				}
			}
		}
	}
	
	public void saveProfile(String id, String userId, long birthday, long access, String gender){
		
		// Integer.parseInt requires gender to be a decimal string. The in-memory profile is
		// changed before the store call.
		this.profile.setGender(Integer.parseInt(gender));
		this.profile.setId(id);
		LocalUserStore.getInstance().saveUser(id, userId, birthday, access, gender);
	}
	
	public void saveProfileDetails(String id, String userId, long birthday, long access, String gender,String address,int level, String shortname, String longname){
		
		this.profile.setGender(Integer.parseInt(gender));
		this.profile.setId(id);
		this.profile.setGrade(level);
		this.profile.setCity(address);
		this.profile.setShortName(shortname);
		this.profile.setLongName(longname);
		// The store call receives null and -1 for the fields this method does not set, and 0 for
		// one more slot.
		LocalUserStore.getInstance().saveUserDetails(id, userId, birthday, access, gender, 
				address, level, null, -1, -1, -1, -1, -1, 0, null, shortname, longname);
	}
	
	public void updateUserInfo(String userId, String name, long lastLogin, String showID) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (User u: (LinkedList<User>) this.users){
					if (userId.equals(u.getId())){
						// The -1 and null arguments mean "leave unchanged". Here name goes to
						// setName and showID goes to setDisplayName.
						if (lastLogin != -1) u.setLastLogin(lastLogin);
						if (name != null) u.setName(name);
						if (showID != null) u.setDisplayName(showID);
						
					}
				}
			}
		}
	}
	
	public void updateUserDetails(String userId, String name, String desc, int gender,
								  String birthday, int height, int weight, int age, int education,
								  int income, int fanRequirements, int relativeRequirements,
								  int zodiac,String phone,String network,int facephoto,String m_desc,String m_label,String m_topic,String m_demand,String m_talk) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (User u: (LinkedList<User>) this.users){
					// Uses the same skip rule, -1 for numbers and null for text. Here name goes to
					// setDisplayName, and the loop stops after the first matching user.
					if (userId.equals(u.getId())){
						if (name != null) u.setDisplayName(name);
						if (desc != null) u.setDescription(desc);
						if (gender != -1) u.setGender(gender);
						if (birthday != null) u.setBirthday(birthday);
						if (height != -1) u.setHeight(height);
						if (weight != -1) u.setWeight(weight);
						if (age != -1) u.setAge(age);
						if (education != -1) u.setEducation(education);
						if (income != -1) u.setIncome(income);
						if (fanRequirements != -1) u.setFanRequirement(fanRequirements);
						if (relativeRequirements != -1) u.setRelativeRequirement(relativeRequirements);
						if (zodiac != -1) u.setZodiac(zodiac);
						if(phone!=null) u.setPhone(phone);
						if(network!=null) u.setNetwork(network);
						if(facephoto!=-1) u.setFacePhoto(facephoto);
						if(m_desc!=null) u.setMyDesc(m_desc);
						if(m_label!=null) u.setMyLabel(m_label);
						if(m_topic!=null) u.setMyTopic(m_topic);
						if(m_demand!=null) u.setMyDemand(m_demand);
						if(m_talk!=null) u.setMyTalk(m_talk);
						break;
					}
				}
			}
		}
	}
	
	public void setShowOnline(boolean value) {
		
		synchronized(this.profile){
			// Runs setVisible under the profile lock, so the store write and the profile flag
			// change together relative to other profile-locked blocks.
			this.setVisible(value);
		}
	}
	
	public void setShowBox(int show50WxBox) {
		// Only show50WxBox is a real value in this call. All other slots are -1 or User.UNSET, the
		// placeholders these update calls use. The in-memory profile is not touched.
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
						 User.UNSET,
						 -1, User.UNSET, -1,
						 -1, -1,
						 -1, -1, -1,
						 -1, show50WxBox, User.UNSET, User.UNSET,
						 -1, User.UNSET, User.UNSET, User.UNSET,
						 User.UNSET, User.UNSET);
	}

	public void setHideFlag(boolean value){
		
		synchronized(this.profile){
			// The hide flag is stored through setVerified, under the profile lock.
			this.setVerified(value);
		}
	}
	
	public boolean isSentId(String userId) {
		
		boolean b = false;
		// First checks this session's sent ids by exact string match.
		for (int i = 0; this.sentIds.size() > 0 && i < this.sentIds.size(); i++) {
			if (this.sentIds.get(i).equals(userId))
			{
				b = true;
				break;
			}
		}
		// Then checks the persisted set by numeric value. For example, "042" fails the string
		// check against "42" but matches Integer 42 here. A non-numeric id throws
		// NumberFormatException.
		if(loadSayHiSet()!=null && loadSayHiSet().contains(Integer.parseInt(userId))){
			b=true;
		}
		return b;
	}
	
	public void setTabIndex(int value) {
		this.tabIndex = value;
	}
	
	public int getTabIndex() {
		return this.tabIndex;
	}
	
	public Greeting getGreeting(String id) {
		Greeting g1 = new Greeting();
		Greeting cached = null;
		boolean found = false;
		// Searches the cached greetings by id, so the same user keeps the same greeting while this
		// manager exists.
		if (this.greetings.size() > 0) {
			Iterator iterator = this.greetings.iterator();
			while(iterator.hasNext()) {
				cached = (Greeting) iterator.next();
				if (cached.getId().equals(id)) {
					found = true;
					break;
				}
			}
		}
		if (found)
			return cached;
		else {
			//未缓存时随机生成并缓存
			g1.setId(id);
			// Needs init to have run first, since context stays null until then.
			String[] salutations = this.context.getResources().getStringArray(R.array.salutations);
			int index = (int)(Math.random() * 5);
			// (int)(Math.random() * length) picks an index from 0 to length-1. For an array of 4
			// entries, that is 0 through 3.
			String s = this.context.getResources().getStringArray(R.array.salutations)
				[(int)(Math.random() * this.context.getResources().getStringArray(R.array.salutations).length)];
			g1.setSalutation(s);
			g1.setGuess(this.context.getResources().getStringArray(R.array.guesses)
				[(int)(Math.random() * this.context.getResources().getStringArray(R.array.guesses).length)]);
			g1.setGap(this.context.getResources().getStringArray(R.array.gaps)
				[(int)(Math.random() * this.context.getResources().getStringArray(R.array.gaps).length)]);
			g1.setKeyword(this.context.getResources().getStringArray(R.array.keywords)
				[(int)(Math.random() * this.context.getResources().getStringArray(R.array.keywords).length)]);
			// The new greeting is cached, so the random pick happens only once per id.
			this.greetings.add(g1);
			return g1;
		}
	}
	
	public void setAgeRange(int value) {
		// Changes the profile first, then writes the value into the age-range slot of the store
		// row.
		this.profile.setAgeRange(value);
        LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 User.UNSET,
				 -1, User.UNSET, value,
				 -1, -1,
				 -1, -1, -1,
				 -1, -1, User.UNSET, User.UNSET,
				 -1, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET, User.UNSET);
	}
	
	public void setVisible(boolean value) {
		// true is stored as 1 and false as 2, so 0 is never written for this field.
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 User.UNSET,
				 -1, User.UNSET, -1,
				 value ? 1 : 2, -1,
				 -1, -1, -1, -1, -1, User.UNSET, User.UNSET,
				 -1, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET, User.UNSET);
		this.profile.setVisible(value);
	}
	
	public Boolean getEnabled() {
		return this.enabled;
	}
	
	public void setLevel(int value) {
		
		synchronized(this.profile){
			this.profile.setLevel(value);
		}
        // Saves the level to the store after the profile lock is released, so the store write is
        // outside the synchronized block.
        LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 User.UNSET,
				 -1, User.UNSET, -1,
				 -1, -1,
				 -1, -1, value, -1,
				 -1, User.UNSET, User.UNSET, -1,
				 User.UNSET, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET);	
	}
	
	public void setVerified(boolean value) {
		// Stores true as 1 and false as 2, then updates the profile flag.
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 User.UNSET,
				 -1, User.UNSET, -1,
				 -1, -1,
				 value ? 1 : 2, -1, -1, -1,
				 -1, User.UNSET, User.UNSET, -1,
				 User.UNSET, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET);
		this.profile.setVerified(value);
	}
	
	public boolean hasUser(String id) {
		
		synchronized(this.users){
			
			// Linear scan that returns on the first matching id. A null id throws
			// NullPointerException, because equals is called on it.
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					if (id.equals(((User)object).getId()))
						return true;
				}
			}
		
			return false;
		}
	}
	
	public User findUser(String id) {
		
		synchronized(this.users){
			
			// Returns the stored User object itself, not a copy. Changes made by the caller show
			// up in the list.
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					if (id.equals(((User)object).getId()))
						return (User)object;
				}
			}
		
			return null;
		}
	}
	
	public boolean isLoggedIn() {
		// Logged in means only that AppCtx holds a non-null "auth" value. logout clears it.
		return AppCtx.getValue("auth") != null;
		
	}
	
	public boolean isVerifiedUser(String id) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					// Counts as verified only when getIdVerified() is exactly 1.
					if (id.equals(((User)object).getId()) && ((User)object).getIdVerified() == 1)
						return true;
				}
			}
		
			return false;
		}
	}
	
	public void logout() {
		// Only clears "auth". The profile, user list and sent ids stay in memory.
		AppCtx.setValue("auth", null);
	}
	
	public boolean hasVideoVerified(String id) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					// Counts as video-verified only when getVideoVerified() is exactly 1.
					if (id.equals(((User)object).getId()) && ((User)object).getVideoVerified() == 1)
						return true;
				}
			}
		
			return false;
		}
	}
	
	public UserInfo getProfile() {
		
		UserInfo p = new UserInfo();
		synchronized(this.profile){
			// Returns the shared profile, not a copy. The UserInfo created above is thrown away,
			// and callers that change the result change the manager's state.
			p = this.profile;
		}
		return p;
	}
	
	public boolean hasVerifiedPhone(String s) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					// Matches by phone number instead of id, and needs getPhoneVerified() to be
					// exactly 1.
					if (s.equals(((User)object).getPhone()) && ((User)object).getPhoneVerified() == 1)
						return true;
				}
			}
		
			return false;
		}
	}
	
	public String getLastLoginDate(String id) {
		
		synchronized(this.users){
			
			if (this.users != null && this.users.size() > 0){
				for (Object object : this.users) {
					if (id.equals(((User)object).getId()))
					{
						// Keeps only the text before the first space of the formatted time, or the
						// whole string if it has no space. A time printed as "A B" gives "A".
						String s = TimeUtils.formatTime(((User)object).getLastLogin());
						String[] parts = s.split(" ");
						return parts[0];
					}
				}
			}
		
			return null;
		}
	}
	
	public void resetProfile() {
		
		synchronized(this.profile){
			// Replaces the profile with an empty UserInfo. Callers holding the old object keep the
			// old values.
			if (this.profile != null){	
				this.profile = null;
				this.profile = new UserInfo();
			}
		}
	}
	
	public List getUserList() {
		List list = new ArrayList();
		synchronized(this.users){
			
			// Returns a copy taken under the lock, so callers can iterate without holding it. An
			// empty list gives null, not an empty list, so callers must check for null.
			if (this.users != null && this.users.size() > 0) {	
				for (Object object : this.users) {
					list.add(object);		
				}
			} else {
				list = null;
			}
		}
		return list;
	}
	
	public void loadProfileFromUser(String phone) {
		
		synchronized(this.users){
			if (this.users != null && this.users.size() > 0 && phone != null){
				for (Object object : this.users) {
					// Compares each user's id with the phone argument and stops at the first
					// match.
					if (((User)object).getId().equals(phone))
					{
						// A numeric code shorter than 10 characters is parsed, and anything else
						// becomes 0. Nine digits at most (999999999) always fits in an int, while
						// ten digits can pass 2147483647 and make Integer.valueOf throw.
						if(AppUtils.isNumeric(((User)object).getGenderCode())
								&& ((User)object).getGenderCode().length()<10)
							this.profile.setGender(Integer.valueOf(((User)object).getGenderCode() != null ? ((User)object).getGenderCode():"0"));
						else
							this.profile.setGender(0);
						this.profile.setId(((User)object).getId());
						this.profile.setGrade(((User)object).getGrade());
						this.profile.setNickname(((User)object).getName());
						this.profile.setCity(((User)object).getCity());
						this.profile.setUserName(((User)object).getUserName());
						this.profile.setAgeRange(((User)object).getAgeRange());
						this.profile.setVisible(((User)object).getVisible() == 1);
						this.profile.setLevel(((User)object).getLevel());
						this.profile.setFeatured(((User)object).getFeatured() == 1);
						this.profile.setRefreshed(((User)object).getRefreshed() == 1);
						this.profile.setVerified(((User)object).getVerified() == 1);
						this.profile.setEducation(((User)object).getEducation());
						this.profile.setIncome(((User)object).getIncome());
						this.profile.setJob(((User)object).getJob());
						// setLevel runs a second time here, so the profile ends up with
						// getStatusLevel(), not the getLevel() value set earlier.
						this.profile.setLevel(((User)object).getStatusLevel());
						// The weight number is kept in the profile as text.
						this.profile.setWeight(String.valueOf(((User)object).getWeight()));
						this.profile.setMarriage(((User)object).getMarriage());
						this.profile.setScore(((User)object).getScore());
						this.profile.setShortName(((User)object).getShortName());
						this.profile.setLongName(((User)object).getLongName());
						break;
					}
				}
			}
		}
	}
	
	public void requestRefresh() {
		// Writes 1 into one slot, the refreshed field, then marks the profile refreshed to match.
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
						 User.UNSET,
						 -1, User.UNSET, -1,
						 -1, 1,
						 -1, -1, -1, -1,
						 -1, User.UNSET, User.UNSET,
						 -1, User.UNSET, User.UNSET, User.UNSET,
						 User.UNSET, User.UNSET);
		this.profile.setRefreshed(true);
	}
	
	public void setUserName(String userName) {
		this.profile.setUserName(userName);
		// Setting a user name also resets the age range to 0, both in the profile and in the store
		// call below.
		this.profile.setAgeRange(0);
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 User.UNSET,
				 -1, userName, 0,
				 -1, -1,
				 -1, -1, -1, -1,
				 -1, User.UNSET, User.UNSET,
				 -1, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET, User.UNSET);
	}
	
	/**
	 * Builds fixed tables mapping each display label to the code string that is saved. Ages run 18
	 * to 60 and heights 150 to 190 cm, with code equal to the number. The other tables use small
	 * numbered codes, and marriage codes start at 2.
	 */
	private static UserOptions buildOptions() {
		
		UserOptions userOptions = new UserOptions();
		
		// Forty-three entries, one per year from 18 to 60. HashMap gives no fixed order, so
		// pickers built from these maps need their own sorting.
		Map ageOptions = new HashMap();
		ageOptions.put("18岁", "18");
		ageOptions.put("19岁", "19");
		ageOptions.put("20岁", "20");
		ageOptions.put("21岁", "21");
		ageOptions.put("22岁", "22");
		ageOptions.put("23岁", "23");
		ageOptions.put("24岁", "24");
		ageOptions.put("25岁", "25");
		ageOptions.put("26岁", "26");
		ageOptions.put("27岁", "27");
		ageOptions.put("28岁", "28");
		ageOptions.put("29岁", "29");
		ageOptions.put("30岁", "30");
		ageOptions.put("31岁", "31");
		ageOptions.put("32岁", "32");
		ageOptions.put("33岁", "33");
		ageOptions.put("34岁", "34");
		ageOptions.put("35岁", "35");
		ageOptions.put("36岁", "36");
		ageOptions.put("37岁", "37");
		ageOptions.put("38岁", "38");
		ageOptions.put("39岁", "39");
		ageOptions.put("40岁", "40");
		ageOptions.put("41岁", "41");
		ageOptions.put("42岁", "42");
		ageOptions.put("43岁", "43");
		ageOptions.put("44岁", "44");
		ageOptions.put("45岁", "45");
		ageOptions.put("46岁", "46");
		ageOptions.put("47岁", "47");
		ageOptions.put("48岁", "48");
		ageOptions.put("49岁", "49");
		ageOptions.put("50岁", "50");
		ageOptions.put("51岁", "51");
		ageOptions.put("52岁", "52");
		ageOptions.put("53岁", "53");
		ageOptions.put("54岁", "54");
		ageOptions.put("55岁", "55");
		ageOptions.put("56岁", "56");
		ageOptions.put("57岁", "57");
		ageOptions.put("58岁", "58");
		ageOptions.put("59岁", "59");
		ageOptions.put("60岁", "60");
		userOptions.setAges(ageOptions);
		
		Map heightOptions = new HashMap();
		heightOptions.put("150cm", "150");
		heightOptions.put("151cm", "151");
		heightOptions.put("152cm", "152");
		heightOptions.put("153cm", "153");
		heightOptions.put("154cm", "154");
		heightOptions.put("155cm", "155");
		heightOptions.put("156cm", "156");
		heightOptions.put("157cm", "157");
		heightOptions.put("158cm", "158");
		heightOptions.put("159cm", "159");
		heightOptions.put("160cm", "160");
		heightOptions.put("161cm", "161");
		heightOptions.put("162cm", "162");
		heightOptions.put("163cm", "163");
		heightOptions.put("164cm", "164");
		heightOptions.put("165cm", "165");
		heightOptions.put("166cm", "166");
		heightOptions.put("167cm", "167");
		heightOptions.put("168cm", "168");
		heightOptions.put("169cm", "169");
		heightOptions.put("170cm", "170");
		heightOptions.put("171cm", "171");
		heightOptions.put("172cm", "172");
		heightOptions.put("173cm", "173");
		heightOptions.put("174cm", "174");
		heightOptions.put("175cm", "175");
		heightOptions.put("176cm", "176");
		heightOptions.put("177cm", "177");
		heightOptions.put("178cm", "178");
		heightOptions.put("179cm", "179");
		heightOptions.put("180cm", "180");
		heightOptions.put("181cm", "181");
		heightOptions.put("182cm", "182");
		heightOptions.put("183cm", "183");
		heightOptions.put("184cm", "184");
		heightOptions.put("185cm", "185");
		heightOptions.put("186cm", "186");
		heightOptions.put("187cm", "187");
		heightOptions.put("188cm", "188");
		heightOptions.put("189cm", "189");
		heightOptions.put("190cm", "190");
		userOptions.setHeights(heightOptions);
		
		Map educationOptions = new HashMap();
		educationOptions.put("初中及以下", "1");
		educationOptions.put("高中及中专", "2");
		educationOptions.put("大专", "3");
		educationOptions.put("本科", "4");
		educationOptions.put("硕士及以上", "5");
		userOptions.setEducations(educationOptions);
		
		Map incomeOptions = new HashMap();
		incomeOptions.put("小于2000", "1");
		incomeOptions.put("2000-5000", "2");
		incomeOptions.put("5000-10000", "3");
		incomeOptions.put("10000-20000", "4");
		incomeOptions.put("20000以上", "5");
		userOptions.setIncomes(incomeOptions);
		
		Map jobOptions = new HashMap();
		jobOptions.put("在校学生", "1");
		jobOptions.put("军人", "2");
		jobOptions.put("私营业主", "3");
		jobOptions.put("企业职工", "4");
		jobOptions.put("农业劳动者", "5");
		jobOptions.put("政府机关/事业单位工作者", "6");
		jobOptions.put("其他", "7");
		userOptions.setJobs(jobOptions);
		
		Map housingOptions = new HashMap();
		housingOptions.put("已购房", "1");
		housingOptions.put("与父母同住", "2");
		housingOptions.put("租房", "3");
		housingOptions.put("其他", "4");
		userOptions.setHousings(housingOptions);
		
		Map zodiacOptions = new HashMap();
		zodiacOptions.put("白羊座", "1");
		zodiacOptions.put("金牛座", "2");
		zodiacOptions.put("双子座", "3");
		zodiacOptions.put("巨蟹座", "4");
		zodiacOptions.put("狮子座", "5");
		zodiacOptions.put("处女座", "6");
		zodiacOptions.put("天秤座", "7");
		zodiacOptions.put("天蝎座", "8");
		zodiacOptions.put("射手座", "9");
		zodiacOptions.put("摩羯座", "10");
		zodiacOptions.put("水瓶座", "11");
		zodiacOptions.put("双鱼座", "12");
		userOptions.setZodiacs(zodiacOptions);
		
		Map marriageOptions = new HashMap();
		marriageOptions.put("未婚", "2");
		marriageOptions.put("离异", "3");
		marriageOptions.put("丧偶", "4");
		userOptions.setMarriages(marriageOptions);
		
		// Thirteen weight bands of 5 kg each from 40 kg up, plus one band for above 100 kg.
		Map weightOptions = new HashMap();
		weightOptions.put("40-45(kg)", "1");
		weightOptions.put("45-50(kg)", "2");
		weightOptions.put("50-55(kg)", "3");
		weightOptions.put("55-60(kg)", "4");
		weightOptions.put("60-65(kg)", "5");
		weightOptions.put("65-70(kg)", "6");
		weightOptions.put("70-75(kg)", "7");
		weightOptions.put("75-80(kg)", "8");
		weightOptions.put("80-85(kg)", "9");
		weightOptions.put("85-90(kg)", "10");
		weightOptions.put("90-95(kg)", "11");
		weightOptions.put("95-100(kg)", "12");
		weightOptions.put("100(kg)以上", "13");
		userOptions.setWeights(weightOptions);
		
		return userOptions;
	}
	
	/**
	 * Built once when the class loads and shared by every getter and label lookup, which lock on
	 * it.
	 */
	private static final UserOptions options = buildOptions();
	public Map getAgeOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Returns a fresh copy, so callers can change their map without changing the shared
			// table. The null branch is reached only if the stored map is missing or empty.
			if (options != null && options.getAges() != null && options.getAges().size() > 0) {	
				
				map.putAll(options.getAges());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getHeightOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule as getAgeOptions, applied to the height table.
			if (options != null && options.getHeights() != null && options.getHeights().size() > 0) {	
				
				map.putAll(options.getHeights());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getEducationOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the education table.
			if (options != null && options.getEducations() != null && options.getEducations().size() > 0) {	
				
				map.putAll(options.getEducations());		
			} else {
				map = null;
			}
		}
		return map;
	}
	
	public Map getIncomeOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the income table.
			if (options != null && options.getIncomes() != null && options.getIncomes().size() > 0) {	
				
				map.putAll(options.getIncomes());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getJobOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the job table.
			if (options != null && options.getJobs() != null && options.getJobs().size() > 0) {	
				
				map.putAll(options.getJobs());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getHousingOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the housing table.
			if (options != null && options.getHousings() != null && options.getHousings().size() > 0) {	
				
				map.putAll(options.getHousings());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getZodiacOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the zodiac table.
			if (options != null && options.getZodiacs() != null && options.getZodiacs().size() > 0) {	
				
				map.putAll(options.getZodiacs());		
			} else {
				map = null;
			}
		}
		return map;
	}
	
	public Map getMarriageOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the marriage table.
			if (options != null && options.getMarriages() != null && options.getMarriages().size() > 0) {	
				
				map.putAll(options.getMarriages());		
			} else {
				map = null;
			}
		}
		return map;
	}
	public Map getWeightOptions(){
		Map map = new HashMap();
		synchronized(options){
			
			// Same copy-or-null rule, applied to the weight table.
			if (options != null && options.getWeights() != null && options.getWeights().size() > 0) {	
				
				map.putAll(options.getWeights());		
			} else {
				map = null;
			}
		}
		return map;
	}
	
	public void setUserCity(String cityCode){
		
		// Changes the profile without taking the profile lock, then passes cityCode as the first
		// field after phone and id.
		profile.setCity(cityCode);
		LocalUserStore.getInstance().updateUser(AppCtx.getValue(AppCtx.KEY_PHONE), AppCtx.getValue(AppCtx.KEY_USER_ID),
				 cityCode,
				 -1, User.UNSET, -1,
				 -1, -1,
				 -1, -1, -1, -1,
				 -1, User.UNSET, User.UNSET,
				 -1, User.UNSET, User.UNSET, User.UNSET,
				 User.UNSET, User.UNSET);
	}
	
	public void removeUser(String userId) {
		
		synchronized(this.users){
			
			try{
				
				// removeIf drops every user whose id equals userId, not only the first. Any
				// exception is printed and swallowed, so the caller sees no failure.
				if (this.users != null && this.users.size() > 0){
					
					((LinkedList<User>) this.users).removeIf(u -> userId.equals(u.getId()));
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getEducationLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup from a saved code to its label. For example, "4" gives "本科". Codes
			// are unique within this table, so at most one entry matches, and an unknown code or
			// null gives null.
			if (options != null && options.getEducations() != null && options.getEducations().size() > 0) {	
				
					Iterator opt_it = options.getEducations().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
	
	public String getIncomeLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup in the income table. For example, "1" gives "小于2000", and an
			// unmatched code gives null.
			if (options != null && options.getIncomes() != null && options.getIncomes().size() > 0) {	
				
					Iterator opt_it = options.getIncomes().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
	
	public String getJobLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup in the job table. For example, "7" gives "其他", and an unmatched code
			// gives null.
			if (options != null && options.getJobs() != null && options.getJobs().size() > 0) {	
				
					Iterator opt_it = options.getJobs().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
	
	public String getZodiacLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup in the zodiac table. Codes 1 to 12 each map to one sign, and other
			// values give null.
			if (options != null && options.getZodiacs() != null && options.getZodiacs().size() > 0) {	
					Iterator opt_it = options.getZodiacs().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
	
	public String getMarriageLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup in the marriage table. Only codes 2, 3 and 4 exist, so "1" gives
			// null.
			if (options != null && options.getMarriages() != null && options.getMarriages().size() > 0) {	
					Iterator opt_it = options.getMarriages().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
	
	public String getWeightLabel(String value){
		
		synchronized(options){
			
			// Reverse lookup in the weight table. For example, "13" gives the band above 100 kg.
			if (options != null && options.getWeights() != null && options.getWeights().size() > 0) {	
					Iterator opt_it = options.getWeights().entrySet().iterator();
					while (opt_it.hasNext()) {
						Map.Entry entry = (Map.Entry) opt_it.next();
						if (((String)entry.getValue()).equals(value)) {
							return (String)entry.getKey();
						}
					}			
			}
		}
		return null;
	}
}
