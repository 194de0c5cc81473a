/*
 * Tests the DBHelper_* helpers. createDataBase copies a bundled database into the database folder
 * once and does it again only when the matching ApplicationEx recopy flag is set; ceping is copied
 * only when its flag is set. The tests also cover insert, update, delete and fetch calls. The last
 * test checks that fetches open one SQLiteDatabase, that later fetches and writes reuse it, and
 * that close() closes it. Each test starts with all database files deleted.
 */
package com.ci123.baby.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Before
	public void clean() {
		TestData.deleteDatabases();
	}

	@Test
	public void diaryIsCopiedOnceAndKeepsItsRows() throws Exception {
		DBHelper_diary db = DBHelper_diary.getInstance(RuntimeEnvironment.getApplication());
		db.createDataBase();
		ContentValues values = new ContentValues();
		values.put("diarydate", "2026-01-02");
		values.put("content", "第一篇");
		long id = db.insert("diarys", values);
		assertTrue(id > 0);

		// A second createDataBase must not overwrite the existing file, because the row inserted
		// before it is still there afterwards.
		db.createDataBase();
		Cursor cursor = db.fetchOneData("diarys", "id", "" + id, new String[] { "content" });
		assertEquals("第一篇", cursor.getString(0));
		cursor.close();

		values.put("content", "改过");
		// update and delete return whether a row was affected: the first delete gives true, and
		// the second, on the same id that is now gone, gives false.
		assertTrue(db.update("diarys", "id", "" + id, values));
		cursor = db.fetchAllData("diarys", null, null, null, null);
		// The copied diarys table holds no rows apart from the one inserted, so a count of 1 also
		// shows that the update did not add a row.
		assertEquals(1, cursor.getCount());
		cursor.close();
		assertTrue(db.delete("diarys", "id", "" + id));
		assertFalse(db.delete("diarys", "id", "" + id));
		db.close();
	}

	@Test
	public void kidsguidePartsJoinAndRecopyOnlyWithTheFlag() throws Exception {
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(RuntimeEnvironment.getApplication());
		// With recopyKidsguide set, every createDataBase replaces the file. A row for week 999
		// survives a call made with the flag off and is gone after a call made with it on, while
		// the copied rows are there again.
		ApplicationEx.recopyKidsguide = true;
		db.createDataBase();
		ContentValues values = new ContentValues();
		values.put("week", 999);
		db.insert("notify", values);

		ApplicationEx.recopyKidsguide = false;
		db.createDataBase();
		assertEquals(1, count(db, "week=999"));

		ApplicationEx.recopyKidsguide = true;
		db.createDataBase();
		assertEquals(0, count(db, "week=999"));
		assertTrue(count(db, null) > 0);
	}

	@Test
	public void cepingCopiesOnlyWhenItsFlagIsSet() throws Exception {
		ApplicationEx.recopyCeping = false;
		DBHelper_ceping.getInstance(RuntimeEnvironment.getApplication()).createDataBase();
		// With recopyCeping off, nothing is copied, and the file is absent because @Before deleted
		// the databases.
		assertFalse(new File(TestData.DB_PATH + "ceping.sqlite3").exists());
		ApplicationEx.recopyCeping = true;
		DBHelper_ceping.getInstance(RuntimeEnvironment.getApplication()).createDataBase();
		assertTrue(new File(TestData.DB_PATH + "ceping.sqlite3").exists());
	}

	@Test
	public void fetchesShareOneConnectionThatWritesLeaveOpenAndCloseReleases() throws Exception {
		ContentValues values = new ContentValues();
		DBHelper_allfood food = DBHelper_allfood.getInstance(RuntimeEnvironment.getApplication());
		food.createDataBase();
		food.fetchAllData("foods", null, null, null, null).close();
		// The connection is taken after the first fetch. A second fetch and a write must hand back
		// the same object, and close() must leave it closed. Three helpers are checked the same
		// way.
		SQLiteDatabase shared = food.getLocalSQLiteDatabase();
		food.fetchOneData("foods", "id", "1", null).close();
		values.put("name", "米糊");
		assertTrue(food.update("foods", "id", "1", values));
		assertSame(shared, food.getLocalSQLiteDatabase());
		food.close();
		assertFalse(shared.isOpen());

		// The flag is set so that ceping's file is copied before it is queried.
		ApplicationEx.recopyCeping = true;
		DBHelper_ceping ceping = DBHelper_ceping.getInstance(RuntimeEnvironment.getApplication());
		ceping.createDataBase();
		ceping.fetchAllData("question", null, null, null, null).close();
		shared = ceping.getLocalSQLiteDatabase();
		ceping.fetchOneData("question", "id", "1", null).close();
		values.clear();
		values.put("score", 30);
		assertTrue(ceping.insert("result", values) > 0);
		assertSame(shared, ceping.getLocalSQLiteDatabase());
		ceping.close();
		assertFalse(shared.isOpen());

		DBHelper_mamatask_new task = DBHelper_mamatask_new.getInstance(RuntimeEnvironment.getApplication());
		task.createDataBase();
		task.fetchAllData("renwu", null, null, null, null).close();
		shared = task.getLocalSQLiteDatabase();
		task.fetchOneData("renwu", "id", "1", null).close();
		values.clear();
		values.put("done", 1);
		assertTrue(task.update("renwu", "id", "1", values));
		assertSame(shared, task.getLocalSQLiteDatabase());
		task.close();
		assertFalse(shared.isOpen());
	}

	/**
	 * The helper is closed after every count, so the next createDataBase in the kidsguide test
	 * starts from a closed connection.
	 */
	private int count(DBHelper_kidsguide db, String where) {
		Cursor cursor = db.fetchAllData("notify", null, where, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
