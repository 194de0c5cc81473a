package com.ci123.baby.act;

import android.os.Bundle;

import com.ci123.baby.R;

/**
 * Opened from About's first picture: a line about the linked women's site.
 */
public class AboutLady extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlady);
		setToolbar();
	}
}
