/*
 * Turns chat-server pushes into stored messages and then into a notification or a lock-screen
 * activity. init registers for message types 10102 and 10103 and adds a MessageCallback to
 * LocalUserStore. onMessage filters by user and by repeated content, and handleOfflineMessage
 * parses the payload, acknowledges it and asks the store to save it. Bundles coming back through
 * MessageCallback reach processBundle, which updates the Mail_Info and the local tables and then
 * either shows the message or first fetches the sender's profile, whose reply lands in onSuccess.
 * onStartCommand instead queries unread conversations when the app is in the background or the
 * screen is locked.
 */
package com.jx.android.city.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppCtx;
import com.jx.android.city.AppConfig;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.UserInfoRequest;
import com.jx.android.city.request.UserInfoUpdateRequest;
import com.jx.android.city.ui.Wake_LockAct;
import com.jx.android.city.utils.AppUtils;
import com.jx.android.city.utils.NavUtils;
import com.jx.android.city.utils.NetworkUtils;
import com.jx.android.city.utils.TimeUtils;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageObserver;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailMessageHandler implements RequestListener,MessageObserver {
	private Context context;
	private NotificationManager nm;
	/**
	 * Cancelled together with id 100 before each notification or wake screen.
	 */
	public int notificationId = 101;
	/**
	 * Filled lazily by ensureUserId; while it is empty, onMessage drops every message.
	 */
	private String userId = null;
	private BaseService service;
	private ResultListener resultCallback=new  MessageCallback(this);
	/**
	 * Last message handled by processBundle; a bundle that carries this same object is skipped.
	 */
	private Message_List messageList = new Message_List();
	/**
	 * Starts empty so the first content always passes the repeat check in onMessage.
	 */
	private String lastContent = "";
	private AppConfig appConfig;
	/**
	 * Set in onMessage and true for type 10103. Only the existing-conversation branch of
	 * acceptType 1 reads it, skipping the local writes when it is true.
	 */
	private Boolean isPush = false;
	void processBundle(Bundle bundle) {
		Mail_Info list = bundle.getParcelable("mail_list");
		Message_List lastMessage = bundle.getParcelable("message");
		String tid = bundle.getString("matchMakerId");
		int t = bundle.getInt("type");
		int acceptType =  bundle.getInt("acceptType");
		// The day string from TimeUtils must be numeric, or parseInt throws before any work is
		// done.
		int curtime = Integer.parseInt(TimeUtils.getToday());

		// Compares references, not contents.
		if(messageList != lastMessage){
			messageList = lastMessage;
 
			switch (acceptType)
			{
			case 1:
				// An empty login id means no conversation row exists yet, so the Mail_Info is
				// filled from the message with one unread.
				if(TextUtils.isEmpty(list.getLoginId()))
				{
					list.setLoginId(userId);
					list.setOtherId(lastMessage.getOtherId());
					list.setUnreadNum(1);
					list.setChatTime(curtime);
					list.setLastMessage(lastMessage.getMessageText());
					list.setMessageId(lastMessage.getMessageId());
					list.setAvatarTime(0L);
					list.setMonthMail(0);
					list.setFreeMonthMail(0);
					if(!TextUtils.isEmpty(tid)){
						list.setMatchMakerId(tid);
					}else{
						list.setMatchMakerId("");
					}
					// Rows are written only when type is 0; the profile fetch below runs either
					// way.
					if(t==0)
					{
						LocalUserStore.getInstance().insertLetter(userId, lastMessage.getOtherId(), 1, curtime, 0);

						// The message id must be numeric for parseLong; it is also stored again as
						// a string.
						LocalUserStore.getInstance().insertMessage(userId, Long.parseLong(lastMessage.getMessageId()), lastMessage.getOtherId(), lastMessage.getMessageText(), ""+lastMessage.getMessageId(), 0, 0, 0,"0");//更新消息列表
					}

					// A new conversation always fetches the sender's profile first, and the
					// UserInfoRequest reply then reaches showNotification through onSuccess.
					startFetchTask(lastMessage.getOtherId(),list);
				}else{//已有会话

					// Existing conversation: the unread count goes up by one, for example from 3
					// to 4, and that value is written back below.
					list.setUnreadNum(list.getUnreadNum() + 1);
					list.setChatTime(curtime);
					list.setLastMessage(lastMessage.getMessageText());
					list.setMessageId(lastMessage.getMessageId());
					list.setAvatarTime(0l);
					list.setMonthMail(0);
					list.setFreeMonthMail(0);
					if(!TextUtils.isEmpty(tid)){
						list.setMatchMakerId(tid);
					}else{
						list.setMatchMakerId("");
					}

					if (t == 0 && !this.isPush)
					{
						LocalUserStore.getInstance().updateLetter(userId, lastMessage.getOtherId(), list.getUnreadNum(), curtime, 0);
						LocalUserStore.getInstance().insertMessage(userId, Long.parseLong(lastMessage.getMessageId()), lastMessage.getOtherId(), lastMessage.getMessageText(), ""+lastMessage.getMessageId(), 0, 0, 0,"0");
					}

					if ("9999".equals(list.getLoginId()))
						list.setNickname(context.getString(R.string.app_name) + "小秘书");
					// These two login ids never wait for a profile; other senders are fetched
					// first only when no avatar is known.
					if ("-2".equals(list.getLoginId()) || "9999".equals(list.getLoginId())) {
						showNotification(list);
					} else if (TextUtils.isEmpty(list.getAvatar())) {
						startFetchTask(lastMessage.getOtherId(), list);
					} else {
						showNotification(list);
					}
				}
				break;
			// Same steps as case 1, except that the matchmaker id is always cleared, the local
			// rows carry 1 and "1" instead of 0 and "0", and the result goes to the wake screen
			// through UserInfoUpdateRequest.
			case 2:
				if(TextUtils.isEmpty(list.getLoginId()))
				{
					list.setLoginId(userId);
					list.setOtherId(lastMessage.getOtherId());
					list.setUnreadNum(1);
					list.setChatTime(curtime);
					list.setLastMessage(lastMessage.getMessageText());
					list.setMessageId(lastMessage.getMessageId());
					list.setAvatarTime(0L);
					list.setMonthMail(0);
					list.setFreeMonthMail(0);
					list.setMatchMakerId("");
					if(t==0)
					{
						LocalUserStore.getInstance().insertLetter(userId, lastMessage.getOtherId(), 1, curtime, 1);
						LocalUserStore.getInstance().insertMessage(userId,Long.parseLong(lastMessage.getMessageId()), lastMessage.getOtherId(), lastMessage.getMessageText(), ""+lastMessage.getMessageId(), 0, 0, 0,"1");//更新消息列表
					}

					startMailSend(lastMessage.getOtherId(),list);
				}else{//已有会话
					list.setUnreadNum(list.getUnreadNum() + 1);
					list.setChatTime(curtime);
					list.setLastMessage(lastMessage.getMessageText());
					list.setMessageId(lastMessage.getMessageId());
					list.setAvatarTime(0l);
					list.setMonthMail(0);
					list.setFreeMonthMail(0);

					list.setMatchMakerId("");

					if(t==0)
					{
						// Unlike case 1, this write ignores isPush and passes the letter count
						// plus one.
						LocalUserStore.getInstance().updateLetter(userId, lastMessage.getOtherId(), list.getUnreadNum(), curtime, list.getLetterCount()+1);
						LocalUserStore.getInstance().insertMessage(userId, Long.parseLong(lastMessage.getMessageId()), lastMessage.getOtherId(), lastMessage.getMessageText(), ""+lastMessage.getMessageId(), 0, 0, 0,"1");//更新消息列表
					}
					if("-2".equals(list.getLoginId())|| "9999".equals(list.getLoginId())){
						showWakeScreen(list);
					}else if(TextUtils.isEmpty(list.getAvatar())){//无头像时先获取用户信息
						startMailSend(lastMessage.getOtherId(),list);
					}else{
						showWakeScreen(list);
					}
				}
				break;
			default:
				break;
			}
		}
		
	}
	private void handleOfflineMessage (String data, int acceptType){
		Map contentMap = new ResponseParser().parseMessageMap(data);
		// A missing "ut" gives -1, which is handled like a user message. The keys tid, d and mct
		// must be present, since a missing one throws.
		int ut =  contentMap.get("ut")!= null ? Integer.parseInt(contentMap.get("ut").toString()) :-1;
		String msgid = "";
		Message_List messageList = new Message_List();
		messageList.setLoginId(contentMap.get("tid").toString());
		messageList.setTime(Long.parseLong(contentMap.get("d").toString()));
		// Both the content type and the text are taken from "mct".
		messageList.setContentType(contentMap.get("mct").toString());
		messageList.setMessageText(contentMap.get("mct").toString());
		messageList.setUnread(0);

		// ut 2 is stored as a system message from "-2", and its "ht" key must then be present;
		// "fid" becomes the message id only when ht is not 2. Any other ut requires "fid".
		if(ut == 2){
			if(Integer.parseInt(contentMap.get("ht").toString()) != 2 && contentMap.get("fid") != null)
				msgid = contentMap.get("fid").toString();
			messageList.setFromSystem(true);
			messageList.setFromId("-2");
		}else {
			messageList.setFromSystem(false);
			messageList.setFromId(contentMap.get("fid").toString());

		}
		// Acknowledges with the "d" value as the id and type 102 before the save is requested.
		sendAck(contentMap.get("d").toString(), 102);
		 
		// msgid stays empty unless the system branch set it; acceptType is passed through to the
		// store.
		LocalUserStore.getInstance().saveReceivedMessage(1,buildUserQuery(userId,messageList.getOtherId()),messageList,msgid,acceptType);
	}
	/**
	 * Reads the stored user id first, then the "auth" preference, taking the part before the first
	 * "%" only when it is numeric: "12345%abc" gives 12345, while "abc%1" leaves the id empty.
	 * Does nothing once an id is known.
	 */
	private void ensureUserId() {
		if (TextUtils.isEmpty(userId))
		{
			userId = AppCtx.getPrefString(AppCtx.KEY_USER_ID);
			if(TextUtils.isEmpty(userId))
			{
				String accessKey = AppCtx.getPrefString("auth");
				if(accessKey == null || "".equals(accessKey)) return;
				String[] keys = accessKey.split("%");
				if(keys.length < 1) return;
				if(AppUtils.isNumeric(keys[0]))
					userId = keys[0];
			}
		}
	}
	
	/**
	 * Sends {"s":1,"d":id} with the given type under the stored user id, read afresh from
	 * preferences; with no stored id nothing is sent.
	 */
	private void sendAck(String messageId, int type)
	{
		JSONObject paramMsg = new JSONObject();
		try
		{
			paramMsg.put("s", 1);
			paramMsg.put("d", messageId);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		String userId = AppCtx.getPrefString(AppCtx.KEY_USER_ID);
		if (!TextUtils.isEmpty(userId))
		{
			NetData localcType = new NetData(userId, type,paramMsg.toString());
			ChatService.getInstance().send(localcType);
		}
	}

	/**
	 * Profile fetch whose reply reaches showWakeScreen through onSuccess.
	 */
	private void startMailSend(String otherId, Mail_Info list) {
		String url = UserInfoRequest.buildUrl(otherId);
		UserInfoUpdateRequest task=new UserInfoUpdateRequest(context, url, otherId,list);
		task.setListener(this);
		task.execute();
	}

	// 拼接进 SQL 字符串字面量前转义单引号
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil and stays inside its quoted
		// literal; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Selects up to five of the user's conversations with unread messages, excluding other id
	 * 9999. Each one is joined with its profile and with the newest message per other id, and rows
	 * whose avatar is empty or NULL fail the last condition.
	 */
	public String buildUnreadQuery (String userId){
		return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip," +
				"ismonthmail,sign,kf_id,content,msg_type,status, d1.time,content_id, age, height, city, distance " +
				"from (SELECT * FROM letter_list  A1 LEFT JOIN userprofile B1 ON B1.uid=A1.otherid WHERE A1.login_id='"+ escapeSql(userId) +
				"' and A1.unread_num > 0 and otherid <> 9999 limit 0,5" +
				") AS C1 LEFT JOIN (select other_id,content,max(time) time,msg_type,content_id,status from message_list WHERE login_id='"+ escapeSql(userId) +
				"' and other_id <> 9999 group by other_id) " +
				" D1 ON C1.otherid=D1.other_id where otherid <> 9999 and avatar <> ''";

	}

	/**
	 * Selects the single conversation between the two ids, together with the other user's profile.
	 */
	public String  buildUserQuery (String userId,String otherId){
		return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip," +
				"ismonthmail,sign,kf_id from (SELECT * FROM letter_list AS A1 LEFT JOIN userprofile As B1 ON B1.uid=A1.otherid WHERE A1.login_id='"+escapeSql(userId)+"' and A1.otherid = '"+escapeSql(otherId)+"') AS C1";
	}

	/**
	 * Undoes both registrations made in init.
	 */
	public void unregister() {
		LocalUserStore.getInstance().removeListener(resultCallback);
		MessageCenter.getInstance().removeObserver(this);
	}

	public void onStartCommand(Intent intent, int flags, int startId) {
		// service is set by init, which must run first.
		service.keepAlive();
		String userId = AppCtx.getPrefString(AppCtx.KEY_USER_ID);
		if(AppCtx.getBoolean(AppCtx.KEY_MSG_NOTIFY) && !TextUtils.isEmpty(userId)){
			Log.i("aaa", userId);
			// The unread query runs only when the app is not in front or the screen is locked; its
			// rows come back through MessageCallback.
			if(!AppUtils.isRunningForeground(AppCtx.getContext())  || AppUtils.isScreenLocked(context)){
				String unreadSql = buildUnreadQuery(userId);
				LocalUserStore.getInstance().queryUnread(unreadSql);
			}else{
				Log.i("aaa", "IsRunningForegroundMe=true");
			}
		}
	}


	public void showWakeScreen(Mail_Info info) {
		if (!AppCtx.getBoolean(AppCtx.KEY_MSG_NOTIFY) ||!NetworkUtils.isNetworkConnected(this.context))
			return;
		if (this.nm == null) {
			this.nm = ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE));
		}
		this.nm.cancel(this.notificationId);
		this.nm.cancel(100);
		// Nothing is shown while the screen is unlocked, but the cancels above still happen.
		if(AppUtils.isScreenLocked(this.context)){
			Intent i = new Intent(this.context, Wake_LockAct.class);
			i.putExtra("message", info);
			// Required for starting an activity from a context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(i);
		}
	}
	
 
	@Override
	public void onError(BaseRequest paramBaseRequest, Exception paramException) {}
	@Override
	public void onSuccess(BaseRequest paramBaseRequest) {
		// UserInfoRequest leads to showNotification and UserInfoUpdateRequest leads to
		// showWakeScreen; a null Mail_Info or any exception shows nothing.
		if (paramBaseRequest instanceof UserInfoRequest) {
			UserInfoRequest req = (UserInfoRequest) paramBaseRequest;
			try {
				Mail_Info list = req.applyUserInfo();
				if(list != null)
					showNotification(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (paramBaseRequest instanceof UserInfoUpdateRequest) {
			UserInfoUpdateRequest req = (UserInfoUpdateRequest) paramBaseRequest;
			try {
				Mail_Info list = req.applyUserInfo();
				if(list != null)
					showWakeScreen(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void init(BaseService service,Context context) {
		this.service = service;
		this.context = context;
		this.appConfig=AppConfig.getInstance();
		//注册离线消息推送，以及在线消息推送
		MessageCenter.getInstance().addObserver(10102,this);
		MessageCenter.getInstance().addObserver(10103,this);
		//注册
		LocalUserStore.getInstance().addListener(resultCallback);
		this.nm = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));
		ensureUserId();
	}

	@Override
	public void onMessage(Message message) {
		   NetData data = (NetData)message.data;
		   ensureUserId();
		    // Messages for any other user id are dropped, compared as strings.
		    if (TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(data.getUserId())))
		        return;
		    switch (message.type)
		    {
		    	case 10103:
		    	case 10102:
		    		// Only an exact repeat of the previous content is dropped; the same content
		    		// after a different message passes again.
		    		if(!lastContent.equals(data.getContent())){
		    			this.isPush = (message.type == 10103);
		        		Log.e("Serivce", data.getContent());
		        		this.lastContent = data.getContent();
		    			// acceptType 1 (notification) when the app is not running, 2 (wake screen) otherwise.
		    			if(!AppCtx.isRunning){
		    				Log.e("data.getContent()=服务=",""+data.getContent());
				    		handleOfflineMessage(data.getContent(), 1);
		    			}else{
		    				handleOfflineMessage(data.getContent(), 2);
		    			}
		    		}
	                break;
		    }
		  
	}
	
	/**
	 * Profile fetch whose reply reaches showNotification through onSuccess.
	 */
	public void startFetchTask(String otherId, Mail_Info mail) {
		String url = UserInfoRequest.buildUrl(otherId);
		UserInfoRequest task=new UserInfoRequest(context, url, otherId,mail);
		task.setListener(this);
		task.execute();
	}
    public void notifyMail(Mail_Info list){
		// Shown only while the app is not in front and the last content is non-empty.
		if(!AppUtils.isRunningForeground(AppCtx.getContext())){
			if(list != null && !TextUtils.isEmpty(list.getLastContent()))
				NavUtils.showNotification(list);
		}
	}
	public void showNotification(Mail_Info list) {
		boolean enable = UserManager.getInstance().isNotifyEnabled();
		// All four checks must pass: the user setting, the stored notify flag, a network
		// connection and non-empty content. list must not be null.
		if (enable && AppCtx.getBoolean(AppCtx.KEY_MSG_NOTIFY) && NetworkUtils.isNetworkConnected(this.context) && !TextUtils.isEmpty(list.getLastContent())){
			Log.i("===lockScreen===", "on Show in");
			// Records this display time in ms before anything is shown.
			AppCtx.putLong("tLastNotify", new Date().getTime());
			if (this.nm == null)
				this.nm = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));
			this.nm.cancel(notificationId);
			this.nm.cancel(100);
			// A locked screen shows the lock-screen message; otherwise notifyMail runs, which
			// still skips when the app is in front.
			if(AppUtils.isScreenLocked(this.context)){
				NavUtils.showLockScreenMessage(this.context, list);
			}else{
				notifyMail(list);
			}
		}
	}
}
