/*
 * Handles user-list messages from the local store: a non-empty list replaces the shared user cache
 * under its lock, the logged-in profile is reloaded, and on first run short-nickname users are
 * saved.
 */
package com.jx.android.city;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jx.android.city.bean.User;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.utils.TimeUtils;

import java.util.List;

class UserListHandler extends Handler{

	final UserManager service;
	
	UserListHandler( UserManager service ){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle vals = msg.getData();
		switch( msg.what ){
		case LocalUserStore.TYPE_USER_LIST:{
			//获取用户列表，把新的信息更新到缓存中；
			int type = vals.getInt("type");
			// The bundle's own type must also be the list type, not just msg.what.
			if( LocalUserStore.TYPE_USER_LIST == type ){
				List<User> users = vals.getParcelableArrayList("query_user_list");
				// A missing or empty list leaves the cached users as they are.
				if( null != users && users.size() >= 1 ){
					synchronized( service.users ){
						service.users.clear();
						for(User u : users ){
							service.users.add(new User( u.getUserId(), u.getNickname(), u.getSex(), u.getAge(), u.getHeight(), u.getAvatar(), u.getSign(),
									u.getProvince(), u.getCity(), u.getIncome() ,u.getEducation(), u.getMarriage(), u.getJob(), u.getWeight(), u.getConstellation(), u.getHometown(),
									u.getHobby(), u.getPhotoCount(), u.getVip(), u.getOnline(), u.getDistance(), u.getLoginTime(), u.getRegTime(), u.getBlood(), u.getHouse(), u.getCar()));
						}
						if (service.isLoggedIn()) service.loadProfileFromUser(AppCtx.getValue(AppCtx.KEY_PHONE));
						
						//首次时把数据存到本地；
						long is_db = AppCtx.getLong("is_db");
						// -1 marks the first run; writing 10000 afterwards stops later lists being
						// saved again.
						if( -1L == is_db ){
							for(User u: users ){
								if( u.getNickname().length() < 5 ){
									LocalUserStore.getInstance().saveUser(u.getUserId(), u.getNickname(), TimeUtils.getCurrentTime(), u.getUserId() );
									//要加个小等待；
									try {
										// Each save adds 800 ms on this handler's thread with the
										// cache lock held; three saves take 2.4 s.
										Thread.sleep(800L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							AppCtx.putLong("is_db", 10000L);
						}
					}
				}
			}
			break;
		}
		
		}
	}
}
