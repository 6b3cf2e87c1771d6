/*
 * Loads the picture named by the launching intent, crops its centre square, and shows it with OK
 * and Cancel buttons. onCreate prepares the square and shares it with onClick through a field. OK
 * writes the square to storage and returns its path along with the original one. Cancel returns
 * RESULT_CANCELED with no data.
 */
package com.jx.android.city.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jx.android.city.R;
import com.jx.android.city.utils.BitmapUtils;
import com.jx.android.city.utils.ToastUtils;

/**
 * Shows the centre square of the picture in "image_path" (sampled, upright); OK saves it through
 * BitmapUtils and returns "image_path" (the square) and "original_image_path".
 */
public class ClipActivity extends Activity implements View.OnClickListener {
	private String originalPath;
	private Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		originalPath = getIntent().getStringExtra("image_path");
		Bitmap picture = BitmapUtils.scaleAndRotate(originalPath);
		// A null picture ends the screen before the layout is set. No click listener is registered
		// then, so onClick never runs with square still null.
		if (picture == null) {
			ToastUtils.showToast(this, R.string.clip_failed);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The shorter side sets the crop, and the offsets centre it. A 400x300 picture gives side
		// 300, x offset 50 and y offset 0, keeping columns 50 to 349.
		int side = Math.min(picture.getWidth(), picture.getHeight());
		square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		setContentView(R.layout.activity_clip);
		((ImageView) findViewById(R.id.clip_image)).setImageBitmap(square);
		findViewById(R.id.clip_ok).setOnClickListener(this);
		findViewById(R.id.clip_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_ok) {
			String saved = BitmapUtils.saveBitmap(square);
			// A failed save returns before any result is set, leaving the screen open so the user
			// can press OK again or cancel.
			if (saved == null) {
				ToastUtils.showToast(this, R.string.clip_failed);
				return;
			}
			Intent data = new Intent();
			data.putExtra("image_path", saved);
			data.putExtra("original_image_path", originalPath);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Runs after either branch so that the chosen result reaches the caller.
		finish();
	}
}
