/*
 * Drives the bind screen through a rejected email and then an accepted one. A malformed address
 * must leave the screen open with a format toast. A valid address must store the email in shared
 * settings and start BackUpDiary.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ci123.baby.R;
import com.ci123.baby.ServerCase;
import com.ci123.baby.tool.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest extends ServerCase {

	@Test
	public void bindStoresEmailAfterRefusal() throws Exception {
		// The inherited login helper runs before the activity is built, so whatever state it sets
		// is already in place when the screen is created.
		login("13800138000");
		final BindActivity a = Robolectric.buildActivity(BindActivity.class).setup().get();
		EditText mail = a.findViewById(R.id.user_mail_edit_txt);
		((EditText) a.findViewById(R.id.password_edit_txt)).setText("123456");
		// This address has no @ sign, so the first click must be refused.
		mail.setText("mama.example.com");
		a.findViewById(R.id.bind_layout).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		mail.setText("mama@example.com");
		a.findViewById(R.id.bind_layout).performClick();
		// Success shows up as the activity finishing, so the stored email and the next started
		// activity are read only after that.
		until(a::isFinishing);
		assertEquals("mama@example.com", Utility.getSharedStr(a, "email"));
		assertEquals(BackUpDiary.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
