/*
 * Thin wrapper around a private SQLite database in app storage. setDBName must be called before
 * db_open, or the default "my.db" is used; db_open opens or creates the file and then runs the
 * onDatabaseOpend hook. execSQL and querySQL report failure by returning false or a null cursor
 * instead of throwing.
 */
package com.draritra.mender.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库工具
 */

public class DBUtil {
	private SQLiteDatabase _database;
	private String _dbFilename;
	public DBUtil() {
		_database = null;
		_dbFilename = "my.db";
	}
	public void setDBName(String name) {
	_dbFilename = name;
	}
	/**
	 * Returns 0 on success and 1 when no handle came back; the hook runs only on success.
	 */
	public int db_open(Context context) {
	_database = context.openOrCreateDatabase(_dbFilename,Context.MODE_PRIVATE,null);
	
	if(_database == null) {
	return 1;
	}
	 onDatabaseOpend();
	return 0;
	}
	
	public boolean isOpen(){
		return _database == null ? false :_database.isOpen();
	}
	
	public void onDatabaseOpend() { // 供给子类重写

	}

	public void db_close() {
		// Needs a prior successful db_open, since _database is null until then.
		_database.close();
	}

	public boolean execSQL(String str) {
		boolean r = true;
		try {
		_database.execSQL(str);
		} catch (Exception e) {
	        Log.e("error",str);	
			r = false;
		}		
		return r;
	}
	public Cursor querySQL(String str) {
		Cursor cur = null;
		try {
			if(_database == null){
				
			}
			cur = _database.rawQuery(str, null);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return cur;
	}
		
	
}
