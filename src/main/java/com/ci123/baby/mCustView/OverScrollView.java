package com.ci123.baby.mCustView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The baby test section's scroll view: it may be pulled past its top and bottom edges by up to
 * 50 dp and springs back when released.
 */
public class OverScrollView extends ScrollView {
	private final int maxOverScroll;

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxOverScroll = (int) (50 * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent);
	}
}
