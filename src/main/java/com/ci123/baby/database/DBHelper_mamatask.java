/*
 * Serves a prebuilt SQLite file, mamatask.sqlite3, which is copied from the app's assets into a
 * fixed databases path. createDataBase has to run first: checkDataBase tries to open the file, and
 * only if that fails is the directory made and the asset copied in. After that, insert, delete and
 * update each open a read-write handle on the path and close it before returning. The two fetch
 * methods share one read-only handle kept in localSQLiteDatabase, so their cursors stay readable
 * until close(). Every method here opens the file directly with SQLiteDatabase.openDatabase rather
 * than through the helper's own getters.
 */
package com.ci123.baby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper_mamatask extends SQLiteOpenHelper{

	/**
	 * Held by getInstance: the context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	private static DBHelper_mamatask instance = null;
	/**
	 * Read-only handle shared by both fetch methods. It is reopened when null or closed, and
	 * close() closes it.
	 */
	private SQLiteDatabase localSQLiteDatabase = null;
	private Context myContext;
	private static final String DB_NAME = "mamatask.sqlite3";
	private static final String ASSETS_NAME = "mamatask.sqlite3";  	   //assets目录下的数据库文件名称
	private static final int DB_VERSION = 2;

	/**
	 * Joined with DB_NAME by checkDataBase, copyBigDataBase and every query method to reach the
	 * file.
	 */
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";
	
	
	public DBHelper_mamatask(Context context)
	  {
	    super(context, DB_NAME, null, DB_VERSION);
	    this.myContext = context;
	  }
	
	public static DBHelper_mamatask getInstance(Context context){
		if(instance == null){
			instance = new DBHelper_mamatask(context);
		}
		return instance;
	}

	public SQLiteDatabase getLocalSQLiteDatabase() {
		return localSQLiteDatabase;
	}

	public void setLocalSQLiteDatabase(SQLiteDatabase localSQLiteDatabase) {
		this.localSQLiteDatabase = localSQLiteDatabase;
	}
  
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    }
  
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    }
    
    @Override
    public synchronized void close()
    {
      // insert, delete and update close their own handle. The fetch methods share one, left open
      // for the returned cursors, and this closes it.
      if (this.localSQLiteDatabase != null)
    	  this.localSQLiteDatabase.close();
      super.close();
    }
    
    /**
     * The flags lack CREATE_IF_NECESSARY, so a missing file throws SQLiteException and the result
     * is false. A file that opens is closed at once, so this tests only that the file opens, not
     * what it holds.
     */
    private boolean checkDataBase() 
    { 
		 SQLiteDatabase checkDB = null; 
		 try 
		 { 
			 checkDB = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,
					     SQLiteDatabase.NO_LOCALIZED_COLLATORS); 
			 System.out.println("------------openDatabase"); 
		 } 
		 catch (SQLiteException e) 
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
	 * Overwrites any file at the target and copies the asset in 1024-byte chunks until read
	 * returns -1 at its end.
	 */
	private void copyBigDataBase() throws IOException {
		String strOutFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(strOutFileName);
		InputStream myInput = this.myContext.getAssets().open(ASSETS_NAME);
		byte buffer[] = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myInput.close();
		myOutput.close();
		System.out.println("mamatask数据库创建成功");
	}
	// 创建数据库
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		
		// An existing file is kept as it is, so a changed asset is never copied over it.
		if (dbExist) {
			// do nothing - database already exist
		} else {
			try {
				// 首先判断是否存在路径，若不存在就创建路径
				File destDir = new File(DB_PATH);

				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				copyBigDataBase();
			} catch (IOException e) {
				// An IOException from the copy reaches callers as an unchecked Error, not as the
				// declared IOException.
				throw new Error("mamatask数据库创建失败");
			}
		}
	}
    /**************************INSERT操作***********************************
     *@说明 			 : 根据参数数据表、字段键值对执行插入sql语句操作
     *@参数一[String]   : table_name，数据表名称
     *@参数二[ContentValues] : values，包含键值对的插入记录
     *@返回值[long]		 : insert_id，插入记录的自增ID
    **************************INSERT操作***********************************/
    public long insert(String table_name, ContentValues values) {
    	// Stays -1 when SQLiteDatabase.insert fails, since that call returns -1 on error;
    	// otherwise it holds the new row ID.
    	long insert_id = -1;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		insert_id = db.insert(table_name, null, values);
		db.close();
		return insert_id;
    }
	/**************************DELETE操作***********************************
     *@说明 			 : 根据参数数据表关键字及数据值删除记录
     *@参数一[String]   : table_name，数据表名称
     *@参数二[String]   : key_id，关键字名称
     *@参数三[String]   : key_id_value，关键字值
     *@返回值[boolean]    : 删除了记录返回true，否则返回false
	**************************DELETE操作***********************************/
    public boolean delete(String table_name, String key_id, String key_id_value) {
    	boolean result = false;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// The where clause joins key_id, "=" and the value as text, so id and 7 give id=7, and a
		// text value must bring its own quotes. The result is true only if at least one row was
		// deleted.
		int rows = db.delete(table_name, key_id + "=" + key_id_value, null);
		if (rows > 0) result = true;
		db.close();
		return result;
    }
  
    /**************************UPDATE操作***********************************
     *@说明 			 : 根据参数数据表、键值等信息，更新指定记录
     *@参数一[String]   : table_name，数据表名称
     *@参数二[String]   : key_id，关键字名称
     *@参数三[String]   : key_id_value，关键字值
     *@参数四[ContentValues]   : values，包含键值对的待更新记录
     *@返回值[boolean]    : 更新了记录返回true，否则返回false
    **************************UPDATE操作***********************************/
    public boolean update(String table_name, String key_id, String key_id_value, ContentValues values)
    {
    	boolean result = false;
	    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	    // Uses the same text-built clause as delete; the result is true when any row changed.
	    int rows = db.update(table_name, values, key_id + "=" + key_id_value, null);
	    if (rows > 0) result = true;
	    db.close();
	    return result;
    }
    
    /**************************SELECT操作***********************************
     *@说明 			 : 根据参数数据表名称执行查询sql语句操作
     *@参数一[String]   : table_name，数据表名称
     *@参数二[String[]]   : columns，输出字段（列）名称数组
     *@参数三[String]	 : selection，查询条件（字符串）
     *@参数四[String]	 : orderby，排序条件（字符串）
     *@参数五[String]	 : limit，返回记录数限制（字符串）
     *@返回值[Cursor]	 : 输出查询到的数据
    **************************SELECT操作***********************************/
    public Cursor fetchAllData(String table_name, String[] columns, String selection, String orderby, String limit) throws SQLException {
		Cursor dbcursor = null;
		// Reuses the shared handle while it is open; otherwise opens a read-only one, so writes
		// cannot go through it.
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		// Runs a distinct query with no selection arguments, and a null orderby or limit adds no
		// ORDER BY or LIMIT. The cursor depends on the shared handle, so closing the helper ends
		// it.
		dbcursor = localSQLiteDatabase.query(true, table_name, columns, selection, null, null, null, orderby, limit);
		return dbcursor;
	}
    /**************************SELECT操作***********************************
     *@说明 			 : 根据参数数据表名称、关键字、键值。查询具体某一行的数据
     *@参数一[String]   : table_name，数据表名称
     *@参数二[String]   : key_id，关键字名称
     *@参数三[String]   : key_id_value，关键字值
     *@参数四[String[]]   : columns，输出字段（列）名称数组
     *@返回值[Cursor]	 : 输出查询到的数据
    **************************SELECT操作***********************************/
    public Cursor fetchOneData(String table_name, String key_id, String key_id_value, String[] columns) throws SQLException
    {
	    Cursor dbcursor = null;
	    if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
		    localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	    dbcursor = localSQLiteDatabase.query(true, table_name, columns, key_id + "=" + key_id_value, null, null, null, null, null);
	    // With rows, the cursor is left on the first one. With none, it stays before the first
	    // row, so callers must check getCount.
	    if (dbcursor != null && dbcursor.getCount() > 0) {
	    	dbcursor.moveToFirst();
	    }
	    return dbcursor;
    }
}
