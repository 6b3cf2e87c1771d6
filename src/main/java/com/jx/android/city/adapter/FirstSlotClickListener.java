/*
 * Opens the user page for the user in the first cell of a TripleCardAdapter row, passing the
 * adapter's context as an Activity, the user id as a string, the nickname and the gender.
 */
package com.jx.android.city.adapter;

import android.app.Activity;
import android.view.View;

import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.utils.NavUtils;

class FirstSlotClickListener implements View.OnClickListener {

    final TripleCardAdapter adapter;
    final UserInfo2 userRow;

     FirstSlotClickListener(TripleCardAdapter adapter, UserInfo2 userRow){
        this.userRow = userRow;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NavUtils.openUserPage((Activity)adapter.context, userRow.getUserId() + "", userRow.getNickname(),userRow.getGender());
    }
}
