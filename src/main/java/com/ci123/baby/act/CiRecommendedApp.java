package com.ci123.baby.act;

import android.os.Bundle;

import com.ci123.baby.R;

/**
 * Opened from the settings section: a plain list of recommended apps, the layout's entries.
 */
public class CiRecommendedApp extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendedapp);
		setToolbar();
	}
}
