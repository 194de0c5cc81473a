/*
 * Drives the diary-backup login screen against the server. A ten-digit number sends no code, while
 * an eleven-digit one sends one and starts the button's countdown. A wrong code shows an error
 * toast and keeps the screen open. The issued code stores the number, finishes and opens
 * BackUpDiary.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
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
public class BackUpDiaryLoginTest extends ServerCase {

	@Test
	public void signInWithIssuedCodeAfterWrongOne() throws Exception {
		final BackUpDiaryLogin a = Robolectric.buildActivity(BackUpDiaryLogin.class).setup().get();
		EditText phone = a.findViewById(R.id.user_phone_edit_txt);
		EditText code = a.findViewById(R.id.sign_edit_txt);
		final Button send = a.findViewById(R.id.get_sign_button);
		// The ten-digit number is refused before any request, so the server counts only the
		// /sendCode from the second, eleven-digit number.
		phone.setText("1380013800");
		send.performClick();
		phone.setText("13800138000");
		send.performClick();
		// The send button stays disabled while its countdown text runs.
		until(() -> !send.isEnabled());
		assertTrue(send.getText().toString().matches("\\d+秒后重新获取"));
		assertEquals(1, hits("/sendCode"));

		// Picks a code that is sure to differ from the one issued.
		code.setText(server.code("13800138000").equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.sign_in_button).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		code.setText(server.code("13800138000"));
		a.findViewById(R.id.sign_in_button).performClick();
		// Signing in stores the number under "mobile" and opens BackUpDiary.
		until(a::isFinishing);
		assertEquals("13800138000", Utility.getSharedStr(a, "mobile"));
		assertEquals(BackUpDiary.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
