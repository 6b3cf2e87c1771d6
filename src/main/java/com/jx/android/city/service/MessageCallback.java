/*
 * Forwards LocalUserStore results to a MailMessageHandler and ignores unsuccessful ones.
 * Received-message bundles go to processBundle, and for an unread result one conversation is
 * picked and shown.
 */
package com.jx.android.city.service;

import android.os.Bundle;

import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.db.ResultListener;

import java.util.List;
import java.util.Random;

class MessageCallback implements ResultListener {
	final MailMessageHandler mailHandler;
	MessageCallback(MailMessageHandler paramMailMessageHandler){
		mailHandler = paramMailMessageHandler;
	}	
	@Override
	public void onResult(int paramInt, boolean paramBoolean, Bundle paramBundle) {
		if (paramBoolean) {
			switch (paramInt) {
			case LocalUserStore.TYPE_RECEIVED://数据库返回接收的新信件
				mailHandler.processBundle(paramBundle);
				break;
			case LocalUserStore.TYPE_UNREAD://数据库返回未读消息
				List<Mail_Info> mailList = paramBundle.getParcelableArrayList("mail_list");
				if(mailList != null && mailList.size() > 0){
					// Picks one entry at random; with five rows, each has a one-in-five chance.
					int idx = new Random().nextInt(mailList.size());
					Mail_Info list = mailList.get(idx);
					mailHandler.showNotification(list);
				}
				break;
			default:
				break;
			}
		}
	}
}
