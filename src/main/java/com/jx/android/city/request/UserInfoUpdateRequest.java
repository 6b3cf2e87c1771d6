/*
 * Refreshes a user already held as a Mail_Info. onResponse keeps a successful reply, and
 * applyUserInfo copies its content into that Mail_Info and saves it to the local user store.
 * Parsing mirrors UserInfoRequest, except that one fixed uid gets a nickname built from the app's
 * short name instead of the one in the reply.
 */
package com.jx.android.city.request;

import android.content.Context;
import android.text.TextUtils;

import com.jx.android.city.AppCtx;
import com.jx.android.city.CityRegistry;
import com.jx.android.city.R;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.db.LocalUserStore;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateRequest extends BaseRequest {

    private String uid;
    private String tag;
    private Mail_Info userInfo;
    private String response;
    private boolean success = false;


    /**
     * If pUser is null, applyUserInfo does nothing and returns null.
     */
    public UserInfoUpdateRequest(Context pContext, String pTag, String pUid, Mail_Info pUser) {
        super(pContext, pTag, 0, false, null);
        tag = pTag;
        uid = pUid;
        userInfo = pUser;
    }


    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }


    @Override
    protected void onResponse(String pTag, String pResponse) {
        // Only a reply under this request's tag with result "success" is stored. Anything else,
        // including unparsable text whose exception is swallowed, leaves response and success
        // unchanged.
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

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public Mail_Info applyUserInfo() throws JSONException {
        // Without a stored successful reply, the method returns the Mail_Info untouched.
        if (userInfo != null && !TextUtils.isEmpty(getResponse())) {
            JSONObject mailJson = new JSONObject(getResponse());
            JSONObject content = mailJson.getJSONObject("content");
            final Mail_Info mailInfo = userInfo;
            final boolean cuid = content.optInt("cuid") == 1;
            String nickname = content.optString("nickname");
            // For uid "9999" the nickname from the reply is replaced, and both the Mail_Info and
            // the local store receive the replacement.
            if (userInfo.getUid().equals("9999")) {
                nickname = AppCtx.getAppContext().getString(R.string.appshortname) + "小秘书";
            }
            final String avatar = content.optString("avatar");
            final int status = content.optInt("avatar_status");
            final int sex = content.optInt("gender");
            // A missing or JSON-null kf_id gives -1; cuid, isOnline, is_vip and ismonth count as
            // true only when they equal 1.
            final int kf = content.isNull("kf_id") ? -1 : content.optInt("kf_id");
            final String sign = content.optString("sign");
            final boolean online = content.optInt("isOnline") == 1;
            final boolean vip = content.optInt("is_vip") == 1;
            final boolean monthly = content.optInt("ismonth") == 1;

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
            mailInfo.setLocation(CityRegistry.getInstance().getCityName(content.optInt("province"),
                    content.optInt("city")));
            mailInfo.setDistance(content.optString("distance"));
            // Province and city names are looked up once and reused for the saved row; the
            // location set above repeats the city lookup.
            String province = CityRegistry.getInstance().getProvinceName(
                    content.optInt("province"));
            String city = CityRegistry.getInstance().getCityName(content.optInt("province"),
                    content.optInt("city"));

            // Age, height and distance are passed as numbers through optInt, which gives 0 for
            // missing or non-numeric values, while the Mail_Info holds their text.
            LocalUserStore.getInstance().saveUser(mailInfo.getUid(), cuid ? 1 : 0, nickname, avatar, status, sex,
                    vip ? 1 : 0, sign,
                    province,
                    city, null,
                    content.optInt("age"), content.optInt("height"), null, null, null, null, null, null, null,
                    -1,
                    online == true ? 1 : 0, -1, null, null,
                    -1, -1, -1, monthly == true ? 1 : 0, -1, null, null, null, null, null,
                    -1, content.optInt("distance"), kf);

        }
        return userInfo;
    }

}
