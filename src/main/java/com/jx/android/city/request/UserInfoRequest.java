/*
 * Fetches one user's profile and, when given a Mail_Info, copies the reply into it and into the
 * local user store. buildUrl makes the signed request URL, onResponse keeps the reply only when it
 * reports success, and applyUserInfo then parses that kept reply. Call applyUserInfo after a
 * successful response; with no stored reply it changes nothing and returns the Mail_Info it was
 * given.
 */
package com.jx.android.city.request;

import android.content.Context;
import android.text.TextUtils;

import com.jx.android.city.AppConfig;
import com.jx.android.city.CityRegistry;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.utils.SignUtils;
import com.jx.android.city.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

    private String uid;
    private String tag;
    private Mail_Info userInfo;
    private String response;
    private boolean success = false;

    /**
     * Without a Mail_Info, applyUserInfo always returns null and writes nothing.
     */
    public UserInfoRequest(Context pContext, String pTag, String uid) {
        super(pContext, pTag, 0, false, null);
        tag = pTag;
        this.uid = uid;
        userInfo = null;
    }

    public UserInfoRequest(Context pContext, String pTag, String uid, Mail_Info user) {
        super(pContext, pTag, 0, false, null);
        tag = pTag;
        this.uid = uid;
        userInfo = user;
    }

    /**
     * 构造获取用户信息请求的url
     */

    public static String buildUrl(String uid) {

        // ts and uid are both signed and sent, so the hash covers the values in the query, which
        // reads mailUrl?ts=T&hash=H&uid=U.
        Map<String, Object> params = new HashMap<String, Object>();
        String ts = TimeUtils.now();
        params.put("ts", ts);
        params.put("uid", uid);

        String hash = "ts=" + ts + "&" + "hash=" + SignUtils.sign(params, null);
        String str = AppConfig.getInstance().mailUrl + "?" + hash + "&" + "uid=" + uid;
        return str;

    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        // Replies for other tags, failed results or unparsable text leave success and response
        // unchanged, because the exception is swallowed.
        if (tag.equals(pTag)) {
            try {
                JSONObject json = new JSONObject(pResponse);
                if ("success".equals(json.optString("result"))) {
                    setSuccess(true);
                    setResponse(pResponse);
                }
            } catch (Exception e) {
            }

        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUid() {
        return uid;
    }

    public Mail_Info applyUserInfo() throws JSONException {
        if (userInfo != null && !TextUtils.isEmpty(getResponse())) {
            JSONObject mailJson = new JSONObject(getResponse());
            // getJSONObject throws JSONException when "content" is missing, and that exception
            // propagates to the caller.
            JSONObject content = mailJson.getJSONObject("content");
            final Mail_Info mailInfo = userInfo;

            // These flags count as true only for the integer 1; a missing key gives optInt's
            // default 0, so false.
            final boolean cuid = content.optInt("cuid") == 1;
            String nickname = content.optString("nickname");
            final String avatar = content.optString("avatar");
            final int status = content.optInt("avatar_status");
            final int sex = content.optInt("gender");
            // isNull is true for both a missing key and JSON null, so either gives -1. Example:
            // "kf_id": null yields kf = -1, and "kf_id": 7 yields 7.
            final int kf = content.isNull("kf_id") ? -1 : content.optInt("kf_id");
            final String sign = content.optString("sign");
            final boolean online = content.optInt("isOnline") == 1;
            final boolean vip = content.optInt("is_vip") == 1;
            final boolean monthly = content.optInt("ismonth") == 1;

            // The given Mail_Info is changed in place and also returned, so the caller's object
            // carries the new values.
            mailInfo.setCuid(cuid ? 1 : 0);
            mailInfo.setNickname(nickname);
            mailInfo.setAvatar(avatar);
            mailInfo.setAvatarStatus(status);
            mailInfo.setGender(sex);
            mailInfo.setOnline(online ? 1 : 0);
            mailInfo.setVip(vip ? 1 : 0);
            mailInfo.setMonthly(monthly ? 1 : 0);
            mailInfo.setSign(sign);
            mailInfo.setKfId(kf);
            mailInfo.setAge(content.optString("age"));
            mailInfo.setHeight(content.optString("height"));
            mailInfo.setDistance(content.optString("distance"));
            mailInfo.setLocation(CityRegistry.getInstance().getCityName(content.optInt("province"),
                    content.optInt("city")));

            // Arguments are positional; the null and -1 arguments fill positions for which no
            // value is read from the reply. Age, height and distance go in as numbers through
            // optInt, while Mail_Info receives their text form. The call uses the Mail_Info's uid,
            // not this request's uid field.
            LocalUserStore.getInstance().saveUser(mailInfo.getUid(), cuid ? 1 : 0, nickname, avatar, status, sex,
                    vip ? 1 : 0, sign,
                    CityRegistry.getInstance().getProvinceName(content.optInt("province")),
                    CityRegistry.getInstance().getCityName(content.optInt("province"), content.optInt("city")), null,
                    content.optInt("age"), content.optInt("height"), null, null, null, null, null, null, null,
                    -1,
                    online == true ? 1 : 0, -1, null, null,
                    -1, -1, -1, monthly == true ? 1 : 0, -1, null, null, null, null, null,
                    -1, content.optInt("distance"), kf);
        }
        return userInfo;
    }
}
