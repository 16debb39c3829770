/*
 * Robolectric test of the app's content provider, which exposes shared preferences and SQLite
 * tables. The projection array carries the request. For preferences, the first entry names the
 * preference file and the remaining entries pick keys. For database, the entries name the database
 * file, the table and then the columns, and the selection with its arguments filters the rows.
 */
package com.torvazo.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private static final String AUTHORITY = "content://com.torvazo.videopopup.dataprovider/";

    @Test
    public void queriesReturnThePreferencesAndTheTableRowsAsked() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("name", "Player").putInt("count", 3).putBoolean("consent-policy", true).commit();
        SQLiteDatabase db = app.openOrCreateDatabase("shared.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE items (name TEXT, size INTEGER)");
        db.execSQL("INSERT INTO items VALUES ('a.mp4', 10), ('b.mp4', 20)");
        db.close();

        Cursor prefs = app.getContentResolver().query(Uri.parse(AUTHORITY + "preferences"),
                new String[] { "prefs", "name", "count" }, null, null, null);
        assertEquals(1, prefs.getCount());
        // There are two columns, not three, because the file name in the projection is not
        // returned as a column.
        assertEquals(2, prefs.getColumnCount());
        assertTrue(prefs.moveToFirst());
        assertEquals("Player", prefs.getString(prefs.getColumnIndex("name")));
        assertEquals(3, prefs.getInt(prefs.getColumnIndex("count")));
        prefs.close();

        // When only the file is named, every stored key comes back, which is three here.
        Cursor all = app.getContentResolver().query(Uri.parse(AUTHORITY + "preferences"),
                new String[] { "prefs" }, null, null, null);
        assertEquals(3, all.getColumnCount());
        all.close();

        // Only b.mp4 satisfies size 20 > 15, so exactly one row with the single name column comes
        // back.
        Cursor rows = app.getContentResolver().query(Uri.parse(AUTHORITY + "database"),
                new String[] { "shared.db", "items", "name" }, "size > ?", new String[] { "15" }, null);
        assertEquals(1, rows.getColumnCount());
        assertTrue(rows.moveToFirst());
        assertEquals("b.mp4", rows.getString(0));
        assertFalse(rows.moveToNext());
        rows.close();
    }
}
