package com.calnenex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens (and on first open creates) a database file of the given name in the given folder.
 */
public abstract class BaseDbHelper {
	private final File file;
	private SQLiteDatabase database;

	protected BaseDbHelper(Context context, String name, String path) {
		// A null path means the app's default databases folder.
		File dir = path == null ? context.getDatabasePath(name).getParentFile() : new File(path);
		// Creates the folder first, because opening a database file in a missing folder fails.
		dir.mkdirs();
		this.file = new File(dir, name);
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onOpen();

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			// Checked before opening, since openOrCreateDatabase creates the file.
			boolean created = !file.exists();
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (created) {
				// onCreate runs only for a new file; onOpen runs on every reopen.
				onCreate(database);
			}
			onOpen();
		}
		return database;
	}
}
