/*
 * Helpers for shrinking images. One returns a cache subdirectory for the output. The other reads
 * the source dimensions first, picks a power-of-two sample size, decodes at that reduced size and
 * writes a JPEG at quality 80.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Describe: 图片压缩
 */
public class PictureUtils {

	/**
	 * 压缩图片的存放目录，以分隔符结尾
	 */
	public static String getImageDir(Context context) {
		File dir = new File(context.getCacheDir(), "image");
		// Creates the directory when it is absent; an existing one is left as it is.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 按比例缩小到不超过width×height，存为JPEG
	 */
	public static void getSmallBitmap(String src, String dest, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		int sampleSize = 1;
		// Example: a 4000x3000 source into 1000x1000: sample 2 gives 2000x1500, which is too big,
		// and 4 gives 1000x750, which fits. Because only powers of two are tried, the result can
		// be well below the target.
		while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// The decoder divides each dimension by this factor.
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		try {
			FileOutputStream out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// recycle frees the pixel memory right away instead of waiting for garbage collection.
		bitmap.recycle();
	}
}
