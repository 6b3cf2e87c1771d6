/*
 * Runs image selection for one Activity: openGallery and openCamera start request codes 1 and 2.
 * The host must pass its results to onActivityResult, together with a hasClip flag. Gallery and
 * camera paths either go straight to the PathCallback as one path or go to ClipActivity under code
 * 3. That crop result then delivers the cropped and original paths together. The camera path is
 * kept in AppCtx through savePhotoUri and read back by getPhotoUri, because the capture result
 * carries no path. A callback must be set before results arrive, or paths are dropped.
 */
package com.jx.android.city.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.jx.android.city.crop.ClipActivity;
import com.jx.android.city.AppCtx;

import java.io.File;
import java.util.List;

public class ImagePicker {
	private PathCallback callback; /// 返回回调
	private Activity activity;
	private Uri imageUri = null; /// 临时图片

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	private void onCropResult(Intent data) {
		String savedCroppedImage = data.getStringExtra("image_path");
		String originalImagePath = data.getStringExtra("original_image_path");
		// A missing cropped path ends the flow quietly; the original path may still be null when
		// passed on.
		if (savedCroppedImage != null && callback != null) {
			callback.onPathSelected(savedCroppedImage,originalImagePath);
		}
	}

	private void onPickResult(Intent data, boolean hasClip) {
		String path = null;
		Uri selectedImage = data.getData();
		// Looks up the file path in the MediaStore DATA column for the returned content URI.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0)
					path = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
		} else {
			// With no cursor, the raw URI path is accepted only if it ends in .jpg, .png or .gif;
			// the check is case-sensitive.
			if (selectedImage != null) {
				path = selectedImage.getPath();
				if (path != null
						&& !(path.endsWith(".jpg") || path.endsWith(".png") || path
								.endsWith(".gif"))) {
					path = null;
				}
			}
		}
		if (!TextUtils.isEmpty(path)) {
			// Images that are too small are rejected with a toast and never reach cropping or the
			// callback.
			if (BitmapUtils.isImageTooSmall(path)) {
				ToastUtils.showToast(activity, "\u4f60\u9009\u62e9\u7684\u56fe\u7247\u592a\u5c0f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
			} else {
				if (hasClip) {
					startCrop(path);
				} else if (callback != null) {
					callback.onPathSelected(path);
				}
			}
		}
	}

	private void startCrop(String path) {
		Intent intent = new Intent(activity, ClipActivity.class);
		intent.putExtra("image_path", path);
		activity.startActivityForResult(intent, 3);
	}

	private void handleCameraResult(boolean hasClip) {
		try {
			if (hasClip) {
				startCrop(getPhotoUri().getPath());
			} else {
				if (callback != null) {
					callback.onPathSelected(getPhotoUri().getPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Uri getPhotoUri() {
		String uri = AppCtx.getString("photoUri", null);
		imageUri = Uri.parse(uri);
		return imageUri;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			boolean hasClip) {
		// Cancelled or failed results are ignored; the three codes match those passed to
		// startActivityForResult in this class.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: // gallery pick
				if (data != null) {
					onPickResult(data, hasClip);
				}
				break;
			case 2: // camera capture
				if (getPhotoUri() != null) {
					handleCameraResult(hasClip);
				}
				break;
			case 3: // crop
				if (data != null) {
					onCropResult(data);
				}
				break;
			default:
				break;
			}
		}
	}

	public void savePhotoUri(Uri photoUri) {
		/// 存储 photoUri
		AppCtx.putString("photoUri", photoUri.toString());
	}

	public void setCallback(PathCallback callback) {
		this.callback = callback;
	}

	public boolean isCameraAvailable(Context context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void openCamera() {
		/// 判断存储卡是否可以用
		File imageSrc = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				imageSrc = createPhotoFile();
				if (imageSrc != null) {
					// The URI is stored before the camera starts, so the code 2 handler can find
					// where the photo was written.
					savePhotoUri(Uri.fromFile(imageSrc));
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("camerasensortype", 2);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
					activity.startActivityForResult(intent, 2);
				} else {
					Toast.makeText(activity, "\u542f\u52a8\u76f8\u673a\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(activity, "\u6267\u884c\u5931\u8d25", Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, "\u5b58\u50a8\u5361\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
		}
	}

	private File createPhotoFile() {
		File imageSrc = null;
		if (isCameraAvailable(activity)) {
			try {
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Fate_it/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}

				// A fixed name means each capture replaces the previous temporary file.
				imageSrc = new File(savePath, "tempcap.jpg");
				if (imageSrc != null && imageSrc.exists()) {
					imageSrc.delete();
				}
				imageSrc.createNewFile();
			} catch (Exception ex) {
				imageSrc = null;
			}
		}
		// Null when no camera app exists or when creating the folder or file throws.
		return imageSrc;
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 1);
	}
}
