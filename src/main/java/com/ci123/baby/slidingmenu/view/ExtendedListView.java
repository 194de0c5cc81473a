package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose OnPositionChangedListener moves a panel given by setScrollBarPanel along with
 * its scroll thumb: on each scroll the listener is told the panel's top (the panel centred on the
 * thumb, kept within the list's height) and, when the row beside the panel's middle changes,
 * that row's position.
 */
public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPositionChangedListener {
		void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);

		void onScrollPositionChanged(View scrollBarPanel, int top);
	}

	private View mScrollBarPanel;
	private OnPositionChangedListener mPositionChangedListener;
	private int mLastPosition = -1;

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setScrollBarPanel(View scrollBarPanel) {
		mScrollBarPanel = scrollBarPanel;
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mPositionChangedListener = listener;
		mLastPosition = -1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollBarPanel == null || totalItemCount == 0 || getHeight() == 0) {
			return;
		}
		int height = getHeight();
		int range = computeVerticalScrollRange();
		int extent = computeVerticalScrollExtent();
		int offset = computeVerticalScrollOffset();
		int thumbLength = range > 0 ? Math.min(height, height * extent / range) : height;
		int thumbTop = range > extent ? (height - thumbLength) * offset / (range - extent) : 0;

		int panelHeight = mScrollBarPanel.getMeasuredHeight();
		int top = Math.max(0, Math.min(height - panelHeight, thumbTop + (thumbLength - panelHeight) / 2));
		if (mPositionChangedListener == null) {
			return;
		}
		mPositionChangedListener.onScrollPositionChanged(mScrollBarPanel, top);

		// the row beside the panel's middle
		int position = pointToPosition(getWidth() / 2, top + panelHeight / 2);
		if (position == INVALID_POSITION) {
			position = firstVisibleItem;
		}
		if (position != mLastPosition) {
			mLastPosition = position;
			mPositionChangedListener.onPositionChanged(this, position, mScrollBarPanel);
		}
	}
}
