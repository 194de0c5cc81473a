/*
 * Checks the About screen. It shows the version, and each of its two pictures opens a screen that
 * starts without finishing. The toolbar back button closes it. A swipe closes it only when it
 * starts near the left edge and moves right.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ci123.baby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsVersionOpensEachPictureScreenAndBackCloses() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("Version  3.3.2", ((TextView) about.findViewById(R.id.textabout_2)).getText().toString());

		about.findViewById(R.id.imgaboutlady).performClick();
		Intent lady = shadowOf(about).getNextStartedActivity();
		assertEquals(AboutLady.class.getName(), lady.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(AboutLady.class, lady).setup().get().isFinishing());
		about.findViewById(R.id.imgaboutci123).performClick();
		Intent ci123 = shadowOf(about).getNextStartedActivity();
		assertEquals(AboutCi123.class.getName(), ci123.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(AboutCi123.class, ci123).setup().get().isFinishing());

		about.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void onlyARightSwipeFromTheLeftEdgeCloses() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// Starting at x=150 is too far from the edge, and 300 to 60 goes leftward, so neither
		// closes. Only the drag from x=10 to 250 does.
		swipe(about, 150, 300);
		assertFalse(about.isFinishing());
		swipe(about, 300, 60);
		assertFalse(about.isFinishing());
		swipe(about, 10, 250);
		assertTrue(about.isFinishing());
	}

	/** A quick horizontal drag from fromX to toX over 40 ms. */
	static void swipe(Activity activity, float fromX, float toX) {
		// Event times start at an arbitrary 1000 ms. Only their 10 ms steps matter, so the whole
		// drag takes 40 ms.
		long t = 1000;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		// Three moves and then the up event, each a quarter further. For example, 10 to 250 passes
		// 70, 130 and 190 and ends at 250.
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, fromX + (toX - fromX) * i / 4, 200, 0));
		}
	}
}
