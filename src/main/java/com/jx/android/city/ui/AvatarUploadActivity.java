/*
 * Lets the user choose a picture from the gallery or the camera for the avatar. Button clicks
 * start the ImagePicker, and results come back through onActivityResult to the picker. The picker
 * then calls onPathSelected with the chosen path, which is written into the profile held by
 * UserManager before the screen closes with RESULT_OK.
 */
package com.jx.android.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.utils.ImagePicker;
import com.jx.android.city.utils.PathCallback;
import com.jx.android.city.utils.ToastUtils;

/**
 * Picks a picture from the gallery or the camera, clipped to a square; it becomes the profile's
 * avatar, which then waits for review again.
 */
public class AvatarUploadActivity extends Activity implements View.OnClickListener, PathCallback {
	private ImagePicker picker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.avatar_title);
		setContentView(R.layout.activity_avatar_upload);
		picker = new ImagePicker(this);
		picker.setCallback(this);
		findViewById(R.id.avatar_gallery).setOnClickListener(this);
		findViewById(R.id.avatar_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the gallery button opens the camera; only the two buttons are given
		// this listener.
		if (v.getId() == R.id.avatar_gallery) {
			picker.openGallery();
		} else {
			picker.openCamera();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to the picker together with the true flag, and the picker decides
		// what to do with it.
		picker.onActivityResult(requestCode, resultCode, data, true);
	}

	@Override
	public void onPathSelected(String... paths) {
		UserInfo profile = UserManager.getInstance().getProfile();
		// Only the first path is used, although the callback can carry several.
		profile.setAvatar(paths[0]);
		// Status 0 is written with every new avatar; the class comment ties this to waiting for
		// review.
		profile.setAvatarStatus(0);
		ToastUtils.showToast(this, R.string.avatar_done);
		setResult(RESULT_OK);
		finish();
	}
}
