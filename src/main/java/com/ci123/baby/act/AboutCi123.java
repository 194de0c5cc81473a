package com.ci123.baby.act;

import android.os.Bundle;

import com.ci123.baby.R;

/**
 * Opened from About's second picture: a line about the linked parenting site.
 */
public class AboutCi123 extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutci123);
		setToolbar();
	}
}
