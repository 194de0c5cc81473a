package com.ci123.baby.act;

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
 * The common part of the screens with a back toolbar, as About has it: the back button, sized
 * from the toolbar height before the first draw, closes the screen, and so does a right swipe
 * that starts near the left edge. Screens call setToolbar() after setContentView.
 */
public abstract class SwipeBackActivity extends BaseActivity {
	private GestureDetector swipeDetector;
	private boolean hasMeasured;

	protected void setToolbar() {
		final Button back = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		final RelativeLayout toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbarhome.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back.getLayoutParams();
					params.height = toolbarhome.getMeasuredHeight();
					params.width = (int) (1.2 * params.height);
					back.setLayoutParams(params);
				}
				return true;
			}
		});
		final int swipeMinDistance = Utility.GetScreenWidth(this) / 4;
		final int swipeThresholdVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
		swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 != null && (e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity
						&& e1.getX() <= 100) {
					finish();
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
}
