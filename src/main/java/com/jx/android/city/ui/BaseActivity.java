/*
 * Base for screens whose layout includes the shared title bar. Subclasses must call initTitleView
 * after setContentView; until then setTitle, setTitleSize, setRightImage and setRightClickListener
 * would touch null views. The back button is routed through onClick to onBackPressed, so a
 * subclass that overrides onClick must call super to keep it working.
 */
package com.jx.android.city.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jx.android.city.R;
import com.jx.android.city.utils.NetworkUtils;

/**
 * A screen with the title bar of its layout: back button (title_back), title (title_text) and an
 * image button on the right (title_right).
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton rightButton;

	protected void initTitleView() {
		findViewById(R.id.title_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		rightButton = (ImageButton) findViewById(R.id.title_right);
	}

	public void setTitle(String title) {
		super.setTitle(title);
		titleView.setText(title);
	}

	public void setTitleSize(int sp) {
		// The size is in scaled pixels, which is TextView's default unit.
		titleView.setTextSize(sp);
	}

	public void setRightImage(int resId) {
		rightButton.setImageResource(resId);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkConnected(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_back) {
			onBackPressed();
		}
	}
}
