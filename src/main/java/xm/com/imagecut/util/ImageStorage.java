/*
 * Manages the image cache on external storage. Every image is kept as a PNG in one image folder
 * under the app directory and is named from its source URL, so a lookup by URL finds what
 * saveBitmapForUrl wrote. Path lookups create the folder on demand, and both save methods recycle
 * the bitmap they are given after writing it.
 */
package xm.com.imagecut.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ImageStorage {
	public static final String rootDir = Environment.getExternalStorageDirectory().toString();
	private static String appDir = rootDir + "/带壳截屏";
	private static final String noMediaPath =  appDir + "/.nomedia";
	private static String imageDir = appDir + "/image";

	/**
	 * Only type 2 maps to the image folder; any other type yields just a slash. Directory creation
	 * errors are ignored and the path is returned anyway.
	 */
	public static String getDirPath(int type) {
		String path = "";
		switch (type) {
			case 2:
				path = imageDir;
				break;
			default:
				break;
		}

		path += "/";
		try {
			createDir(path);
		} catch (Exception err) {

		}
		return path;
	}

	/**
	 * Null or empty names fall back to temp. Returns the full PNG path if that file exists,
	 * otherwise null.
	 */
	public static String findCachedImage(int type, String tempName) {
		String filename = TextUtils.isEmpty(tempName) ? "temp" : tempName;
		filename = ImageStorage.getDirPath(type) + File.separator + toFileName(filename) + ".png";
		File file = new File(filename);
		if (!file.exists()) {
			filename = null;
		}
		return filename;
	}

	public static boolean hasCachedImage(int type, String tempName) {
		String filename = TextUtils.isEmpty(tempName) ? "temp" : tempName;
		filename = ImageStorage.getDirPath(type) + File.separator + toFileName(filename) + ".png";
		File file = new File(filename);
		return file.exists();
	}

	public static boolean createDir(String dirPath) {
		if (dirPath == null) {
			return false;
		} else {
			File dir = new File(dirPath);
			return ensureDir(dir);
		}
	}

	public static boolean ensureDir(File dir) {
		if (dir == null) {
			return false;
		} else {
			return dir.isDirectory() ? true : dir.mkdirs();
		}
	}

	/**
	 * The caller must not use the bitmap afterwards, since it is recycled whether or not the write
	 * succeeded. An empty result means the save failed.
	 */
	public static String saveBitmap(Bitmap bitmap) {
		String dir = getDirPath(2);
		String filename = dir + BitmapIo.timestampName() + ".png";
		filename = BitmapIo.saveBitmap(bitmap, filename, 100, Bitmap.CompressFormat.PNG);
		BitmapUtils.recycleBitmap(bitmap);
		return filename;
	}

	public static String saveBitmapForUrl(Bitmap bitmap, String url) {
		String dir = getDirPath(2);
		String filename = dir + toFileName(url) + ".png";
		filename = BitmapIo.saveBitmap(bitmap, filename, 100, Bitmap.CompressFormat.PNG);
		BitmapUtils.recycleBitmap(bitmap);
		return filename;
	}

	public static String toFileName(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = url.replace('/', '_').replace(':', '_').replace("?", "_");
			if (url.length() > 58) {
				url = url.substring(0, 58);
			}
		}
		return url;
	}

	/**
	 * Lines are joined without separators and the result is trimmed; any read error yields an
	 * empty string.
	 */
	public static String readAssetText(Context context, String assetName) {
		StringBuilder buf = new StringBuilder();
		AssetManager mgr = context.getAssets();
		try {
			InputStream ims = mgr.open(assetName);
			BufferedReader br = new BufferedReader(new InputStreamReader(ims));
			String line;
			while ((line = br.readLine()) != null) {
				buf.append(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			buf.delete(0, buf.length());
		}
		return buf.toString().trim();
	}
}
