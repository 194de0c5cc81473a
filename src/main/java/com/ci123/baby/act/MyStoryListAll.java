/*
 * Has no screen of its own: it starts MyStoryList in "downloadstory" mode and finishes at once, so
 * back skips over it.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;

import com.ci123.baby.BaseActivity;

/**
 * 我的故事：打开已下载故事列表
 */
public class MyStoryListAll extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MyStoryList.class);
		intent.putExtra("flag", "downloadstory");
		startActivity(intent);
		finish();
	}
}
