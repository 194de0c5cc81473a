/*
 * Lists the stored test results in a two-line list, one row per result row. The first line joins
 * the month and the score, and the second is the date exactly as it was stored.
 */
package com.ci123.baby.act;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_ceping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stored test results (table result of ceping.sqlite3, written by Testcontent), newest first.
 */
public class Testresultoflist extends SwipeBackActivity {
	ListView resultlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testresultoflist);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.ceping_results);
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		DBHelper_ceping db = DBHelper_ceping.getInstance(this);
		try {
			// An IOException here is ignored and the query still runs.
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
		// When the query returns no rows, the resultempty view is shown in place of the list.
		resultlist.setEmptyView(findViewById(R.id.resultempty));
		resultlist.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "title", "date" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
