package com.ci123.baby.act;

import android.os.Bundle;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * Plain screen explaining the monthly baby test. The back button or a right swipe from the left
 * edge closes it.
 */
public class Help extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.ceping_help_title);
	}
}
