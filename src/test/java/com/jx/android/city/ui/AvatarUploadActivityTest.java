/*
 * Drives the avatar upload flow under Robolectric. A greeting sent from a bare host activity must
 * start AvatarUploadActivity. Its gallery or camera button starts a picker (request 1) or a
 * capture (request 2), then a ClipActivity (request 3), whose OK result the upload screen turns
 * into the profile avatar. Each test feeds results back with receiveResult in the order the real
 * screens would return them, then checks the shared profile that refusedAvatar prepares. Image
 * fixtures come from BitmapUtilsTest.jpeg, and size reads their dimensions back.
 */
package com.jx.android.city.ui;

import static com.jx.android.city.utils.BitmapUtilsTest.jpeg;
import static com.jx.android.city.utils.BitmapUtilsTest.size;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.UserInfo;
import com.jx.android.city.crop.ClipActivity;
import com.jx.android.city.request.GreetingSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Greeting with a refused avatar opens the upload; the picked picture, clipped square, becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadActivityTest {
	/**
	 * The singleton profile, reset before each test; the upload writes into this same object, so
	 * tests read the avatar fields from it after results arrive.
	 */
	private UserInfo profile;

	@Before
	public void refusedAvatar() {
		// External storage is marked mounted because the camera path builds its output file under
		// the external storage directory, as the camera test asserts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile = UserManager.getInstance().getProfile();
		profile.setNickname("小王");
		profile.setAvatar("http://127.0.0.1/refused.jpg");
		// A remote URL with status 2 is the starting state; the cancel test checks that both
		// survive, while a finished clip replaces the URL and sets status 0.
		profile.setAvatarStatus(2);
	}

	/**
	 * The greeting must start the upload screen for a result instead of sending; the screen is
	 * then built from that very intent so its extras reach it unchanged.
	 */
	private AvatarUploadActivity openFromGreeting() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new GreetingSender(home, 42, false).sendToAll();
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(AvatarUploadActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(AvatarUploadActivity.class, open).setup().get();
	}

	/** Runs the clip screen that the picker started, presses OK and hands its result back. */
	private String clip(AvatarUploadActivity upload, String picked) {
		// Taking the next started-for-result intent removes it from the shadow's queue, so each
		// call sees only what the latest step started.
		IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(ClipActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(3, crop.requestCode);
		assertEquals(picked, crop.intent.getStringExtra("image_path"));
		ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop.intent).setup().get();
		// Only the OK button makes the clip screen write its file and finish with RESULT_OK; its
		// result echoes the source path and adds the clipped file's path under image_path.
		clip.findViewById(R.id.clip_ok).performClick();
		assertTrue(clip.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		Intent result = shadowOf(clip).getResultIntent();
		assertEquals(picked, result.getStringExtra("original_image_path"));
		// The result is delivered against crop.intent so the shadow pairs it with request code 3
		// and calls the upload screen's result handler.
		shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, result);
		return result.getStringExtra("image_path");
	}

	@Test
	public void galleryPictureBecomesTheSquareAvatar() throws Exception {
		AvatarUploadActivity upload = openFromGreeting();
		upload.findViewById(R.id.avatar_gallery).performClick();
		IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		File landscape = jpeg("landscape.jpg", 600, 450, 0);
		// A file Uri as the data of the result, the shape a gallery pick returns; its path is what
		// must reach the clip screen.
		shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(landscape)));

		String saved = clip(upload, landscape.getPath());
		BufferedImage square = ImageIO.read(new File(saved));
		// A 600 by 450 source clips to a square whose side is the shorter edge, 450, centred on
		// the picture.
		assertEquals(450, square.getWidth());
		assertEquals(450, square.getHeight());
		// the centre square: no green side strip, red left and blue right
		assertTrue((square.getRGB(5, 225) & 0xff0000) > 0xc00000 && (square.getRGB(5, 225) & 0xff00) < 0x4000);
		// Each mask isolates one channel: 0xff0000 is red, 0xff00 green and 0xff blue; thresholds
		// of 192 and 64 rather than exact values leave room for JPEG loss.
		assertTrue((square.getRGB(444, 225) & 0xff) > 0xc0 && (square.getRGB(444, 225) & 0xff00) < 0x4000);
		// The avatar becomes the local clipped path and the status drops to 0, and only then does
		// the upload screen finish with RESULT_OK.
		assertEquals(saved, profile.getAvatar());
		assertEquals(0, profile.getAvatarStatus());
		assertTrue(upload.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
	}

	@Test
	public void cameraPictureIsTurnedUprightBeforeClipping() throws Exception {
		AvatarUploadActivity upload = openFromGreeting();
		// With no activity resolving ACTION_IMAGE_CAPTURE the click only shows a toast and starts
		// nothing; registering a ResolveInfo below lets the second click go ahead.
		upload.findViewById(R.id.avatar_camera).performClick();
		assertEquals("启动相机失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upload).getNextStartedActivityForResult());

		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Shoot";
		shadowOf(upload.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		upload.findViewById(R.id.avatar_camera).performClick();
		IntentForResult shot = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(2, shot.requestCode);
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri is also kept in AppCtx under photoUri, which lets the result, arriving
		// with null data, still locate the photo.
		assertEquals(output.toString(), AppCtx.getString("photoUri"));
		File photo = new File(output.getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Fate_it/tempcap.jpg"), photo);
		// The test itself writes the shot into the promised file: 700 by 520 tagged ROTATE_90, so
		// the shorter side, and the clipped square, is 520.
		Files.copy(jpeg("shot.jpg", 700, 520, ExifInterface.ORIENTATION_ROTATE_90).toPath(), photo.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Capture results carry no data; the picture is read from the EXTRA_OUTPUT file.
		shadowOf(upload).receiveResult(shot.intent, Activity.RESULT_OK, null);

		String saved = clip(upload, photo.getPath());
		assertArrayEquals(new int[]{520, 520}, size(saved));
		assertEquals(saved, profile.getAvatar());
	}

	@Test
	public void smallOrCancelledPicturesLeaveTheAvatar() throws Exception {
		AvatarUploadActivity upload = openFromGreeting();
		upload.findViewById(R.id.avatar_gallery).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		// 500 by 400 is refused with a toast and no clip started, while 600 by 450 and 800 by 600
		// pass, so the minimum size lies between them.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("small.jpg", 500, 400, 0))));
		assertEquals("你选择的图片太小，请重新选择", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upload).getNextStartedActivityForResult());

		// A picked file that is not an image must start no clip either.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/x/a.txt"))));
		// a picked row that the provider no longer holds
		ShadowContentResolver.registerProviderInternal("picked", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] columns, String s, String[] a, String o) { return new MatrixCursor(columns); }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/images/7")));
		// A cancelled pick carries null data and must be ignored without starting anything.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(upload).getNextStartedActivityForResult());

		File big = jpeg("big.jpg", 800, 600, 0);
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
		ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop.intent).setup().get();
		// Cancel finishes the clip screen with RESULT_CANCELED; delivering that to the upload
		// screen must leave the profile untouched and the screen open.
		clip.findViewById(R.id.clip_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
		shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertEquals("http://127.0.0.1/refused.jpg", profile.getAvatar());
		assertEquals(2, profile.getAvatarStatus());
		assertFalse(upload.isFinishing());
	}
}
