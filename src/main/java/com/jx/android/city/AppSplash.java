package com.jx.android.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jx.android.city.service.PeriodicTimer;
import com.jx.android.city.ui.HomeActivity;

/**
 * The launcher: starts the user data (SplashStarter), the 20-minute timer, then the home screen.
 */
public class AppSplash extends Activity {
	static PeriodicTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashStarter(this).run();
		if (timer == null) {
			timer = new PeriodicTimer();
			timer.start(getApplicationContext());
		}
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
