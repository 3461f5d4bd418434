/*
 * Vertical, centered LinearLayout that shows a bitmap below a right-aligned row holding a close
 * icon. The constructor stores the bitmap and screen size before calling init, which builds the
 * children and computes two margins that the getters return.
 */
package com.bratatro.coreads.gmiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

public class RoteContentView extends LinearLayout {
	Context context;
	public ImageView iv_content, iv_close;
	Bitmap bitmap;
	public int screenWidth, screenHeight;
	int margeTo, margeRight;

	public RoteContentView(Context context, Bitmap bitmap, int screenWidth, int screenHeight) {
		super(context);
		this.context = context;
		this.bitmap = bitmap;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		init();
	}

	public void init() {
		iv_content = new ImageView(context);
		iv_close = new ImageView(context);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_content.setImageBitmap(bitmap);
		iv_content.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		iv_close.setImageResource(R.drawable.icon_photo_banner_close2);
		// With screenHeight 1080 and bitmap height 600: (1080 - 600) / 2 - 60 = 180; it turns
		// negative when the bitmap is nearly as tall as the screen.
		margeTo = (screenHeight - bitmap.getHeight()) / 2 - 60;
		// With screenWidth 1080 and bitmap width 800: (1080 - 800) / 2 = 140.
		margeRight = (screenWidth - bitmap.getWidth()) / 2;

		params2.gravity = Gravity.RIGHT;
		LinearLayout iv_closeContent = new LinearLayout(context);
		addView(iv_closeContent, params2);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A fixed 50 pixel margin, independent of margeRight.
		params3.rightMargin = 50;
		iv_closeContent.addView(iv_close, params3);
		iv_closeContent.setGravity(Gravity.RIGHT);
		// Added after the close row, so the image sits below it.
		addView(iv_content, params);
	}

	public int getCloseIconMargeTop() {
		return margeTo;
	}

	public int getCloseIconMargeRight() {
		return margeRight;
	}
}
