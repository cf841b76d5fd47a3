/*
 * Sets up the local SQLite helper whose creation hook builds one table, ecgRecord. The constructor
 * passes a fixed database file name and a caller-chosen path up to BaseDbHelper. When the base
 * class calls onCreate, an EcgTable is filled with column definitions and its generated CREATE
 * TABLE statement is run once. Opening the database does no schema work.
 */
package com.calnenex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**********************************************************<BR>
 [功能说明]   本地数据库，保存心电记录表ecgRecord. <BR>
 **********************************************************/
public class EcgDatabaseHelper extends BaseDbHelper
{
	// 日志TAG
	private static final String TAG = EcgDatabaseHelper.class.getSimpleName();
	
	// 数据库名
	public static final String DATABASE_NAME = "mhealth365-osdk.db";

	// 数据库版本
	public static final int DATABASE_VERSION = 1;

	// 创建数据库实例
	public EcgDatabaseHelper(final Context context, final String databasePath)
	{
		// Always passes DATABASE_NAME, so callers choose only the path and never the file name.
		this(context, DATABASE_NAME, databasePath);
	}

	// 构造方法
	private EcgDatabaseHelper(final Context context, final String name, final String databasePath)
	{
		super(context, name, databasePath);
	}

	// 表列表
	List<EcgTable> tables             = new ArrayList<EcgTable>();

	private void addTable(EcgTable table)
	{
		tables.add(table);
	}

	@Override
    public final void onCreate(final SQLiteDatabase db)
    {
        // Only the record table is created here, and the tables list is not consulted.
        createEcgRecordTable(db);
    }

	@Override
	public final void onOpen()
	{
	}

    /**
     * Columns appear in the generated SQL in the order they are chained, because EcgTable appends
     * each definition as it is added. That puts _id first as an auto-increment primary key.
     */
    private static void createEcgRecordTable(final SQLiteDatabase db)
    {
        EcgTable table = new EcgTable("ecgRecord");
        AutoIncrementColumn idColumn = new AutoIncrementColumn("_id");
        idColumn.autoIncrement = true;
        idColumn.isPrimaryKey = true;
		String tableStr = table.addColumn(idColumn)
				.addColumn(new Column("userId", Column.ColumnType.STRING))
				.addColumn(new Column("deviceId", Column.ColumnType.STRING))
				.addColumn(new Column("isFromServer", Column.ColumnType.INTEGER))
				.addColumn(new Column("createRecordTime", Column.ColumnType.STRING))
				.addColumn(new Column("duration", Column.ColumnType.STRING))
				.addColumn(new Column("size", Column.ColumnType.STRING))
				.addColumn(new Column("sendStatus", Column.ColumnType.INTEGER))
				.addColumn(new Column("sendTime", Column.ColumnType.STRING))
				.addColumn(new Column("sendRepaly", Column.ColumnType.STRING))
				.addColumn(new Column("averageHeartRate", Column.ColumnType.STRING))
				.addColumn(new Column("normalRange", Column.ColumnType.STRING))
				.addColumn(new Column("suspectedRisk", Column.ColumnType.STRING))
				.addColumn(new Column("uploadTime", Column.ColumnType.STRING))
				.addColumn(new Column("dataUrl", Column.ColumnType.STRING))
				.addColumn(new Column("dataFileStatus", Column.ColumnType.INTEGER))
				.addColumn(new Column("md5", Column.ColumnType.STRING))
				.addColumn(new Column("diagnoseId", Column.ColumnType.STRING))
				.addColumn(new Column("serverFileId", Column.ColumnType.STRING))
				.addColumn(new Column("fileUniqueId", Column.ColumnType.STRING))
				.createTableSql();
        // execSQL throws SQLException if the generated statement is not valid SQL.
        db.execSQL(tableStr);
    }
}
