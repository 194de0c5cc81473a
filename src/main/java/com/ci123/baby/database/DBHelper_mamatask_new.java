/*
 * Gives access to a prebuilt SQLite file, mamatask.sqlite, which is copied from the app's assets
 * into a fixed databases directory. createDataBase must be called before anything else:
 * checkDataBase attempts to open the file, and only on failure is the directory created and the
 * asset written out. Writes through insert, delete and update each open a read-write handle on the
 * path and close it before returning. Reads through the two fetch methods share one read-only
 * handle in localSQLiteDatabase that stays open for their cursors until close(). All access goes
 * through SQLiteDatabase.openDatabase on the path, not the helper's getters.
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

public class DBHelper_mamatask_new extends SQLiteOpenHelper{

	/**
	 * Set once by getInstance, so only the context from the first call is kept.
	 */
	private static DBHelper_mamatask_new instance = null;
	/**
	 * Shared read-only handle for both fetch methods. It is opened when null or closed and
	 * released in close().
	 */
	private SQLiteDatabase localSQLiteDatabase = null;
	private Context myContext;
	private static final String DB_NAME = "mamatask.sqlite";
	private static final String ASSETS_NAME = "mamatask.sqlite";  	   //assets目录下的数据库文件名称
	private static final int DB_VERSION = 2;

	/**
	 * Combined with DB_NAME by the existence check, the asset copy and every query method.
	 */
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";
	
	
	public DBHelper_mamatask_new(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	    this.myContext = context;
	}
	
	public static DBHelper_mamatask_new getInstance(Context context){
		if(instance == null){
			instance = new DBHelper_mamatask_new(context);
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
      // The fetch methods share one handle, left open for the cursors they return; insert,
      // delete and update open and close their own. This closes the shared one.
      if (this.localSQLiteDatabase != null)
    	  this.localSQLiteDatabase.close();
      super.close();
    }
    
    private boolean checkDataBase() 
    { 
		 SQLiteDatabase checkDB = null; 
		 try 
		 { 
			 // No CREATE_IF_NECESSARY flag is given, so a missing file raises SQLiteException and
			 // the method returns false. An opened file is closed immediately, so only the ability
			 // to open it is tested, not its contents.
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
	 * Truncates any existing target file, then copies 1024 bytes at a time until read reports -1
	 * at the end of the asset.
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
		System.out.println("mamatasknew数据库创建成功");
	}
	// 创建数据库
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		
		// A file that already opens is left untouched, so a changed asset never replaces it.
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
				// Callers receive an unchecked Error here, not the IOException named in the
				// signature.
				throw new Error("mamatasknew数据库创建失败");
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
    	// Remains -1 if SQLiteDatabase.insert fails, since that call returns -1 on error;
    	// otherwise it becomes the new row ID.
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
		// The clause is key_id + "=" + value as raw text, so id and 7 give id=7, and string values
		// need quotes supplied by the caller. The method returns true only when at least one row
		// was removed.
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
	    // Builds the same raw clause as delete and returns true when any row was updated.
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
		// Keeps the shared handle while open; otherwise opens one read-only, so no writes go
		// through it.
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		// Runs a distinct query with no selection arguments, and null orderby or limit means no
		// ORDER BY or LIMIT. The cursor relies on the shared handle, so it stops working once the
		// helper is closed.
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
	    // A non-empty cursor is placed on its first row. An empty one stays before the first row,
	    // so callers must test getCount before reading.
	    if (dbcursor != null && dbcursor.getCount() > 0) {
	    	dbcursor.moveToFirst();
	    }
	    return dbcursor;
    }
}
