/*
 * Keeps decoded bitmaps in an unbounded HashMap keyed by url until clearCache; a repeated url
 * replaces the earlier bitmap, and an unknown one returns null.
 */
package com.bratatro.coreads.gmiles.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存 of the pictures by url.
 */
public class MemoryCache {
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public void cacheBitmapToMemory(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public Bitmap getBitmapFromMemory(String url) {
		return bitmaps.get(url);
	}

	public void clearCache() {
		bitmaps.clear();
	}
}
