/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery.toolbox;

import com.bratatro.coreads.vollery.RequestQueue;

public class ImageLoader extends com.android.volley.toolbox.ImageLoader {
	public final ImageCache mCache;

	public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue.queue, imageCache);
		mCache = imageCache;
	}
}
