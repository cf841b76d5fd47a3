/*
 * Reads and writes rows of the ecgRecord table and maps each row to a RecordInfo. The public
 * constructor opens a DbManager on DatabaseHelper's database, and every query or update goes
 * through that manager's database field. The column-to-field mapping does not follow the names.
 * For example, the deviceId column fills createRecordTime, userId holds the _id primary key, and
 * the table's userId column holds deviceId. insertRecord, updateRecord and every reader use the
 * same mapping, so a change to one field must be made in all of them. Public methods are
 * synchronized on the DAO instance.
 */
package com.calnenex.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class EcgRecordDao {

	/**
	 * Stays null if DbManager's constructor throws. Later calls then fail with
	 * NullPointerException when they reach manager.database.
	 */
	private DbManager manager = null;
	/**
	 * Kept so ensureManager can retry opening the database with the same context.
	 */
	private Context context = null;
	
	public EcgRecordDao(Context context){
		this.context = context;
		try {

            if (manager == null) {
                manager = new DbManager(this.context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Opens the database through EcgDatabaseHelper under the given name instead of DatabaseHelper.
     * Failures are printed and leave manager null.
     */
    private EcgRecordDao(Context context, String name){
		this.context = context;
		try {

            if (manager == null) {
                manager = new DbManager(this.context, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns null for a null info, otherwise RecordInfo.getZipPath for the key.
     */
    private static String readValue(RecordInfo info, String key) {
        return info == null ? null : info.getZipPath(key);
    }

    /**
     * Like readValue but delegates to RecordInfo.getMedPath.
     */
    private static String readAlternateValue(RecordInfo info, String key) {
        return info == null ? null : info.getMedPath(key);
    }

    /**
     * Always returns a RecordInfo. With no matching row it is a fresh, unfilled object. With
     * several rows, each row overwrites the fields, so the last row read wins.
     */
    private synchronized RecordInfo findRecordByFileId(String fileUniqueId) {
        RecordInfo recordInfo = new RecordInfo();
        // Matches the FILE_UNIQUE_ID column, which insertRecord fills from uploadRepeat, not from
        // fileUniqueId.
        Cursor cursor = this.manager.database.query("ecgRecord", null, Column.FILE_UNIQUE_ID + "=? ", new String[] { fileUniqueId },
                                                    null, null, null);
        while (cursor.moveToNext()) {
            // _id is read as an int and turned into text, the form that updateRecord and
            // deleteRecord bind back into "_id=?".
            recordInfo.userId = cursor.getInt(cursor.getColumnIndex(Column.ID_COLUMN)) + "";
            recordInfo.createRecordTime = cursor.getString(cursor.getColumnIndex(Column.DEVICE_ID));
            recordInfo.timestamp = cursor.getString(cursor.getColumnIndex(Column.CREATE_RECORD_TIME));
            recordInfo.duration = cursor.getString(cursor.getColumnIndex(Column.DURATION));
            recordInfo.deviceId = cursor.getString(cursor.getColumnIndex(Column.USER_ID_4));
            recordInfo.size = cursor.getString(cursor.getColumnIndex(Column.SIZE));
            recordInfo.isFromServer = cursor.getInt(cursor.getColumnIndex(Column.SEND_STATUS));
            recordInfo.sendTime = cursor.getString(cursor.getColumnIndex(Column.SEND_TIME));
            recordInfo.sendReplay = cursor.getString(cursor.getColumnIndex(Column.SEND_REPLAY));
            recordInfo.uploadRepeat = cursor.getString(cursor.getColumnIndex(Column.FILE_UNIQUE_ID));
            recordInfo.averageHeartRate = cursor.getString(cursor.getColumnIndex(Column.AVERAGE_HEART_RATE));
            recordInfo.suspectedRisk = cursor.getString(cursor.getColumnIndex(Column.NORMAL_RANGE));
            recordInfo.normalRange = cursor.getString(cursor.getColumnIndex(Column.SUSPECTED_RISK));
            recordInfo.dataUrl = cursor.getString(cursor.getColumnIndex(Column.UPLOAD_TIME));
            recordInfo.diagnoseId = cursor.getString(cursor.getColumnIndex(Column.DATA_URL));
            recordInfo.sendStatus = cursor.getInt(cursor.getColumnIndex(Column.DATA_FILE_STATUS));
            recordInfo.md5 = cursor.getString(cursor.getColumnIndex(Column.MD5));
            recordInfo.serverFileId = cursor.getString(cursor.getColumnIndex(Column.SERVER_FILE_ID));
            recordInfo.fileUniqueId = cursor.getString(cursor.getColumnIndex(Column.DIAGNOSE_ID));
            // IS_FROM_SERVER 0 reads as selected. insertRecord always writes 1, and updateRecord
            // writes 0 when selected is true.
            if (cursor.getInt(cursor.getColumnIndex(Column.IS_FROM_SERVER)) == 0) {
                recordInfo.selected = true;
            } else {
                recordInfo.selected = false;
            }
            // 根据时间+名字=>filename
            recordInfo.fileBaseName = DateUtils.formatDateText(recordInfo.timestamp, DateUtils.FORMAT_TYPE_TIME_2) + "-"
                    + recordInfo.uploadRepeat;
        }
        cursor.close();
        return recordInfo;
    }
	
	/**
	 * Retries opening the database with the stored context if a constructor left manager null.
	 * Errors are printed and manager stays null.
	 */
	private void ensureManager(){
		try {
            if (manager == null) {
                manager = new DbManager(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current manager, which may be null if opening failed.
	 */
	private DbManager getManager(){
		return manager;
	}

    /**
     * direction is concatenated into the SQL, and getAllAscending and getAllDescending pass "asc"
     * or "desc". The sort is on the createRecordTime text, which holds timestamp. For
     * yyyyMMddHHmmss values of equal width, text order matches time order.
     */
    private synchronized ArrayList queryRecordsOrdered(String direction) {
        ArrayList result = new ArrayList();
        Cursor cursor = manager.rawQuery("select * from ecgRecord order by " + Column.CREATE_RECORD_TIME
                                                 + " " + direction + ";");
        // Each row gets its own RecordInfo. An empty table returns an empty list.
        while (cursor.moveToNext()) {
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.userId = cursor.getInt(cursor.getColumnIndex(Column.ID_COLUMN)) + "";
            recordInfo.createRecordTime = cursor.getString(cursor.getColumnIndex(Column.DEVICE_ID));
            recordInfo.timestamp = cursor.getString(cursor.getColumnIndex(Column.CREATE_RECORD_TIME));
            recordInfo.duration = cursor.getString(cursor.getColumnIndex(Column.DURATION));
            recordInfo.deviceId = cursor.getString(cursor.getColumnIndex(Column.USER_ID_4));
            recordInfo.size = cursor.getString(cursor.getColumnIndex((Column.SIZE)));
            recordInfo.isFromServer = cursor.getInt(cursor.getColumnIndex(Column.SEND_STATUS));
            recordInfo.sendTime = cursor.getString(cursor.getColumnIndex(Column.SEND_TIME));
            recordInfo.sendReplay = cursor.getString(cursor.getColumnIndex(Column.SEND_REPLAY));
            recordInfo.uploadRepeat = cursor.getString(cursor.getColumnIndex(Column.FILE_UNIQUE_ID));
            recordInfo.averageHeartRate = cursor.getString(cursor.getColumnIndex(Column.AVERAGE_HEART_RATE));
            recordInfo.suspectedRisk = cursor.getString(cursor.getColumnIndex(Column.NORMAL_RANGE));
            recordInfo.normalRange = cursor.getString(cursor.getColumnIndex(Column.SUSPECTED_RISK));
            recordInfo.dataUrl = cursor.getString(cursor.getColumnIndex(Column.UPLOAD_TIME));
            recordInfo.diagnoseId = cursor.getString(cursor.getColumnIndex(Column.DATA_URL));
            recordInfo.sendStatus = cursor.getInt(cursor.getColumnIndex(Column.DATA_FILE_STATUS));
            recordInfo.md5 = cursor.getString(cursor.getColumnIndex(Column.MD5));
            recordInfo.serverFileId = cursor.getString(cursor.getColumnIndex(Column.SERVER_FILE_ID));
            recordInfo.fileUniqueId = cursor.getString(cursor.getColumnIndex(Column.DIAGNOSE_ID));
            if (cursor.getInt(cursor.getColumnIndex(Column.IS_FROM_SERVER)) == 0) {
                recordInfo.selected = true;
            } else {
                recordInfo.selected = false;
            }
            // 根据时间+名字=>filename
            recordInfo.fileBaseName = DateUtils.formatDateText(recordInfo.timestamp, DateUtils.FORMAT_TYPE_TIME_2) + "-"
                    + recordInfo.uploadRepeat;

            result.add(recordInfo);
        }
        cursor.close();
        return result;
    }

    /**
     * Looks for any row whose userId column, filled from RecordInfo.deviceId, is null or empty.
     * One matching row is enough to return true.
     */
    private synchronized boolean hasUnassignedRecords() {
        Cursor cursor = manager.rawQuery("select * from ecgRecord where (" + Column.USER_ID_4 + " is null or "
                                                 + Column.USER_ID_4 + "= \"\");");
        boolean hasRecords;
        if (cursor.moveToNext()) {
            hasRecords = true;
        }else {
            hasRecords = false;
            cursor.close();
        }
        return hasRecords;
    }

    /**
     * Inserts one row and returns the same RecordInfo with userId set to the new _id and
     * fileBaseName filled in. Returns null if the insert reports -1. IS_FROM_SERVER is always
     * written as 1, so a new record reads back with selected false.
     */
    public final synchronized RecordInfo insertRecord(RecordInfo recordInfo) {
        ContentValues values = new ContentValues();

        values.put(Column.DEVICE_ID, recordInfo.createRecordTime);
        values.put(Column.CREATE_RECORD_TIME, recordInfo.timestamp);
        values.put(Column.DURATION, recordInfo.duration);
        values.put(Column.USER_ID_4, recordInfo.deviceId);
        values.put(Column.SIZE, recordInfo.size);
        values.put(Column.SEND_STATUS, recordInfo.isFromServer);
        values.put(Column.SEND_TIME, recordInfo.sendTime);
        values.put(Column.SEND_REPLAY, recordInfo.sendReplay);
        values.put(Column.FILE_UNIQUE_ID, recordInfo.uploadRepeat);
        values.put(Column.AVERAGE_HEART_RATE, recordInfo.averageHeartRate);
        values.put(Column.NORMAL_RANGE, recordInfo.suspectedRisk);
        values.put(Column.SUSPECTED_RISK, recordInfo.normalRange);
        values.put(Column.UPLOAD_TIME, recordInfo.dataUrl);
        values.put(Column.DATA_URL, recordInfo.diagnoseId);
        values.put(Column.DATA_FILE_STATUS, recordInfo.sendStatus);
        values.put(Column.MD5, recordInfo.md5);
        values.put(Column.SERVER_FILE_ID, recordInfo.serverFileId);
        values.put(Column.DIAGNOSE_ID, recordInfo.fileUniqueId);
        values.put(Column.IS_FROM_SERVER, 1);

        // SQLiteDatabase.insert returns -1 on failure instead of throwing. The long row id is
        // narrowed to int before the check.
        int result = (int) manager.database.insert("ecgRecord", null, values);
        if(result == -1){
            recordInfo = null;
        }else{
            recordInfo.userId = result + "";
            // Example: a timestamp whose HHmmss part is 143005 with uploadRepeat "a1" gives
            // "14-30-05-a1". If the timestamp cannot be parsed, formatDateText returns "" and the
            // result is "-a1".
            recordInfo.fileBaseName = DateUtils.formatDateText(recordInfo.timestamp, DateUtils.FORMAT_TYPE_TIME_2) + "-" +recordInfo.uploadRepeat;
        }

		return recordInfo;
	}

    /**
     * Oldest first, by the createRecordTime text.
     */
    public final synchronized ArrayList getAllAscending() {
		return queryRecordsOrdered("asc");
	}

    /**
     * A null or empty patientId returns an empty list without querying. Otherwise the id is bound
     * as a parameter and matched against the userId column, which holds RecordInfo.deviceId. Rows
     * come back newest first by createRecordTime.
     */
    public final synchronized ArrayList findRecordsByUserId(String patientId) {
        ArrayList result = new ArrayList();
        if (patientId == null || "".equals(patientId)) {
			return result;
		}
        Cursor cursor = manager.database.rawQuery("select * from ecgRecord where " + Column.USER_ID_4 + " = ?"
                                                 + " order by " + Column.CREATE_RECORD_TIME + " desc;", new String[] { patientId });
        // The row mapping matches queryRecordsOrdered and findRecordByFileId field for field.
        while (cursor.moveToNext()) {
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.userId = cursor.getInt(cursor.getColumnIndex(Column.ID_COLUMN)) + "";
            recordInfo.createRecordTime = cursor.getString(cursor.getColumnIndex(Column.DEVICE_ID));
            recordInfo.timestamp = cursor.getString(cursor.getColumnIndex(Column.CREATE_RECORD_TIME));
            recordInfo.duration = cursor.getString(cursor.getColumnIndex(Column.DURATION));
            recordInfo.deviceId = cursor.getString(cursor.getColumnIndex(Column.USER_ID_4));
            recordInfo.size = cursor.getString(cursor.getColumnIndex((Column.SIZE)));
            recordInfo.isFromServer = cursor.getInt(cursor.getColumnIndex(Column.SEND_STATUS));
            recordInfo.sendTime = cursor.getString(cursor.getColumnIndex(Column.SEND_TIME));
            recordInfo.sendReplay = cursor.getString(cursor.getColumnIndex(Column.SEND_REPLAY));
            recordInfo.uploadRepeat = cursor.getString(cursor.getColumnIndex(Column.FILE_UNIQUE_ID));
            recordInfo.averageHeartRate = cursor.getString(cursor.getColumnIndex(Column.AVERAGE_HEART_RATE));
            recordInfo.suspectedRisk = cursor.getString(cursor.getColumnIndex(Column.NORMAL_RANGE));
            recordInfo.normalRange = cursor.getString(cursor.getColumnIndex(Column.SUSPECTED_RISK));
            recordInfo.dataUrl = cursor.getString(cursor.getColumnIndex(Column.UPLOAD_TIME));
            recordInfo.diagnoseId = cursor.getString(cursor.getColumnIndex(Column.DATA_URL));
            recordInfo.sendStatus = cursor.getInt(cursor.getColumnIndex(Column.DATA_FILE_STATUS));
            recordInfo.md5 = cursor.getString(cursor.getColumnIndex(Column.MD5));
            recordInfo.serverFileId = cursor.getString(cursor.getColumnIndex(Column.SERVER_FILE_ID));
            recordInfo.fileUniqueId = cursor.getString(cursor.getColumnIndex(Column.DIAGNOSE_ID));
            if (cursor.getInt(cursor.getColumnIndex(Column.IS_FROM_SERVER)) == 0) {
                recordInfo.selected = true;
            } else {
                recordInfo.selected = false;
            }
            // 根据时间+名字=>filename
            recordInfo.fileBaseName = DateUtils.formatDateText(recordInfo.timestamp, DateUtils.FORMAT_TYPE_TIME_2) + "-"
                    + recordInfo.uploadRepeat;

            result.add(recordInfo);
        }
        cursor.close();
        return result;
    }

    /**
     * Newest first, by the createRecordTime text.
     */
    public final synchronized ArrayList getAllDescending() {
		return queryRecordsOrdered("desc");
	}

   /**
    * Writes a RecordInfo back to the row whose _id equals its userId. A field equal to "" is
    * skipped, so the stored value stays. A null field is not "", so it is written and clears the
    * column.
    */
   public final synchronized void updateRecord(RecordInfo recordInfo) {
        ContentValues values = new ContentValues();

        if (!"".equals(recordInfo.createRecordTime)) {
            values.put(Column.DEVICE_ID, recordInfo.createRecordTime);
        }

        if (!"".equals(recordInfo.timestamp)) {
            values.put(Column.CREATE_RECORD_TIME, recordInfo.timestamp);
        }

        if (!"".equals(recordInfo.duration)) {
            values.put(Column.DURATION, recordInfo.duration);
        }

        if (!"".equals(recordInfo.deviceId)) {
            values.put(Column.USER_ID_4, recordInfo.deviceId);
        }

        if (!"".equals(recordInfo.size)) {
            values.put(Column.SIZE, recordInfo.size);
        }
        // isFromServer is numeric, so it never equals "" and SEND_STATUS is always written.
        if (!"".equals(recordInfo.isFromServer)) {
            values.put(Column.SEND_STATUS, Integer.valueOf(recordInfo.isFromServer));
        }

        if (!"".equals(recordInfo.sendTime)) {
            values.put(Column.SEND_TIME, recordInfo.sendTime);
        }

        if (!"".equals(recordInfo.sendReplay)) {
            values.put(Column.SEND_REPLAY, recordInfo.sendReplay);
        }

        if (!"".equals(recordInfo.uploadRepeat)) {
            values.put(Column.FILE_UNIQUE_ID, recordInfo.uploadRepeat);
        }

        if (!"".equals(recordInfo.averageHeartRate)) {
            values.put(Column.AVERAGE_HEART_RATE, recordInfo.averageHeartRate);
        }

        if (!"".equals(recordInfo.suspectedRisk)) {
            values.put(Column.NORMAL_RANGE, recordInfo.suspectedRisk);
        }

        if (!"".equals(recordInfo.normalRange)) {
            values.put(Column.SUSPECTED_RISK, recordInfo.normalRange);
        }

        if (!"".equals(recordInfo.dataUrl)) {
            values.put(Column.UPLOAD_TIME, recordInfo.dataUrl);
        }

        if (!"".equals(recordInfo.diagnoseId)) {
            values.put(Column.DATA_URL, recordInfo.diagnoseId);
        }

        if (!"".equals(recordInfo.md5)) {
            values.put(Column.MD5, recordInfo.md5);
        }

        if (!"".equals(recordInfo.serverFileId)) {
            values.put(Column.SERVER_FILE_ID, recordInfo.serverFileId);
        }

        if (!"".equals(recordInfo.fileUniqueId)) {
            values.put(Column.DIAGNOSE_ID, recordInfo.fileUniqueId);
        }

        // Stores 0 for selected, the value every reader maps back to selected true.
        if (recordInfo.selected) {
            values.put(Column.IS_FROM_SERVER, 0);
        } else {
            values.put(Column.IS_FROM_SERVER, 1);
        }

        // Written every time, with no "" check, because sendStatus is read back as an int.
        values.put(Column.DATA_FILE_STATUS, recordInfo.sendStatus);
        // fileBaseName has no column; it is refreshed only on the passed object, using the same
        // time-plus-uploadRepeat rule as insertRecord.
        recordInfo.fileBaseName = DateUtils.formatDateText(recordInfo.timestamp, DateUtils.FORMAT_TYPE_TIME_2) + "-"
                + recordInfo.uploadRepeat;

        // If no row has that _id, nothing changes and no error is raised, since update just
        // reports zero rows.
        manager.database.update("ecgRecord", values, "_id=? ", new String[] { recordInfo.userId });
    }

    /**
     * Deletes the row whose _id equals userId. An id that matches no row deletes nothing.
     */
    public final synchronized void deleteRecord(String userId) {
        manager.database.delete("ecgRecord", "_id=?",
                            new String[] { userId });
    }

}
