/*
 * Wraps one RoteContentView in a frame and spins it on rotationY: initScreens builds the content
 * and turns it from 90 to 0 degrees, and end turns it from 0 to -90. Each turn reports to the
 * Rote3DListener only when its animator ends. Clicks on the picture go to the listener, and clicks
 * on the close icon start end. The listener must be set before initScreens, since every callback
 * reads it.
 */
package com.bratatro.coreads.gmiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a RoteContentView that turns in and out about its vertical axis.
 */
public class Rote3DView extends FrameLayout {
	/**
	 * Half a second per turn, so anyone waiting on roteStartFinsh or roteEndFinsh must let at
	 * least this much time pass.
	 */
	private static final long DURATION = 500;
	private Rote3DListener rote3dListener;
	private RoteContentView contentView;

	public interface Rote3DListener {
		void roteStartFinsh();

		void roteEndFinsh();

		void roteContentOnTouch();
	}

	public Rote3DView(Context context) {
		super(context);
	}

	public void setRote3dListener(Rote3DListener rote3dListener) {
		this.rote3dListener = rote3dListener;
	}

	/**
	 * Adds the picture with its close icon and turns it in.
	 */
	public void initScreens(Bitmap bitmap, int screenWidth, int screenHeight) {
		contentView = new RoteContentView(getContext(), bitmap, screenWidth, screenHeight);
		addView(contentView);
		contentView.iv_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rote3dListener.roteContentOnTouch();
			}
		});
		contentView.iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				end();
			}
		});
		turn(90, 0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rote3dListener.roteStartFinsh();
			}
		});
	}

	/**
	 * Turns the picture out, then tells the listener.
	 */
	public void end() {
		turn(0, -90, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rote3dListener.roteEndFinsh();
			}
		});
	}

	/**
	 * Both turns share this path, and it animates contentView, so it relies on initScreens having
	 * created that view first.
	 */
	private void turn(float from, float to, Animator.AnimatorListener listener) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "rotationY", from, to);
		animator.setDuration(DURATION);
		animator.addListener(listener);
		animator.start();
	}
}
