/*
 * Purchase screen shell whose result is set to RESULT_CANCELED on create, so leaving with the back
 * key also reports unpaid.
 */
package com.jx.android.city.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jx.android.city.R;
import com.jx.android.city.utils.ToastUtils;

/**
 * Stand-in for the membership purchase screen: no payment service can be had, so buying answers
 * unpaid (result RESULT_CANCELED); only a test may set paid, which answers RESULT_OK.
 */
public class VipBuyActivity extends Activity {
	public static boolean paid = false;

	/**
	 * Subclasses override this to change the title, as MonthlyLetterExAct does.
	 */
	protected int titleRes() {
		return R.string.vip_buy_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		((TextView) findViewById(R.id.purchase_title)).setText(titleRes());
		setResult(RESULT_CANCELED);
		// Buying ends the screen either way; only the static paid flag decides between RESULT_OK
		// and the unpaid toast.
		findViewById(R.id.purchase_buy).setOnClickListener(v -> {
			if (paid) {
				setResult(RESULT_OK);
			} else {
				ToastUtils.showToast(this, R.string.purchase_unpaid);
			}
			finish();
		});
	}
}
