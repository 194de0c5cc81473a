/*
 * SQLiteOpenHelper for favourite stories, grouped by folder name in STORYLIST. Each method opens a
 * writable database and stores it in db, which getDatabase returns, so a caller can close it once
 * done with a cursor from getFileSet.
 */
package com.ci123.baby.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的故事，按收藏夹名（STORYLIST）分组
 */
public class StoryAdb extends SQLiteOpenHelper {
	private static final String TABLE = "story";
	private SQLiteDatabase db;

	public StoryAdb(Context context) {
		super(context, "story.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, STORYLIST TEXT, STORYTIME TEXT, STORYIMG TEXT, STORYNAME TEXT, STORYNAMEALL TEXT, STORYMP TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 最后一次打开的数据库 */
	public SQLiteDatabase getDatabase() {
		return db;
	}

	public Cursor getFileSet(String listname) {
		db = getWritableDatabase();
		return db.query(TABLE, null, "STORYLIST=?", new String[] { listname }, null, null, "_id");
	}

	/** 收藏夹名，按建立先后 */
	public List<String> getListNames() {
		db = getWritableDatabase();
		List<String> names = new ArrayList<String>();
		// Grouping by STORYLIST and ordering by MIN(_id) lists each folder once, in the order its
		// first story arrived. For example, folder A with ids 1 and 4 and folder B with id 2 give
		// A, B.
		Cursor c = db.query(TABLE, new String[] { "STORYLIST" }, null, null, "STORYLIST", null, "MIN(_id)");
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	public void insertFileSet(String listname, String time, String img, String name, String nameall, String mp) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("STORYLIST", listname);
		values.put("STORYTIME", time);
		values.put("STORYIMG", img);
		values.put("STORYNAME", name);
		values.put("STORYNAMEALL", nameall);
		values.put("STORYMP", mp);
		// A name is replaced only within the same folder, so one story may sit in several folders.
		db.delete(TABLE, "STORYLIST=? AND STORYNAME=?", new String[] { listname, name });
		db.insert(TABLE, null, values);
	}

	public void deleteFileSet(String name) {
		db = getWritableDatabase();
		// Matches on name only, so the story is removed from every folder at once.
		db.delete(TABLE, "STORYNAME=?", new String[] { name });
	}
}
