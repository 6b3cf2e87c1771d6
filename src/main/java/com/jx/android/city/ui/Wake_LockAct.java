/*
 * Is started by NavUtils.showLockScreenMessage with a Mail_Info in the message extra. It shows the
 * sender's nickname and last text, and the open button starts the chat through NavUtils.chatIntent
 * and then finishes.
 */
package com.jx.android.city.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jx.android.city.R;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.utils.NavUtils;

/**
 * Shows a received letter (the "message" extra) over the lock screen; its button opens the chat.
 */
public class Wake_LockAct extends Activity implements View.OnClickListener {
	private Mail_Info info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags are set before any content so that the window shows above the keyguard and
		// turns the display on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		info = getIntent().getParcelableExtra("message");
		// Without the extra there is nothing to show, so the screen closes before any layout is
		// set.
		if (info == null) {
			finish();
			return;
		}
		setContentView(R.layout.wake_lock);
		((TextView) findViewById(R.id.wake_nickname)).setText(info.getNickname());
		((TextView) findViewById(R.id.wake_content)).setText(info.getLastContent());
		findViewById(R.id.wake_open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(NavUtils.chatIntent(this, info));
		finish();
	}
}
