/*
 * Shows an ad's title and summary in an inflated layout and handles both taps on it. A tap on the
 * body starts a view intent for the ad URL. Both the body and the close button then store a time
 * 24 hours ahead under "is_desktop_show" and ask FloatWindowManager to hide the window.
 */
package com.jx.android.city.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.bean.AdInfo2;
import com.jx.android.city.service.FloatWindowManager;

/**
 * The desktop ad overlay: the ad's title and summary; a tap opens the ad's URL, the close button
 * removes it. Either way no ad is requested again for a day.
 */
public class FloatWindowView extends LinearLayout implements View.OnClickListener {
	/**
	 * Static, so each new view overwrites these with its own layout size.
	 */
	public static int viewWidth;
	public static int viewHeight;
	private final AdInfo2 adInfo;

	public FloatWindowView(Context context, AdInfo2 adInfo) {
		super(context);
		this.adInfo = adInfo;
		LayoutInflater.from(context).inflate(R.layout.float_window, this);
		View body = findViewById(R.id.float_window_layout);
		// Read from the inflated body's layout params, not from a measurement.
		viewWidth = body.getLayoutParams().width;
		viewHeight = body.getLayoutParams().height;
		((TextView) findViewById(R.id.float_title)).setText(adInfo.getTitle());
		((TextView) findViewById(R.id.float_summary)).setText(adInfo.getSummary());
		body.setOnClickListener(this);
		findViewById(R.id.float_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.float_window_layout) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getUrl()));
			// NEW_TASK is needed because the view's context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
		// Both buttons reach this line; 24 * 60 * 60 * 1000L is 86,400,000 ms, and the long
		// literal keeps the product from overflowing int.
		AppCtx.putLong("is_desktop_show", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
		FloatWindowManager.hideFloatWindow(getContext());
	}
}
