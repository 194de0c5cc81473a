/*
 * Lists task rows in a pull-to-refresh list, four rows per month, and opens TaskAllSelectone for a
 * tapped row with the month and week derived from its position. The back button and a right swipe
 * from the left edge both finish the screen. A pre-draw listener sizes the back button from the
 * measured toolbar height, and dispatchTouchEvent passes every touch to the swipe detector before
 * normal dispatch.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewtaskAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

public class AllTask extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	boolean hasMeasured;
	int height;
	ListView listview;
	MyListViewtaskAdapter adapter;
	private GestureDetector swipeDetector;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.alltask);
	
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
			// Runs only on the first pre-draw; setLayoutParams triggers another layout pass, which
			// this flag skips. Width becomes 1.2 times height, e.g. 100 px gives 120 px.
			if (!hasMeasured) {
				height = toolbarhome.getMeasuredHeight();
				hasMeasured = true;
				toolbarbuttonbacktomemuparams.height = height;
				toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
				toolbarbuttonbacktomemu
						.setLayoutParams(toolbarbuttonbacktomemuparams);
			}
			return true;
		}

	});
	PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
	listview = listapp.getRefreshableView();
	
	// Build.VERSION.SDK is a string, so it is parsed before comparing; overscroll is turned off
	// only above API level 10.
	if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	// The adapter receives the count extra exactly as passed by the launching intent.
	adapter= new MyListViewtaskAdapter((getIntent().getStringExtra("count")),this);
	listview.setAdapter(adapter);
	
	// four list rows per month
    if (Config.monthformorethan36 == 0)
		{
			// A value of 0 selects row 0; any other value m selects row (m-1)*4, e.g. 5 selects
			// row 16.
			listview.setSelection(Config.monthformorethan36* 4);
		}
		else
		{
			listview.setSelection((Config.monthformorethan36-1)* 4);
		}
	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		    long id) {
			Intent myintent =new Intent(AllTask.this,TaskAllSelectone.class);
			 // Rows follow p+1 = 4*month + week with week 1 to 4: p=2 gives month 0 week 3, p=3
			 // gives month 0 week 4, p=4 gives month 1 week 1. Both extras are sent as strings.
			 if((position+1)%4==0)
			    {
				   myintent.putExtra("month", ""+((position+1)/4-1));
				   myintent.putExtra("zhou", "4");
			    }
			    else
			    {
			    	myintent.putExtra("month", ""+(position+1)/4);
					myintent.putExtra("zhou", ""+((position+1)%4));
			    }
		
			startActivity(myintent);
		}
	});
}
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	// The detector sees each event first, but children still receive it through super.
	swipeDetector.onTouchEvent(ev);
	return super.dispatchTouchEvent(ev);
}
public void doGesture() {
				finish();
			}

			private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
				public SwipeGesture(Activity context) {
					ViewConfiguration vc = ViewConfiguration.get(context);
					// Swipe distance is a quarter of the screen width, e.g. 270 px on a 1080 px
					// screen.
					swipeMinDistance = Utility.GetScreenWidth(context)/4;
					
					swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
				}
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					
					if ((e1.getX() - e2.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
						// left swipe: nothing to do
					}
					else if ((e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100 ) {
						
						doGesture();
					}
					return true;
				}
				private final int swipeMinDistance;
				private final int swipeThresholdVelocity;
			}
}
