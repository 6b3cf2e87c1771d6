/*
 * Sends the fixed greeting text from the current user to one target user, either through the chat
 * service or, in kfMode, by writing it straight to local storage. sendToAll first checks that the
 * nickname is neither empty nor one of two placeholder values and that the avatar status isn't 2.
 * When a check fails it reports status 2 to the listener and may open the matching edit screen.
 * For each target, sendGreetingTo builds the JSON request and then takes the local path or the
 * network path, where a GreetingCallback finishes the job. Call setListener, setTag and
 * setShowError before sendToAll.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppCtx;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.utils.MailStore;
import com.jx.android.city.utils.NavUtils;
import com.jx.android.city.utils.Stats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreetingSender {

    private String title = "";
    private String content = "";
    private boolean skipLocal = false;
    private boolean showError = true;
    /**
     * tag, listener, context and kfMode are package-private so GreetingCallback can read them when
     * the reply arrives.
     */
    Object tag;
    GreetingListener listener;
    Context context;
    boolean kfMode;
    /**
     * kfId is sent only in kfMode; it stays 0 when the three-argument constructor is used.
     */
    private int kfId;
    /**
     * Every constructor puts exactly one user id here, so sendToAll sends one greeting.
     */
    private int[] targetIds;

    public GreetingSender(Context context, int userId, boolean kfMode) {
        this.context = context;
        targetIds = new int[1];
        targetIds[0] = userId;
        this.kfMode = kfMode;
    }

    public GreetingSender(Context context, int userId, boolean kfMode, int kfId) {
        this.context = context;
        targetIds = new int[1];
        targetIds[0] = userId;
        this.kfMode = kfMode;
        this.kfId = kfId;
    }

    public GreetingSender(Context context, int userId, boolean kfMode, int kfId, boolean skipLocal) {
        this.context = context;
        targetIds = new int[1];
        targetIds[0] = userId;
        this.kfMode = kfMode;
        this.kfId = kfId;
        this.skipLocal = skipLocal;
    }

    public GreetingSender(Context context, int userId, boolean kfMode, String title, String content) {
        this.context = context;
        targetIds = new int[1];
        targetIds[0] = userId;
        this.kfMode = kfMode;
        this.title = title;
        this.content = content;
    }

    private void sendGreetingTo(int targetId) {
        String userId = AppCtx.getStringPref(AppCtx.KEY_USER_ID);
        JSONObject obj = new JSONObject();


        // The same message id and timestamp go into the request and into any locally saved copy,
        // keeping both records in step.
        String messageId = String.valueOf(ChatService.getInstance().getMessageId());
        long time = ChatService.getInstance().getTimestamp();
        try {
            obj.put("fid", userId);
            JSONArray tids = new JSONArray();
            tids.put(targetId);
            obj.put("mtp", 3);
            obj.put("tid", tids);
            obj.put("m", messageId);
            obj.put("mct", "您好,我对您的眼缘不错！");//message_content
            obj.put("d", time);//发送时间
            obj.put("mv", 5);
            if (kfMode) {//客服
                obj.put("j", 1);
                obj.put("kf", kfId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: kfMode true, profile not blocked and skipLocal false takes the local branch,
        // and nothing is sent over the network. kfMode true with skipLocal true, or a blocked
        // profile, sends the network request with j and kf set.
        if (kfMode && !UserManager.getInstance().getProfile().isBlocked() && !skipLocal) {
            Message_List item = new Message_List();
            item.setContent("您好,我对您的眼缘不错！");
            item.setFromId(userId);
            item.setTime(time);
            item.setToId(targetId + "");
            item.setType(1);
            item.setMsgId(messageId);
            MailStore.getInstance(context).save(item);
            Stats.getInstance().recordGreeting(targetId);
            // In the local branch the listener hears of success at once, with the target id as its
            // tag argument.
            if (listener != null) {
                listener.onResult(kfMode, targetId);
            }

            UserManager.getInstance().addSentId(targetId + "");
        } else {
            NetData data = new NetData(userId, 3, obj.toString());
            ChatService.getInstance().sendData(data, new GreetingCallback(this, userId, time, targetId, messageId));
        }
    }

    /**
     * 给所有人打招呼
     */
    public void sendToAll() {
        String nickname = UserManager.getInstance().getProfile().getNickname();
        if (nickname == null) {
            nickname = "";
        }
        // A null nickname was turned into "" above, so it is rejected here as well.
        if (nickname.equals("") || nickname.equals("帅哥") || nickname.equals("美女")) {
            if (listener != null) {
                listener.onFailure(2, "请修改昵称", tag);
            }
            if (showError) {
                NavUtils.openNicknameEdit(context);
            }
        } else if (UserManager.getInstance().getProfile().getAvatarStatus() == 2) {
            if (listener != null) {
                listener.onFailure(2, "您的头像被拒绝，请重新上传头像，通过审核后才能继续打招呼", tag);
            }
            if (showError) {
                NavUtils.openAvatarUpload(context);
            }
        } else {
            for (int targetId : targetIds) {
                sendGreetingTo(targetId);
            }


        }

    }

    public void setListener(GreetingListener listener) {
        this.listener = listener;
    }


    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

}
