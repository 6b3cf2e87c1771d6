/*
 * Handles a tap on a feed row's follow button. It flips the entry's followed flag at once, then
 * starts a FollowTask for that user with the row position as tag and the adapter as callback,
 * which keeps or undoes the flip.
 */
package com.jx.android.city.adapter;

import android.view.View;

import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.request.FollowTask;

class FollowClickListener implements View.OnClickListener {

    final FeedAdapter adapter;
    final int position;
    final UserInfo2 userItem;

    FollowClickListener(FeedAdapter adapter, int position, UserInfo2 userItem){
        this.adapter = adapter;
        this.position = position;
        this.userItem = userItem;
    }

    @Override
    public void onClick(View v) {
        int followAction;
        if( ((UserInfo2)adapter.items.get(position)).isFollowed() ){
            // 当前用户是否已经关注
            ((UserInfo2)adapter.items.get(position)).setFollowed(false);
            // Code 2 is sent when the flag was true before the tap and code 1 otherwise, which is
            // passed to FollowTask as is.
            followAction = 2;
        } else{
            ((UserInfo2)adapter.items.get(position)).setFollowed(true);
            followAction = 1;
        }
        FollowTask followTask = new FollowTask(adapter.context, userItem.getUserId() + "", followAction, position);
        followTask.setCallback(adapter);
        followTask.start();
    }
}
