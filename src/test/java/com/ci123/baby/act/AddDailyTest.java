/*
 * Tests the diary entry screen AddDaily on a fresh database. A picture picked from a content URI
 * is copied into the app's image directory and saved with the text. A second entry is saved
 * without a picture. An existing row opened with its extras can be edited, and deleting it goes
 * through the CiClearAll confirmation screen, after which the editor finishes.
 */
package com.ci123.baby.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.ci123.baby.*;
import com.ci123.baby.tool.GetData;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AddDailyTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clean() {
		TestData.deleteDatabases();
		// Config.FLAG is static and outlives a test, so it is reset before each one.
		Config.FLAG = 0;
	}

	/**
	 * Builds an 8x8 PNG filled with one color. The same color gives the same bytes each call, so
	 * its length can be compared with the copy the screen writes.
	 */
	public static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private AddDaily write(Intent intent, String text) {
		AddDaily screen = Robolectric.buildActivity(AddDaily.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.dailycontent)).setText(text);
		return screen;
	}

	@Test
	public void savesOneEntryWithAPictureAndOneWithout() {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns this stream for the URI, so the screen reads the red PNG as
		// if it came from the gallery.
		shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(Color.RED)));
		AddDaily screen = write(null, "第一次翻身");
		screen.findViewById(R.id.addpic).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		screen.findViewById(R.id.dailypic).performClick();
		Intent big = shadowOf(screen).getNextStartedActivity();
		assertEquals(BigPic.class.getName(), big.getComponent().getClassName());
		// The preview opens the copied file as a file on storage ("sdcard") at the path that is
		// later stored in the row.
		assertEquals("sdcard", big.getStringExtra("source"));
		screen.findViewById(R.id.savedaily).performClick();
		write(null, "会叫妈妈了").findViewById(R.id.savedaily).performClick();

		List<HashMap<String, Object>> rows = GetData.getDiaryData(context);
		assertEquals(2, rows.size());
		// The row order is not relied on. The entry whose image is empty is the one without a
		// picture.
		HashMap<String, Object> withPic = rows.get(0).get("image").equals("") ? rows.get(1) : rows.get(0);
		assertEquals("第一次翻身", withPic.get("content"));
		assertEquals(big.getStringExtra("path"), withPic.get("image"));
		File copy = new File((String) withPic.get("image"));
		// The stored image path is a copy inside ApplicationEx.imagedirstr with the same size as
		// the source PNG.
		assertEquals(new File(ApplicationEx.imagedirstr).getPath(), copy.getParent());
		assertEquals(png(Color.RED).length, copy.length());
	}

	@Test
	public void editChangesTheTextAndDeleteGoesThroughCiClearAll() {
		write(null, "旧的").findViewById(R.id.savedaily).performClick();
		Object id = GetData.getDiaryData(context).get(0).get("id");
		// These extras open AddDaily on an existing row: "from" SQL, the row id as text, its date
		// and an empty picture path.
		Intent edit = new Intent(context, AddDaily.class).putExtra("from", "SQL").putExtra("content", "旧的")
				.putExtra("id", "" + id).putExtra("date", "2024-03-05").putExtra("imagePath", "");

		write(edit, "新的").findViewById(R.id.savedaily).performClick();
		List<HashMap<String, Object>> rows = GetData.getDiaryData(context);
		assertEquals(1, rows.size());
		assertEquals("新的", rows.get(0).get("content"));
		// Editing keeps the date passed in the intent.
		assertEquals("2024-03-05", rows.get(0).get("diarydate"));

		ActivityController<AddDaily> controller = Robolectric.buildActivity(AddDaily.class, edit).setup();
		controller.get().findViewById(R.id.deletedaily).performClick();
		Intent clear = shadowOf(controller.get()).getNextStartedActivity();
		// Delete only opens CiClearAll with the row id and the empty picture path. The row stays
		// until that screen confirms.
		assertEquals("" + id, clear.getStringExtra("diary_id"));
		assertEquals("", clear.getStringExtra("dailypicintent"));
		// The editor is stopped while CiClearAll runs and restarted afterwards. It must then
		// finish, and the row must be gone.
		controller.pause().stop();
		Robolectric.buildActivity(CiClearAll.class, clear).setup().get().findViewById(R.id.clear_ok).performClick();
		controller.restart().start().resume();
		assertTrue(controller.get().isFinishing());
		assertEquals(0, GetData.getDiaryData(context).size());
	}
}
