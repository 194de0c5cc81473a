package com.ci123.baby.act;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stored test results (table result of ceping.sqlite3, written by Testcontent), newest first.
 */
public class Testresultoflist extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	boolean hasMeasured;
	ListView resultlist;
	private GestureDetector swipeDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testresultoflist);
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

		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.ceping_results);
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		DBHelper_ceping db = DBHelper_ceping.getInstance(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
		}
		Cursor cursor = db.fetchAllData("result", new String[] { "id", "month", "score", "date" }, null, "id desc", null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", cursor.getInt(1) + "个月测评　得分：" + cursor.getInt(2));
			map.put("date", cursor.getString(3));
			list.add(map);
		}
		cursor.close();
		db.close();
		resultlist = (ListView) findViewById(R.id.resultlist);
		resultlist.setEmptyView(findViewById(R.id.resultempty));
		resultlist.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "title", "date" }, new int[] { android.R.id.text1, android.R.id.text2 }));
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
