/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery.toolbox;

import android.graphics.Bitmap;

import com.bratatro.coreads.vollery.Response;

public class ImageRequest extends com.android.volley.toolbox.ImageRequest {
	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, Response.toVolley(errorListener));
	}
}
