/*
 * Feeds small JSON replies to each public parse method of ResponseParser and checks the beans,
 * lists and maps it builds, reading fields without getters by reflection. Replies are written with
 * single quotes and turned into JSON by q. Replies that must fail go through call, so that
 * assertThrows can require a JSONException as the cause. Province and city codes are checked
 * against the names in CityRegistry's data, which the last test pins down directly.
 */
package com.jx.android.city.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jx.android.city.CityRegistry;
import com.jx.android.city.bean.AdInfo2;
import com.jx.android.city.bean.ApiResult;
import com.jx.android.city.bean.NearbyUser;
import com.jx.android.city.bean.RecommendPage;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.bean.UserProfile;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each public parse method of ResponseParser against a small server reply. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	private final ResponseParser parser = new ResponseParser();

	/** Reads a bean field the app sets but has no reader for. */
	private static Object get(Object bean, String name) throws Exception {
		// getDeclaredField finds only fields declared on the bean's own class, not inherited ones.
		Field f = bean.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	private static String q(String json) {
		// Every single quote becomes a double quote, so test values cannot contain an apostrophe.
		return json.replace('\'', '"');
	}

	private static void assertThrows(Runnable r) {
		try {
			r.run();
			fail("expected a JSON error");
		} catch (RuntimeException e) {
			// The cause must be a JSONException, so any other runtime error fails the test.
			assertTrue(e.getCause() instanceof JSONException);
		}
	}

	/**
	 * The parse methods throw the checked JSONException, which Runnable cannot throw; call wraps
	 * it into a RuntimeException.
	 */
	private interface Parse {
		Object run(String s) throws JSONException;
	}

	private static Runnable call(Parse p, String s) {
		return () -> {
			try {
				p.run(s);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		};
	}

	@Test
	public void homeListsFillUsersWithPhotosAndCityNames() throws Exception {
		// The second recommend entry, 'x', is not an object and is skipped. The six photos fill
		// slots one to four and the fifth becomes the card. The newest entry's photo is a JSON
		// string holding an array, and its missing slots become "". Codes 3/2 give 深圳市, while 9/9
		// give no city name.
		String reply = q("{'recommend':[{'uid':7,'nickname':'Ann','avatar':'a.jpg','avatar_big':'b.jpg','hot':4,"
				+ "'age':25,'height':165,'is_sayHi':true,'is_follow':true,'aboutme':'hi','gender':2,'cuid':1,"
				+ "'province':3,'city':2,'photo':['p1','p2','p3','p4','p5','p6']},'x'],"
				+ "'newest':[{'uid':8,'cuid':2,'province':9,'city':9,'photo':'[\\'n1\\']'}]}");
		List rec = parser.parseRecommendUsers(reply);
		assertEquals(1, rec.size());
		UserInfo2 u = (UserInfo2) rec.get(0);
		assertEquals(7, u.getUserId());
		assertEquals("a.jpg", u.getAvatarUrl());
		assertEquals("b.jpg", u.getCoverUrl());
		assertEquals(4, u.getLikeCount());
		assertTrue(u.isGreeted() && u.isFollowed() && u.isChannelUser());
		assertEquals("hi", u.getDescription());
		assertEquals("深圳市", get(u, "cityName"));
		assertEquals("p1", u.getPhotoOneUrl());
		assertEquals("p4", u.getPhotoFourUrl());
		assertEquals("p5", u.getCardUrl());

		UserInfo2 n = (UserInfo2) parser.parseNewestUsers(reply).get(0);
		assertFalse(n.isChannelUser());
		assertNull(get(n, "cityName"));
		assertEquals("n1", n.getPhotoOneUrl());
		assertEquals("", n.getPhotoTwoUrl());
		assertEquals("", n.getCardUrl());

		// A uid of 0 gives an empty list, and a reply without the list key also gives an empty
		// list.
		assertEquals(8, ((UserInfo2) parser.parseSingleUser(q("{'uid':8}")).get(0)).getUserId());
		assertTrue(parser.parseSingleUser(q("{'uid':0}")).isEmpty());
		assertTrue(parser.parseRecommendUsers("{}").isEmpty());
	}

	@Test
	public void userProfileFillsLabelsAndNamesOrOnlyTheStatus() throws Exception {
		// Codes are turned into labels: job 7 gives 其他, a missing kf_id gives -1, and hot true is
		// stored as 1.
		UserProfile p = parser.parseUserProfile(q("{'uid':'12','gender':2,'province':1,'city':3,'edu':'4',"
				+ "'marry':'2','star':'12','weight':'13','income':'5','job':'7','isSayHello':0,'hot':true,"
				+ "'photo':[{'albumid':5,'pic':'x.jpg','thumb':'t.jpg','status':1}]}"));
		assertEquals("12", p.getUid());
		assertEquals("北京市", get(p, "province"));
		assertEquals("朝阳区", get(p, "city"));
		assertEquals("本科", get(p, "edu"));
		assertEquals("未婚", get(p, "marry"));
		assertEquals("双鱼座", get(p, "star"));
		assertEquals("100(kg)以上", get(p, "weight"));
		assertEquals("20000以上", get(p, "income"));
		assertEquals("其他", get(p, "job"));
		assertEquals(-1, get(p, "kfId"));
		assertEquals(1, get(p, "hot"));
		assertEquals("t.jpg", get(((List) get(p, "photos")).get(0), "thumb"));

		// For gender 1 with a user_address, province is "" and city holds the address text.
		UserProfile man = parser.parseUserProfile(q("{'uid':'13','gender':1,'province':1,'city':1,'kf_id':0,"
				+ "'user_address':{'address':'Nearby St','distance':'2km'}}"));
		assertEquals("", get(man, "province"));
		assertEquals("Nearby St", get(man, "city"));
		assertEquals("2km", get(man, "distanceText"));
		assertEquals(0, get(man, "kfId"));

		// A status reply fills only result and status; its uid is not read.
		UserProfile status = parser.parseUserProfile(q("{'result':'error','status':3,'content':'gone','uid':'1'}"));
		assertEquals("error", get(status, "result"));
		assertEquals(3, get(status, "status"));
		assertNull(status.getUid());
	}

	@Test
	public void userDetailAndAccountRepliesFillUserInfo() throws Exception {
		// Province 2 and city 1 give 上海市 and 黄浦区 while cityCode keeps "1"; in the requirement,
		// rq_province 4 and rq_city 2 give 浙江省 and 宁波市.
		UserInfo d = parser.parseUserDetail(q("{'userDetail':{'uid':21,'username':'u21','nickname':'Bo',"
				+ "'province':2,'city':1,'edu':'1','is_vip':true,'is_bind_roes':true,'reg_time':99},"
				+ "'myPhoto':[{'albumid':1,'pic':'m.jpg'}],"
				+ "'user_require':{'uid':21,'rq_marry':'3','rq_province':4,'rq_city':2,'rq_age_min':20}}"));
		assertEquals("21", d.getUid());
		assertEquals("Bo", d.getNickname());
		assertTrue(d.isVip());
		assertEquals("上海市", get(d, "province"));
		assertEquals("黄浦区", get(d, "city"));
		assertEquals("1", get(d, "cityCode"));
		assertEquals("初中及以下", get(d, "edu"));
		assertEquals(true, get(d, "bindRose"));
		assertEquals(99L, get(d, "regTime"));
		assertEquals(1, ((List) get(d, "photos")).size());
		Object req = get(d, "requirement");
		assertEquals("离异", get(req, "marry"));
		assertEquals("浙江省", get(req, "province"));
		assertEquals("宁波市", get(req, "city"));
		assertEquals(20, get(req, "ageMin"));
		// The requirement object exists even when the reply has none; a user_require with only
		// rq_marry makes parsing throw.
		assertNull(get(get(parser.parseUserDetail("{}"), "requirement"), "marry"));
		assertThrows(call(parser::parseUserDetail, q("{'user_require':{'rq_marry':'2'}}")));

		// The unreadMessage msg count goes to unreadCount, and the province code is kept as a
		// string.
		ApiResult ok = parser.parseUserInfoResult(q("{'respCode':'success','user_info':{'uid':5,'province':5,"
				+ "'city':1,'miss_info':2},'unreadMessage':{'result':'success','msg':4}}"));
		UserInfo user = (UserInfo) get(ok, "user");
		assertEquals("5", user.getUid());
		assertEquals("成都市", get(user, "city"));
		assertEquals("5", get(user, "provinceCode"));
		assertEquals(4, get(user, "unreadCount"));
		// An error reply keeps msg and sets no user; an error without msg throws.
		ApiResult err = parser.parseUserInfoResult(q("{'respCode':'error','msg':'bad'}"));
		assertEquals("bad", get(err, "message"));
		assertNull(get(err, "user"));
		assertThrows(call(parser::parseUserInfoResult, q("{'respCode':'error'}")));

		UserInfo vip = parser.parseVipStatus(q("{'is_vip':true,'is_month':true,'ycoin':30}"));
		assertTrue(vip.isVipUser());
		assertEquals(true, get(vip, "monthMail"));
		assertEquals(30, get(vip, "ycoin"));

		// The account's city is stored under scity; a respCode other than success gives null.
		Map account = parser.parseAccountMap(q("{'respCode':'success','user_account':{'uid':3,'city':'9'}}"));
		assertEquals(3, account.get("uid"));
		assertEquals("9", account.get("scity"));
		assertNull(parser.parseAccountMap(q("{'respCode':'fail'}")));
	}

	@Test
	public void recommendPagePutsTopUserInFourthSlotAndKeepsSettings() throws Exception {
		String users = "{'uid':1},{'uid':2},{'uid':3},{'uid':4},{'uid':5}";
		// The top user replaces the fourth list entry, so the uids become 1, 2, 3, 9, 5, and the
		// top's nikename fills nickname.
		RecommendPage page = parser.parseRecommendPage(q("{'content':{'type':2,'button':'Go','sdk':true,"
				+ "'top':{'uid':9,'nikename':'Top','kf_id':6},'userList':[" + users + "],"
				+ "'sp':{'result':1,'port':'80','xx_key':'k'}}}"));
		List list = (List) get(page, "users");
		assertEquals(5, list.size());
		assertEquals(9, get(list.get(3), "uid"));
		assertEquals("Top", get(list.get(3), "nickname"));
		assertEquals(5, get(list.get(4), "uid"));
		assertEquals("80", get(get(page, "preferences"), "port"));
		assertEquals("k", get(get(page, "preferences"), "xxKey"));
		// With a single user the top entry is not inserted, and preferences exist even without an
		// sp object.
		RecommendPage small = parser.parseRecommendPage(q("{'content':{'top':{'uid':9},'userList':[{'uid':1}]}}"));
		assertEquals(1, get(((List) get(small, "users")).get(0), "uid"));
		assertTrue(get(small, "preferences") != null);
		assertNull(get(parser.parseRecommendPage("{}"), "users"));

		// Age 25 gives "25岁" and height 170 gives "170cm"; age 0 and height 40 give null texts.
		// c_uid -1 sets noChannel, 7 is kept as kfId, and index is the entry's position.
		List rec = parser.parseRecommendedUsers(q("{'userList':[{'uid':1,'age':25,'height':170,'c_uid':-1,"
				+ "'edu':'5','city':null},{'uid':2,'age':0,'height':40,'c_uid':7}]}"));
		assertEquals("25岁", get(rec.get(0), "ageText"));
		assertEquals("170cm", get(rec.get(0), "heightText"));
		assertEquals("硕士及以上", get(rec.get(0), "edu"));
		assertEquals(true, get(rec.get(0), "noChannel"));
		assertNull(get(rec.get(0), "city"));
		assertNull(get(rec.get(1), "ageText"));
		assertNull(get(rec.get(1), "heightText"));
		assertEquals(7, get(rec.get(1), "kfId"));
		assertEquals(1, get(rec.get(1), "index"));
		// A reply without userList gives null.
		assertNull(parser.parseRecommendedUsers(q("{'reuslt':'error'}")));

		List timed = parser.parseTimeUsers(q("{'item':[{'uid':4,'time':1700000000}]}"));
		assertEquals(1700000000L, get(timed.get(0), "time"));
	}

	@Test
	public void nearbyUsersSkipEntriesWithoutDistanceAndMapChannel() throws Exception {
		// The entry without a distance is dropped. channel_uid -1 maps to 1, is_sayHi true maps to
		// 1, and an empty list or a non-success reply gives null.
		List<NearbyUser> users = parser.parseNearbyUsers(q("{'respCode':'success','userList':["
				+ "{'uid':1,'distance':'1km','channel_uid':-1,'is_sayHi':true},{'uid':2},"
				+ "{'uid':3,'distance':'2km','channel_uid':7}]}"));
		assertEquals(2, users.size());
		assertEquals(1, users.get(0).getUid());
		assertEquals(1, get(users.get(0), "channelUid"));
		assertEquals(1, get(users.get(0), "sayHi"));
		assertEquals(7, get(users.get(1), "channelUid"));
		assertEquals(0, get(users.get(1), "sayHi"));
		assertNull(parser.parseNearbyUsers(q("{'respCode':'success','userList':[]}")));
		assertNull(parser.parseNearbyUsers(q("{'respCode':'fail','userList':[{'distance':1}]}")));

		// The reply is a bare array; is_vip maps to verified, and hot true gives a like count of
		// 1.
		List summaries = parser.parseUserSummaries(q("[{'uid':4,'is_vip':true,'hot':true},{'uid':5}]"));
		assertTrue(((UserInfo2) summaries.get(0)).isVerified());
		assertEquals(1, ((UserInfo2) summaries.get(0)).getLikeCount());
		assertEquals(0, ((UserInfo2) summaries.get(1)).getLikeCount());
	}

	@Test
	public void priceItemsComeOrderedByIndexThenId() throws Exception {
		// Keys are ids; items are sorted by index, then by id, so 10 comes before 20 at index 1
		// and 30 comes last.
		List items = parser.parsePriceItems(q("{'30':{'index':2,'name':'c'},'10':{'index':1,'name':'b'},"
				+ "'20':{'index':1,'name':'a','money':6,'unitPrice':'0.5'}}"));
		assertEquals(3, items.size());
		assertEquals("b", get(items.get(0), "name"));
		assertEquals("a", get(items.get(1), "name"));
		assertEquals(6, get(items.get(1), "money"));
		assertEquals(30, get(items.get(2), "id"));
		try {
			// A key that does not parse as a number throws.
			parser.parsePriceItems(q("{'vip':{'index':1}}"));
			fail("a key that is no number");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void resultRepliesFollowTheirSuccessRules() throws Exception {
		// success gives 1 whatever errNo is; fail gives 2 for errNo 1 and 3 otherwise; no respCode
		// gives 0.
		assertEquals(1, parser.parseStatusCode(q("{'respCode':'success','errNo':2}")));
		assertEquals(2, parser.parseStatusCode(q("{'respCode':'fail','errNo':1}")));
		assertEquals(3, parser.parseStatusCode(q("{'respCode':'fail','errNo':2}")));
		assertEquals(0, parser.parseStatusCode(q("{'errNo':5}")));
		assertEquals(1, parser.parseSuccessFlag(q("{'respCode':'success'}")));
		assertEquals(0, parser.parseSuccessFlag(q("{'respCode':'error'}")));
		// Both true and "true" count; a missing item is false.
		assertTrue(parser.parseBoolean(q("{'item':true}")) && parser.parseBoolean(q("{'item':'true'}")));
		assertFalse(parser.parseBoolean("{}"));

		// message is kept only when result is error, and an error without msg throws.
		assertEquals("m", get(parser.parseApiResult(q("{'result':'error','msg':'m'}")), "message"));
		assertNull(get(parser.parseApiResult(q("{'result':'ok','msg':'m'}")), "message"));
		assertThrows(call(parser::parseApiResult, q("{'result':'error'}")));
		ApiResult sent = parser.parseSendResult(q("{'respCode':'success','msg':'ok','ts':17,'msg_id':9}"));
		assertEquals(17L, get(sent, "time"));
		assertEquals(9L, get(sent, "msgId"));
		assertNull(parser.parseSendResult(q("{'respCode':'error'}")));
		ApiResult img = parser.parseImageResult(q("{'result':'success','pic_id':3,'file_path':'up/a.jpg'}"));
		// The thumb path is file_path followed by _100_100.jpg.
		assertEquals("up/a.jpg_100_100.jpg", get(get(img, "photo"), "thumb"));
		assertEquals("f", get(parser.parseResultFile(q("{'file_path':'f'}")), "filePath"));
		assertThrows(call(parser::parseResultFile, "{}"));
		assertEquals(5L, get(parser.parseTimeResult(q("{'time':5}")), "time"));
		assertEquals("ok", get(parser.parseResultOnly(q("{'result':'ok'}")), "result"));
		assertEquals("ok", get(parser.parseResultCode(q("{'result':'ok'}")), "result"));
		assertEquals("success", get(parser.parseRespCode(q("{'respCode':'success'}")), "result"));
		assertEquals("c", parser.parseContent(q("{'result':'success','content':'c'}")));
		assertNull(parser.parseContent(q("{'result':'error','content':'c'}")));

		// Result "1" keeps the content and "0" drops it, while parseResultContent keeps it as
		// message for "0".
		Object simple = parser.parseSimpleResult(q("{'result':'1','content':'c'}"));
		assertEquals("c", get(simple, "content"));
		assertNull(get(parser.parseSimpleResult(q("{'result':'0','content':'c'}")), "content"));
		assertEquals("m", get(parser.parseResultContent(q("{'result':'0','content':'m'}")), "message"));

		Object real = parser.parseRealNameInfo(q("{'result':'1','data':{'realName':'R','idcard':'ID'}}"));
		assertEquals("ID", get(real, "idCard"));
		// A failed real-name reply leaves result null but keeps its content.
		Object notReal = parser.parseRealNameInfo(q("{'result':'0','content':'no'}"));
		assertNull(get(notReal, "result"));
		assertEquals("no", get(notReal, "content"));
		// Both codes must be exactly SUCCESS; a lowercase result_code gives null.
		Object prepay = parser.parsePrepayInfo(q("{'return_code':'SUCCESS','result_code':'SUCCESS','prepay_id':'p'}"));
		assertEquals("p", get(prepay, "prepayId"));
		assertNull(parser.parsePrepayInfo(q("{'return_code':'SUCCESS','result_code':'success'}")));

		Object batch = parser.parseBatchResult(q("{'result':'ok','content':'c','error_num':2,'userList':[1,2]}"));
		assertEquals(true, get(batch, "success"));
		assertEquals("c", get(batch, "message"));
		assertEquals(2, get(batch, "errorNum"));
		assertFalse((Boolean) get(parser.parseBatchResult(q("{'result':'error'}")), "success"));

		AdInfo2 version = parser.parseVersionInfo(q("{'ver':12,'title':'T','summary':'S','url':'U'}"));
		assertEquals(12, version.getVersionCode());
		assertEquals("S", version.getSummary());
	}

	@Test
	public void listRepliesFillTheirItems() throws Exception {
		// The bare 5 is skipped. receive_date gives 正在充值 and is_handle 1 gives 已领取; input that is
		// not JSON gives an empty list.
		List charges = parser.parseChargeRecords(q("{'item':[{'receive_date':'d1'},{'is_handle':1},5]}"));
		assertEquals(2, charges.size());
		assertEquals("正在充值", get(charges.get(0), "status"));
		assertEquals("已领取", get(charges.get(1), "status"));
		assertTrue(parser.parseChargeRecords("not json").isEmpty());

		// A ver 3 entry stores its content as a JSON string carrying the voice fields, and
		// getVoiceUserId and getMessageText read it back. Plain text passes through unchanged, and
		// JSON without voice_userid gives null.
		List chats = parser.parseChatMessages(q("{'respCode':'success','msgList':[{'ver':2,'msg':'hi'},"
				+ "{'ver':3,'msg':'v','voice_url':'u.amr','voice_time':'4','voice_userid':'77'}]}"));
		assertEquals("hi", get(chats.get(0), "content"));
		String voice = (String) get(chats.get(1), "content");
		assertEquals("77", ResponseParser.getVoiceUserId(voice));
		assertEquals("v", ResponseParser.getMessageText(voice));
		assertEquals("plain", ResponseParser.getMessageText("plain"));
		assertNull(ResponseParser.getVoiceUserId("{\"msg\":1}"));
		assertNull(parser.parseChatMessages(q("{'respCode':'fail'}")));

		List mails = parser.parseMailList(q("[{'kf_uid':'k','msg':'m','sendTime':'t','msg_id':4}]"));
		assertEquals("m", get(mails.get(0), "msg"));
		assertEquals(4, get(mails.get(0), "msgId"));

		// Fields absent from an item map to null.
		List<Map<String, Object>> maps = parser.parseUserMaps(q("{'respCode':'success','item':[{'uid':1}]}"));
		assertEquals(1, maps.get(0).get("uid"));
		assertNull(maps.get(0).get("nickname"));
		assertNull(parser.parseUserMaps(q("{'respCode':'fail'}")));

		assertEquals("U", get(parser.parseArticleItems(q("{'respCode':'success','item':[{'url':'U'}]}")).get(0), "url"));
		assertNull(parser.parseArticleItems(q("{'respCode':'fail'}")));
		assertEquals(2, get(parser.parseBanners(q("{'respCode':'success','item':[{'position':2}]}")).get(0), "position"));
		assertEquals("d", get(parser.parseDescItems(q("{'content':[{'nikename':'n','disc':'d'}]}")).get(0), "description"));
		assertEquals("p", get(parser.parseAdInfos(q("{'content':[{'ad_id':1,'pkg_name':'p'}]}")).get(0), "packageName"));
	}

	@Test
	public void messageMapDefaultsMissingFields() throws Exception {
		// Missing ut, ht and bx default to 0; an unparsable reply gives an empty map.
		Map m = parser.parseMessageMap(q("{'tid':['1'],'fid':'2','mct':'hello','mt':'100','d':5}"));
		assertEquals("hello", m.get("mct"));
		assertEquals(5, m.get("d"));
		assertEquals(0, m.get("ut"));
		assertEquals(0, m.get("ht"));
		assertEquals(0, m.get("bx"));
		assertTrue(parser.parseMessageMap("broken").isEmpty());
		// A voice object yields mct in the same JSON form that getMessageText and getVoiceUserId
		// read.
		Map voice = parser.parseMessageMap(q("{'fid':'2','mct':'v','mod':987654,'voice':{'voice_userid':'9'}}"));
		assertEquals("v", ResponseParser.getMessageText((String) voice.get("mct")));
		assertEquals("9", ResponseParser.getVoiceUserId((String) voice.get("mct")));
	}

	@Test
	public void cityRegistryNamesProvincesAndCitiesFromItsDataFile() {
		CityRegistry r = CityRegistry.getInstance();
		// Province 3 and city 1 give 广东省 and 广州市; city 0, an absent pair such as 4/3, and province
		// 0 all give null.
		assertEquals("广东省", r.getProvinceName(3));
		assertEquals("广州市", r.getCityName(3, 1));
		assertNull(r.getCityName(3, 0));
		assertNull(r.getCityName(4, 3));
		assertNull(r.getProvinceName(0));
	}
}
