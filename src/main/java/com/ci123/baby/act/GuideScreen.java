package com.ci123.baby.act;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

/**
 * 指南各页共用：工具栏标题，返回键按工具栏高度设大小，从左边右滑关闭
 */
public class GuideScreen extends BaseActivity {
	private GestureDetector swipeDetector;
	private boolean hasMeasured;

	protected void initToolbar(String title) {
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		((TextView) findViewById(R.id.toolbartitle)).setText(title);
		final Button toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final RelativeLayout toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		toolbarhome.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					int height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
							.getLayoutParams();
					params.height = height;
					params.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu.setLayoutParams(params);
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeDetector != null) {
			swipeDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if ((e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				finish();
			}
			return true;
		}
	}
}
