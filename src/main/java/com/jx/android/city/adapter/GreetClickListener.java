/*
 * Handles a tap on a feed row's say-hi button. An entry already greeted only gets a toast.
 * Otherwise the greeted flag is set and the tapped ImageView's background is switched right away,
 * without waiting for a redraw. Then a GreetingSender for the user is sent to all, with the row
 * position as tag and the adapter as listener for the result.
 */
package com.jx.android.city.adapter;

import android.view.View;
import android.widget.ImageView;

import com.jx.android.city.R;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.request.GreetingSender;
import com.jx.android.city.utils.ToastUtils;

class GreetClickListener implements View.OnClickListener {

    final FeedAdapter adapter;
    final int position;
    final UserInfo2 userItem;

    GreetClickListener(FeedAdapter adapter, int position, UserInfo2 userItem){
        this.adapter = adapter;
        this.position = position;
        this.userItem = userItem;
    }

    @Override
    public void onClick(View v) {
        if( ((UserInfo2)adapter.items.get(position)).isGreeted() ){
            // 当前用户是否已经打过招呼
            ToastUtils.showToast(adapter.context, "已打招呼");
        } else{

            ((UserInfo2)adapter.items.get(position)).setGreeted(true);
            // update hi status
            ((ImageView)v).setBackgroundResource(R.drawable.ic_say_hi_yes);
            GreetingSender sender = new GreetingSender(
                    adapter.context,
                    userItem.getUserId(),
                    userItem.isChannelUser()
            );
            sender.setTag(position);
            sender.setListener(adapter);
            sender.sendToAll();
        }
    }
}
