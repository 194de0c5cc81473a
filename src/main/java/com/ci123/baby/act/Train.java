package com.ci123.baby.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.BitmapManager;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * The training rows of the current month (Config.month), each with its title and picture.
 */
public class Train extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	boolean hasMeasured;
	ListView trainlist;
	private GestureDetector swipeDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		// size the back button from the toolbar height once it has been measured
		toolbarhome.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
					params.height = toolbarhome.getMeasuredHeight();
					params.width = (int) (1.2 * params.height);
					toolbarbuttonbacktomemu.setLayoutParams(params);
				}
				return true;
			}
		});

		((TextView) findViewById(R.id.toolbar_text)).setText("宝宝训练(" + Config.month + "个月)");
		List<HashMap<String, Object>> list = GetData.getxunlianlist("" + Config.month, this);
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.trainitem,
				new String[] { "title", "pic" }, new int[] { R.id.traintitle, R.id.trainpic });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view instanceof ImageView) {
					BitmapManager.INSTANCE.loadBitmap("http://www.content.example/api/baby/xunlian_images/" + text,
							(ImageView) view, 64, 64);
					return true;
				}
				return false;
			}
		});
		trainlist = (ListView) findViewById(R.id.trainlist);
		trainlist.setAdapter(adapter);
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
			if ((e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100) {
				finish();
			}
			return true;
		}
	}
}
