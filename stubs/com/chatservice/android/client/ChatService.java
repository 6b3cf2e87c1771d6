package com.chatservice.android.client;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.chatservice.android.service.NetCallBack;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the chat client and its server, which can't be had. A sent packet must be a JSON
 * object; one with message content ("mct") goes to each user in its "tid" array as message 10102
 * on MessageCenter, with "tid" set to that user and the send time "m" given as "mt". The server
 * answers status 0 when accepted, 1 for a packet that is not a JSON object and 2 for a message
 * without recipients; a packet with no sender is not sent at all. Replies come on the main thread.
 */
public class ChatService {
	private static final int MESSAGE_RECEIVED = 10102;
	private static final int STATUS_OK = 0;
	private static final int STATUS_MALFORMED = 1;
	private static final int STATUS_NO_RECIPIENT = 2;

	private static ChatService instance;

	private final AtomicLong lastId = new AtomicLong();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized ChatService getInstance() {
		if (instance == null) {
			instance = new ChatService();
		}
		return instance;
	}

	/** The server clock in seconds. */
	public long getServerTime() {
		return System.currentTimeMillis() / 1000;
	}

	public long getTimestamp() {
		return getServerTime();
	}

	/** A new message id, above every id given before. */
	public long newMessageId() {
		long now = System.currentTimeMillis();
		return lastId.updateAndGet(last -> Math.max(last + 1, now));
	}

	public long getMessageId() {
		return newMessageId();
	}

	public void send(NetData data) {
		deliver(data);
	}

	public void send(NetData data, final NetCallBack callback) {
		final int status = deliver(data);
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (status < 0) {
						callback.onNetFail();
					} else {
						callback.onNetResult(status);
					}
				} catch (RemoteException e) {
					Log.e("ChatService", "callback failed", e);
				}
			}
		});
	}

	public void sendData(final NetData data, final MessageCallback callback) {
		final int status = deliver(data);
		main.post(new Runnable() {
			@Override
			public void run() {
				Message reply = new Message();
				if (status < 0) {
					reply.what = 1;
					reply.obj = data;
				} else {
					reply.obj = new NetData(data.getUserId(), data.getType(), "{\"s\":" + status + "}");
				}
				callback.onMessage(reply);
			}
		});
	}

	/** Routes the packet; answers its status, or -1 when it could not be sent. */
	private int deliver(NetData data) {
		if (data == null || TextUtils.isEmpty(data.getUserId())) {
			return -1;
		}
		JSONObject packet;
		try {
			packet = new JSONObject(data.getContent());
		} catch (JSONException | NullPointerException e) {
			return STATUS_MALFORMED;
		}
		if (!packet.has("mct")) {
			return STATUS_OK;
		}
		JSONArray tids = packet.optJSONArray("tid");
		if (tids == null || tids.length() == 0) {
			return STATUS_NO_RECIPIENT;
		}
		try {
			for (int i = 0; i < tids.length(); i++) {
				String to = tids.getString(i);
				JSONObject copy = new JSONObject(packet.toString());
				copy.put("tid", to);
				copy.put("mt", packet.opt("m"));
				Message message = new Message();
				message.id = MESSAGE_RECEIVED;
				message.type = MESSAGE_RECEIVED;
				message.data = new NetData(to, data.getType(), copy.toString());
				MessageCenter.getInstance().post(message);
			}
		} catch (JSONException e) {
			return STATUS_MALFORMED;
		}
		return STATUS_OK;
	}
}
