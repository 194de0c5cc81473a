/*
 * Reads food rows through a cursor into name/content maps shown in a two-line list. query and keep
 * can be overridden: query picks the table and columns and keep filters rows one by one, and Menu
 * overrides both. In this class every row of foods is shown, in id order.
 */
package com.ci123.baby.act;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_allfood;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 食物列表（food_list.sqlite 的 foods 表）
 */
public class Entriesfood extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidelist);
		setToolbar();
		((TextView) findViewById(R.id.toolbartitle)).setText("今日食谱");
		DBHelper_allfood db = DBHelper_allfood.getInstance(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			// Here a copy failure stops the screen, while Welcome only logs the same exception.
			throw new RuntimeException(e);
		}
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = query(db);
		while (cursor.moveToNext()) {
			// Filtering happens in Java after the query, so every row of the table is read.
			if (keep(cursor)) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Columns are read by position, so an overriding query must return the title
				// column first and the content column second.
				map.put("name", cursor.getString(0));
				map.put("content", cursor.getString(1));
				list.add(map);
			}
		}
		cursor.close();
		// Both are closed before the adapter is built; the list only holds strings already read
		// from the cursor.
		db.close();
		((ListView) findViewById(R.id.guidelist)).setAdapter(new SimpleAdapter(this, list,
				android.R.layout.simple_list_item_2, new String[] { "name", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** 列 0 为名称，列 1 为内容 */
	protected Cursor query(DBHelper_allfood db) {
		return db.fetchAllData("foods", new String[] { "name", "content" }, null, "id", null);
	}

	protected boolean keep(Cursor cursor) {
		return true;
	}
}
