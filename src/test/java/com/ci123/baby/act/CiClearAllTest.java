package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CiClearAllTest {
	private Context context;
	private File pic;
	private Intent intent;

	@Before
	public void storeOneEntryWithAPicture() throws Exception {
		TestData.deleteDatabases();
		context = RuntimeEnvironment.getApplication();
		pic = new File(context.getCacheDir(), "daily.jpg");
		pic.createNewFile();
		DBHelper_diary db = DBHelper_diary.getInstance(context);
		db.createDataBase();
		ContentValues cv = new ContentValues();
		cv.put("diarydate", "2024-03-05");
		cv.put("content", "有图的日记");
		cv.put("image", pic.getPath());
		long id = db.insert("diarys", cv);
		intent = new Intent(context, CiClearAll.class).putExtra("diary_id", "" + id)
				.putExtra("dailypicintent", pic.getPath());
	}

	@Test
	public void confirmRemovesTheRowAndThePicture() {
		CiClearAll window = Robolectric.buildActivity(CiClearAll.class, intent).setup().get();
		window.findViewById(R.id.clear_ok).performClick();
		assertTrue(window.isFinishing());
		assertEquals(0, GetData.getDiaryData(context).size());
		assertFalse(pic.exists());
	}

	@Test
	public void outsideTouchClosesWithoutDeletingAndWindowTapShowsTheHint() {
		CiClearAll window = Robolectric.buildActivity(CiClearAll.class, intent).setup().get();
		window.findViewById(R.id.clear_layout).performClick();
		assertEquals("提示：点击窗口外部关闭窗口！", ShadowToast.getTextOfLatestToast());
		assertFalse(window.isFinishing());

		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -40, -40, 0));
		assertTrue(window.isFinishing());
		assertEquals(1, GetData.getDiaryData(context).size());
		assertTrue(pic.exists());
	}
}
