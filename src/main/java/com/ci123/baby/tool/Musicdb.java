/*
 * SQLiteOpenHelper for the music table. Each method opens a writable database and stores it in db,
 * which getDatabase returns, so a caller can close it once done with the cursor from getFileSet.
 */
package com.ci123.baby.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载故事：MUSICNAME 是 ci123/baby/mp3 下的文件名（不含 .mp3）
 */
public class Musicdb extends SQLiteOpenHelper {
	private static final String TABLE = "music";
	private SQLiteDatabase db;

	public Musicdb(Context context) {
		super(context, "music.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MUSICTIME TEXT, MUSICIMG TEXT, MUSICNAME TEXT, MUSICNAMEALL TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 最后一次打开的数据库 */
	public SQLiteDatabase getDatabase() {
		return db;
	}

	public Cursor getFileSet() {
		db = getWritableDatabase();
		// Rows come back ordered by _id, that is, in insertion order. The cursor stays open for
		// the caller.
		return db.query(TABLE, null, null, null, null, null, "_id");
	}

	public void insertFileSet(String time, String img, String name, String nameall) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("MUSICTIME", time);
		values.put("MUSICIMG", img);
		values.put("MUSICNAME", name);
		values.put("MUSICNAMEALL", nameall);
		// Deleting rows with the same name first means inserting a name again replaces its row
		// instead of adding a second one.
		db.delete(TABLE, "MUSICNAME=?", new String[] { name });
		db.insert(TABLE, null, values);
	}

	public void deleteFileSet(String name) {
		db = getWritableDatabase();
		db.delete(TABLE, "MUSICNAME=?", new String[] { name });
	}
}
