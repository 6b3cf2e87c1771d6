/*
 * Checks BitmapUtils on JPEGs written with ImageIO into the cache directory, optionally tagged
 * with an EXIF orientation, and measures the results by reading them back with ImageIO. The tests
 * pin down sample sizes, EXIF rotation, the minimum picture size, cropping to a rounded square and
 * saving to external storage, which mount() marks as mounted before each test.
 */
package com.jx.android.city.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import com.shuisili.android.library.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	/** A JPEG of w x h: green side strips of (w - h) / 2, red left half, blue right half; EXIF orientation if > 0. */
	public static File jpeg(String name, int w, int h, int orientation) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// For 1300 x 1000 the strips are 150 wide; a picture higher than wide gets none, as the
		// max clamps the negative width.
		int strip = Math.max(0, (w - h) / 2);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, x < strip || x >= w - strip ? 0x00ff00 : x < w / 2 ? 0xff0000 : 0x0000ff);
			}
		}
		File f = new File(AppGlobals.context.getCacheDir(), name);
		ImageIO.write(img, "jpg", f);
		if (orientation > 0) {
			ExifInterface exif = new ExifInterface(f.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return f;
	}

	public static int[] size(String path) throws Exception {
		BufferedImage img = ImageIO.read(new File(path));
		return new int[]{img.getWidth(), img.getHeight()};
	}

	private static BitmapFactory.Options bounds(int w, int h) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = w;
		o.outHeight = h;
		return o;
	}

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void compressAndSaveKeepsAnUprightSampledCopy() throws Exception {
		// 1300 x 1000 is sampled by 2 to 650 x 500, then the 90-degree tag turns it upright to 500
		// x 650; the file name is a 36-character UUID under Fate_it/Images.
		File portrait = jpeg("p.jpg", 1300, 1000, ExifInterface.ORIENTATION_ROTATE_90);
		String saved = BitmapUtils.compressAndSave(portrait.getPath());
		assertTrue(saved.matches(".*/Fate_it/Images/[-0-9a-f]{36}\\.jpg"));
		assertEquals(500, size(saved)[0]);
		assertEquals(650, size(saved)[1]);
	}

	@Test
	public void sampleSizeKeepsAboutTwiceTheRequestedPixels() throws Exception {
		// Worked values against 480 x 800: up to 600 x 450 keeps sample 1, 1300 x 1000 gives 2,
		// 2000 x 1500 gives 4 and 4000 x 3000 gives 16.
		assertEquals(1, BitmapUtils.calculateInSampleSize(bounds(300, 200), 480, 800));
		assertEquals(1, BitmapUtils.calculateInSampleSize(bounds(600, 450), 480, 800));
		assertEquals(2, BitmapUtils.calculateInSampleSize(bounds(1300, 1000), 480, 800));
		assertEquals(4, BitmapUtils.calculateInSampleSize(bounds(2000, 1500), 480, 800));
		assertEquals(16, BitmapUtils.calculateInSampleSize(bounds(4000, 3000), 480, 800));

		String big = jpeg("big.jpg", 2000, 1500, 0).getPath();
		// Decoding follows the same values: 2000 x 1500 at sample 4 is 500 x 375. A requested
		// width of 0 leaves full size, and an empty path gives null.
		Bitmap sampled = BitmapUtils.decodeSampledBitmap(big, 480, 800);
		assertEquals(500, sampled.getWidth());
		assertEquals(375, sampled.getHeight());
		assertEquals(2000, BitmapUtils.decodeSampledBitmap(big, 0, 800).getWidth());
		assertNull(BitmapUtils.decodeSampledBitmap("", 480, 800));
	}

	@Test
	public void exifRotationAndTooSmallPictures() throws Exception {
		// Orientation tags map to degrees; an untagged picture and a missing file both read as 0.
		assertEquals(0, BitmapUtils.readExifRotation(jpeg("r0.jpg", 8, 8, 0).getPath()));
		assertEquals(90, BitmapUtils.readExifRotation(jpeg("r90.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_90).getPath()));
		assertEquals(180, BitmapUtils.readExifRotation(jpeg("r180.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_180).getPath()));
		assertEquals(270, BitmapUtils.readExifRotation(jpeg("r270.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_270).getPath()));
		assertEquals(0, BitmapUtils.readExifRotation("/no/such.jpg"));

		// A 270-degree tag swaps the sides of the 600 x 450 picture.
		Bitmap upright = BitmapUtils.scaleAndRotate(jpeg("s.jpg", 600, 450, ExifInterface.ORIENTATION_ROTATE_270).getPath());
		assertEquals(450, upright.getWidth());
		assertEquals(600, upright.getHeight());

		// The smallest accepted size is 504 x 405: one pixel less on either side, or an unreadable
		// file, counts as too small.
		assertFalse(BitmapUtils.isImageTooSmall(jpeg("ok.jpg", 504, 405, 0).getPath()));
		assertTrue(BitmapUtils.isImageTooSmall(jpeg("narrow.jpg", 503, 900, 0).getPath()));
		assertTrue(BitmapUtils.isImageTooSmall(jpeg("low.jpg", 900, 404, 0).getPath()));
		assertTrue(BitmapUtils.isImageTooSmall("/no/such.jpg"));
	}

	@Test
	public void roundAndSaveBitmaps() throws Exception {
		// The result is a square of the shorter side: 300 x 200 gives 200 x 200, 120 x 160 gives
		// 120 x 120.
		Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Bitmap round = BitmapUtils.roundBitmap(wide, 20);
		assertEquals(200, round.getWidth());
		assertEquals(200, round.getHeight());
		assertEquals(120, BitmapUtils.roundBitmap(Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888), 8).getHeight());

		// Each save gets a new file, so saving the same bitmap twice gives two paths; a null
		// bitmap or removed storage gives null, and compressAndSave fails the same way.
		String saved = BitmapUtils.saveBitmap(wide);
		assertEquals(300, size(saved)[0]);
		assertFalse(saved.equals(BitmapUtils.saveBitmap(wide)));
		assertNull(BitmapUtils.saveBitmap(null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(BitmapUtils.saveBitmap(wide));
		assertNull(BitmapUtils.compressAndSave(jpeg("x.jpg", 600, 450, 0).getPath()));
	}
}
