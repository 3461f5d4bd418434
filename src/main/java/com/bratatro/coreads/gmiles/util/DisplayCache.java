package com.bratatro.coreads.gmiles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 磁盘缓存: one PNG file per url on the external storage.
 */
public class DisplayCache {
	/**
	 * Fixed path under external storage, so every DisplayCache instance reads and writes the same
	 * files.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "gmiles_cache");
	/**
	 * Only files this instance wrote; destory leaves pictures written by other instances or
	 * earlier runs.
	 */
	private final List<File> saved = new ArrayList<File>();

	private File file(String url) {
		return new File(dir, URLEncoder.encode(url, StandardCharsets.UTF_8));
	}

	public boolean checkFileExist(String url) {
		return file(url).exists();
	}

	public void cacheBitmapToDisk(String url, Bitmap bitmap) {
		dir.mkdirs();
		File f = file(url);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Recorded only when no exception is thrown.
			saved.add(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return null when the url has no picture on disk
	 */
	public Bitmap getBitmapFromDisk(String url) {
		File f = file(url);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/**
	 * Deletes the pictures this cache saved.
	 */
	public void destory() {
		for (File f : saved) {
			f.delete();
		}
		saved.clear();
	}
}
