/*
 * Shows one app's cached image inside a Rote3DView and acts as that view's listener. onCreate
 * takes the shared app list and image loader from XTAD's static fields, then init picks the app at
 * the index carried in the intent's flags. The activity finishes at once if the list is null or
 * empty or the bitmap is missing from the cache. Touching the content ends the rotation and opens
 * the app's URL, back press ends the rotation, and the rotation-end callback finishes the
 * activity.
 */
package com.bratatro.coreads.gmiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.bratatro.coreads.gmiles.bean.App;
import com.bratatro.coreads.gmiles.util.CachedImageLoader;
import com.bratatro.coreads.gmiles.util.DataStore;

import java.util.ArrayList;

public class Dialog_Enter extends Activity implements Rote3DView.Rote3DListener{
	Rote3DView rote3dView;
	int screenHeight;
	private int position = 0;
	int screenWidth;
	public static App app;
	ArrayList<App> apps_new; 
	CachedImageLoader imageLoader;
	static String uuid = "";
	static int showPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rote3dView = new Rote3DView(this); 
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = screenWidth;
		setContentView(rote3dView);
		showPosition = DataStore.getShowPosition(this);
		Intent intent = getIntent();
		// The flags value is used as a list index, so it must lie between 0 and size minus 1 or
		// get throws.
		position = intent.getFlags();
		apps_new = XTAD.apps_new;
		imageLoader = XTAD.imageLoader;
		rote3dView.setRote3dListener(this);
		init(apps_new, imageLoader);
	} 
	public void init(ArrayList<App> apps_new, CachedImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.apps_new = apps_new;
		if (apps_new != null && apps_new.size() != 0) {
			 showPosition++;			 
			// Wraps the counter, e.g. a stored 2 with three apps becomes 3, then 0.
			showPosition = showPosition % apps_new.size();
			app = apps_new.get(position);
			String uri = app.getImg();
			System.out.println("i=" + showPosition + "----" + uri);
			CachedImageLoader.ImageCache cache = imageLoader.mCache;
			// With a null cache neither initScreens nor finish runs.
			if (cache != null) {
				Bitmap bmp = cache.getBitmap(uri);
				if (bmp != null) {
					System.out.println(bmp.getWidth() + "---" + bmp.getHeight());
					rote3dView.initScreens(bmp, screenWidth, screenHeight);
				} else {
					finish();
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public void roteStartFinsh() {
		 
	}

	@Override
	public void roteEndFinsh() { 
		finish();
	}

	@Override
	public void roteContentOnTouch() { 
		rote3dView.end();
		openGooglePlay();
	}
	@Override
	public void onBackPressed() {
		// super is not called, so back press does not finish directly.
		rote3dView.end();
	}
	public void openGooglePlay() {
		// Type "market" targets the Play Store activity by class name in a new task, outside any
		// try block; other types use a plain VIEW intent whose exceptions are caught and printed.
		if (app.getType().equals("market")) {
			Uri u = Uri.parse(app.getUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			it.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		} else {
			try {
				// Concatenating "" turns a null URL into the text "null" rather than passing null.
				Uri u = Uri.parse(app.getUrl() + "");
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
