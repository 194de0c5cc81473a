/*
 * Tests GetData's readers over fresh copies of the databases: the height and weight table lookup
 * by day, the pages of one category, diary listings with and without synced rows, and
 * Utility.AnalyticalJSON on valid, truncated and null input.
 */
package com.ci123.baby.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.ci123.baby.TestData;
import com.ci123.baby.database.DBHelper_diary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetDataTest {
	private Context context;

	@Before
	public void clean() {
		TestData.deleteDatabases();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void heightAndWeightComeFromTheNearestDayAtOrBelow() {
		// Day 45 gives the row for day 31, the nearest table day at or below it.
		assertEquals(31, GetData.getHweight(45, context).get(0).get("day"));
		assertEquals("54.8", GetData.getHweight(31, context).get(0).get("boy_h"));
		// past the table's end the last row stays, before its start the first row
		assertEquals(721, GetData.getHweight(5000, context).get(0).get("day"));
		assertEquals(1, GetData.getHweight(0, context).size());
	}

	@Test
	public void categoryPagesAreThatCategoryInDayOrder() throws Exception {
		// Every page of category 4 has that category, and the days never decrease.
		List<HashMap<String, Object>> pages = GetData.getCategoryPages(4, context);
		assertTrue(pages.size() > 1);
		int day = 0;
		for (HashMap<String, Object> page : pages) {
			assertEquals(4, page.get("category"));
			assertTrue((Integer) page.get("day") >= day);
			day = (Integer) page.get("day");
		}
		// The notification text for 2 must not be empty.
		assertTrue(GetData.NotifyString(context, 2).length() > 0);
	}

	@Test
	public void backupListsOnlyUnsyncedDiariesNewestFirst() throws Exception {
		DBHelper_diary db = DBHelper_diary.getInstance(context);
		db.createDataBase();
		// Two diaries have synced NULL and one has synced 1, inserted out of date order.
		db.insert("diarys", diary("2026-01-01", null));
		db.insert("diarys", diary("2026-03-01", 1));
		db.insert("diarys", diary("2026-02-01", null));

		List<HashMap<String, Object>> all = GetData.getDiaryData(context);
		// getDiaryData lists all three with the newest date first. The backup list drops the
		// synced one, which leaves 2026-02-01 first of two.
		assertEquals("2026-03-01", all.get(0).get("diarydate"));
		assertEquals(3, all.size());
		List<HashMap<String, Object>> backup = GetData.getDiaryDatabackup(context);
		assertEquals(2, backup.size());
		assertEquals("2026-02-01", backup.get(0).get("diarydate"));
	}

	@Test
	public void analyticalJsonReadsArraysAndGivesNothingForBrokenText() {
		List<HashMap<String, Object>> list = Utility.AnalyticalJSON(
				"[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]", new String[] { "id", "name" });
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).get("name"));
		// Truncated JSON and null both give an empty list instead of throwing.
		assertEquals(0, Utility.AnalyticalJSON("[{\"id\":", new String[] { "id" }).size());
		assertEquals(0, Utility.AnalyticalJSON(null, new String[] { "id" }).size());
	}

	/**
	 * A null synced is stored as NULL, which the backup list counts as unsynced.
	 */
	private ContentValues diary(String date, Integer synced) {
		ContentValues values = new ContentValues();
		values.put("diarydate", date);
		values.put("content", "日记" + date);
		values.put("image", "");
		values.put("synced", synced);
		return values;
	}
}
