/*
 * List adapter for one conversation: position 0 is the profile notice when one is set, and every
 * later position maps to messages shifted by offset(). getView reuses one item layout for every
 * row and resets sender visibility, gravity, text and click listener each time, so a recycled view
 * carries nothing over. The constructor reads the notice once, so refreshUser must be called after
 * it changes.
 */
package com.jx.android.city.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.ui.PlaybackManager;

import org.json.JSONObject;

import java.util.List;

/**
 * The rows of one chat: the signed-in user's notice first when there is one, then the messages.
 * Notices (status -1) are centred, sent messages on the right, received ones on the left under
 * the other user's name; tapping a voice message plays it.
 */
public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept by reference, so changes the caller makes show after notifyDataSetChanged; any item
     * that is not a ChatMessage is drawn as the notice.
     */
    private final List messages;
    private final Mail_Info mailInfo;
    private String notice;

    public MessageAdapter(Context context, List messages, Mail_Info mailInfo) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.mailInfo = mailInfo;
        notice = UserManager.getInstance().getProfile().getNoticeContent();
    }

    /** Takes the signed-in user's notice again and redraws. */
    public void refreshUser() {
        notice = UserManager.getInstance().getProfile().getNoticeContent();
        notifyDataSetChanged();
    }

    private int offset() {
        // 1 when a notice exists, so 3 messages give a count of 4 and position 1 shows
        // messages.get(0).
        return TextUtils.isEmpty(notice) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return messages.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        // With no notice the offset is 0 and positions map straight onto messages.
        return position < offset() ? notice : messages.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static String voiceUrl(String content) {
        // Expects content shaped as {"voice":{"url":...}}; plain text or a missing key returns
        // null, and that row gets no click action.
        try {
            return new JSONObject(content).getJSONObject("voice").getString("url");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_message, parent, false);
        }
        TextView sender = (TextView) convertView.findViewById(R.id.chat_sender);
        TextView content = (TextView) convertView.findViewById(R.id.chat_content);
        Object item = getItem(position);
        int gravity = Gravity.CENTER_HORIZONTAL;
        String text;
        String voice = null;
        // Hidden first so a recycled row that showed a received message does not keep its sender
        // line.
        sender.setVisibility(View.GONE);
        if (item instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) item;
            text = ResponseParser.getMessageText(message.getContent());
            // Notice messages keep the centred gravity, no sender line and no voice link.
            if (message.getStatus() != -1) {
                voice = voiceUrl(message.getContent());
                if (message.getDirection() == 1) {
                    gravity = Gravity.END;
                } else {
                    gravity = Gravity.START;
                    sender.setVisibility(View.VISIBLE);
                    // Falls back to the user id when the conversation has no nickname.
                    sender.setText(mailInfo.getNickname() != null ? mailInfo.getNickname() : mailInfo.getUserId());
                }
            }
        } else {
            text = notice;
        }
        ((LinearLayout) convertView).setGravity(gravity);
        // The text is read as HTML; a null text shows as empty.
        content.setText(Html.fromHtml(text == null ? "" : text));
        final String url = voice;
        // A null listener clears the one a recycled voice row may still hold.
        content.setOnClickListener(url == null ? null : v -> PlaybackManager.getInstance().play(url));
        return convertView;
    }
}
