/*
 * Tests the diary-delete confirmation window against a real diary database holding one entry whose
 * image points at an empty cache file. Setup clears the databases, inserts that row and opens
 * CiClearAll with the row id and picture path as string extras. One test confirms the delete; the
 * other taps inside the window and then dismisses it by touching outside.
 */
package com.ci123.baby.act;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.GetData;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CiClearAllTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private File pic;
	private CiClearAll window;

	@Before
	public void openOnAnEntryWithAPicture() throws Exception {
		TestData.deleteDatabases();
		pic = new File(context.getCacheDir(), "daily.jpg");
		pic.createNewFile();
		DBHelper_diary db = DBHelper_diary.getInstance(context);
		db.createDataBase();
		ContentValues cv = new ContentValues();
		cv.put("diarydate", "2024-03-05");
		cv.put("content", "有图的日记");
		cv.put("image", pic.getPath());
		// The row id returned by insert is sent as a String extra (`"" + id`), not as a long.
		long id = db.insert("diarys", cv);
		Intent intent = new Intent(context, CiClearAll.class).putExtra("diary_id", "" + id)
				.putExtra("dailypicintent", pic.getPath());
		window = Robolectric.buildActivity(CiClearAll.class, intent).setup().get();
	}

	@Test
	public void confirmRemovesTheRowAndThePicture() {
		// Confirming must finish the window, leave the diary table empty and remove the picture
		// file.
		window.findViewById(R.id.clear_ok).performClick();
		assertTrue(window.isFinishing());
		assertEquals(0, GetData.getDiaryData(context).size());
		assertFalse(pic.exists());
	}

	@Test
	public void outsideTouchClosesWithoutDeletingAndWindowTapShowsTheHint() {
		window.findViewById(R.id.clear_layout).performClick();
		assertEquals("提示：点击窗口外部关闭窗口！", ShadowToast.getTextOfLatestToast());
		assertFalse(window.isFinishing());

		// A down event at (-40, -40) lies outside the window's bounds. It closes the window while
		// the row and the file stay in place.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -40, -40, 0));
		assertTrue(window.isFinishing());
		assertEquals(1, GetData.getDiaryData(context).size());
		assertTrue(pic.exists());
	}
}
