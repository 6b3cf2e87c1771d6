/*
 * Reuses the membership purchase screen and its result handling, changing only the title text
 * shown.
 */
package com.jx.android.city.ui;

import com.jx.android.city.R;

/**
 * Stand-in for the monthly letter purchase screen; answers like VipBuyActivity.
 */
public class MonthlyLetterExAct extends VipBuyActivity {

	@Override
	protected int titleRes() {
		return R.string.letter_buy_title;
	}
}
