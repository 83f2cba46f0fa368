/*
 * Provides file helpers for bitmaps: a timestamp-based image name, writing a bitmap to a path in a
 * given format and quality, and decoding a bitmap from the app's assets.
 */
package xm.com.imagecut.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapIo {
	static Bitmap cachedBitmap = null;
	public static final String externalPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Names have one-second precision, IMG_ followed by yyyyMMdd_HHmmss, so two calls within the
	 * same second return the same name.
	 */
	public static String timestampName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		Date date = new Date();
		return "IMG_" + format.format(date);
	}

	/**
	 * Returns the written file's path, or an empty string when the bitmap is null, the file cannot
	 * be opened, compression fails or closing the stream fails.
	 */
	public static String saveBitmap(Bitmap bitmap,  String filename, int quality, Bitmap.CompressFormat format) {
		boolean succeed = false;
		String path = "";
		if (bitmap == null) return path;
		File file = new File(filename);
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			succeed = bitmap.compress(format, quality, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					// a failed close counts as a failed save
					succeed = false;
				}
			}
		}
		if (succeed) {
			path = file.getPath();
		}
		return path;
	}

	/**
	 * Returns null if the asset cannot be opened or read, or if its data does not decode.
	 */
	public static Bitmap loadAssetBitmap(Context context, String filename) {
		AssetManager manager = context.getAssets();
		InputStream stream;
		Bitmap bitmap = null;
		try {
			stream = manager.open(filename);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
