/*
 * Opens the user page for the feed entry whose foreground avatar it is attached to, passing the
 * adapter's context as an Activity, the user id as a string, the nickname and the gender.
 */
package com.jx.android.city.adapter;

import android.app.Activity;
import android.view.View;

import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.utils.NavUtils;

class FeedBadgeClickListener implements View.OnClickListener {

    final FeedAdapter adapter;
    final UserInfo2 userItem;

    FeedBadgeClickListener(FeedAdapter adapter, UserInfo2 userItem){
        this.userItem = userItem;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NavUtils.openUserPage((Activity)adapter.context, userItem.getUserId() + "", userItem.getNickname(),userItem.getGender());
    }
}
