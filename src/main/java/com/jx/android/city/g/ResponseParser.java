/*
 * Turns JSON response text from the app's server into beans, maps, lists and status codes. Most
 * parsers first pass the text through stripBom. They then read fields with the opt accessors, so
 * absent keys become 0, empty strings, false or null, while get calls make a key mandatory and
 * throw JSONException. Numeric province, city and profile codes become display text through the
 * CityRegistry and UserManager singletons. Voice chat messages are rewritten into a JSON string
 * holding a msg part and a voice part. getMessageText and getVoiceUserId later take that string
 * apart, and parseMessageMap caches each sender's voice user id in AppCtx.voiceUserIds.
 */
package com.jx.android.city.g;

import android.os.Build;
import android.text.TextUtils;

import com.jx.android.city.AppCtx;
import com.jx.android.city.CityRegistry;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.AdInfo;
import com.jx.android.city.bean.AdInfo2;
import com.jx.android.city.bean.ApiResult;
import com.jx.android.city.bean.ArticleItem;
import com.jx.android.city.bean.BannerInfo;
import com.jx.android.city.bean.BatchResult;
import com.jx.android.city.bean.ChargeRecord;
import com.jx.android.city.bean.ChatMessage2;
import com.jx.android.city.bean.DescItem;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.NearbyUser;
import com.jx.android.city.bean.PhotoInfo;
import com.jx.android.city.bean.Preferences;
import com.jx.android.city.bean.PriceItem;
import com.jx.android.city.bean.RealNameInfo;
import com.jx.android.city.bean.RecommendInfo;
import com.jx.android.city.bean.RecommendPage;
import com.jx.android.city.bean.SimpleResult;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.bean.UserProfile;
import com.jx.android.city.bean.UserRequirement;
import com.jx.android.city.utils.Stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * 获取语音的userid
     */
    public static String getVoiceUserId(String text) {
        // Reads voice.voice_userid from a message body that parseChatMessages or parseMessageMap
        // built as a JSON wrapper. Any exception is swallowed, so a plain-text body, malformed
        // JSON or a voice value that is not an object all yield null rather than an error.
        String voiceUserId = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                // Only text whose first character is '{' and whose last is '}' is treated as JSON,
                // so ordinary chat text never reaches the parser.
                if (text.charAt(0) == ('{') &&
                        (text.charAt(text.length() - 1) == '}')) {
                    JSONObject jsonObj = new JSONObject(stripBom(text));
                    if (!jsonObj.isNull("voice")) {
                        // isNull is true both for a missing key and for JSON null, so only a
                        // present voice value gets past this check.
                        voiceUserId = jsonObj.optJSONObject("voice").optString("voice_userid");
                    }
                }
            }
        } catch (Exception e) {
        }
        return voiceUserId;
    }

    /**
     * 获取文字（非语音）
     */
    public static String getMessageText(String text) {
        // Starts from the raw text so that anything not in the wrapped form is returned unchanged.
        String messageText = text;
        try {
            if (!TextUtils.isEmpty(messageText)) {
                if (messageText.charAt(0) == ('{') &&
                        (messageText.charAt(messageText.length() - 1) == '}')) {
                    // If parsing throws, the assignment below never runs and the original text is
                    // returned. If it succeeds but there is no msg key, optString yields an empty
                    // string instead.
                    JSONObject jsonObj = new JSONObject(stripBom(messageText));
                    messageText = jsonObj.optString("msg");
                }
            }
        } catch (Exception e) {
        }
        return messageText;
    }

    public static String stripBom(String text) {
        // Drops one leading U+FEFF byte-order mark, but only on platform versions below
        // ICE_CREAM_SANDWICH. On newer versions, or for null input, the text comes back unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && text != null && text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }


    public List<Map<String, Object>> parseUserMaps(String text)
            throws JSONException {
        text = stripBom(text);
        // The return value has three cases: null when respCode is not "success", an empty list
        // when it is but item is absent or null, otherwise one map per user.
        List<Map<String, Object>> result = null;
        JSONObject js = new JSONObject(text);
        // get throws JSONException when respCode is missing, unlike optString, which the other
        // parsers use.
        if ("success".equals(js.get("respCode"))) {
            result = new ArrayList<Map<String, Object>>();
            if (!js.isNull("item")) {
                JSONArray userArr = js.getJSONArray("item");
                for (int i = 0; i < userArr.length(); i++) {
                    JSONObject userJson = userArr.getJSONObject(i);
                    // Values come from opt, so a user object lacking a key stores null under that
                    // map key. HashMap accepts null values.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", userJson.opt("uid"));
                    map.put("isvip", userJson.opt("isvip"));
                    map.put("nickname", userJson.opt("nickname"));
                    map.put("avatar", userJson.opt("avatar"));
                    map.put("photoNum", userJson.opt("photoNum"));
                    map.put("age", userJson.opt("age"));
                    map.put("avatarstatus", userJson.opt("avatarstatus"));
                    map.put("gender", userJson.opt("gender"));
                    map.put("city", userJson.opt("city"));
                    map.put("province", userJson.opt("province"));
                    result.add(map);
                }
            }
        }
        return result;
    }

    public List parseArticleItems(String text) throws JSONException {
        text = stripBom(text);
        JSONObject js = new JSONObject(text);
        // Stays null unless respCode is "success", so callers must tell a failed request (null)
        // apart from an empty list.
        List items = null;
        if ("success".equals(js.optString("respCode"))) {
            JSONArray ja = js.optJSONArray("item");
            items = new ArrayList();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                ArticleItem item = new ArticleItem();
                item.setTitle(jo.optString("title"));
                item.setPic(jo.optString("pic"));
                item.setUrl(jo.optString("url"));
                items.add(item);
            }
        }
        return items;
    }


    public List<BannerInfo> parseBanners(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // Null signals a respCode other than "success". A success with no item array gives an
        // empty list.
        List<BannerInfo> result = null;
        String respCode = json.optString("respCode");
        if (respCode != null && respCode.equals("success")) {
            result = new ArrayList<BannerInfo>();
            JSONArray itemArr = json.optJSONArray("item");
            if (itemArr != null) {
                for (int i = 0; i < itemArr.length(); i++) {
                    JSONObject entries = itemArr.getJSONObject(i);
                    BannerInfo banner = new BannerInfo();
                    // A banner without a position gets 0 from optInt.
                    banner.setPosition(entries.optInt("position"));
                    banner.setPic(entries.optString("pic"));
                    result.add(banner);
                }
            }
        }
        return result;
    }

    /**
     * 获取用户详情
     */
    public UserProfile parseUserProfile(String text) throws JSONException {
        // Handles two response shapes. An object carrying a non-null result key is a status reply
        // and fills only result, status and content. Anything else is read as a full profile.
        text = stripBom(text);
        JSONObject jsonObject = new JSONObject(text);
        UserManager um = UserManager.getInstance();
        CityRegistry registry = CityRegistry.getInstance();
        UserProfile userProfile = new UserProfile();
        if (!jsonObject.isNull("result")) {
            userProfile.setResult(jsonObject.optString("result"));
            userProfile.setStatus(jsonObject.optInt("status"));
            userProfile.setContent(jsonObject.optString("content"));
        } else {
            userProfile.setUid(jsonObject.optString("uid"));
            userProfile.setCuid(jsonObject.optInt("cuid"));
            userProfile.setNickname(jsonObject.isNull("nickname") ? null : jsonObject.optString("nickname"));
            userProfile.setAvatar(!jsonObject.isNull("avatar") ? jsonObject.optString("avatar") : null);
            userProfile.setAvatarStatus(jsonObject.optInt("avatar_status"));
            userProfile.setGender(jsonObject.optInt("gender"));
            userProfile.setIsVip(jsonObject.optInt("is_vip"));
            userProfile.setSign(jsonObject.optString("sign"));
            userProfile.setIsOnline(jsonObject.optInt("is_online"));
            // Province and city arrive as numeric codes and are resolved to names. The city lookup
            // needs the province code too, so both are read before either name is set.
            int province = jsonObject.optInt("province");
            userProfile.setProvince(registry.getProvinceName(province));
            int city = jsonObject.optInt("city");
            userProfile.setCity(registry.getCityName(province, city));
            userProfile.setBirthday(jsonObject.optString("birthday"));
            userProfile.setAge(jsonObject.optInt("age"));
            userProfile.setHeight(jsonObject.optInt("height"));
            // The weight, zodiac, education, job, income and marriage codes are passed as strings
            // to UserManager, which maps each to its display label.
            userProfile.setWeight(um.getWeightLabel(jsonObject.optString("weight")));
            userProfile.setStar(um.getZodiacLabel(jsonObject.optString("star")));
            userProfile.setEdu(um.getEducationLabel(jsonObject.optString("edu")));
            userProfile.setJob(um.getJobLabel(jsonObject.optString("job")));
            userProfile.setIncome(um.getIncomeLabel(jsonObject.optString("income")));
            userProfile.setMarry(um.getMarriageLabel(jsonObject.optString("marry")));
            userProfile.setIntegrity(jsonObject.optString("Integrity"));
            userProfile.setIsSayHello(jsonObject.optInt("isSayHello"));
            // A locally recorded greeting overrides the server flag. If UserManager already holds
            // this uid as sent, the profile shows as greeted even when isSayHello is 0 or missing.
            if (UserManager.getInstance().isSentId(userProfile.getUid())) {
                userProfile.setIsSayHello(1);
            }
            userProfile.setPhone(jsonObject.optString("phone"));
            userProfile.setQq(jsonObject.optString("qq"));
            userProfile.setPhoneAuth(jsonObject.optInt("phoneAuth"));
            userProfile.setQqAuth(jsonObject.optInt("qqAuth"));
            userProfile.setIsVerifyCellphone(jsonObject.optInt("isverifycellphone"));
            userProfile.setPhotoNum(jsonObject.optInt("photoNum"));
            userProfile.setIsMonthMail(jsonObject.optInt("ismonthmail"));
            userProfile.setIsBindRose(jsonObject.optInt("isBindRose"));
            userProfile.setDistance(jsonObject.optInt("distance"));
            userProfile.setIsFollow(jsonObject.optInt("is_follow"));
            // Uses -1 as the marker for no kf_id. optInt alone would give 0 for a missing key.
            userProfile.setKfId(jsonObject.isNull("kf_id") ? -1 : jsonObject.optInt("kf_id"));
            // photos stays unset, not empty, when the photo key is absent or null.
            if (!jsonObject.isNull("photo")) {
                JSONArray photos = jsonObject.getJSONArray("photo");
                List<PhotoInfo> imgs = new ArrayList<PhotoInfo>();
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject entries = photos.getJSONObject(i);
                    PhotoInfo img = new PhotoInfo();
                    img.setId(entries.optInt("albumid"));
                    img.setPic(entries.optString("pic"));
                    img.setThumb(entries.optString("thumb"));
                    img.setStatus(entries.optInt("status"));
                    imgs.add(img);
                }
                userProfile.setPhotos(imgs);
            }

            userProfile.setZytjAddress(jsonObject.optString("zytj_address"));
            userProfile.setZytjAge(jsonObject.optString("zytj_age"));
            userProfile.setZytjEdu(jsonObject.optString("zytj_edu"));
            userProfile.setZytjHeight(jsonObject.optString("zytj_height"));
            userProfile.setZytjIncome(jsonObject.optString("zytj_income"));

            // The hot flag arrives as a boolean and is stored as 1 or 0.
            userProfile.setHot(jsonObject.optBoolean("hot") ? 1 : 0);
            userProfile.setOnlineAddress(jsonObject.optString("online_address"));
            userProfile.setOnlineTime(jsonObject.optString("online_time"));
            userProfile.setWeChat(jsonObject.optString("weChat"));
            userProfile.setFollowMeCount(jsonObject.optInt("followMeCount"));

            // For profiles with gender 1 that carry user_address, the registry-based province and
            // city are replaced. Province becomes an empty string, city becomes the server's
            // address text, and the distance text comes from the same object.
            if (userProfile.getGender() == 1) {
                if (jsonObject.opt("user_address") != null) {
                    JSONObject user_address = jsonObject.optJSONObject("user_address");
                    userProfile.setProvince("");
                    userProfile.setCity(user_address.optString("address"));//市
                    userProfile.setDistanceText(user_address.optString("distance"));//距离
                }
            }
        }
        return userProfile;
    }

    public ApiResult parseApiResult(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        // getString makes result mandatory. msg is required only when result equals "error", and a
        // missing msg then throws JSONException.
        String status = json.getString("result");
        result.setResult(status);
        if ("error".equals(status)) {
            result.setMessage(json.getString("msg"));
        }
        return result;
    }

    public RealNameInfo parseRealNameInfo(String text) throws JSONException {
        text = stripBom(text);
        JSONObject jsonObj = new JSONObject(text);
        RealNameInfo result = new RealNameInfo();
        // Only the string "1" counts as success. Then result and the identity fields from data are
        // filled. Otherwise only content is set and result stays at the bean's default.
        String status = jsonObj.optString("result");
        if ("1".equals(status)) {
            result.setResult(status);
            JSONObject data = jsonObj.optJSONObject("data");
            result.setRealName(data.optString("realName"));
            result.setMobile(data.optString("mobile"));
            result.setPan(data.optString("pan"));
            result.setIdCard(data.optString("idcard"));
        } else {
            result.setContent(jsonObj.optString("content"));
        }

        return result;
    }

    public BatchResult parseBatchResult(String text) throws JSONException {

        text = stripBom(text);
        BatchResult result = new BatchResult();
        JSONObject json = new JSONObject(text);
        // Success is assumed unless result is exactly "error", so a missing result key also counts
        // as success.
        result.setSuccess(!"error".equals(json.optString("result")));
        result.setContent(json.optString("content"));
        // The same content text is stored as both content and message, so callers may read either.
        result.setMessage(json.optString("content"));
        result.setErrorNum(json.optInt("error_num"));
        JSONArray idArr = json.optJSONArray("userList");
        if (idArr != null) {
            // The userList JSONArray is handed over as-is. When the key is missing or not an
            // array, the bean's own default stays.
            result.setUserList(idArr);
        }
        return result;
    }

    public List parseChargeRecords(String text) {

        // This parser never throws. A parse failure is printed and yields whatever was collected
        // so far, which is an empty list if the text itself does not parse.
        List result = new ArrayList();
        text = stripBom(text);
        try {
            JSONObject jsonObject = new JSONObject(text);

            JSONArray itemArr = jsonObject.optJSONArray("item");
            if (itemArr != null) {
                for (int i = 0; i < itemArr.length(); i++) {
                    JSONObject entries = itemArr.getJSONObject(i);
                    ChargeRecord item = new ChargeRecord();
                    // Every record gets the same fixed title string. Only the date and the status
                    // label vary.
                    item.setTitle("10元话费");
                    item.setDate(entries.optString("receive_date"));
                    // is_handle 0, including a missing key, gives the in-progress label. Any other
                    // value gives the received label.
                    if (entries.optInt("is_handle") == 0) {
                        item.setStatus("正在充值");
                    } else {
                        item.setStatus("已领取");
                    }
                    result.add(item);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ApiResult parseSendResult(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        // Null is returned whenever respCode is not "success". On success the message text, server
        // timestamp ts and msg_id are copied.
        if ("success".equals(json.optString("respCode"))) {
            result.setMessage(json.optString("msg"));
            result.setTime(json.optLong("ts"));
            result.setMsgId(json.optLong("msg_id"));
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 解析消息列表
     */
    public List<ChatMessage2> parseChatMessages(String text)
            throws JSONException {
        text = stripBom(text);
        // Null when respCode is not "success" (get throws if it is missing). An empty list when
        // msgList is absent or null.
        List<ChatMessage2> result = null;
        JSONObject js = new JSONObject(text);
        if ("success".equals(js.get("respCode"))) {
            result = new ArrayList<ChatMessage2>();
            if (!js.isNull("msgList")) {
                JSONArray userArr = js.getJSONArray("msgList");
                for (int i = 0; i < userArr.length(); i++) {
                    JSONObject userJson = userArr.getJSONObject(i);
                    ChatMessage2 chat = new ChatMessage2();
                    chat.setVersion(userJson.optInt("ver"));

                    // A voice message needs both a non-null and a non-empty voice_url. Otherwise
                    // the entry is taken as text and its msg is stored as the content directly.
                    if (!userJson.isNull("voice_url") && !TextUtils.isEmpty(userJson.optString("voice_url"))) {
                        // Builds the wrapper {"msg":…,"voice":{"url","len","voice_userid","mod"}}
                        // and stores its string form as the content. getMessageText and
                        // getVoiceUserId rely on these key names, so renaming them here breaks
                        // those readers. Note that len comes from voice_time and mod from ver,
                        // both as strings.
                        JSONObject msgObj = new JSONObject();
                        JSONObject voiceObj = new JSONObject();
                        voiceObj.put("url", userJson.optString("voice_url"));
                        voiceObj.put("len", userJson.optString("voice_time"));
                        voiceObj.put("voice_userid", userJson.optString("voice_userid"));
                        voiceObj.put("mod", userJson.optString("ver"));

                        msgObj.put("msg", userJson.optString("msg"));
                        msgObj.put("voice", voiceObj);
                        chat.setContent(msgObj.toString());
                    } else {
                        chat.setContent(userJson.optString("msg"));
                    }


                    result.add(chat);
                }
            }
        }
        return result;
    }

    public List parseMailList(String text) throws JSONException {
        // Expects a top-level JSON array, not an object, and skips stripBom. A missing field
        // becomes an empty string or 0 through the opt readers.
        List mails = new ArrayList();
        JSONArray array = new JSONArray(text);
        JSONObject object = null;

        Mail_Info mail_info = null;
        for (int i = 0; i < array.length(); i++) {
            object = array.getJSONObject(i);
            mail_info = new Mail_Info();
            mail_info.setKfUid(object.optString("kf_uid"));
            mail_info.setMsg(object.optString("msg"));
            mail_info.setSendTime(object.optString("sendTime"));
            mail_info.setMsgId(object.optInt("msg_id"));
            mails.add(mail_info);
        }
        return mails;
    }


    public String parseContent(String text) throws JSONException {
        text = stripBom(text);
        JSONObject responseJson = new JSONObject(text);
        // Null unless result is "success". With a success but no content key, the result is an
        // empty string.
        String result = null;
        if ("success".equals(responseJson.optString("result"))) {
            result = responseJson.optString("content");
        }
        return result;
    }


    public Map parseMessageMap(String text) {
        // Never throws. A failure part-way is printed, and the keys put before it stay in the
        // returned map.
        Map result = new HashMap();
        try {
            JSONObject userJson = new JSONObject(text);
            result.put("tid", userJson.opt("tid"));
            result.put("fid", userJson.opt("fid"));
            result.put("mtp", userJson.opt("mtp"));

            // A message without a voice value keeps its mct text as-is. Voice messages go through
            // the cache-and-wrap path below.
            if (userJson.isNull("voice")) {
                result.put("mct", userJson.opt("mct"));
            } else {
                // AppCtx.voiceUserIds maps a sender's fid to the voice user id seen before. A
                // missing entry becomes an empty string, which also tells the code below to record
                // one.
                Object id = AppCtx.voiceUserIds.get(userJson.optString("fid"));
                String voiceUserId = id == null ? "" : id.toString();

                // Stats gets the first chance to produce the voice body from mod and the cached
                // id. Its text is used only when non-empty.
                String voiceMct = Stats.getInstance().getVoiceMessage(userJson.optInt("mod"), voiceUserId);
                if (!TextUtils.isEmpty(voiceMct)) {
                    result.put("mct", voiceMct);
                    // Only a sender with no cached id is recorded. The id is read back from the
                    // body through getVoiceUserId and persisted at once with saveVoiceUserIds. A
                    // null from getVoiceUserId is stored as it is.
                    if (TextUtils.isEmpty(voiceUserId)) {// 记录发送者对应的语音 userid
                        AppCtx.voiceUserIds.put(userJson.optString("fid"), getVoiceUserId(voiceMct));
                        AppCtx.saveVoiceUserIds();
                    }
                } else {
                    // When Stats gives nothing, the wrapper is built locally from mct, the raw
                    // voice object and mod, in the same msg/voice shape that getMessageText and
                    // getVoiceUserId read.
                    JSONObject msgObj = new JSONObject();

                    msgObj.put("msg", userJson.optString("mct"));
                    msgObj.put("voice", userJson.optJSONObject("voice"));
                    msgObj.put("mod", userJson.optString("mod"));
                    result.put("mct", msgObj.toString());
                    if (TextUtils.isEmpty(voiceUserId)) {
                        AppCtx.voiceUserIds.put(userJson.optString("fid"), getVoiceUserId(msgObj.toString()));
                        AppCtx.saveVoiceUserIds();
                    }
                }
            }

            result.put("mt", userJson.opt("mt"));
            // These keys default to the integer 0 when absent or JSON null. Otherwise the raw opt
            // value is kept, whatever its type.
            result.put("xh", userJson.isNull("xh") ? 0 : userJson.opt("xh"));
            result.put("w", userJson.isNull("w") ? 0 : userJson.opt("w"));
            result.put("d", userJson.opt("d"));
            result.put("ut", userJson.isNull("ut") ? 0 : userJson.opt("ut"));
            result.put("xt", userJson.isNull("xt") ? 0 : userJson.opt("xt"));
            result.put("gz", userJson.isNull("gz") ? 0 : userJson.opt("gz"));
            // This put replaces the value stored under d a few lines above, so d ends as 0 when
            // absent or null, like the keys around it.
            result.put("d", userJson.isNull("d") ? 0 : userJson.opt("d"));
            result.put("ht", userJson.isNull("ht") ? 0 : userJson.opt("ht"));
            result.put("bx", userJson.isNull("bx") ? 0 : userJson.opt("bx"));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public List<UserInfo2> parseUserSummaries(String text) throws JSONException {
        text = stripBom(text);
        // Expects a top-level array of user objects and returns an empty list for an empty array.
        JSONArray json = new JSONArray(text);
        UserInfo2 user = null;
        JSONObject jsonObject = null;
        List<UserInfo2> users = new ArrayList<UserInfo2>();
        for (int i = 0; i < json.length(); i++) {
            user = new UserInfo2();
            jsonObject = json.optJSONObject(i);
            user.setUid(jsonObject.optInt("uid"));
            user.setGender(jsonObject.optInt("gender"));
            user.setNickname(jsonObject.optString("nickname"));
            user.setAvatar(jsonObject.optString("avatar"));
            user.setAge(jsonObject.optInt("age"));
            user.setVip(jsonObject.optBoolean("is_vip"));
            user.setOnline(jsonObject.optBoolean("online"));
            // The boolean hot flag is stored as 1 or 0. A missing flag reads as false and gives 0.
            if (jsonObject.optBoolean("hot")) {
                user.setHot(1);
            } else {
                user.setHot(0);
            }
            users.add(user);
        }
        return users;


    }

    public List parseDescItems(String text) throws JSONException {
        text = stripBom(text);


        JSONObject js = new JSONObject(text);
        // Reads the content array. When it is missing or not an array, an empty list comes back
        // rather than null.
        JSONArray ja = js.optJSONArray("content");
        List<DescItem> items = new ArrayList<DescItem>();

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                DescItem item = new DescItem();
                JSONObject jo = ja.optJSONObject(i);
                // The keys nikename and disc are read exactly as the server spells them.
                item.setNickname(jo.optString("nikename"));
                item.setDescription(jo.optString("disc"));
                items.add(item);
            }
        }
        return items;
    }


    public List parseAdInfos(String text) throws JSONException {
        text = stripBom(text);


        JSONObject js = new JSONObject(text);
        // The same content-array convention holds: a missing array gives an empty list.
        JSONArray ja = js.optJSONArray("content");
        List items = new ArrayList();
        JSONObject jsonObject = null;
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, so one
                // bad entry fails the whole parse.
                jsonObject = ja.getJSONObject(i);
                if (jsonObject != null) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAdId(jsonObject.optInt("ad_id"));
                    adInfo.setImgUrl(jsonObject.optString("imgUrl"));
                    adInfo.setTitle(jsonObject.optString("title"));
                    adInfo.setUrl(jsonObject.optString("url"));
                    adInfo.setFlag(jsonObject.optInt("flag"));
                    adInfo.setPackageName(jsonObject.optString("pkg_name"));
                    adInfo.setClickUrl(jsonObject.optString("clickUrl"));
                    adInfo.setIntUrl(jsonObject.optString("intUrl"));
                    items.add(adInfo);
                }
            }
        }
        return items;
    }


    public RecommendPage parseRecommendPage(String text) throws JSONException {
        text = stripBom(text);

        JSONObject json = new JSONObject(text);
        RecommendPage result = new RecommendPage();
        // The constructor either returns an object or throws, so this test always passes. A
        // missing content object yields an empty RecommendPage.
        if (json != null) {
            JSONObject content = json.optJSONObject("content");
            if (content != null) {
                result.setType(content.optInt("type"));
                result.setButton(content.optString("button"));
                result.setDescribe(content.optString("describe"));
                result.setButtonUrl(content.optString("buttonUrl"));
                result.setSdk(content.optBoolean("sdk"));
                result.setSdkUrl(content.optString("sdkUrl"));
                RecommendInfo top = new RecommendInfo();
                // The top user is read unconditionally, so content must carry a top object.
                JSONObject topJson = content.optJSONObject("top");
                top.setUid(topJson.optInt("uid"));
                top.setNickname(topJson.optString("nikename"));
                top.setAvatar(topJson.optString("avatar"));
                top.setKfId(topJson.optInt("kf_id"));
                result.setTop(top);
                List users = new ArrayList();
                JSONArray userList = content.optJSONArray("userList");
                if (userList != null) {
                    for (int i = 0; i < userList.length(); i++) {
                        JSONObject userJson = userList.optJSONObject(i);
                        RecommendInfo ri = new RecommendInfo();
                        ri.setUid(userJson.optInt("uid"));
                        ri.setNickname(userJson.optString("nikename"));
                        ri.setAvatar(userJson.optString("avatar"));
                        ri.setKfId(userJson.optInt("kf_id"));
                        users.add(ri);
                    }
                }

                // With more than three users, the fourth slot (index 3) is overwritten by the top
                // user. For five users the order is then u0, u1, u2, top, u4. With three or fewer,
                // the top user is not placed in the list.
                if (users.size() > 3) {
                    users.set(3, top);
                }

                result.setUsers(users);

                JSONObject speedTest = content.optJSONObject("sp");
                // A Preferences object is always set. It stays at its defaults when sp is missing.
                Preferences preferences = new Preferences();
                if (speedTest != null) {
                    preferences.setResult(speedTest.optInt("result"));
                    preferences.setPort(speedTest.optString("port"));
                    preferences.setMsg(speedTest.optString("msg"));
                    preferences.setXxNum(speedTest.optString("xx_num"));
                    preferences.setXxKey(speedTest.optString("xx_key"));
                    preferences.setXxReply(speedTest.optString("xx_reply"));
                    preferences.setUrl(speedTest.optString("url"));
                }
                result.setPreferences(preferences);
            }
        }
        return result;
    }


    public List<NearbyUser> parseNearbyUsers(String text) throws JSONException {
        // Null is returned for a respCode other than "success", for a missing userList and for an
        // empty userList. Only a non-empty array produces a list.
        List<NearbyUser> userList = null;
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        String respCode = json.optString("respCode");
        if (respCode != null && respCode.equals("success")) {
            JSONArray itemArr = json.optJSONArray("userList");
            if (itemArr != null) {
                if (itemArr.length() == 0)
                    return userList;
                userList = new ArrayList<NearbyUser>();
                for (int i = 0; i < itemArr.length(); i++) {
                    JSONObject entries = itemArr.optJSONObject(i);
                    // Entries that are not objects, or that lack distance, are skipped, so the
                    // list can be shorter than the array.
                    if (null != entries && entries.opt("distance") != null) {
                        NearbyUser user = new NearbyUser();
                        user.setUid(entries.optInt("uid"));
                        user.setAvatar(entries.optString("avatar"));
                        user.setNickname(entries.optString("nickname"));
                        user.setAge(entries.optString("age"));
                        user.setHeight(entries.optString("height"));
                        user.setDistance(entries.optString("distance"));
                        // A user counts as greeted if the server says so or if UserManager has
                        // this uid recorded as sent. The int uid is turned into a string for that
                        // lookup.
                        if (entries.optBoolean("is_sayHi") ||
                                UserManager.getInstance().isSentId("" + user.getUid())) {
                            user.setSayHi(1);
                        } else {
                            user.setSayHi(0);
                        }
                        user.setOnline(entries.optBoolean("is_online"));
                        user.setKfId(entries.optInt("kf_id"));
                        // A channel_uid of -1 is stored as 1. Any other value, including 0 for a
                        // missing key, is stored unchanged.
                        user.setChannelUid(entries.optInt("channel_uid") == -1 ? 1 : entries.optInt("channel_uid"));
                        userList.add(user);
                    }

                }
            }
        }
        return userList;
    }

    public int parseStatusCode(String text) throws JSONException {
        // Collapses the reply into a code: 1 for success, 2 for errNo 1, 3 for errNo 2, and 0
        // otherwise. A failure with a missing errNo reads as 0 through optInt and so also gives 0.
        int statusCode = 0;
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        String respCode = json.optString("respCode");
        int status = json.optInt("errNo");
        if (respCode != null) {
            if (respCode.equals("success")) {
                statusCode = 1;
            } else if (status == 1) {
                statusCode = 2;
            } else if (status == 2) {
                statusCode = 3;
            }
        }

        return statusCode;
    }

    public int parseSuccessFlag(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        String respCode = json.optString("respCode");
        // Returns 1 only for respCode "success". A missing respCode gives an empty string and so
        // 0.
        if (respCode != null && respCode.equals("success")) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean parseBoolean(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // optString turns a JSON boolean true into "true", so either the boolean or the string
        // matches. Anything else, including a missing item, gives false.
        return json.optString("item").equals("true");
    }

    public ApiResult parseResultOnly(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        // Only the result string is kept. It is empty when the key is missing.
        result.setResult(json.optString("result"));
        return result;
    }

    public ApiResult parseResultFile(String text) throws JSONException {
        text = stripBom(text);
        ApiResult result = new ApiResult();
        JSONObject json = new JSONObject(text);
        result.setResult(json.optString("result"));
        result.setMessage(json.optString("content"));
        // getString makes file_path mandatory, so a reply without it throws even when result
        // reports success.
        result.setFilePath(json.getString("file_path"));
        return result;
    }

    public ApiResult parseImageResult(String text) throws JSONException {
        text = stripBom(text);
        ApiResult result = new ApiResult();
        JSONObject json = new JSONObject(text);
        result.setResult(json.optString("result"));
        result.setMessage(json.optString("content"));
        PhotoInfo photo = new PhotoInfo();
        // The photo id comes from pic_id, and both the full path and the thumbnail derive from
        // file_path, which must be present.
        photo.setId(json.optInt("pic_id"));
        photo.setPic(json.getString("file_path"));
        // The thumbnail path is the full path with a fixed suffix. For example "p/a.jpg" becomes
        // "p/a.jpg_100_100.jpg".
        photo.setThumb((json.getString("file_path") + "_100_100.jpg"));
        result.setPhoto(photo);
        return result;
    }

    public ApiResult parseTimeResult(String text) throws JSONException {
        text = stripBom(text);
        ApiResult result = new ApiResult();
        JSONObject json = new JSONObject(text);
        result.setResult(json.optString("result"));
        result.setMessage(json.optString("content"));
        // time is read as a long and is 0 when missing.
        result.setTime(json.optLong("time"));
        return result;
    }

    public UserInfo parseUserDetail(String text) throws JSONException {
        text = stripBom(text);
        CityRegistry registry = CityRegistry.getInstance();
        UserManager um = UserManager.getInstance();
        UserInfo result = new UserInfo();
        JSONObject jsonObj = new JSONObject(text);
        // userDetail, myPhoto and user_require are read separately. Any of them may be absent, and
        // the others are still filled.
        if (!jsonObj.isNull("userDetail")) {
            JSONObject userJson = jsonObj.getJSONObject("userDetail");
            result.setUid(userJson.optInt("uid"));
            result.setSayHello(userJson.optBoolean("isSayHello"));
            result.setUsername(userJson.optString("username"));
            result.setNickname(userJson.optString("nickname"));
            result.setAvatar(userJson.isNull("avatar") ? null : userJson.optString("avatar"));
            result.setGender(userJson.optInt("gender"));
            int province = userJson.optInt("province");
            result.setProvince(registry.getProvinceName(province));
            int city = userJson.optInt("city");
            result.setCity(registry.getCityName(province, city));
            // The numeric city code is also kept as text. A missing city gives "0".
            result.setCityCode("" + city);
            result.setBirthday(userJson.optString("birthday"));
            result.setAge(userJson.optInt("age"));
            result.setHeight(userJson.optInt("height"));
            result.setWeight(UserManager.getInstance().getWeightLabel(userJson.optString("weight")));
            result.setStar(um.getZodiacLabel(userJson.optString("star")));
            result.setEdu(um.getEducationLabel(userJson.optString("edu")));
            result.setJob(um.getJobLabel(userJson.optString("job")));
            result.setIncome(um.getIncomeLabel(userJson.optString("income")));
            result.setMarry(um.getMarriageLabel(userJson.optString("marry")));
            result.setAboutMe(userJson.isNull("aboutme") ? null : userJson.optString("aboutme"));
            result.setComplete(userJson.optString("complete"));
            result.setHits(userJson.optInt("hits"));
            result.setChannelUid(userJson.optString("c_uid"));
            result.setOnline(userJson.optBoolean("is_online"));
            result.setDistance(userJson.optInt("distance"));
            result.setFollowed(userJson.optBoolean("is_followed"));
            result.setQq(userJson.optString("qq"));
            result.setQqAuth(userJson.optInt("qq_auth"));
            result.setMobile(userJson.optString("mobile"));
            result.setMobileAuth(userJson.optInt("mobile_auth"));
            result.setVip(userJson.optBoolean("is_vip"));
            result.setVerifyCellphone(userJson.optBoolean("is_verify_cellphone"));
            result.setMonthMail(userJson.optBoolean("is_month_mail"));
            result.setAvatarStatus(userJson.optInt("avatar_status"));
            result.setReasons(!userJson.isNull("reasons") ? userJson.optString("reasons") : null);
            result.setPhotoNum(userJson.optInt("photoNum"));
            result.setRegTime(userJson.optLong("reg_time"));
            // The key is_bind_roes is read exactly as the server spells it.
            result.setBindRose(userJson.optBoolean("is_bind_roes"));
            result.setYcoin(userJson.optInt("ycoin"));
        }
        // photos stays unset when myPhoto is absent or null. An empty array gives an empty list.
        if (!jsonObj.isNull("myPhoto")) {
            JSONArray photos = jsonObj.getJSONArray("myPhoto");
            List<PhotoInfo> imgs = new ArrayList<PhotoInfo>();
            for (int i = 0; i < photos.length(); i++) {
                JSONObject entries = photos.getJSONObject(i);
                PhotoInfo img = new PhotoInfo();
                img.setId(entries.optInt("albumid"));
                img.setPic(entries.optString("pic"));
                img.setThumb(entries.optString("thumb"));
                img.setStatus(entries.optInt("status"));
                imgs.add(img);
            }
            result.setPhotos(imgs);
        }

        // A requirement object is always attached. It keeps its defaults when user_require is
        // missing.
        UserRequirement requirement = new UserRequirement();

        if (!jsonObj.isNull("user_require")) {
            JSONObject reqOjb = jsonObj.getJSONObject("user_require");
            // getInt makes uid mandatory inside user_require. Its other fields fall back to 0 or
            // empty labels.
            requirement.setUid(reqOjb.getInt("uid"));
            requirement.setMarry(UserManager.getInstance().getMarriageLabel(reqOjb.optString("rq_marry")));
            requirement.setAgeMin(reqOjb.optInt("rq_age_min"));
            requirement.setAgeMax(reqOjb.optInt("rq_age_max"));
            int reqProvince = reqOjb.optInt("rq_province");
            // The requirement province and city codes are resolved through the registry in the
            // same way as the user's own.
            requirement.setProvince(CityRegistry.getInstance().getProvinceName(reqProvince));
            requirement.setCity(CityRegistry.getInstance().getCityName(reqProvince, reqOjb.optInt("rq_city")));
            requirement.setEdu(UserManager.getInstance().getEducationLabel(reqOjb.optString("rq_edu")));
            requirement.setIncome(UserManager.getInstance().getIncomeLabel(reqOjb.optString("rq_income")));
            requirement.setHeightMin(reqOjb.optInt("rq_height_min"));
            requirement.setHeightMax(reqOjb.optInt("rq_height_max"));
        }

        result.setRequirement(requirement);

        return result;
    }

    public AdInfo2 parseVersionInfo(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // Copies version number, title, force flag, download url and summary with opt readers, so
        // missing keys leave 0 or empty strings.
        AdInfo2 result = new AdInfo2();
        result.setVersion(json.optInt("ver"));
        result.setTitle(json.optString("title"));
        result.setForce(json.optInt("force"));
        result.setUrl(json.optString("url"));
        result.setSummary(json.optString("summary"));
        return result;
    }

    public ApiResult parseUserInfoResult(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        CityRegistry registry = CityRegistry.getInstance();
        UserManager um = UserManager.getInstance();
        String respCode = json.optString("respCode");
        // result always carries respCode, even on failure, so callers can compare it with
        // "success".
        result.setResult(respCode);
        // A user is built only when respCode is "success" and user_info is present and non-null.
        // Any other case takes the else branch, which requires msg.
        if ("success".equals(respCode) && !json.isNull("user_info")) {
            UserInfo user = new UserInfo();
            JSONObject userJson = json.optJSONObject("user_info");
            user.setUid(userJson.optInt("uid"));
            user.setUsername(userJson.optString("username"));
            user.setNickname(userJson.optString("nickname"));
            user.setAvatar(userJson.isNull("avatar") ? null : userJson.optString("avatar"));
            user.setGender(userJson.optInt("gender"));
            int province = userJson.optInt("province");
            int city = userJson.optInt("city");
            // Only the city name is resolved here. The province appears just as its numeric code
            // in text form, e.g. 0 for a missing key becomes "0".
            user.setCity(registry.getCityName(province, city));
            user.setProvinceCode("" + province);
            user.setCityCode("" + city);
            user.setVip(userJson.optBoolean("is_vip"));
            user.setVerifyCellphone(userJson.optBoolean("is_verify_cellphone"));
            user.setMonthMail(userJson.optBoolean("is_month_mail"));
            user.setAvatarStatus(userJson.optInt("avatar_status"));
            user.setMissInfo(userJson.optInt("miss_info"));
            user.setMobile(userJson.optString("mobile"));
            user.setReasons(!userJson.isNull("reasons") ? userJson.optString("reasons") : null);
            user.setPhotoNum(userJson.optInt("photoNum"));
            user.setRegTime(userJson.optLong("reg_time"));
            user.setBindRose(userJson.optBoolean("is_bind_roes"));
            user.setHeight(userJson.optInt("height"));
            user.setStar(um.getZodiacLabel(userJson.optString("star")));
            user.setEdu(um.getEducationLabel(userJson.optString("edu")));
            user.setJob(um.getJobLabel(userJson.optString("job")));
            user.setIncome(um.getIncomeLabel(userJson.optString("income")));
            user.setMarry(um.getMarriageLabel(userJson.optString("marry")));
            user.setYcoin(userJson.optInt("ycoin"));


            if (!json.isNull("unreadMessage")) {
                JSONObject unreadJson = json.optJSONObject("unreadMessage");
                // The unread count is copied only when the nested unreadMessage reply itself
                // reports "success". Otherwise the bean's default stays.
                if ("success".equals(unreadJson.optString("result"))) {
                    user.setUnreadCount(unreadJson.optInt("msg"));
                }
            }
            result.setUser(user);
        } else {
            // getString throws when msg is missing. This includes a successful respCode whose
            // user_info is absent.
            result.setMessage(json.getString("msg"));
        }
        return result;

    }


    public List parsePriceItems(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        List result = new ArrayList();
        // The top-level object maps each price id, written as a decimal string, to its details.
        // Every value must be an object (getJSONObject).
        Iterator it = json.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            JSONObject entry = json.getJSONObject(key);
            PriceItem item = new PriceItem();
            // A key that is not a decimal integer makes parseInt throw NumberFormatException,
            // which is not a JSONException.
            item.setId(Integer.parseInt(key));
            item.setName(entry.optString("name"));
            item.setIndex(entry.optInt("index"));
            item.setDesc(entry.optString("desc"));
            item.setPrice(entry.optString("price"));
            item.setUnitPrice(entry.optString("unitPrice"));
            item.setFree(entry.optString("free"));
            item.setMoney(entry.optInt("money"));
            item.setDate(entry.optString("date"));
            result.add(item);
        }
        // The list is ordered with PriceComparator, so its order does not depend on the order in
        // which keys are iterated.
        Collections.sort(result, new PriceComparator());
        return result;
    }

    public SimpleResult parseSimpleResult(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        String result = json.optString("result");
        SimpleResult simpleResult = new SimpleResult();
        // Fields are filled only when result is the string "1". Any other reply returns an empty
        // SimpleResult.
        if ("1".equals(result)) {
            simpleResult.setResult(result);
            simpleResult.setContent(json.optString("content"));
        }


        return simpleResult;
    }

    public SimpleResult parseResultContent(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        SimpleResult result = new SimpleResult();
        // Unlike parseSimpleResult, this copies result and content whatever their values. The
        // content text goes into message.
        result.setResult(json.optString("result"));
        result.setMessage(json.optString("content"));
        return result;
    }

    public RealNameInfo parsePrepayInfo(String text) throws JSONException {
        text = stripBom(text);
        JSONObject jsonObj = new JSONObject(text);
        RealNameInfo result = null;
        String returnCode = jsonObj.optString("return_code");
        String resultCode = jsonObj.optString("result_code");
        // Both return_code and result_code must equal "SUCCESS" exactly, in upper case. Otherwise
        // null is returned.
        if ("SUCCESS".equals(returnCode) &&
                "SUCCESS".equals(resultCode)) {
            result = new RealNameInfo();
            result.setPrepayId(jsonObj.optString("prepay_id"));
            result.setMchId(jsonObj.optString("mch_id"));
        }

        return result;
    }

    public UserInfo parseVipStatus(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        UserInfo userInfo = new UserInfo();
        // Reads the three flags from the top level of the reply, not from a nested user object.
        // Missing keys give false or 0.
        userInfo.setVip(json.optBoolean("is_vip"));
        userInfo.setMonthMail(json.optBoolean("is_month"));
        userInfo.setYcoin(json.optInt("ycoin"));
        return userInfo;
    }

    public List parseRecommendedUsers(String text) throws JSONException {
        List result = null;
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // The key reuslt is read exactly as spelled. A missing key is not "error", so parsing goes
        // on, and then userList is mandatory through getJSONArray.
        if (!"error".equals(json.optString("reuslt"))) {
            result = new ArrayList();
            JSONArray userList = json.getJSONArray("userList");
            for (int i = 0; i < userList.length(); i++) {
                JSONObject userJson = userList.getJSONObject(i);
                RecommendInfo user = new RecommendInfo();
                user.setUid(userJson.optInt("uid"));
                user.setAvatar(userJson.optString("avatar"));
                // The kf id comes from c_uid here, not from kf_id.
                user.setKfId(userJson.optInt("c_uid"));
                user.setIncome(userJson.optString("income"));
                user.setProvince(userJson.isNull("province") ? null : userJson.optString("province"));
                user.setCity(userJson.isNull("city") ? null : userJson.optString("city"));
                user.setNickname(userJson.optString("nickname"));
                // Age text is set only for a positive age. For example 25 gives "25岁", and 0 or a
                // missing age leaves the text unset.
                if (userJson.optInt("age") > 0) {
                    user.setAgeText(userJson.optString("age") + "岁");
                }

                // Height text is set only above 50. For example 170 gives "170cm", and smaller
                // values leave the text unset.
                if (userJson.optInt("height") > 50) {
                    user.setHeightText(userJson.optString("height") + "cm");
                }

                // The position in the server's list is stored on each item.
                user.setIndex(i);
                user.setEdu(UserManager.getInstance().getEducationLabel(userJson.optString("edu")));
                // A c_uid of -1 marks the user as having no channel.
                user.setNoChannel(userJson.optInt("c_uid") == -1);
                result.add(user);
            }
        }

        return result;
    }

    public ApiResult parseRespCode(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        // Only respCode is copied into result. It is empty when missing.
        result.setResult(json.optString("respCode"));
        return result;
    }

    public ApiResult parseResultCode(String text) throws JSONException {
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        ApiResult result = new ApiResult();
        // Only result is copied. It is empty when missing.
        result.setResult(json.optString("result"));
        return result;
    }

    public List parseTimeUsers(String text) throws JSONException {
        // Skips stripBom. A missing item array gives an empty list, and each entry carries only
        // uid and time.
        List result = new ArrayList();
        JSONObject json = new JSONObject(text);
        JSONArray itemArr = json.optJSONArray("item");
        if (itemArr != null) {
            for (int i = 0; i < itemArr.length(); i++) {
                JSONObject item = itemArr.getJSONObject(i);
                RecommendInfo r = new RecommendInfo();
                r.setUid(item.optInt("uid"));
                r.setTime(item.optLong("time"));
                result.add(r);
            }
        }

        return result;
    }

    public Map parseAccountMap(String text) throws JSONException {
        text = stripBom(text);
        JSONObject js = new JSONObject(text);
        Map result = null;
        // Null unless respCode is "success". On success the user_account object and its integer
        // uid are both mandatory.
        if ("success".equals(js.opt("respCode"))) {
            result = new HashMap();
            JSONObject jo = js.getJSONObject("user_account");
            result.put("uid", jo.getInt("uid"));
            result.put("username", jo.optString("username"));
            result.put("password", jo.optString("password"));
            // The account's city is stored under the key scity, while province keeps its own name.
            result.put("scity", jo.optString("city"));
            result.put("province", jo.optString("province"));
        }
        return result;
    }

    public List parseRecommendUsers(String text) throws JSONException {
        List result = new ArrayList();
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // Users come from the recommend array. Non-object entries are skipped, and a missing array
        // gives an empty list.
        JSONArray array = json.optJSONArray("recommend");
        if (array != null) {
            JSONObject jo;
            UserInfo2 item;
            for (int i = 0; i < array.length(); i++) {
                jo = array.optJSONObject(i);
                item = new UserInfo2();
                if (jo != null) {
                    item.setUid(jo.optInt("uid"));
                    item.setNickname(jo.optString("nickname"));
                    item.setAvatar(jo.optString("avatar"));
                    item.setAvatarBig(jo.optString("avatar_big"));
                    item.setHot(jo.optInt("hot"));
                    item.setAge(jo.optInt("age"));
                    item.setHeight(jo.optInt("height"));
                    item.setSayHi(jo.optBoolean("is_sayHi"));
                    item.setFollow(jo.optBoolean("is_follow"));
                    item.setOnline(jo.optBoolean("online"));
                    item.setAboutMe(jo.optString("aboutme"));
                    item.setDistance(jo.optInt("distance"));
                    item.setPhotoNum(jo.optInt("photoNUm"));
                    item.setGender(jo.optInt("gender"));
                    // Only a cuid of exactly 1 marks a channel user.
                    item.setChannelUser(jo.optInt("cuid") == 1);
                    String city = "";
                    int provinceInt = jo.optInt("province");
                    int cityInt = jo.optInt("city");
                    // The registry may give back the text "null", which is replaced with an empty
                    // city name.
                    city = CityRegistry.getInstance().getCityName(provinceInt, cityInt);
                    if ("null".equals(city)) {
                        city = "";
                    }

                    item.setCityCode(jo.optString("city"));
                    item.setProvinceCode(jo.optString("province"));
                    item.setCityName(city);
                    // All five photo slots start as empty strings, so slots past the number of
                    // photos never stay unset.
                    item.setPhoto1("");
                    item.setPhoto2("");
                    item.setPhoto3("");
                    item.setPhoto4("");
                    item.setPhoto5("");
                    if (!jo.isNull("photo")) {
                        // photo is read as text and parsed again, so either a JSON array or a
                        // string holding array text works. Text that is not an array throws
                        // JSONException.
                        JSONArray phoArr = new JSONArray(jo.optString("photo"));
                        if (phoArr != null) {
                            int length = phoArr.length();
                            // At most five photos are copied, in order. For example three photos
                            // fill slots 1 to 3 and leave 4 and 5 empty.
                            if (length > 0) {
                                item.setPhoto1(phoArr.getString(0));
                            }
                            if (length > 1) {
                                item.setPhoto2(phoArr.getString(1));
                            }
                            if (length > 2) {
                                item.setPhoto3(phoArr.getString(2));
                            }
                            if (length > 3) {
                                item.setPhoto4(phoArr.getString(3));
                            }

                            if (length > 4) {
                                item.setPhoto5(phoArr.getString(4));
                            }
                        }
                    }
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Same mapping as parseRecommendUsers, but read from the newest array.
     */
    public List parseNewestUsers(String text) throws JSONException {
        List result = new ArrayList();
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        JSONArray array = json.optJSONArray("newest");
        if (array != null) {
            JSONObject jo;
            UserInfo2 item;
            for (int i = 0; i < array.length(); i++) {
                jo = array.optJSONObject(i);
                item = new UserInfo2();
                if (jo != null) {
                    item.setUid(jo.optInt("uid"));
                    item.setNickname(jo.optString("nickname"));
                    item.setAvatar(jo.optString("avatar"));
                    item.setAvatarBig(jo.optString("avatar_big"));
                    item.setHot(jo.optInt("hot"));
                    item.setAge(jo.optInt("age"));
                    item.setHeight(jo.optInt("height"));
                    item.setSayHi(jo.optBoolean("is_sayHi"));
                    item.setFollow(jo.optBoolean("is_follow"));
                    item.setOnline(jo.optBoolean("online"));
                    item.setAboutMe(jo.optString("aboutme"));
                    item.setDistance(jo.optInt("distance"));
                    item.setPhotoNum(jo.optInt("photoNUm"));
                    item.setGender(jo.optInt("gender"));
                    item.setChannelUser(jo.optInt("cuid") == 1);
                    String city = "";
                    int provinceInt = jo.optInt("province");
                    int cityInt = jo.optInt("city");
                    // The same "null" text from the registry is turned into an empty city name.
                    city = CityRegistry.getInstance().getCityName(provinceInt, cityInt);
                    if ("null".equals(city)) {
                        city = "";
                    }

                    item.setCityCode(jo.optString("city"));
                    item.setProvinceCode(jo.optString("province"));
                    item.setCityName(city);
                    item.setPhoto1("");
                    item.setPhoto2("");
                    item.setPhoto3("");
                    item.setPhoto4("");
                    item.setPhoto5("");
                    if (!jo.isNull("photo")) {
                        // photo is parsed from its text form here as well, and up to five entries
                        // fill the photo slots.
                        JSONArray phoArr = new JSONArray(jo.optString("photo"));
                        if (phoArr != null) {
                            int length = phoArr.length();
                            if (length > 0) {
                                item.setPhoto1(phoArr.getString(0));
                            }
                            if (length > 1) {
                                item.setPhoto2(phoArr.getString(1));
                            }
                            if (length > 2) {
                                item.setPhoto3(phoArr.getString(2));
                            }
                            if (length > 3) {
                                item.setPhoto4(phoArr.getString(3));
                            }

                            if (length > 4) {
                                item.setPhoto5(phoArr.getString(4));
                            }
                        }
                    }
                    result.add(item);
                }
            }
        }

        return result;
    }

    public List parseSingleUser(String text) throws JSONException {
        List result = new ArrayList();
        text = stripBom(text);
        JSONObject json = new JSONObject(text);
        // The whole reply is one user object. A list with that single user is returned only when
        // uid is positive. Otherwise the list is empty.
        if (json.optInt("uid") > 0) {
            JSONObject jo;
            UserInfo2 item;
            jo = json;
            item = new UserInfo2();
            if (jo != null) {
                item.setUid(jo.optInt("uid"));
                item.setNickname(jo.optString("nickname"));
                item.setAvatar(jo.optString("avatar"));
                item.setAvatarBig(jo.optString("avatar_big"));
                item.setHot(jo.optInt("hot"));
                item.setAge(jo.optInt("age"));
                item.setHeight(jo.optInt("height"));
                item.setSayHi(jo.optBoolean("is_sayHi"));
                item.setFollow(jo.optBoolean("is_follow"));
                item.setOnline(jo.optBoolean("online"));
                item.setAboutMe(jo.optString("aboutme"));
                item.setDistance(jo.optInt("distance"));
                item.setPhotoNum(jo.optInt("photoNUm"));
                item.setGender(jo.optInt("gender"));
                item.setChannelUser(jo.optInt("cuid") == 1);
                String city = "";
                int provinceInt = jo.optInt("province");
                int cityInt = jo.optInt("city");
                // The city name is resolved as in the list parsers, with "null" text turned into
                // an empty string.
                city = CityRegistry.getInstance().getCityName(provinceInt, cityInt);
                if ("null".equals(city)) {
                    city = "";
                }

                item.setCityCode(jo.optString("city"));
                item.setProvinceCode(jo.optString("province"));
                item.setCityName(city);
                item.setPhoto1("");
                item.setPhoto2("");
                item.setPhoto3("");
                item.setPhoto4("");
                item.setPhoto5("");
                if (!jo.isNull("photo")) {
                    // Up to five photos fill the slots in order, and the remaining slots stay as
                    // empty strings.
                    JSONArray phoArr = new JSONArray(jo.optString("photo"));
                    if (phoArr != null) {
                        int length = phoArr.length();
                        if (length > 0) {
                            item.setPhoto1(phoArr.getString(0));
                        }
                        if (length > 1) {
                            item.setPhoto2(phoArr.getString(1));
                        }
                        if (length > 2) {
                            item.setPhoto3(phoArr.getString(2));
                        }
                        if (length > 3) {
                            item.setPhoto4(phoArr.getString(3));
                        }

                        if (length > 4) {
                            item.setPhoto5(phoArr.getString(4));
                        }
                    }
                }
                result.add(item);
            }
        }

        return result;
    }


}
