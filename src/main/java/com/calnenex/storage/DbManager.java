/*
 * Opens one SQLiteDatabase when constructed and exposes it to same-package DAOs through the
 * package-private database field. The one-argument constructor opens the writable database from
 * DatabaseHelper. The two-argument constructor gets the database from EcgDatabaseHelper under the
 * given name. The private insert, update, query and delete wrappers pass their arguments straight
 * to SQLiteDatabase, and rawQuery is the public entry point for SQL text.
 */
package com.calnenex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbManager {

	private Context context = null;
	
	private DatabaseHelper helper = null;
    private EcgDatabaseHelper encryptedHelper = null;
	/**
	 * Package-private so EcgRecordDao can call insert, query, update and delete on it directly.
	 */
	SQLiteDatabase database = null;
	
	public DbManager(Context context) {
		this.context = context;

        // helper is null on every new instance, so each DbManager creates its own DatabaseHelper.
        if (helper == null) {
            helper = new DatabaseHelper(this.context);
        }

		// getWritableDatabase runs onCreate for a new file and throws if the file cannot be
		// opened. EcgRecordDao's constructor catches that.
		database = helper.getWritableDatabase();
	}
	
    public DbManager(Context context, String name) {
		this.context = context;

        if (encryptedHelper == null) {
            encryptedHelper = new EcgDatabaseHelper(this.context, name);
		}

        database = encryptedHelper.getDatabase();
	}

    private long insertRow(String table, ContentValues values){
        return database.insert(table, null, values);
    }

    private long updateRow(String table, ContentValues values, String whereClause, String[] whereArgs){
        return database.update(table, values, whereClause, whereArgs);
    }

    private Cursor queryByColumn(String table, String column, String value){
		// The value is bound as a parameter, while the column name is concatenated in, e.g. column
		// "md5" gives the clause " md5=? ".
		return database.query(table, null, " " + column + "=? ", new String[]{value}, null, null, null);
	}

    private Cursor queryByColumnOrdered(String table, String column, String value, String order){
        return database.query(table, null, " " + column + "=? ", new String[]{value}, null, null, order);
    }

    private Cursor queryWhere(String table, String whereClause, String[] whereArgs){
        return database.query(table, null, whereClause, whereArgs, null, null, null);
    }

    private Cursor queryFull(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
                             String limit) {
        
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Closes the database only if it is still open, then drops the DatabaseHelper reference.
     * Exceptions are printed, not thrown.
     */
    private void closeDatabase() {
        try {
            if (database.isOpen()) {
                database.close();
            }
            helper = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private Cursor queryAll(String table){
        return database.query(table, null, null, null, null, null, null);
    }
    
    private void deleteWhere(String table, String whereClause, String[] whereArgs){
        database.delete(table, whereClause, whereArgs);
    }

	private void deleteAll(String table) {
        database.delete(table, null, null);
    }
    
    /**
     * Runs sql with no bound arguments and returns an open Cursor that the caller must close.
     */
    public final Cursor rawQuery(String sql){
        return database.rawQuery(sql, null);
    }
    
}
