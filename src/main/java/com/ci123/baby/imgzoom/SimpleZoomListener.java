package com.ci123.baby.imgzoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for an ImageZoomView: dragging a finger pans the ZoomState so the image
 * follows the finger.
 */
public class SimpleZoomListener implements View.OnTouchListener {
	private ZoomState mState;
	private float mX;
	private float mY;

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE && v.getWidth() > 0 && v.getHeight() > 0) {
			// A drag across the whole view moves the image by one view at the current zoom.
			float zoom = mState.getZoom();
			mState.setPanX(mState.getPanX() - (x - mX) / v.getWidth() / zoom);
			mState.setPanY(mState.getPanY() - (y - mY) / v.getHeight() / zoom);
			mState.notifyObservers();
		}
		mX = x;
		mY = y;
		return true;
	}
}
