package com.bratatro.coreads.gmiles.util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's ImageLoader with the cache it was given kept readable, so a picture already cached
 * can be shown without a request.
 */
public class CachedImageLoader extends ImageLoader {
	/**
	 * The very cache Volley was given, so what Volley stores here can be read directly.
	 */
	public final ImageCache mCache;

	public CachedImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
		mCache = imageCache;
	}
}
