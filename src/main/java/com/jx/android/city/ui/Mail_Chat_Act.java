/*
 * Shows one conversation with the user named by the "otherid" extra: it loads stored history
 * through LocalUserStore, appends live messages that MessageCenter delivers under ids 10102,
 * 10103, 20000 and 10107, and sends new text through ChatService. onCreate resolves mailInfo, then
 * runs initTitleBar, initData and initViews in that order, because initViews builds the adapter
 * over the list that initData creates. A send goes from onClick through sendChatText into
 * sendChat. sendChat first records the message locally via sendMessage, then either schedules
 * sendMessageTo or builds a JSON payload for ChatService. Whether the user may type is recomputed
 * by updateInputVisibility from verifyType, the profile's VIP flag and user type, and a per-day
 * freeze key that hideInputForToday writes and canSendToday reads.
 */
package com.jx.android.city.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetCallBack;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.adapter.MessageAdapter;
import com.jx.android.city.bean.ChatMessage;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.bean.Message_List;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.ItemRequest;
import com.jx.android.city.request.MessageResponse;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.SimpleRequest;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;
import com.jx.android.city.ui.custom.LoadingDialog;
import com.jx.android.city.ui.custom.XListView;
import com.jx.android.city.ui.custom.XListViewListener;
import com.jx.android.city.utils.MailStore;
import com.jx.android.city.utils.MessageStore;
import com.jx.android.city.utils.NavUtils;
import com.jx.android.city.utils.Stats;
import com.jx.android.city.utils.ToastUtils;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageObserver;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Mail_Chat_Act extends BaseActivity implements
		View.OnClickListener, RequestListener, XListViewListener,
		MessageObserver {

	/**
	 * Set to this in onCreate; it is passed to the stores, NavUtils and report calls.
	 */
	Context context;
	/**
	 * myId is the profile uid taken in onCreate; otherId comes from the "otherid" extra. sendChat
	 * declares its own local myId read from AppCtx.KEY_UID.
	 */
	String myId, otherId;
	RelativeLayout rootLayout;
	private TextView tipView;
	private EditText inputEdit; // 输入框
	private Button sendButton; // 发送按钮
	private Button letterButton; // 写信入口
	private LinearLayout letterLayout; // 写信入口
	XListView chatList; // 消息列表控件
	/**
	 * Raw list of ChatMessage objects that the adapter displays. updateMessages replaces its
	 * contents, onMessage appends to it, and onDestroy sets it to null.
	 */
	List messages;
	MessageAdapter adapter;
	// 后台加载对话框
	private LoadingDialog tipDialog;
	// 请求
	private ItemRequest request;
	private LoadingDialog requestDialog;
	MessageStore messageStore;
	/**
	 * The conversation partner. If onCreate cannot resolve it, the activity finishes at once, so
	 * every later method assumes it is non-null.
	 */
	Mail_Info mailInfo = null;
	UserInfo currentUser;
	// 解析推送消息
	private ResponseParser parser;
	/**
	 * Loaded from AppCtx in initData and overwritten in onMessage by a "ut"==2 message whose "ht"
	 * is not 2. When verifyType is -2, sendChat sends only to this id.
	 */
	private String kefuId; // 客服ID
	/**
	 * Read from the "isLoveVrify" extra, default 0. The value -2 selects its own branch in
	 * onCreate, onClick, sendChat, sendGreeting and updateInputVisibility.
	 */
	private int verifyType = 0;
	/**
	 * Makes startPolling run at most once per activity, and only after a new message (bundle
	 * null), not after a resend.
	 */
	private boolean firstSend = true;
	/**
	 * hasExtra is set in onCreate when the partner's assist count is positive; it adds "zt":1 to
	 * the payload and enables the assist notice in updateMessages. canSend holds the
	 * updateInputVisibility result taken inside sendMessage, so sendChat reads the state as it
	 * stands just after the local store.
	 */
	boolean hasExtra = false, canSend = false;
	private String chatKey = "Chat" + UserManager.getInstance().getProfile().getUid();
	/**
	 * Holds the yyyyMMdd server day on which the input was frozen. An empty value means no freeze.
	 */
	private String chatDayKey = "Chat1"
			+ UserManager.getInstance().getProfile().getUid(); // 每日聊天次数限制
	/**
	 * Null until initData runs; hideKeyboard checks for this.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * Built once and then reused, so the assist notice is written to LocalUserStore only the first
	 * time updateMessages adds it.
	 */
	private ChatMessage assistMessage;
	/**
	 * sendChat reads its first entry for "bx" when mailInfo has no extra tag.
	 */
	List history = new ArrayList();

	// 本地数据变化监听器
	ResultListener messageListener = new ResultListener() {

		@Override
		public void onResult(int type, boolean ok, Bundle vals) {
			switch (type) {
			// 1002 is the request code that loadMoreMessages passes to queryMessages; the results
			// join the held ones, and the whole list replaces the displayed one.
			case LocalUserStore.TYPE_MESSAGES:
				@SuppressWarnings("unchecked")
				List<ChatMessage> list = messageStore.addOlder(vals.<ChatMessage>getParcelableArrayList(LocalUserStore.KEY_MESSAGES));
				updateMessages(list);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stores the sent message locally, clears the input box and scrolls the
	 * ListView to the bottom
	 **/
	private void sendMessage(Long messagid, String content, String time,
			String toId, Bundle bundle) {
		// Direction 1 marks the row as outgoing, and read state 0 marks it unread.
		Message_List message = new Message_List();
		message.setUserId(myId);
		message.setId(messagid);
		message.setOtherId(mailInfo.getUserId());
		message.setContent(content);
		message.setTime(time);
		message.setDirection(1);
		message.setReadState(0);
		// A null bundle means a new message, so it is added to both stores. A bundle means a
		// resend: the existing row is found by its "old_ts" timestamp and given the new time.
		if (bundle == null) {
			messageStore.addMessage(message);
			LocalUserStore.getInstance().addMessage(myId,
					messagid, toId, content, time, 1, 1,
					1004, null);
		} else {
			messageStore.updateMessage(toId, content,
					bundle.getString("old_ts"), time, 0);
			LocalUserStore.getInstance().updateMessage(myId, toId,
					messagid, 0, Long.parseLong(time));
		}
		inputEdit.setText("");
		// Scrolls to the last row so the just-stored message is visible.
		chatList.setSelection(messages.size() - 1);
		if (firstSend && bundle == null) {
			firstSend = false;
			startPolling();
		}
		// Recomputes the input state after the send; sendChat reads canSend right after this
		// returns.
		canSend = updateInputVisibility();
	}

	/**
	 * Runs one second after sendChat stores the message. It reports event 17 for the partner and,
	 * for a positive msgId, sets status 1 in both stores. It does nothing while adapter is null.
	 */
	final void sendMessageTo(String toId, long msgId, String time, String content) {

		if (adapter != null) {
			AppConfig.getInstance().report(context, 17,
					mailInfo.getUserId());
			if (msgId > 0) {
				messageStore.updateStatus(toId, content, time, 1);
				LocalUserStore.getInstance().updateMessage(myId, toId,
						msgId, 1, -1);
			}

		}
	}

	private Handler uiHandler;

	/**
	 * If the profile's verify state is 2 while verifyType is 0, only the limit tip is shown.
	 * Otherwise a runnable is posted so that 10 seconds later pollHandler re-runs
	 * updateInputVisibility.
	 */
	final void startPolling() {
		UserInfo user = UserManager.getInstance().getProfile();
		if (user != null && user.getVerifyState() == 2 && verifyType == 0) {
			NavUtils.showLimitTip(context);
		} else {
			if (uiHandler == null) {
				uiHandler = new Handler();
			}
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pollHandler.sendEmptyMessage(0);
				}
			}, 10 * 1000);

			// For a non-VIP sender whose user type is not 2 and who is on the first send of the
			// day, the send time is stored under "lastsendtime"+myId. initViews later reads that
			// value to restore firstSendToday.
			if (!"9999".equals(mailInfo.getUserId())
					&& !"-2".equals(mailInfo.getUserId())
					&& !user.isVip() && user.getUserType() != 2
					&& user.isFirstSendToday()) {
				long lasttime = System.currentTimeMillis();
				AppCtx.putLong("lastsendtime" + myId, lasttime);
				user.setFirstSendToday(false);
			}

		}
	}

	private void sendChatText(final String toId, String text) {
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(Mail_Chat_Act.this,
					R.string.call_function_check_network_toast, 10);
		} else {
			sendChat(toId, text, null);
		}
	}

	/**
	 * Compares only the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" string with today's. Null,
	 * empty, "null" and unparseable input all count as today, because the catch returns true.
	 */
	public Boolean isToday(String date) {
		try {
			if (date == null || "".equals(date) || "null".equals(date)) {
				return true;
			}
			SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdfF = new SimpleDateFormat("yyyy-MM-dd");
			String todateString = sdfF.format(new Date());
			Date date2 = sdfFormat.parse(date);
			String dat2e = sdfF.format(date2);
			if (todateString.equals(dat2e)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Runs only when the value stored under the id plus "matchmaker" is -1 and verifyType is -2.
	 * It writes two incoming greeting rows and then stores their time under that key, so the
	 * greeting is not written again.
	 */
	private void sendGreeting(String otheruserid) {
		if (!TextUtils.isEmpty(otheruserid)) {
			long sendGood = AppCtx.getLong(otheruserid + "matchmaker");
			if (sendGood == -1 && verifyType == -2) {
				long mtime = ChatService.getInstance().getServerTime();
				Message_List msg = new Message_List();
				msg.setUserId(otheruserid);
				msg.setId(mtime);
				msg.setOtherId("-2");
				msg.setContent("您好，我是"
						+ getIntent().getStringExtra("othernickname")
						+ "，很高兴为您服务！");
				msg.setTime("" + mtime);
				msg.setDirection(0);
				// 红娘提示俩个
				Message_List msg1 = new Message_List();
				msg1.setUserId(otheruserid);
				// The second row gets id and time mtime+3 so that it sorts after the first
				// greeting and does not share its id.
				msg1.setId(mtime + 3);
				msg1.setOtherId("-2");
				msg1.setContent("红娘可以为您解决以下问题：<br>" + "&nbsp;&nbsp;&nbsp;" + "1.教您快速搭讪，成功约会<br>"
						+ "&nbsp;&nbsp;&nbsp;" + "2.无法和心仪的TA发送消息<br>"
						+ "&nbsp;&nbsp;&nbsp;" + "3.打招呼、发消息无人回应<br>"
						+ "&nbsp;&nbsp;&nbsp;" + "4.充值遇到困难<br>"
						+ "&nbsp;&nbsp;&nbsp;" + "5.挖宝兑奖帮助<br>"
						+ "&nbsp;&nbsp;&nbsp;" + "6.投诉QQ号：123456789");
				msg1.setTime("" + (mtime + 3));
				msg1.setDirection(0);
				AppCtx.putLong(otheruserid + "matchmaker", mtime);
				LocalUserStore.getInstance().addMessage(otheruserid, mtime, msg.getOtherId(),
						msg.getContent(), "" + msg.getTime(), 0, 0, 4, "0");
				LocalUserStore.getInstance().addMessage(otheruserid, mtime + 3,
						msg1.getOtherId(), msg1.getContent(), "" + msg1.getTime(), 0, 0, 4,
						"0");
				messageStore.addMessage(msg);
				messageStore.addMessage(msg1);
			}
		}

	}

	private void initViews() {
		// The listener is registered before loadMessages, so that it is in place when the load's
		// result is delivered.
		LocalUserStore.getInstance().addListener(messageListener); // 本地注册消息监听
		LocalUserStore.getInstance().loadMessages(myId, otherId);
		letterButton = (Button) findViewById(R.id.letter_button);
		letterButton.setOnClickListener(this);
		letterLayout = (LinearLayout) findViewById(R.id.letter_button_layout);
		letterLayout.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		// Sets firstSendToday from the stored last send time: true if that time falls on an
		// earlier day, false if it is today. With no stored positive time, the flag keeps its
		// current value.
		long lasttime = AppCtx.getLong("lastsendtime" + myId);
		if (lasttime > 0) {
			Date date = new Date(lasttime);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String toDay = simpleDateFormat.format(date);
			if (!isToday(toDay)) {
				UserInfo user = UserManager.getInstance().getProfile();
				user.setFirstSendToday(true);
			} else {
				UserInfo user = UserManager.getInstance().getProfile();
				user.setFirstSendToday(false);
			}
		}
		updateInputVisibility();
		rootLayout = (RelativeLayout) findViewById(R.id.container_layout);
		tipView = (TextView) findViewById(R.id.refresh_view);

		chatList = (XListView) findViewById(R.id.chat_list);
		chatList.setPullLoadEnable(false);
		chatList.setPullRefreshEnable(true);
		chatList.setXListViewListener(this);
		chatList.setSelector(new ColorDrawable(0x00000000));
		// Binds the adapter to the list that initData created, so initData must run before this
		// method.
		adapter = new MessageAdapter(this, messages, mailInfo);

		chatList.setAdapter(adapter);
	}

	private void initTitleBar() {
		initTitleView();
		if (mailInfo.getNickname() != null) {
			setTitle(mailInfo.getNickname());
		} else {
			setTitle(mailInfo.getUserId());
		}
		setTitleSize(20);
		setRightImage(R.drawable.chat_right_cai_btn);
		// Each branch opens VipBuyActivity; only the early return differs.
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (otherId.equals("9999")) {
					NavUtils.openActivity(context,
							VipBuyActivity.class);
				}
				else {
					if (currentUser.isVip()
							|| currentUser.getUserType() == 2) {
						NavUtils.openActivity(context,
								VipBuyActivity.class);
						return;
					}
					NavUtils.openActivity(context,
							VipBuyActivity.class);
				}
			}
		});
	}

	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Creates the list that the adapter in initViews wraps, which is why onCreate calls this
		// method before initViews.
		messages = new ArrayList();
		requestDialog = new LoadingDialog(this, "", request);
		kefuId = AppCtx.getString(AppCtx.KEY_KEFU_ID);
	}

	// 冻结当天输入框
	final void hideInputForToday() {
		// Server time is multiplied by 1000 here, so getServerTime is read as seconds. Storing
		// today's date makes canSendToday return false for the rest of that day.
		String todayString = new SimpleDateFormat("yyyyMMdd")
				.format(new Date(ChatService.getInstance().getServerTime() * 1000));
		AppCtx.putString(chatDayKey, todayString);
		hideKeyboard();
		letterButton.setVisibility(View.GONE);
		letterLayout.setVisibility(View.VISIBLE);
		inputEdit.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
	}

	// 每天可以聊天一次
	private boolean canSendToday() {
		if (UserManager.getInstance().tracker.contains(otherId))
			return true;
		String todayString = new SimpleDateFormat("yyyyMMdd")
				.format(new Date(ChatService.getInstance().getServerTime() * 1000));
		String freezeTime = AppCtx.getStringOrDefault(chatDayKey, "");
		if (freezeTime.equals("")
				|| UserManager.getInstance().getProfile().isVip()
				|| !freezeTime.equals(todayString)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears a freeze left from an earlier day, so the key holds either empty or today's date.
	 * onCreate calls it last.
	 */
	private void resetDailyLimit() {
		String freezeTime = AppCtx.getStringOrDefault(chatDayKey, "");
		String todayString = new SimpleDateFormat("yyyyMMdd")
				.format(new Date(ChatService.getInstance().getServerTime() * 1000));
		if (!todayString.equals(freezeTime)) {
			AppCtx.putString(chatDayKey, "");
		}
	}

	private void stopRefresh() {
		chatList.stopRefresh();
		chatList.stopLoadMore();
	}

	private void loadMoreMessages() {
		// Uses the count already held as the offset for the next page of 20 older rows. With no
		// messages held, no query is made.
		int from = messageStore.getMessages().size();
		if (from > 0) {
			// 从本地拉去历史消息记录
			LocalUserStore.getInstance().queryMessages(myId, mailInfo.getUserId(), from, 20,
					LocalUserStore.TYPE_MESSAGES);
		}
		// Ends the pull-refresh animation at once; the query's result arrives later through
		// messageListener.
		stopRefresh();
	}

	private void hideTipDialog() {
		if (tipDialog != null) {
			tipDialog.hide();
		}
	}

	final void sortMessages() {
		// Orders messages by ascending getTime, so appended and older rows interleave by time.
		Collections.sort(messages, new Comparator<ChatMessage>() {
			@Override
			public int compare(ChatMessage lhs, ChatMessage rhs) {
				return (int) (lhs.getTime() - rhs.getTime());
			}
		});
	}

	/**
	 * Target of the delayed post from startPolling; it only refreshes the input state.
	 */
	Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
			updateInputVisibility();
		}
	};

	public void disableRefresh() {
		chatList.setPullRefreshEnable(false);
	}

	public void scrollToPosition(int pos) {
		chatList.setSelection(pos);
	}

	@Override
	public void onSuccess(BaseRequest request) {
		// Opens the first item's "url" with request code 1008 when respCode is "success" and the
		// url is non-empty. A missing item, an empty url or a JSON parse failure all fall through
		// to openDefault.
		if (request instanceof ItemRequest) {
			requestDialog.dismiss();
			String data = ((ItemRequest) request).getResponse();
			try {
				JSONObject jsonObject = new JSONObject(data);
				String respCode = jsonObject.optString("respCode");
				if ("success".equals(respCode)) {
					JSONArray items = jsonObject.optJSONArray("item");
					if (items != null && items.length() > 0) {
						String url = items.getJSONObject(0).optString("url");
						if (!"".equals(url)) {
							NavUtils.openUrl(this, url,
									1008);
							return;
						}
					}
				}
			} catch (Exception e) {
			}
			NavUtils.openDefault(this);
		}
	}

	@Override
	public void onError(BaseRequest request, Exception e) {

		// Each request type closes only its own UI: the tip dialog, the refresh animation or the
		// request dialog.
		if (request instanceof MessageResponse) {
			hideTipDialog();
		}

		if (request instanceof SimpleRequest) {
			stopRefresh();
		}

		if (request instanceof ItemRequest) {
			requestDialog.dismiss();
		}

	}

	@Override
	public void onMessage(Message message) {
		// 10102 and 10103 carry pushed chat messages, parsed from NetData into a map of short
		// keys.
		if (message.id == 10102 || message.id == 10103) {
			// 消息接收处理
			NetData netData = (NetData) message.data;
			Map result = parser.parseMessageMap(netData.getContent());

			int from = Integer.parseInt(result.get("ut").toString());

			String sender = result.get("fid").toString();
			// A "ut" of 2 rewrites the sender to "-2", so those messages match a conversation
			// whose partner id is "-2". When "ht" is not 2, the "fid" is saved as the new kefuId.
			if (from == 2) { // 客服消息
				sender = "-2";
				int isKefu = Integer.parseInt(result.get("ht").toString());
				if (isKefu != 2) {
					kefuId = result.get("fid").toString();
					AppCtx.putString(AppCtx.KEY_KEFU_ID, kefuId);
				}
			}

			// Messages from anyone other than this partner are ignored here.
			if (sender.equals(mailInfo.getUserId())) {

				Message_List msg = new Message_List();
				msg.setUserId(result.get("tid").toString());
				msg.setId(Long.parseLong(result.get("d").toString()));
				msg.setContent(result.get("mct").toString());
				msg.setOtherId(sender);
				msg.setTime(result.get("mt").toString());
				msg.setDirection(0);
				if (from == 2) {
					// 如果是客服
					int type = Integer.parseInt(result.get("ht").toString());
					// With "ht" 2, a notice bubble with status -1 is added straight to the
					// displayed list and is not stored. It shows getNotice when that is set, and a
					// built-in text otherwise.
					if (type == 2) {
						ChatMessage chatMessage = new ChatMessage();
						chatMessage.setId(String.valueOf(msg.getId()));
						chatMessage.setType(msg.getType());
						chatMessage.setStatus(-1);
						chatMessage.setTime(msg.getTime());
						chatMessage
								.setContent(msg.getNotice() == null ? "现在是非工作时间，请您在早上8点—凌晨2点时间段内联系红娘！"
										: msg.getNotice());
						messages.add(chatMessage);
						sortMessages();
						adapter.notifyDataSetChanged();
						chatList.setSelection(messages.size() - 1);
						return;
					} else {
						msg.setFromKefu(true);
					}
				} else {
					msg.setFromKefu(false);
				}
				messageStore.addMessage(msg);
				chatList.setSelection(messages.size() - 1);
				// Marks the conversation as read except on the verifyType -2 path, which matches
				// onCreate.
				if (verifyType != -2) {
					MailStore.getInstance(context).markRead(
							result.get("fid").toString());
				}
			}

		} else if (message.id == 20000) {

			// 20000 carries a Message_List; one for this partner is shown at once with status 0.
			Message_List msg = (Message_List) message.data;
			if (msg.getOtherId().equals(mailInfo.getUserId())) {
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setId(String.valueOf(msg.getId()));
				chatMessage.setType(msg.getType());
				chatMessage.setStatus(0);
				chatMessage.setTime(msg.getTime());
				chatMessage.setContent(msg.getContent());

				messages.add(chatMessage);
				sortMessages();
				adapter.notifyDataSetChanged();
				chatList.setSelection(messages.size() - 1);
			}
		} else if (message.id == 10107) {
			// 用户更新
			NetData netData = (NetData) message.data;
			Map result = parser.parseMessageMap(netData.getContent());
			int index = Integer.parseInt(result.get("xt").toString());
			// "xt" 1 or 2 updates the profile's notice type and content and refreshes the adapter.
			// 3 sets status 3 on all of this partner's messages and clears the stored
			// conversation.
			switch (index) {
			case 1:
			case 2:
				String mct = result.get("mct").toString();
				UserManager.getInstance().getProfile().setNoticeType(index);
				UserManager.getInstance().getProfile().setNoticeContent(mct);
				adapter.refreshUser();
				break;
			case 3:
				messageStore.setAllStatus(mailInfo.getUserId(), 3);
				LocalUserStore.getInstance().clearMessages(result.get("tid").toString(),
						result.get("fid").toString());
				break;
			}
		}
	}

	public void sendChat(String toId, String message, Bundle bundle) {
		String myId = AppCtx.getString(AppCtx.KEY_UID);
		JSONObject json = new JSONObject();
		// The same time string and msgid are used for the local row and the outgoing payload. A
		// resend reuses the "msgId" from the bundle.
		String time = String.valueOf(ChatService.getInstance().getServerTime());
		long msgid;
		if (bundle == null) {
			msgid = ChatService.getInstance().newMessageId();
		} else {
			msgid = Long.parseLong(bundle.getString("msgId"));
		}
		sendMessage(msgid, message, time, toId, bundle);
		sortMessages();
		// This branch is taken only when the network is up, canSend is true, chatType is 1 and the
		// partner is not "-2". Otherwise the JSON payload below is sent.
		if (isNetworkAvailable() && canSend && mailInfo.getChatType() == 1
				&& !mailInfo.getUserId().equals("-2")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sendMessageTo(toId, msgid, time, message);
				}
			}, 1000);
			// For a non-VIP user whose type is not 2, the send is recorded and the input is frozen
			// for the day. toId must parse as an int, or parseInt throws.
			if (!mailInfo.getUserId().equals("-2")
					&& currentUser.getUserType() != 2
					&& !currentUser.isVip()) {
				Integer uid = Integer.parseInt(toId);
				Stats.getInstance().record(uid);
				hideInputForToday();
			}
		} else {
			try {
				json.put("fid", myId);
				JSONArray array = new JSONArray();
				// On the verifyType -2 path the only recipient is kefuId, and "tid" stays empty if
				// kefuId is null. The text is prefixed with "@", the nickname and ":".
				if (verifyType == -2) {
					if (kefuId != null) {
						array.put(kefuId);
					}
				} else {
					array.put(toId);
				}
				json.put("mtp", 2);
				json.put("tid", array);
				if (verifyType == -2) {
					json.put("j", 2);
					json.put("mct", "@"
							+ mailInfo.getNickname() + ":"
							+ message);
				} else {
					if (hasExtra) {
						json.put("zt", 1);
					}
					if (mailInfo.getChatType() == 1) {
						json.put("j", 1);
						json.put("kf", mailInfo.getKfId());
					}
					json.put("mct", message);
				}
				json.put("mv", 5);
				json.put("m", time);
				json.put("d", msgid);

				// "bx" takes the part before the first "__". For example, an extra tag "a__b"
				// gives "a". Failures are swallowed, so the payload is still sent without "bx".
				if (mailInfo.getExtraTag() != null) {
					json.put("bx", mailInfo.getExtraTag().split("__")[0]);
				} else if (history.size() > 0) {
					try {
						json.put("bx",
								history.get(0).toString().split("__")[0]);
					} catch (Exception e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetData netData = new NetData(myId, 2,
					json.toString());
			Log.e("dddddddddddd", json.toString());
			// Both callbacks are empty, so the outcome of the send does not change the local
			// status.
			ChatService.getInstance().send(netData, new NetCallBack() {

				@Override
				public void onNetResult(int status)
						throws RemoteException {
				}

				@Override
				public void onNetFail()
						throws RemoteException {
				}
			});
		}
	}

	public void updateMessages(List list) {
		if (messages == null) {
			messages = new ArrayList();
		}
		// Replaces the displayed contents with the supplied list rather than appending to them.
		messages.clear();
		messages.addAll(list);
		// When hasExtra is set and the user type is 2, the assist notice is added unless the newest
		// message already has status -1.
		if (hasExtra
				&& currentUser.getUserType() == 2
				&& (messages.isEmpty() || ((ChatMessage) messages.get(messages.size() - 1))
						.getStatus() != -1)) {
			if (assistMessage == null) {
				assistMessage = new ChatMessage();
				assistMessage.setStatus(-1);
				assistMessage.setTime(String.valueOf(ChatService.getInstance().getServerTime()));
				assistMessage.setContent("对方为你助力1次，他有权向你询问一个问题，你回答后可以获取他的助力！");
				long mtime = ChatService.getInstance().getServerTime();
				LocalUserStore.getInstance().addMessage(myId, mtime, otherId,
						assistMessage.getContent(), "" + assistMessage.getTime(), 0,
						assistMessage.getStatus(), 0, "0");
			}
			messages.add(assistMessage);
			sortMessages();
		}
		sortMessages();

		for (Object chatMessage : list) {
			ChatMessage message = (ChatMessage) chatMessage;
			if (message.getType() == 2L) {

			}
		}
		adapter.notifyDataSetChanged();
	}

	public void scrollToBottom() {
		chatList.setSelection(messages.size());
	}

	public void hideKeyboard() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					inputEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Returns false only in the final branch, where the daily freeze applies. There the letter
	 * layout is shown alongside the input, and sendChat's canSend check turns false.
	 */
	public boolean updateInputVisibility() {
		boolean visible = true;

		// The "9999" conversation hides every input control, yet still returns true.
		if ("9999".equals(mailInfo.getUserId())) { // 如果是系统消息则不能输入
			letterButton.setVisibility(View.GONE);
			letterLayout.setVisibility(View.GONE);
			inputEdit.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		} else if (verifyType == -2) {
			letterButton.setVisibility(View.GONE);
			letterLayout.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			UserInfo user = UserManager.getInstance().getProfile();
			if (user.isVip() || user.getUserType() == 2) {
				letterButton.setVisibility(View.GONE);
				letterLayout.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
			} else if (canSendToday()) {
				letterButton.setVisibility(View.GONE);
				letterLayout.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
			} else {
				hideKeyboard();
				letterButton.setVisibility(View.GONE);
				letterLayout.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				visible = false;
			}
		}

		return visible;
	}

	@Override
	public void finish() {
		// Stops playback and drops the store listener before the activity closes.
		LocalUserStore.getInstance().removeListener(messageListener);
		PlaybackManager.getInstance().stop();
		super.finish();
	}

	@Override
	public void onRefresh() {
		loadMoreMessages();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent localObject) {
		super.onActivityResult(requestCode, resultCode, localObject);
		// Returns from other screens, such as the letter screen opened with 1008, can change VIP
		// or freeze state, so the input is recomputed.
		updateInputVisibility();
	}

	@Override
	public void onBackPressed() {
		// Updates the stored mail with 5 for this partner before closing.
		MailStore.getInstance(context).update(5, mailInfo.getUserId());
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		UserInfo user;
		switch (view.getId()) {
		case R.id.letter_button:
		case R.id.letter_button_layout:
			Intent intent = new Intent(this, MonthlyLetterExAct.class);
			startActivityForResult(intent, 1008);
			break;
		case R.id.send_button: // 发送按钮
			user = UserManager.getInstance().getProfile();
			if (user != null) {
				// Profile checks run only off the verifyType -2 path: an empty nickname shows a
				// tip. A missing avatar (null, "" or "null") blocks limited or type-2 users, and
				// verify state 2 shows the verify tip to the same users. countSend runs only once
				// these checks pass.
				if (verifyType != -2) {
					if ("".equals(user.getNickname())) {
						NavUtils.showNicknameTip(this);
						return;
					}

					if (user.getAvatar() == null
							|| "".equals(user.getAvatar())
							|| "null".equals(user.getAvatar())) {
						if (user.isLimited()
								|| user.getUserType() == 2) {
							NavUtils.showLimitTip(context);
							return;
						}
					} else {
						switch (user.getVerifyState()) {
						case 2:
							if (user.isLimited()
									|| user.getUserType() == 2) {
								NavUtils.showVerifyTip(this);
								return;
							}
							break;
						}
					}
					user.countSend();
				}
				// Trimmed text; empty text or a missing partner id shows a toast instead of
				// sending.
				final String messageText = inputEdit.getText().toString()
						.trim();
				if (messageText != null && !"".equals(messageText)
						&& mailInfo.getUserId() != null
						&& !"".equals(mailInfo.getUserId())) {
					if ("9999".equals(mailInfo.getUserId())
							|| verifyType == -2) {
						sendChatText(mailInfo.getUserId(), messageText);
						break;
					}
					final UserInfo user1 = UserManager
							.getInstance().getProfile();
					if (user1.isVip() || user1.getUserType() == 2) {
						sendChatText(mailInfo.getUserId(), messageText);
						break;
					}
					sendChatText(mailInfo.getUserId(), messageText);
				} else {
					ToastUtils.showToast(this, "输入框不能为空!", 10);
				}
			}
			break;
		default:
			break;
		}
		// Runs for every click that does not return early, including letter clicks and sends.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chat);
		context = this;
		currentUser = UserManager.getInstance().getProfile();
		myId = String.valueOf(currentUser.getUid());
		Intent intent = getIntent();
		verifyType = intent.getIntExtra("isLoveVrify", 0);
		String otherId = intent.getStringExtra("otherid");
		this.otherId = otherId;

		// Type 1 looks the mail up in MailStore, then in the "mail_info" extra, then builds it
		// from separate extras. Type 2 uses MailStore only, and any other type leaves mailInfo
		// null, so the activity finishes.
		switch (intent.getIntExtra("Mail_Chat_Act_Type", 0)) {
		case 1:
			/**
			 * 本地信件数据中没有此信件，则去看消息中是否包含了此信件，如果没有，则新建一份
			 */
			mailInfo = MailStore.getInstance(context).getMail(otherId);
			if (mailInfo == null) {
				mailInfo = intent
						.getParcelableExtra("mail_info");
				if (mailInfo == null) {
					mailInfo = new Mail_Info();
					mailInfo.setUserId(intent.getStringExtra("otherid"));
					mailInfo.setAvatar(
							intent.getStringExtra("otheravatar"));
					mailInfo.setAvatarStatus(intent.getIntExtra(
							"otheravatar_status", 0));
					mailInfo.setNickname(intent
							.getStringExtra("othernickname"));
					mailInfo.setGender(intent
							.getIntExtra("othergender", 0));
					mailInfo.setCuid(intent.getIntExtra("othercuid",
							0));
					mailInfo.setSign(intent
							.getStringExtra("othersign"));
					mailInfo.setKfId(intent.getIntExtra("otherkfid",
							0));
					mailInfo.setPower(intent
							.getIntExtra("power", 0));
					mailInfo.setContentId(intent
							.getStringExtra("content_id"));
				}
			}
			break;
		case 2:
			mailInfo = MailStore.getInstance(context).getMail(otherId);
			break;
		}
		if (mailInfo == null) {
			finish();
			return;
		}
		setResult(202);

		// On the verifyType -2 path the partner's avatar and status come from the extras, and a
		// fixed prefix is added to the nickname.
		if (verifyType != -2) {
			MailStore.getInstance(context).markRead(mailInfo.getUserId());
		} else {
			mailInfo.setAvatar(intent
					.getStringExtra("otheravatar"));
			mailInfo.setAvatarStatus(intent.getIntExtra(
					"otheravatar_status", 1));
			mailInfo.setNickname("红娘"
					+ intent.getStringExtra("othernickname"));
		}

		initTitleBar();
		initData();
		initViews();
		// Created after initViews, so the message listener must not deliver before this line runs.
		messageStore = new MessageStore(this, mailInfo);
		AppConfig.getInstance().report(context,
				16, otherId);
		parser = new ResponseParser();
		sendGreeting(myId);
		MessageCenter.getInstance().register(10102,
				this);
		MessageCenter.getInstance().register(10103, this);
		MessageCenter.getInstance().register(
				20000, this);
		MessageCenter
				.getInstance()
				.register(10107,
						this);
		// Set after initViews, so updateMessages sees hasExtra only for results delivered from
		// here on.
		if (mailInfo.getAssistCount() > 0) {
			hasExtra = true;
		}

		resetDailyLimit();
	}

	@Override
	protected void onDestroy() {
		// Releases the store and listener first. The MessageCenter registrations from onCreate are
		// then undone, and messages is set to null last.
		if (messageStore != null) {
			messageStore.release();
		}
		LocalUserStore.getInstance().removeListener(messageListener);
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
		super.onDestroy();
		MessageCenter.getInstance().unregister(
				10102,
				this);
		MessageCenter.getInstance().unregister(
				10103,
				this);
		MessageCenter.getInstance().unregister(
				20000, this);
		MessageCenter
				.getInstance()
				.unregister(10107,
						this);
		messages = null;
	}

	@Override
	protected void onPause() {
		// Stops playback whenever the screen leaves the foreground, as finish also does.
		PlaybackManager.getInstance().stop();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
