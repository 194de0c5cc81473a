/*
 * Shows one task's name and content from the intent extras. The important-task notice stays in its
 * layout state unless the priority extra is exactly 1; a missing extra counts as 0.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * 一项任务：名称、内容，priority 为 1 时标出重要
 */
public class TaskContext extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entries);
		setToolbar();
		((TextView) findViewById(R.id.toolbartitle)).setText("任务详情");
		Intent intent = getIntent();
		((TextView) findViewById(R.id.entrytitle)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.entrycontent)).setText(intent.getStringExtra("content"));
		if (intent.getIntExtra("priority", 0) == 1) {
			TextView noti = (TextView) findViewById(R.id.entrynoti);
			noti.setText("重要任务");
			noti.setVisibility(View.VISIBLE);
		}
	}
}
