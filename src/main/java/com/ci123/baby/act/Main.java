/*
 * Hosts three panes in one layout. The menu maps list positions to group numbers through the
 * parallel MENU and GROUPS arrays and swaps the center fragment, while Config.GROUPPOSITION
 * records the current group so the swipe handler opens the right pane only on group 1. Every touch
 * goes through dispatchTouchEvent to a gesture detector before normal dispatch, so flings are seen
 * even over child views that consume touches. showLeft and showRight each hide the other pane
 * first, so at most one side pane is visible.
 */
package com.ci123.baby.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

/**
 * 主界面：中间是 ViewPageFragment 的栏目，左侧是栏目菜单，右侧是 RightFragment 的每周列表。
 * 从左边缘右滑打开菜单，首页时从右边缘左滑打开右侧列表。
 */
public class Main extends FragmentActivity {
	static final String[] MENU = { "首页", "日记", "社区", "设置", "测评" };
	/**
	 * Must stay in the same order as MENU; e.g. position 3 maps to group 6.
	 */
	static final int[] GROUPS = { 1, 3, 5, 6, 8 };
	View left;
	View right;
	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ListView menu = (ListView) findViewById(R.id.left_list);
		left = menu;
		right = findViewById(R.id.right_frame);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Config.GROUPPOSITION = GROUPS[position];
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.center_frame, ViewPageFragment.newInstance(GROUPS[position])).commit();
				// showLeft toggles, so choosing an item closes the open menu.
				showLeft();
			}
		});
		// After recreation the fragment manager restores the fragments itself, so adding them
		// again would create duplicates.
		if (savedInstanceState == null) {
			Config.GROUPPOSITION = 1;
			getSupportFragmentManager().beginTransaction()
					.add(R.id.center_frame, ViewPageFragment.newInstance(1))
					.add(R.id.right_frame, new RightFragment()).commit();
		}
		swipeDetector = new GestureDetector(this, new SwipeGesture());
	}

	/** 打开或关闭左侧菜单 */
	public void showLeft() {
		right.setVisibility(View.GONE);
		left.setVisibility(left.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** 打开或关闭右侧列表 */
	public void showRight() {
		left.setVisibility(View.GONE);
		right.setVisibility(right.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		swipeDetector.onTouchEvent(ev);
		// The detector's result is ignored, so every event still reaches the views as usual.
		return super.dispatchTouchEvent(ev);
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A quarter of the screen width, e.g. 270 pixels of horizontal travel on a 1080-pixel-wide
		 * screen.
		 */
		private final int swipeMinDistance = Utility.GetScreenWidth(Main.this) / 4;
		private final int swipeThresholdVelocity = ViewConfiguration.get(Main.this)
				.getScaledMinimumFlingVelocity();

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling with no recorded down event, or with a horizontal speed at or below the
			// system's minimum fling speed, is ignored.
			if (e1 == null || Math.abs(velocityX) <= swipeThresholdVelocity) {
				return false;
			}
			// A right swipe counts only when it starts within 100 pixels of the left edge and the
			// menu is closed; the left swipe below needs a start within 100 pixels of the right
			// edge.
			if (e2.getX() - e1.getX() > swipeMinDistance && e1.getX() <= 100
					&& left.getVisibility() != View.VISIBLE) {
				// 向右滑动
				showLeft();
			} else if (e1.getX() - e2.getX() > swipeMinDistance
					&& e1.getX() >= Utility.GetScreenWidth(Main.this) - 100
					&& Config.GROUPPOSITION == 1 && right.getVisibility() != View.VISIBLE) {
				// 向左滑动
				showRight();
			}
			// Returns true for any fast enough fling, even when neither pane changed.
			return true;
		}
	}
}
