/*
 * Decodes image files at reduced size, turns them upright by their EXIF orientation, rounds bitmap
 * corners and writes bitmaps out as JPEG files. compressAndSave chains the steps:
 * decodeSampledBitmap reads the bounds, picks a factor through calculateInSampleSize and decodes;
 * readExifRotation and rotateBitmap turn the result; saveBitmap writes it under IMAGE_DIR using
 * FileUtils. isImageTooSmall repeats the bounds check with EXIF fallback on its own, so an image
 * can be rejected before any full decode.
 */
package com.jx.android.city.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtils {

	/**
	 * Built once, when the class loads, from the external storage root. The trailing separator
	 * lets saveBitmap append a file name directly.
	 */
	private final static String IMAGE_DIR = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "Fate_it"
			+ File.separator + "Images" + File.separator;

	/**
	 * options.inJustDecodeBounds = true to check image bounds <br>
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Needs options already filled with outWidth and outHeight. The first loop doubles the
		// factor while both halved sides stay above the request. The second loop keeps doubling
		// until the pixel count is at most twice the requested area. Example: a 4000x3000 image
		// with a 480x800 request gets 2 from the first loop. Its 6,000,000 pixels then halve three
		// times to get under 768,000, so the method returns 16.
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
			long totalPixels = width * height / inSampleSize;
			long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap) {
				totalPixels /= 2;
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Returns a new ARGB_8888 square whose side is the smaller dimension, cut from the source's
	 * top-left corner, with corners rounded by the given radius. Example: 300x200 gives a diff of
	 * 100 and a 200x200 result.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int diff = Math.abs(width - height);
		if (width > height) {
			width -= diff;
		} else if (height > width) {
			height -= diff;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xFF424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the corners
		// stay transparent and the paint color itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public static Bitmap decodeSampledBitmap(String filename, int targetWith,
			int targetHeight) {
		// Returns null for a null or empty filename. A non-positive target side decodes the whole
		// file without sampling.
		Bitmap result = null;
		if (!TextUtils.isEmpty(filename)) {
			if (targetWith > 0 && targetHeight > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filename, options);
				// The value -1 means the decoder could not read the header. EXIF width and length
				// are used instead, defaulting to 1, which leads to a factor of 1.
				if (options.outHeight == -1 || options.outWidth == -1) {
					try {
						ExifInterface exifInterface = new ExifInterface(filename);
						options.outHeight = exifInterface.getAttributeInt(
								ExifInterface.TAG_IMAGE_LENGTH, 1);
						options.outWidth = exifInterface.getAttributeInt(
								ExifInterface.TAG_IMAGE_WIDTH, 1);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				options.inSampleSize = calculateInSampleSize(options, targetWith,
						targetHeight);
				options.inJustDecodeBounds = false;
				result = BitmapFactory.decodeFile(filename, options);
			} else {
				result = BitmapFactory.decodeFile(filename);
			}
		}
		return result;
	}

	/**
	 * save to SD card
	 * 
	 * @param bitmap
	 *            bitmap
	 */
	public static String saveBitmap(Bitmap bitmap) {
		// Returns the written file's path, or null if the bitmap is null, storage is not mounted,
		// the file cannot be created, or any write or close step throws.
		String fileFullName = null;
		try {
			if (null == bitmap || !FileUtils.isSdCardMounted()) {
				return fileFullName;
			}
			FileUtils.createDirectory(IMAGE_DIR);
			// Each call gets a random name, so earlier saves are never overwritten.
			String fileName = UUID.randomUUID().toString() + ".jpg";
			fileFullName = IMAGE_DIR + fileName;

			File mFile = FileUtils.createFileIfAbsent(fileFullName);
			if (mFile == null) {
				return null;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileFullName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			} catch (Exception e) {
				fileFullName = null;
			} finally {
				try {
					fos.close();
				} catch (IOException e2) {
					fileFullName = null;
				}
			}
		} catch (Exception e) {
			fileFullName = null;
		}

		return fileFullName;
	}

	
	
	public static boolean isImageTooSmall(String filename) {
		// Reads only the bounds, with the same EXIF fallback as decodeSampledBitmap.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		if (options.outHeight == -1 || options.outWidth == -1) {
			try {
				ExifInterface exifInterface = new ExifInterface(filename);
				options.outHeight = exifInterface.getAttributeInt(
						ExifInterface.TAG_IMAGE_LENGTH, 1);
				options.outWidth = exifInterface.getAttributeInt(
						ExifInterface.TAG_IMAGE_WIDTH, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// An image counts as too small if it fails either side: narrower than 504 or shorter than
		// 405 pixels.
		if (options.outWidth < 504 || options.outHeight < 405) {
			return true;
		} else {
			return false;
		}
	}

	public static int readExifRotation(String filename) {
		// Orientation values other than the three rotations, and any file that cannot be read,
		// give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filename);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new bitmap rotated through a matrix with filtering on; a null input gives null.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null) {
			return null;
		}
		Bitmap result = null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return result;
	}

	/**
	 * Bounds passed as reqWidth and reqHeight whenever scaleAndRotate or compressAndSave sample an
	 * image.
	 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Decodes a downsampled copy of the image and rotates it upright by its EXIF orientation.
	 */
	public static Bitmap scaleAndRotate(String filename) {
		Bitmap result = null;
		Bitmap sampledBitmap = decodeSampledBitmap(filename, MAX_WIDTH,
				MAX_HEIGHT);
		if (sampledBitmap != null) {
			int degree = readExifRotation(filename);
			result = rotateBitmap(sampledBitmap, degree);
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				result.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Downsamples and rotates the image, saves it as a JPEG and returns the saved path.
	 */
	public static String compressAndSave(String filename) {
		// Null if decoding or saving fails; otherwise the path of a new JPEG from saveBitmap.
		String savedFileName = null;
		Bitmap sampledBitmap = decodeSampledBitmap(filename, MAX_WIDTH,
				MAX_HEIGHT);
		if (sampledBitmap != null) {
			int degree = readExifRotation(filename);
			Bitmap result = rotateBitmap(sampledBitmap, degree);
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				result.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			savedFileName = BitmapUtils.saveBitmap(result);
			// The rotated bitmap is recycled once it is written, because only its path leaves this
			// method.
			if (result != null && !result.isRecycled()) {
				result.recycle();
				result = null;
			}
		}
		return savedFileName;
	}

}
