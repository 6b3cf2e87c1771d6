/*
 * Runs at launch: SplashStarter and the PeriodicTimer start first, the timer once per process
 * because the static field outlives each activity instance. When UserManager reports no login, a
 * sign-in request is sent with this activity as listener. Success, an unreadable reply and a
 * failed request all end in openHome, which starts HomeActivity and finishes the splash so Back
 * does not return to it.
 */
package com.jx.android.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrovan.mumu.bean.log.Logger;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.db.LocalUserStore;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.StringRequest;
import com.jx.android.city.service.PeriodicTimer;
import com.jx.android.city.ui.HomeActivity;
import com.jx.android.city.utils.TimeUtils;

import java.util.Map;

/**
 * The launcher: starts the user data (SplashStarter) and the 20-minute timer; while signed out it
 * signs in at the sign-in address first. The home screen opens once that is done, signed in or not.
 */
public class AppSplash extends Activity implements RequestListener {
	static PeriodicTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashStarter(this).run();
		if (timer == null) {
			timer = new PeriodicTimer();
			// Given the application context so the timer does not hold on to this activity.
			timer.start(getApplicationContext());
		}
		if (UserManager.getInstance().isLoggedIn()) {
			openHome();
		} else {
			StringRequest request = new StringRequest(this, AppConfig.getInstance().signInUrl, 0);
			request.setListener(this);
			request.execute();
		}
	}

	private void openHome() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	/** A reply without a successful account leaves the app signed out. */
	@Override
	public void onSuccess(BaseRequest request) {
		String reply = ((StringRequest) request).getValue();
		try {
			ResponseParser parser = new ResponseParser();
			// Both parsers read the same reply text; an exception from either skips or cuts short
			// signIn and is only logged.
			Map account = parser.parseAccountMap(reply);
			if (account != null) {
				signIn(account, parser.parseUserDetail(reply));
			}
		} catch (Exception e) {
			Logger.log("AppSplash", "sign-in reply not read: " + e);
		}
		// Reached whether sign-in worked or not.
		openHome();
	}

	@Override
	public void onError(BaseRequest request, Exception e) {
		Logger.log("AppSplash", "sign-in failed: " + e);
		openHome();
	}

	/**
	 * Keeps the account's uid as the user id and as the phone (the key of the own row), its own
	 * row in the store, mail notifications on, and last "auth" (uid%username), which marks the
	 * app signed in.
	 */
	private static void signIn(Map account, UserInfo me) {
		String uid = String.valueOf(account.get("uid"));
		// The account's uid replaces whatever id the parsed detail carried.
		me.setId(uid);
		AppCtx.setValue(AppCtx.KEY_USER_ID, uid);
		AppCtx.setValue(AppCtx.KEY_PHONE, uid);
		AppCtx.putBoolean(AppCtx.KEY_MSG_NOTIFY, true);
		UserManager um = UserManager.getInstance();
		um.setProfile(me);
		// The same text is parsed as a long for the profile and stored as text in the local row; a
		// non-numeric value throws NumberFormatException, caught in onSuccess after the earlier
		// settings are already written.
		String now = TimeUtils.getCurrentTime();
		um.saveProfileDetails(uid, uid, -1, Long.parseLong(now), String.valueOf(me.getGender()), me.getCityCode(), 0,
				null, null);
		LocalUserStore.getInstance().saveUser(uid, me.getNickname(), now, uid);
		// For uid 42 and username bob this stores 42%bob; written last so the mark appears only
		// once the other values are in place.
		AppCtx.setValue("auth", uid + "%" + account.get("username"));
	}
}
