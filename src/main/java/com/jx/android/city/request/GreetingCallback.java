/*
 * Handles the chat service reply to one greeting sent by GreetingSender. When the send succeeds
 * and the JSON status is 0, it stores the greeting in the local mail store, records it and tells
 * the sender's listener. Otherwise it reports a failure through the same listener. The listener,
 * context, kfMode and tag are read from the sender when the reply arrives, so a listener set after
 * sending still gets the result.
 */
package com.jx.android.city.request;

import com.chatservice.android.client.MessageCallback;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppConfig;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.data.greeting.GreetingTracker;
import com.jx.android.city.utils.MailStore;
import com.lflibrary.android.designpattern.observer.Message;

import org.json.JSONException;
import org.json.JSONObject;

class GreetingCallback implements MessageCallback {

    final GreetingSender sender;
    /**
     * uid, time and messageId are the values put in the outgoing request, so the saved local copy
     * matches the message that was sent.
     */
    final String uid;
    final long time;
    final int targetId;
    final String messageId;

    GreetingCallback(GreetingSender sender, String uid, long time, int targetId, String messageId) {
        this.sender = sender;
        this.uid = uid;
        this.time = time;
        this.targetId = targetId;
        this.messageId = messageId;
    }

    @Override
    public void onMessage(Message msg) {
        NetData result = (NetData) msg.obj;
        if (msg.what == 0) {
            try {
                JSONObject json = new JSONObject(result.getContent());
                // optInt yields 0 when "s" is absent, so a reply with no status field counts as
                // success.
                int status = json.optInt("s");
                if (status == 0) {
                    Message_List item = new Message_List();
                    item.setFromId(uid);
                    item.setTime(time);
                    item.setToId(targetId + "");
                    item.setType(1);
                    item.setContent("您好,我对您的眼缘不错！");
                    item.setMsgId(messageId);
                    MailStore.getInstance(sender.context).save(item);
                    AppConfig.getInstance().recordMessage(sender.context, 6, targetId + "");
                    // Tracking with GreetingTracker happens only in kfMode and only when a
                    // listener is set.
                    if (sender.listener != null) {
                        sender.listener.onResult(sender.kfMode, targetId);
                        if (sender.kfMode) {
                            GreetingTracker.getInstance().track(targetId + "");
                        }
                    }
                } else {
                    if (sender.listener != null) {
                        // A non-zero status triggers onFailure only when the profile's isVipUser
                        // is true; other users get no callback.
                        if (UserManager.getInstance().getProfile().isVipUser()) {
                            sender.listener.onFailure(0, "打招呼失败", sender.tag);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (sender.listener != null) {
                sender.listener.onFailure(0, "打招呼失败", sender.tag);
            }

        }
    }
}
