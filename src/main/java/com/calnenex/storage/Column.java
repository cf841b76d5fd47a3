/*
 * Describes one column of a SQLite table and renders it as a column definition for a CREATE TABLE
 * statement. It also holds the string constants that other classes in this package use as column
 * names. A column starts out nullable and not a primary key. toSql builds "name type" and then
 * appends " not null" and " primary key" in that order. The nullable and primary-key setters are
 * private, so same-package code such as DatabaseHelper sets the package-private isPrimaryKey field
 * directly.
 */
package com.calnenex.storage;

public class Column {
	/**
	 * Column-name constants. Several share one value: AGE and AGE_2 are both "age", and USER_ID
	 * through USER_ID_4 are all "userId". Any of them yields the same SQL identifier, so a table
	 * needs only one of each.
	 */
	public static final String MEASURE_NUMBER = "measureNumber";
	public static final String AVATAR_ADDRESS = "avatarAddress";
	public static final String AGE = "age";
	public static final String SEX = "sex";
	public static final String HEART_DISEASE = "heartDisease";
	public static final String HIGH_BLOOD_PRESSURE = "highBloodPressure";
	public static final String DIABETES = "diabetes";
	public static final String OTHER_INFO = "otherInfo";
	public static final String IS_SERVICE = "isService";
	public static final String PATIENT_ID = "patientId";
  
	public static final String AGE_2 = "age";
	public static final String SEX_2 = "sex";
	public static final String AVATAR_ADDRESS_2 = "avatarAddress";
	public static final String NAME = "name";
	public static final String ORG_NAME = "orgName";
	public static final String PHONE = "phone";
	public static final String ADDRESS = "address";
	public static final String CID = "cid";
	public static final String EMAIL = "email";
  
	public static final String USER_ID = "userId";
	public static final String OPERATOR_ID = "operatorId";
	public static final String TRANSACTION_TIME = "transactionTime";
	public static final String ORDER_ID = "orderId";
	public static final String BILLING_ID = "billingId";
	public static final String AMOUNT = "amount";
	public static final String BALANCE = "balance";
  
	public static final String USER_ID_2 = "userId";
	public static final String USER_NAME = "userName";
	public static final String DOCTOR_ID = "doctorId";
	public static final String DOCTOR_NAME = "doctorName";
	public static final String TRANSACTION_CERT = "transactionCert";
	public static final String TRANSACTION_MSG = "transactionMsg";
    
	public static final String ORDER_ID_2 = "orderId";
	public static final String USER_ID_3 = "userId";
	public static final String OPERATOR_ID_2 = "operatorId";
	public static final String AMOUNT_2 = "amount";
	public static final String BALANCE_2 = "balance";
	public static final String TRANSACTION_MSG_2 = "transactionMsg";
	public static final String TRANSACTION_TIME_2 = "transactionTime";
	public static final String TRANSACTION_ORG = "transactionOrg";
	public static final String BILLING_ACCOUNT_ID = "billingAccountId";
	public static final String BILLING_ID_3 = "billingId";
	public static final String LOGIN_IP = "loginIp";
	
	public static final String BILLING_ID_2 = "billingId";
	public static final String COM_FILE_NAME = "comFileName";
	public static final String CONDITION_DESCRIPTION = "conditionDescription";
	public static final String DATA_FILE_ID = "dataFileId";
	public static final String DEND_TIME = "dendTime";
	public static final String DIAGNOSIS_COST = "diagnosisCost";
	public static final String DIAGNOSIS_RECORD_ID = "diagnosisRecordId";
	public static final String DIAGNOSIS_STATUS = "diagnosisStatus";
	public static final String DOCTOR_ASSIST_ID = "doctorAssistId";
	public static final String DOCTOR_REPLY= "doctorReply";
	public static final String CONSULT_ID = "consultId";
	public static final String TERMINATION_REASON = "terminationReason";
	public static final String START_TIME = "startTime";
	
	/**
	 * ecgRecord table columns
	 */
	public static final String ID_COLUMN = "_id";
	/**
	 * DatabaseHelper builds the ecgRecord table from ID_COLUMN and every constant from here
	 * through IS_FROM_SERVER, using USER_ID_4 as its userId column.
	 */
	public static final String DEVICE_ID = "deviceId";
	public static final String CREATE_RECORD_TIME  = "createRecordTime";
	public static final String DURATION  = "duration";
	public static final String USER_ID_4 = "userId";
	public static final String SIZE = "size";
	public static final String SEND_STATUS = "sendStatus";
	public static final String SEND_TIME = "sendTime";
	/**
	 * The SQL name differs from the constant's spelling, so queries should reference this constant
	 * rather than retype the column name.
	 */
	public static final String SEND_REPLAY = "sendRepaly";
	public static final String FILE_UNIQUE_ID = "fileUniqueId";
	public static final String AVERAGE_HEART_RATE = "averageHeartRate";
	public static final String NORMAL_RANGE = "normalRange";
	public static final String SUSPECTED_RISK = "suspectedRisk";
	public static final String UPLOAD_TIME = "uploadTime";
	public static final String DATA_URL = "dataUrl";
	public static final String DATA_FILE_STATUS = "dataFileStatus";
	public static final String MD5 = "md5";
	public static final String SERVER_FILE_ID = "serverFileId";
	public static final String DIAGNOSE_ID = "diagnoseId";
	public static final String IS_FROM_SERVER = "isFromServer";
	
	/**
	 * NAME_2, PATIENT_ID_2 and PHONE_2 repeat the values of NAME, PATIENT_ID and PHONE.
	 */
	public static final String NAME_2 = "name";
	public static final String ORG_ID = "orgId";
	public static final String PATIENT_ID_2 = "patientId";
	public static final String PHONE_2 = "phone";
	public static final String LAST_TIME = "lastTime";
	
	/**
	 * With these defaults, a plain new Column renders as just "name type" with no constraint
	 * suffix.
	 */
	private boolean isNullable = true;
	/**
	 * Package-private so DatabaseHelper can mark the id column as primary key without going
	 * through the private setter.
	 */
	boolean isPrimaryKey = false;
    
	private String columnName;
	private ColumnType type;

	public Column(String name, ColumnType type) {
		this.columnName = name;
		this.type = type;
	}
	
	/**
	 * Example: an INTEGER column "_id" that is non-null and a primary key renders as "_id integer
	 * not null primary key". A null type makes the sqlType lookup throw NullPointerException.
	 */
	public String toSql() {
		String sql = columnName + " " + type.sqlType;
		if (!isNullable) {
			sql += " not null";
		}
		if (isPrimaryKey) {
			sql += " primary key";
		}
		return sql;
	}
	
	/**
	 * Returns this for chaining. It is private, so only code inside Column can change nullability.
	 */
	private Column setNullable(boolean isNullable){
		this.isNullable = isNullable;
		return this;
	}
	
	private String getColumnName() {
		return columnName;
	}

    private Column setPrimaryKey() {
        isPrimaryKey = true;
        return this;
    }

	/**
	 * Maps each logical type to the SQLite keyword emitted by toSql: INTEGER to integer, STRING to
	 * text, FLOAT to real, LONG to long. Under SQLite's affinity rules, "long" matches none of the
	 * INT, TEXT, BLOB or REAL patterns and gets NUMERIC affinity.
	 */
	public enum ColumnType {
		INTEGER("integer"), STRING("text"), FLOAT("real"), LONG("long");
		private ColumnType(String sqlType) {
			this.sqlType = sqlType;
		}
		
		/**
		 * Private to the enum but still readable in Column.toSql, because an enclosing class may
		 * access the private members of its nested types.
		 */
		private String sqlType;
    }
}
