/*
 * Shows a fixed explanation layout under the shared toolbar; it holds no state or logic of its
 * own.
 */
package com.ci123.baby.act;

import android.os.Bundle;

import com.ci123.baby.R;

/**
 * 说明日记备份做什么。返回按钮或从左边缘右滑关闭。
 */
public class BackUpDiaryInfo extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_info);
		setToolbar();
	}
}
