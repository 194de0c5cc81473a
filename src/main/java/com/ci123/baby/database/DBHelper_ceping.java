/*
 * Manages a prebuilt SQLite file shipped as the ceping.sqlite3 asset. createDataBase probes
 * DB_PATH + DB_NAME and, when ApplicationEx.recopyCeping allows, copies the asset there. After
 * that, insert, delete and update each open a throwaway read-write connection. fetchAllData and
 * fetchOneData keep reusing one read-only connection stored in localSQLiteDatabase.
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
 * 测评操作类
 */
public class DBHelper_ceping extends SQLiteOpenHelper
{
	// 数据库信息
	private static final String ASSETS_NAME = "ceping.sqlite3";
	/**
	 * Identical to ASSETS_NAME, so the asset is copied under its own name and every query opens it
	 * from DB_PATH.
	 */
	private static final String DB_NAME = "ceping.sqlite3";
	/**
	 * Used only by SQLiteOpenHelper; onUpgrade is empty, so raising it changes no table.
	 */
	private static final int DB_VERSION = 2;
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";

	private Context myContext;
	private SQLiteDatabase localSQLiteDatabase = null;
	private static DBHelper_ceping instance = null;

	public DBHelper_ceping(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	public static DBHelper_ceping getInstance(Context context)
	{
		// Only the first call constructs; its Context is kept for copying assets, and later
		// arguments are ignored.
		if (instance == null)
		{
			instance = new DBHelper_ceping(context);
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
			// Opening without a create flag doubles as an existence test: failure throws
			// SQLiteException, which is caught here and leaves checkDB null.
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
	  * copy big data base
	  */
	private void copyBigDataBase() throws IOException
	{
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
			InputStream myInput = myContext.getAssets().open(ASSETS_NAME);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1; only the length actually read is
			// written, so a final partial chunk is exact.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
		myOutput.close();
		System.out.println("ceping数据库创建成功");
	}
	  
	  
	/**
	  * createDataBase
	  */
	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		// The copy runs exactly when ApplicationEx.recopyCeping is true, whether or not the file exists.
		// When recopyCeping is false, a missing file stays missing.
		if (!dbExist || ApplicationEx.recopyCeping)
		{
			if (ApplicationEx.recopyCeping)
			{
				try
				{
					File saveFile = new File(DB_PATH);
					// mkdirs comes first, since FileOutputStream needs the parent directory to
					// exist.
					if (!saveFile.exists())
					{
						saveFile.mkdirs();
					}
					// FileOutputStream truncates the target, so a set recopyCeping replaces any existing
					// ceping.sqlite3 in full.
					copyBigDataBase();

				} catch (IOException e)
				{
					// Any IOException from the copy is rethrown as an Error, which is unchecked,
					// so the throws clause is never exercised.
					throw new Error("ceping数据库创建失败" );
				}

			}
		}
	}
	
	/**
	  * insert
	  */
	public long insert(String table_name, ContentValues values)
	{
		// A new read-write connection per call, closed before returning; it does not touch
		// localSQLiteDatabase.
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
		// key_id and key_id_value are joined as raw SQL, e.g. "_id" and "12" make "_id=12"; a
		// string value needs its own quotes.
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
		// flag is true only when the update touched at least one row.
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
		// Opens the shared connection read-only if it was never opened or has been closed.
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		// distinct true removes duplicate rows; rankBy is the ORDER BY and maxNumber is the LIMIT,
		// and the cursor is returned unmoved.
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
		// A non-empty result is moved to its first row; an empty one is returned before the first
		// row, so check getCount first.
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
