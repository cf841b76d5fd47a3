/*
 * Opens the app's SQLite database file through Android's SQLiteOpenHelper and creates the
 * ecgRecord table when the file is first created. onCreate builds an EcgTable from an
 * autoincrementing primary-key _id column plus nineteen named columns, then executes the SQL that
 * EcgTable produces. createEcgRecordTable repeats the same construction as a static method that
 * takes the database. VERSION is 1 and onUpgrade is empty, so existing tables are never altered by
 * this class.
 */
package com.calnenex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * File name handed to SQLiteOpenHelper, which keeps the file in the app's own database
	 * directory.
	 */
	public static final String   DATABASE_NAME = "mhealth365-osdk.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing files. Because onUpgrade
	 * does nothing, the old schema would stay.
	 */
	public static final int      VERSION = 1;
	private static final String TAG = DatabaseHelper.class.getSimpleName();
    
    List<EcgTable> tables = new ArrayList<EcgTable>(); 
	
	/**
	 * Nothing is opened here. SQLiteOpenHelper opens or creates the file, and calls onCreate for a
	 * new one, on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}
	
	/**
	 * Called by SQLiteOpenHelper only when the database file does not exist yet, so the table is
	 * created once per installation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        EcgTable table = new EcgTable("ecgRecord");
        // Both flags are set directly because their setters are private. SQLite allows
        // autoincrement only on an integer primary key, so the two must be set together.
        AutoIncrementColumn idColumn = new AutoIncrementColumn(Column.ID_COLUMN);
        idColumn.autoIncrement = true;
        idColumn.isPrimaryKey = true;
        // Column names here must match those EcgRecordDao reads and writes, since the DAO looks up
        // cursor indexes and ContentValues keys by these constants.
        db.execSQL(table.addColumn(idColumn)
                .addColumn(new Column(Column.USER_ID_4, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DEVICE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.IS_FROM_SERVER, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.CREATE_RECORD_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DURATION, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SIZE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SEND_STATUS, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.SEND_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SEND_REPLAY, Column.ColumnType.STRING))
                .addColumn(new Column(Column.AVERAGE_HEART_RATE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.NORMAL_RANGE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SUSPECTED_RISK, Column.ColumnType.STRING))
                .addColumn(new Column(Column.UPLOAD_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DATA_URL, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DATA_FILE_STATUS, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.MD5, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DIAGNOSE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SERVER_FILE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.FILE_UNIQUE_ID, Column.ColumnType.STRING))
                .createTableSql());
	}
	
	/**
	 * Same table definition as onCreate. A change to the ecgRecord schema has to be made in both
	 * places to keep them matching.
	 */
	private static void createEcgRecordTable(SQLiteDatabase db){
        EcgTable table = new EcgTable("ecgRecord");
        AutoIncrementColumn idColumn = new AutoIncrementColumn(Column.ID_COLUMN);
        idColumn.autoIncrement = true;
        idColumn.isPrimaryKey = true;
        db.execSQL(table.addColumn(idColumn)
                .addColumn(new Column(Column.USER_ID_4, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DEVICE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.IS_FROM_SERVER, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.CREATE_RECORD_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DURATION, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SIZE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SEND_STATUS, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.SEND_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SEND_REPLAY, Column.ColumnType.STRING))
                .addColumn(new Column(Column.AVERAGE_HEART_RATE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.NORMAL_RANGE, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SUSPECTED_RISK, Column.ColumnType.STRING))
                .addColumn(new Column(Column.UPLOAD_TIME, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DATA_URL, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DATA_FILE_STATUS, Column.ColumnType.INTEGER))
                .addColumn(new Column(Column.MD5, Column.ColumnType.STRING))
                .addColumn(new Column(Column.DIAGNOSE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.SERVER_FILE_ID, Column.ColumnType.STRING))
                .addColumn(new Column(Column.FILE_UNIQUE_ID, Column.ColumnType.STRING))
                .createTableSql());
	}

	/**
	 * Empty, so a version bump neither adds nor drops columns. Rows keep whatever schema the file
	 * was created with.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Appends to tables; onCreate builds its table without going through this list.
	 */
	private void addTable(EcgTable table){
		tables.add(table);
	}
}
