/*
 * Lists story collection names from StoryAdb; tapping one opens MyStoryList in "collection" mode
 * for that name. The list is built in onResume rather than onCreate, so collections added or
 * removed on other screens show up when the user comes back, and the notice text is shown only
 * when there are none.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.StoryAdb;

import java.util.List;

/**
 * 我的收藏：收藏夹列表，点一个打开其中的故事
 */
public class CiMycollection extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.story_mycollection);
		ListView list = (ListView) findViewById(R.id.listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CiMycollection.this, MyStoryList.class);
				intent.putExtra("flag", "collection");
				// The adapter holds plain strings, so the item's toString is the collection name
				// itself.
				intent.putExtra("storylistname", parent.getItemAtPosition(position).toString());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StoryAdb adb = new StoryAdb(this);
		List<String> names = adb.getListNames();
		// The database is closed right after reading; the adapter only uses the returned list.
		adb.close();
		((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		TextView notice = (TextView) findViewById(R.id.notice);
		notice.setText(R.string.story_nocollection);
		notice.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
