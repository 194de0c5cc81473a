/*
 * Lists one guide category's pages loaded by GetData, and opens a tapped page in Entries with its
 * fields as extras. The category arrives as a numeric string: it is parsed for the title and the
 * data lookup, and the original string is forwarded. adapter can be overridden so Picinner changes
 * how rows look while the data and click handling stay here.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;

import java.util.HashMap;
import java.util.List;

/**
 * 一个类别（extra category）的指南页列表，点一行打开 Entries
 */
public class Pic extends SwipeBackActivity {
	/**
	 * Shared by adapter and the click handler, so a row's position is also its index in this list.
	 */
	List<HashMap<String, Object>> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidelist);
		final String category = getIntent().getStringExtra("category");
		int cate = Integer.parseInt(category);
		setToolbar();
		((TextView) findViewById(R.id.toolbartitle))
				.setText(getResources().getStringArray(R.array.guide_category)[cate]);
		list = GetData.getCategoryPages(cate, this);
		ListView listview = (ListView) findViewById(R.id.guidelist);
		listview.setAdapter(adapter(cate));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> page = list.get(position);
				Intent intent = new Intent(Pic.this, Entries.class);
				// Forwarded as the original string because Entries reads and parses a string
				// extra.
				intent.putExtra("category", category);
				intent.putExtra("title", (String) page.get("title"));
				intent.putExtra("content", (String) page.get("content"));
				// String concatenation turns any value, including a missing one, into text.
				intent.putExtra("pic", page.get("pic") + "");
				startActivity(intent);
			}
		});
	}

	protected ListAdapter adapter(int category) {
		return new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 });
	}
}
