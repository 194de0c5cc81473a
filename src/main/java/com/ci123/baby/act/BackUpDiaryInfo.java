package com.ci123.baby.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

/**
 * 说明日记备份做什么。返回按钮或从左边缘右滑关闭。
 */
public class BackUpDiaryInfo extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	boolean hasMeasured;
	private GestureDetector swipeDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_info);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		toolbarhome.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					int height = toolbarhome.getMeasuredHeight();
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
		swipeDetector.onTouchEvent(ev);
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
			if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100) {
				finish();
			}
			return true;
		}
	}
}
