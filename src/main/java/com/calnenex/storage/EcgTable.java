/*
 * Collects column definitions for one named table and turns them into a CREATE TABLE statement.
 * Callers chain addColumn calls, each returning the same table, then call createTableSql, which
 * joins each column's own SQL fragment with commas inside parentheses. The private constructor
 * also registers the table with a DatabaseHelper and keeps a Context. The private row helpers use
 * those two to update, delete, query and insert on this table, and after writing they notify
 * content observers of the given URI.
 */
package com.calnenex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**********************************************************<BR>
 [功能说明]   底层表结构，为构建table sql 提供接口. <BR>
 **********************************************************/
public final class EcgTable
{

	private Context context;
	private DatabaseHelper database;
	private String tableName;

    //患者信息表
	public static final String PATIENT_TABLE      = "ecgPatient";
    //心电记录表
    public static final String RECORD_TABLE  = "ecgRecord";
    //账单信息表
    public static final String BILLING_INFO_TABLE     = "ecgBillingInfo";
    //充值信息表
    public static final String DEPOSIT_INFO_TABLE      = "ecgDepositInfo";
    //会诊信息表
    public static final String CONSULT_INFO_TABLE      = "ecgConsultInfo";
    //药房用户表
    public static final String PHARMACY_USER_TABLE    =  "ecgPharmacyUser";

	@SuppressWarnings("unused")
	private static void reset()
	{

	}

	@SuppressWarnings("unused")
	private static void release()
	{

	}

	/**
	 * The table registers with the helper only when a non-null helper is given. The public
	 * constructor leaves both helper and context null, and the row helpers need both.
	 */
	private EcgTable(final String tableName, final DatabaseHelper database, final Context context)
	{
		this.tableName = tableName;
		this.database = database;
		if (database != null)
		{
			this.database.tables.add(this);
		}
		this.context = context;
	}

	public EcgTable(final String tableName)
    {
        this.tableName = tableName;
    }

	private String getTableName()
	{
		return this.tableName;
	}

	private List<Column> columns = new ArrayList<Column>();

	public EcgTable addColumn(Column column)
	{
		columns.add(column);
		return this;
	}

	/**
	 * Observers of uri are notified after the update even when the count is zero.
	 */
	private int updateRows(final Uri uri, final ContentValues aytioRecord, final String where, final String[] whereParams)
    {
        SQLiteDatabase db = this.database.getWritableDatabase();
        int count = db.update(tableName, aytioRecord, where, whereParams);
        this.context.getContentResolver().notifyChange(uri, null);
        return count;
    }

	private int deleteRows(final Uri uri, final String where, final String[] whereParams)
	{
		SQLiteDatabase db = this.database.getWritableDatabase();
		int affectRowNum = db.delete(this.tableName, where, whereParams);
		this.context.getContentResolver().notifyChange(uri, null);
		return affectRowNum;
	}

	private Cursor queryRows(final String[] projection, final String selection, final String[] selectionArgs,final String order)
    {
        SQLiteDatabase db = this.database.getReadableDatabase();
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, order);
        return cursor;
    }
	
	private Uri insertRow(final Uri uri, final ContentValues values)
    {
        SQLiteDatabase db = this.database.getWritableDatabase();
        // 如果有唯一索引（UNIQUE）冲突，就会插入失败
        long rowId = db.insertOrThrow(tableName, "ID", values);
        this.context.getContentResolver().notifyChange(uri, null);
        // The result is the given uri with the new row id added as a last path segment. For
        // example, a uri ending in /ecgRecord and row id 5 gives one ending in /ecgRecord/5.
        return uri.buildUpon().appendPath(String.valueOf(rowId)).build();
    }


	private String separator = ", ";

	/**
	 * If two columns have toSql fragments A and B, this yields "create table t( A, B )" once the
	 * trailing separator is stripped. With no columns it yields just "create table t", with no
	 * parentheses.
	 */
	public final String createTableSql()
	{
		String sql = "create table " + tableName;

		if (columns.size() > 0)
		{
			sql = sql + "( ";
			for (Column column : columns)
			{
				sql = sql + column.toSql();
				sql = sql + separator;
			}

			sql = removeSuffix(sql, separator);

			sql = sql + " )";
		}

		return sql;
	}

	/**
	 * Removes only one trailing occurrence, and text without the suffix comes back unchanged.
	 */
	private static String removeSuffix(final String text, final String suffix)
	{
		if (text.endsWith(suffix))
		{
			return text.substring(0, text.length() - suffix.length());
		}
		return text;
	}
}
