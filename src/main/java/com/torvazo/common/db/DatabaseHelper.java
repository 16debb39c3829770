/*
 * Base SQLite helper that keeps one writable database handle and stores two kinds of rows: config
 * values keyed by integer id, and thumbnail blobs with file sizes keyed by file path. The
 * constructor opens the database immediately, so the platform runs onCreate or onUpgrade first
 * when needed. Both hooks store the handle they receive and then call the subclass callbacks. Each
 * save method first checks whether the row exists with its own query, then inserts or updates.
 * Reads always close their cursor in a finally block.
 */
package com.torvazo.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvazo.common.beans.CacheEntry;
import com.torvazo.common.beans.ConfigEntry;

abstract public class DatabaseHelper extends SQLiteOpenHelper {
	/*
	 * Attributes
	 */
	protected Context context;
	/**
	 * Set by the constructor and replaced in onCreate and onUpgrade; every query method uses it.
	 */
	protected SQLiteDatabase db;

	/*
	 * Constructor
	 */
	public DatabaseHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
		this.context = context;
		// getWritableDatabase can call onCreate or onUpgrade before returning, so the subclass
		// callbacks run before the subclass constructor body.
		this.db = this.getWritableDatabase();
	}

	/*
	 * Database operations
	 */
	int insertConfig(ConfigEntry config) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(SchemaUtils.CONFIG_COLUMNS[0], config.getId());
		initialValues.put(SchemaUtils.CONFIG_COLUMNS[1], config.getValue(null));
		// insert returns the new row id, or -1 on failure; the cast keeps an int.
		return (int) db.insert("config", null, initialValues);
	}

	int insertThumb(CacheEntry entry) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(SchemaUtils.THUMB_COLUMNS[0], entry.getFilePath());
		initialValues.put(SchemaUtils.THUMB_COLUMNS[1], entry.getFileSize());
		initialValues.put(SchemaUtils.THUMB_COLUMNS[2], entry.getThumb());
		return (int) db.insert("thumbs", null, initialValues);
	}

	public ConfigEntry getConfig(int configId) {
		// The int id is concatenated into the selection, so id 7 gives "id=7".
		Cursor c = db.query(true, "config", null, SchemaUtils.CONFIG_COLUMNS[0] + "=" + configId, null, null, null,
				null, null);
		try {
			if (c.moveToFirst()) {
				// A null projection returns all columns in schema order (id, value), so index 1 is
				// the value.
				return new ConfigEntry(configId, c.getString(1));
			} else {
				// A missing row still yields an entry with a null value, so this method never
				// returns null, unlike getThumb.
				return new ConfigEntry(configId, null);
			}
		} finally {
			c.close();
		}
	}

	public CacheEntry getThumb(String filePath) {
		Cursor c = db.query(true, "thumbs", null, SchemaUtils.THUMB_COLUMNS[0] + "=?", new String[] { filePath },
				null, null, null, null);
		try {
			if (c.moveToFirst()) {
				// Indexes 1 and 2 are file_size and thumb, following the THUMB_COLUMNS order.
				return new CacheEntry(filePath, c.getLong(1), c.getBlob(2));
			} else {
				// Not found
				return null;
			}
		} finally {
			c.close();
		}
	}

	public void saveConfig(ConfigEntry configEntry) {
		if (!this.hasConfig(configEntry.getId())) {
			insertConfig(configEntry);
		} else {
			ContentValues values = new ContentValues();
			values.put(SchemaUtils.CONFIG_COLUMNS[1], configEntry.getValue(null));
			// Only the value column changes; the id stays the row key.
			db.update("config", values, SchemaUtils.CONFIG_COLUMNS[0] + "=" + configEntry.getId(), null);
		}
	}

	public void saveThumb(CacheEntry cacheEntry) {
		if (!this.hasThumb(cacheEntry.getFilePath())) {
			insertThumb(cacheEntry);
		} else {
			ContentValues values = new ContentValues();
			values.put(SchemaUtils.THUMB_COLUMNS[1], cacheEntry.getFileSize());
			values.put(SchemaUtils.THUMB_COLUMNS[2], cacheEntry.getThumb());
			// The path is bound as an argument, so quotes in it need no escaping.
			db.update("thumbs", values, SchemaUtils.THUMB_COLUMNS[0] + "=?", new String[] { cacheEntry.getFilePath() });
		}
	}

	/**
	 * Checks if the configuration is already in the database.
	 * 
	 * @param configId
	 *            the id of the configuration being checked.
	 * 
	 * @return true if the configuration is already in the database.
	 */
	public boolean hasConfig(int configId) {
		Cursor c = db.query(true, "config", null, SchemaUtils.CONFIG_COLUMNS[0] + "=" + configId, null, null, null,
				null, null);
		try {
			if (c.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Checks if the thumb is already in the database.
	 * 
	 * @param filePath
	 *            the path for the thumb being checked.
	 * 
	 * @return true if the thumb is already in the database.
	 */
	public boolean hasThumb(String filePath) {
		Cursor c = db.query(true, "thumbs", null, SchemaUtils.THUMB_COLUMNS[0] + "=?", new String[] { filePath },
				null, null, null, null);
		try {
			if (c.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			c.close();
		}
	}

	public void deleteThumb(String filePath) {
		// A path with no row deletes nothing.
		db.delete("thumbs", SchemaUtils.THUMB_COLUMNS[0] + "=?", new String[] { filePath });
	}

	/*
	 * Callback methods
	 */
	protected abstract void onTablesCreated();
	
	/**
	 * Receives the versions passed to onUpgrade, for example 1 and 2.
	 */
	protected abstract void onVersionUpgrade(int oldVersion, int newVersion);
	
	/*
	 * Overrides SQLiteOpenHelper
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create thumbs table
		db.execSQL(SchemaUtils.createTableSql("thumbs", SchemaUtils.THUMB_COLUMNS, SchemaUtils.THUMB_TYPES));
		// Create configurations table
		db.execSQL(SchemaUtils.createTableSql("config", SchemaUtils.CONFIG_COLUMNS, SchemaUtils.CONFIG_TYPES));
		// Set database
		this.db = db;
		// Notifies the extending class
		this.onTablesCreated();
	}

	/**
	 * Changes no tables itself; any migration is left to onVersionUpgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Show warning
		Log.w(this.getClass().getName(), "Actualizando base de datos de versi\u00f3n " + oldVersion + " a " + newVersion);
		// Set database
		this.db = db;
		// Notify database upgrade to extending class
		onVersionUpgrade(oldVersion, newVersion);
	}

}
