package com.ci123.baby.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The on/off switch of the settings section: a tap flips it and tells the
 * OnCheckedChangeListener. Its look comes from the background, a selector on the checked state.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
