/*
 * Builds its layout in code: a progress spinner, plus a text line only when the message is not
 * empty.
 */
package com.jx.android.city.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jx.android.city.request.BaseRequest;

/**
 * A spinner with a message while a request runs; cancelling the dialog cancels the request.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message, final BaseRequest request) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		if (!TextUtils.isEmpty(message)) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		setContentView(layout);
		// A cancel, whether by back key or by touching outside, calls the request's cancel with
		// true. A null request skips this, so the dialog can also be used only as a display.
		setOnCancelListener(dialog -> {
			if (request != null) {
				request.cancel(true);
			}
		});
	}
}
