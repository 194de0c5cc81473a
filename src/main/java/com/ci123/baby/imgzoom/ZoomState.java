package com.ci123.baby.imgzoom;

import java.util.Observable;

/**
 * Zoom and pan of an ImageZoomView. panX and panY are the image point (0..1 of its width and
 * height) shown at the view's centre; zoom 1 fits the whole image. Each setter marks the state
 * changed, so the next notifyObservers reaches the view.
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
