/*
 * Fills in the baby-information screen end to end. It picks an avatar through a faked gallery
 * result, then enters a name, the girl option and a birth date, and saves. It then checks the
 * childbirth preferences, the static fields in ApplicationEx and the stored Base64 avatar. The
 * gallery image is a 600×400 red PNG served from a registered content URI, so the picked result is
 * read back through the content resolver as it would be on a device.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CiBabyinfoTest {

	@Test
	public void savesNameSexBirthAndPickedAvatar() {
		CiBabyinfo screen = Robolectric.buildActivity(CiBabyinfo.class).setup().get();

		screen.findViewById(R.id.babyhead).performClick();
		// Tapping the avatar must start an ACTION_PICK for a result. That request's intent is
		// reused below so that the delivered result answers it.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The supplier builds a new stream over the same PNG bytes each time it is called, so the
		// screen can open the URI more than once.
		shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		((EditText) screen.findViewById(R.id.babyname)).setText("豆豆");
		((RadioButton) screen.findViewById(R.id.sexgirl)).performClick();
		((DatePicker) screen.findViewById(R.id.babybirth)).updateDate(2023, 0, 31);
		screen.findViewById(R.id.savebabyinfo).performClick();

		SharedPreferences settings = screen.getSharedPreferences("childbirth", 0);
		assertEquals("豆豆", settings.getString("Username", ""));
		assertEquals("girl", settings.getString("sex", ""));
		assertEquals("2023-01-31", settings.getString("childbirth", ""));
		assertEquals("2023-01-31", settings.getString("childbirthforleft", ""));
		assertEquals("2023 0 31 girl", ApplicationEx.year + " " + ApplicationEx.month + " "
				+ ApplicationEx.day + " " + ApplicationEx.sex);
		// decoded the way the home section decodes it
		byte[] image = Base64.decodeBase64(settings.getString("image", "").getBytes());
		Bitmap avatar = BitmapFactory.decodeByteArray(image, 0, image.length);
		// The source is 600 pixels wide but the decoded avatar is 200 wide, so the screen scales
		// the picked image before storing it.
		assertEquals(200, avatar.getWidth());
		assertTrue(screen.isFinishing());
	}
}
