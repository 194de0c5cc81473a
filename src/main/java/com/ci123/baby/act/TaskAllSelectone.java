/*
 * Lists the tasks of one week and opens AllTask at that week. The month and zhou extras, parsed as
 * integers, pick rows from table renwu. The tasks method reads every row ordered by id, keeps only
 * those matching both values, and turns each one into a map for MyTaskListViewAdapter.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_mamatask_new;
import com.ci123.baby.slidingmenu.view.MyTaskListViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 某月（extra month）第几周（extra zhou）的任务，按钮打开全部任务
 */
public class TaskAllSelectone extends SwipeBackActivity {
	/**
	 * Column order matters: tasks reads month and week by index 1 and 2, and stores indexes 3 and
	 * 4 (title, content) as strings and all others as ints.
	 */
	private static final String[] COLUMNS = { "id", "month", "week", "title", "content", "important", "done",
			"stage", "type" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskallselectone);
		setToolbar();
		((TextView) findViewById(R.id.toolbartitle)).setText("每周任务");
		// A missing or non-numeric extra makes parseInt throw.
		final int month = Integer.parseInt(getIntent().getStringExtra("month"));
		final int week = Integer.parseInt(getIntent().getStringExtra("zhou"));
		((TextView) findViewById(R.id.tasktitle)).setText(month + "个月第" + week + "周任务");
		((ListView) findViewById(R.id.tasklistview)).setAdapter(new MyTaskListViewAdapter(tasks(month, week), this));
		findViewById(R.id.alltaskbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AllTask 的行从 1 数起：第 month*4+week 行是这一周
				Intent intent = new Intent(TaskAllSelectone.this, AllTask.class);
				intent.putExtra("count", month * 4 + week + "");
				startActivity(intent);
			}
		});
	}

	private List<HashMap<String, Object>> tasks(int month, int week) {
		DBHelper_mamatask_new db = DBHelper_mamatask_new.getInstance(this);
		try {
			// A failure to prepare the database is rethrown unchecked, so the screen fails to open
			// instead of showing an empty list.
			db.createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// No selection is passed, so the month and week filter is applied row by row in the loop
		// below.
		Cursor cursor = db.fetchAllData("renwu", COLUMNS, null, "id", null);
		while (cursor.moveToNext()) {
			if (cursor.getInt(1) == month && cursor.getInt(2) == week) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < COLUMNS.length; i++) {
					map.put(COLUMNS[i], i == 3 || i == 4 ? cursor.getString(i) : cursor.getInt(i));
				}
				list.add(map);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
}
