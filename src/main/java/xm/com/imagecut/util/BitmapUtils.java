/*
 * Provides small helpers for creating directories and for decoding, scaling, cropping and
 * releasing bitmaps.
 */
package xm.com.imagecut.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {
	public static void ensureDirectory(File file) throws IOException {
		// Throws only when the path is absent, mkdirs fails and the path is still not a directory,
		// which lets a directory created in the meantime pass.
		if (!file.exists() && !file.mkdirs() && !file.isDirectory()) {
			throw new IOException("Could not create directory at " + file);
		}
	}

	public static Bitmap decodeMutableFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inMutable = true;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Shrinks the bitmap so its shorter side equals minSide while keeping the aspect ratio:
	 * 2000x1000 with minSide 500 gives scale 0.5 and 1000x500. Bitmaps already at or below minSide
	 * come back unchanged.
	 */
	public static Bitmap scaleToMinSide(Bitmap src, int minSide) {
		int curSide = Math.min(src.getWidth(), src.getHeight());
		if (curSide > minSide) {
			float scale = (float) minSide / (float) curSide;
			int w = Math.round(scale * src.getWidth());
			int h = Math.round(scale * src.getHeight());
			return Bitmap.createScaledBitmap(src, w, h, false);
		}
		return src;
	}

	public static Bitmap cropBorder(Bitmap src, int border) {
		return Bitmap.createBitmap(src, border, border, src.getWidth() - 2 * border, src.getHeight() - 2 * border);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		System.gc();
	}
}
