/*
 * Loads the home screen data with one StringRequest to the configured home address, made in
 * onCreate with key 0. A single ResponseParser reads the reply twice: recommended users fill the
 * grid rows and newest users fill the feed, and then both adapters are refreshed. AppCtx.isRunning
 * is true from onCreate until onDestroy.
 */
package com.jx.android.city.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.adapter.FeedAdapter;
import com.jx.android.city.adapter.TripleCardAdapter;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.bean.UserRow;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.StringRequest;
import com.jx.android.city.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a grid of recommended users, three a row, over a feed of the newest users,
 * both read from one reply of the home address.
 */
public class HomeActivity extends Activity implements RequestListener {

	/**
	 * These raw lists are shared with the adapters and are filled in place, never replaced, so the
	 * adapters keep seeing them.
	 */
	private final List rows = new ArrayList();
	private final List feed = new ArrayList();
	private TripleCardAdapter gridAdapter;
	private FeedAdapter feedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCtx.isRunning = true;
		setContentView(R.layout.activity_home);
		gridAdapter = new TripleCardAdapter(this, rows);
		feedAdapter = new FeedAdapter(this, feed);
		((ListView) findViewById(R.id.home_grid)).setAdapter(gridAdapter);
		((ListView) findViewById(R.id.home_feed)).setAdapter(feedAdapter);
		StringRequest request = new StringRequest(this, AppConfig.getInstance().homeUrl, 0);
		request.setListener(this);
		request.execute();
	}

	@Override
	protected void onDestroy() {
		AppCtx.isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onSuccess(BaseRequest request) {
		String reply = ((StringRequest) request).getValue();
		try {
			ResponseParser parser = new ResponseParser();
			List users = parser.parseRecommendUsers(reply);
			// The rows are cleared before they are refilled, so a repeated reply does not append
			// duplicate rows.
			rows.clear();
			// Groups the users three to a row and pads the missing places of the last row with
			// null. For example, 7 users give rows for 0-2 and 3-5, and a last row holding user 6
			// with second and third set to null.
			for (int i = 0; i < users.size(); i += 3) {
				UserRow row = new UserRow();
				row.setFirst((UserInfo2) users.get(i));
				row.setSecond(i + 1 < users.size() ? (UserInfo2) users.get(i + 1) : null);
				row.setThird(i + 2 < users.size() ? (UserInfo2) users.get(i + 2) : null);
				rows.add(row);
			}
			feed.clear();
			feed.addAll(parser.parseNewestUsers(reply));
		} catch (Exception e) {
			// A parse failure is reported through onError, so it shows the same load-failed toast
			// as a request error.
			onError(request, e);
		}
		// Both adapters are refreshed in every case, including after a parse failure.
		gridAdapter.notifyDataSetChanged();
		feedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(BaseRequest request, Exception e) {
		ToastUtils.showToast(this, R.string.home_load_failed);
	}
}
