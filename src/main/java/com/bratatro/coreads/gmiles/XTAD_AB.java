/*
 * Abstract base that declares the start, stop and showDialog calls and holds shared request,
 * loader, URL and context fields.
 */
package com.bratatro.coreads.gmiles;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.bratatro.coreads.gmiles.util.CachedImageLoader;

public abstract class XTAD_AB {
	protected RequestQueue mRequestQueue;
	/**
	 * Static, so every instance and subclass shares one loader.
	 */
	protected static CachedImageLoader imageLoader;
	public static String URL_NEW;
	public static String URL_ALL;
	public static String URL_ADS;
	public static String URL_EXIT;
	public Context mContext;

	public XTAD_AB() {
		super();
	}
	 
	public abstract void start();

 
	public abstract void stop();

	public abstract void showDialog();
}
