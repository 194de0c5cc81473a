/*
 * Shows an about screen with a fixed version label, a back button and two images that each open
 * another screen. onCreate wires the views, and a pre-draw listener sizes the back button once the
 * toolbar height is known. dispatchTouchEvent feeds every touch to a SwipeGesture detector before
 * normal dispatch, and a fast rightward fling starting near the left edge closes the screen
 * through doGesture.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

public class About extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	/**
	 * Set on the first pre-draw pass so the button is resized only once; setLayoutParams causes
	 * another layout and pre-draw, which this flag turns into a no-op.
	 */
	boolean hasMeasured;
	int height;
	
	ImageView imgaboutlady;
	ImageView imgaboutci123;
	
	private GestureDetector swipeDetector;
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about);
			TextView t=(TextView)findViewById(R.id.textabout_2);
		t.setText("Version  3.3.2");
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
				
			}
		});
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);

		// size the back button from the toolbar height once it has been measured
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// Width is 1.2 times the toolbar height, e.g. a 100 px toolbar gives a 120 px
					// wide, 100 px tall button.
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				// Returning true lets each frame draw as normal.
				return true;
			}

		});
		
		imgaboutlady=(ImageView)findViewById(R.id.imgaboutlady);
		imgaboutci123=(ImageView)findViewById(R.id.imgaboutci123);
		
		imgaboutlady.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent =new Intent(About.this,AboutLady.class);
				startActivity(myintent);
				
			}
		});
		imgaboutci123.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent =new Intent(About.this,AboutCi123.class);
				startActivity(myintent);
				
			}
		});
			
		}

	 
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 // The detector sees every event first, but its result is ignored, so child views still
		 // get the same events through super.
		 swipeDetector.onTouchEvent(ev);
		 return super.dispatchTouchEvent(ev);
	 }

		public void doGesture() {
			finish();
		}

		private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
			public SwipeGesture(Activity context) {
				ViewConfiguration vc = ViewConfiguration.get(context);
				// A fling must cover a quarter of the screen width, e.g. 270 px on a 1080 px wide
				// screen, and exceed the system minimum fling velocity.
				swipeMinDistance = Utility.GetScreenWidth(context)/4;
				
				swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
				// Leftward flings are matched and ignored; only a rightward fling starting within
				// 100 px of the left edge closes the screen, and true is returned in every case.
				if ((e1.getX() - e2.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
					// left swipe: nothing to do
				}
				else if ((e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100) {
					
					doGesture();
				}
				return true;
			}
			private final int swipeMinDistance;
			private final int swipeThresholdVelocity;
		}

}
