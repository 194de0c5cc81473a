/*
 * Displays one guide page passed entirely through extras; nothing is loaded here. The category
 * extra is a numeric string that indexes the guide_category string array for the toolbar title.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * 一篇指南页：标题、内容，有 notikey 时显示提醒 notistring
 */
public class Entries extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entries);
		Intent intent = getIntent();
		setToolbar();
		// A missing or non-numeric category throws here, and an index past the end of the array
		// throws on the next line.
		int category = Integer.parseInt(intent.getStringExtra("category"));
		((TextView) findViewById(R.id.toolbartitle))
				.setText(getResources().getStringArray(R.array.guide_category)[category]);
		((TextView) findViewById(R.id.entrytitle)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.entrycontent)).setText(intent.getStringExtra("content"));
		String notikey = intent.getStringExtra("notikey");
		// Without a non-empty notikey the notice view is not touched.
		if (notikey != null && !notikey.equals("")) {
			TextView noti = (TextView) findViewById(R.id.entrynoti);
			noti.setText(notikey + "：" + intent.getStringExtra("notistring"));
			noti.setVisibility(View.VISIBLE);
		}
	}
}
