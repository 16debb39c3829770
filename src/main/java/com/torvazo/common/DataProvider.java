package com.torvazo.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Permite compartir los datos de la aplicacion entre componentes/aplicaciones via <code>ContentProvider</code>.
 * <p>
 * Es necesario registrar esta clase como <code>provider</code> en AndroidManifest.xml.
 * 
 * Todas las operaciones de update/insert/delete se ignoran.
 * 
 */
public class DataProvider extends ContentProvider {

	/**
	 * Tag para logs.
	 */
	private static final String TAG = DataProvider.class.getName();

	private UriMatcher uriMatcher;

	public DataProvider() {
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		String type;
		initUriMatcher(uri);
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.torvazo.database";
			break;
		case 2:
			type = "vnd.android.cursor.dir/vnd.torvazo.preferences";
			break;
		default:
			throw new IllegalArgumentException("Uri no admitida: " + uri);
		}
		return type;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	private void initUriMatcher(Uri uri) {
		if (uriMatcher == null) {
			String authority = uri.getAuthority();
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			uriMatcher.addURI(authority, "database", 1);
			uriMatcher.addURI(authority, "preferences", 2);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	/*
	 * Consulta a preferencias (uri /preferences): projection = pref_name[, pref_key]*
	 * 
	 * Consulta a database sqlite (uri /database): projection = database_name, table_name[, column_name]*
	 * 
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor;
		initUriMatcher(uri);
		switch (uriMatcher.match(uri)) {
		case 1:
			cursor = queryDatabase(uri, projection, selection, selectionArgs, sortOrder);
			break;
		case 2:
			cursor = queryPreferences(uri, projection);
			break;
		default:
			throw new IllegalArgumentException("Uri no admitida: " + uri);
		}

		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String,
	 * java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private Cursor queryDatabase(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		try {
			SQLiteDatabase sqLiteDatabase = getContext().openOrCreateDatabase(projection[0], Context.MODE_PRIVATE, null);
			SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			sqLiteQueryBuilder.setTables(projection[1]);

			String[] columns = null;
			if (projection.length > 2) {
				columns = (String[]) AppUtils.copyRangeSameType(projection, 2, projection.length);
			}

			cursor = sqLiteQueryBuilder.query(sqLiteDatabase, columns, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Throwable throwable) {
			throw throwable;
		}
		return cursor;
	}

	private Cursor queryPreferences(Uri uri, String[] projection) {

		SharedPreferences sharedPreferences = getContext().getSharedPreferences(projection[0], Context.MODE_PRIVATE);

		/*
		 * Keys a utilizar en la consulta.
		 */
		List prefKeys = AppUtils.toList(AppUtils.copyRangeSameType(projection, 1, projection.length));

		/*
		 * Todas las preferencias del archivo.
		 */
		Map<String, ?> allPrefs = sharedPreferences.getAll();

		/*
		 * Datos del cursor de salida.
		 */
		Bundle bundle = new Bundle();

		Set<? extends Entry<String, ?>> allPrefsEntries = allPrefs.entrySet();
		for (Entry<String, ?> currentPresEntry : allPrefsEntries) {
			String prefKey = currentPresEntry.getKey();
			Object prefValue = currentPresEntry.getValue();

			/*
			 * Si no se retorna todo Intentamos obtener el Cursor con las preferencias especificas.
			 */
			if (prefKeys.isEmpty() || prefKeys.contains(prefKey)) {
				if (prefValue instanceof Boolean) {
					bundle.putBoolean(prefKey, (Boolean) prefValue);
				} else if (prefValue instanceof Float) {
					bundle.putFloat(prefKey, (Float) prefValue);
				} else if (prefValue instanceof Integer) {
					bundle.putInt(prefKey, (Integer) prefValue);
				} else if (prefValue instanceof Long) {
					bundle.putLong(prefKey, (Long) prefValue);
				} else if (prefValue instanceof String) {
					bundle.putString(prefKey, (String) prefValue);
				}
			}
		}

		BundleCursor bundleCursor = new BundleCursor(bundle);
		bundleCursor.setNotificationUri(getContext().getContentResolver(), uri);

		return bundleCursor;
	}

}
