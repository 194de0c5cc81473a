/*
 * Builds a SQLite file at DB_PATH + DB_NAME by joining numbered asset parts, then serves reads and
 * writes on that path. createDataBase probes the file and, when ApplicationEx.recopyKidsguide is
 * set, concatenates the parts from ASSETS_SUFFIX_BEGIN to ASSETS_SUFFIX_END in order. Writes use a
 * short-lived read-write connection per call. The two fetch methods share a read-only connection
 * in localSQLiteDatabase, which close() releases.
 */
package com.ci123.baby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ci123.baby.ApplicationEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 育儿百科库操作类
 */
public class DBHelper_kidsguide extends SQLiteOpenHelper
{
	// 数据库信息
	private static final String ASSETS_NAME = "kidsguide.sqlite";
	/**
	 * Also the output file name, and with a trailing dot the prefix of every asset part.
	 */
	private static final String DB_NAME = "kidsguide.sqlite";
	private static final int DB_VERSION = 2;
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";
	/**
	 * Inclusive range of part suffixes: 101 and 102 give kidsguide.sqlite.101 then
	 * kidsguide.sqlite.102.
	 */
	private static final int ASSETS_SUFFIX_BEGIN = 101;
	private static final int ASSETS_SUFFIX_END = 102;
	
	private Context myContext;
	private SQLiteDatabase localSQLiteDatabase = null;
	private static DBHelper_kidsguide instance = null;

	public DBHelper_kidsguide(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}
	
	public static DBHelper_kidsguide getInstance(Context context){
		if(instance == null){
			instance = new DBHelper_kidsguide(context);
		}
		
		return instance;
	}

	public SQLiteDatabase getLocalSQLiteDatabase()
	{
		return localSQLiteDatabase;
	}

	public void setLocalSQLiteDatabase(SQLiteDatabase localSQLiteDatabase)
	{
		this.localSQLiteDatabase = localSQLiteDatabase;
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}
	/**
	 * close
	 */
	@Override
	public synchronized void close()
	{
		// Holds the connection that fetchAllData and fetchOneData share; the write methods open
		// and close their own. Closing it makes the fetched cursors unusable.
		if (localSQLiteDatabase != null)
		{
			localSQLiteDatabase.close();
		}

		super.close();
	}

	/**
	 * check data base exists
	 */
	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath = DB_PATH + DB_NAME;
			// Throws SQLiteException, caught below, when no file exists, since no create flag is
			// passed; checkDB then stays null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			System.out.println("------------openDatabase");
		} catch (SQLiteException e)
		{
			System.out.println("------------ catch openDatabase");
		}
		if (checkDB != null)
		{
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	
	/**
	 * copy big data base, joined from the numbered asset parts
	 */
	private void copyBigDataBase() throws IOException
	{
		String assetNamePrefix = ASSETS_NAME + ".";
		String outFileName = DB_PATH + DB_NAME;
		// One output stream spans all parts, so their bytes land back to back in one file.
		OutputStream myOutput = new FileOutputStream(outFileName);
		// Parts are appended in increasing suffix order, and each part's stream is closed before
		// the next is opened.
		for(int index = ASSETS_SUFFIX_BEGIN; index <= ASSETS_SUFFIX_END; index++)
		{
			String assetFileName = assetNamePrefix + index;
			InputStream myInput = myContext.getAssets().open(assetFileName);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at each part's end; writing only length bytes keeps a short last
			// chunk, e.g. 700 of 1024, exact.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
		}
		myOutput.close();
		System.out.println("kidsguide数据库创建成功");
	}
	
	/**
	 * createDataBase
	 */
	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		// The copy runs exactly when ApplicationEx.recopyKidsguide is true, whether or not the file exists.
		// When recopyKidsguide is false, a missing file stays missing.
		if(!dbExist || ApplicationEx.recopyKidsguide)
		{
			if(ApplicationEx.recopyKidsguide)
			{
				try
				{
					File saveFile = new File(DB_PATH);
					// mkdirs comes first, because FileOutputStream cannot create a file in a
					// missing directory.
					if(!saveFile.exists())
					{
						saveFile.mkdirs();
					}
					// FileOutputStream truncates the target, so the joined parts replace any
					// existing kidsguide.sqlite in full.
					copyBigDataBase();
				} catch (IOException e)
				{
					// Any IOException, such as a missing part asset, is rethrown as an unchecked
					// Error.
					throw new Error("kidsguide数据库创建失败");
				}

			}
		}

	}

	/**
	 * insert
	 */
	public long insert(String table_name, ContentValues values)
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		long insert_id = db.insert(table_name, null,
				values);
		db.close();
		return insert_id;
	}

	/**
	 * delete
	 */
	public boolean delete(String table_name, String key_id, String key_id_value)
	{
		boolean flag = false;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		// The selection is key_id + "=" + key_id_value with no args: "id" and "7" give "id=7", so
		// text values must come quoted; the method returns true when any row was deleted.
		if (db.delete(table_name, (key_id + "=" + key_id_value),
				null) > 0)
		{
			flag = true;
		}
		db.close();
		return flag;
	}

	/**
	 * update
	 */
	public boolean update(String table_name, String key_id,
			String key_id_value, ContentValues values)
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		boolean flag = db.update(table_name,
				values, (key_id + "=" + key_id_value), null) > 0;
		db.close();
		return flag;
	}

	/**
	 * fetchAllData
	 */
	public Cursor fetchAllData(String table_name, String[] columns,
			String whereStr, String rankBy, String maxNumber)
			throws SQLException
	{
		// Opens read-only when the shared connection is null or already closed.
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		// distinct true drops duplicate rows; rankBy is ORDER BY, maxNumber is LIMIT, and the
		// cursor comes back unmoved.
		Cursor cursor = localSQLiteDatabase.query(true, table_name, columns,
				whereStr, null, null, null, rankBy, maxNumber);
		return cursor;
	}

	/**
	 * fetchOneData
	 */
	public Cursor fetchOneData(String table_name, String key_id,
			String key_id_value, String[] columns) throws SQLException
	{
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = localSQLiteDatabase.query(true, table_name, columns,
				(key_id + "=" + key_id_value), null, null, null, null, null);
		// Moves to the first row only when there is one; an empty cursor stays before it, so check
		// getCount first.
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		return cursor;
	}
}
