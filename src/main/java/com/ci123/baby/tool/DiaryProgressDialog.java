/*
 * A themed dialog with a heading line and a message line. Both text views are looked up once,
 * right after setContentView, so setHead and setContent work any time after construction.
 */
package com.ci123.baby.tool;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * 日记备份用的进度框：标题一行，说明一行
 */
public class DiaryProgressDialog extends Dialog {
	private final TextView head, content;

	public DiaryProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.diary_progress_dialog);
		head = (TextView) findViewById(R.id.diary_dialog_head);
		content = (TextView) findViewById(R.id.diary_dialog_content);
	}

	public void setHead(String text) {
		head.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}
}
