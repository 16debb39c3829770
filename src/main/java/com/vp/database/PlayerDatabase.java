/*
 * Stores playback history, named playlists and each playlist's ordered media in SQLite through the
 * inherited helper's db, building tables from the parallel arrays in DbSchema. Readers query with
 * a null projection and take cursor columns by index, so those indexes follow the schema's column
 * order, and each bean is rebuilt with MediaType.fromCode from the stored type code. History keeps
 * one row per path, which saveHistory updates in place and deleteOldestHistory trims by date;
 * media rows point at their playlist's id and are unique per list and position.
 */
package com.vp.database;

import static com.vp.database.DbSchema.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvazo.common.beans.ConfigEntry;
import com.torvazo.common.db.DatabaseHelper;
import com.torvazo.common.db.SchemaUtils;
import com.vp.beans.HistMediaBean;
import com.vp.beans.PlayListBean;
import com.vp.beans.PlayMediaBean;
import com.vp.enums.MediaType;
import com.vp.enums.SettingKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerDatabase extends DatabaseHelper {

    private static final String DB_NAME = "vpdb";
    private static final int DB_VERSION = 2;

    private static PlayerDatabase instance;

    private PlayerDatabase(Context context) {
        super(context, DB_NAME, DB_VERSION);
    }

    /**
     * Lazily creates the single instance; only the first caller's context reaches the helper, and
     * contexts passed later are ignored.
     */
    public static PlayerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerDatabase(context);
        }
        return instance;
    }

    /**
     * Dates are stored as epoch milliseconds from Date.getTime() and the type as its code. Because
     * path is the primary key, a second insert for the same path cannot add a row, which is why
     * saveHistory checks first.
     */
    private int insertHistory(HistMediaBean histMedia) {
        ContentValues values = new ContentValues();
        values.put(historyColumns[0], histMedia.getPath());
        values.put(historyColumns[1], histMedia.getType().code);
        values.put(historyColumns[2], histMedia.getDate().getTime());
        return (int) db.insert(Tables.HISTORY, null, values);
    }

    @Override
    protected void onTablesCreated() {
        db.execSQL(SchemaUtils.createTableSql(Tables.HISTORY, historyColumns, historyTypes));
        db.execSQL(SchemaUtils.createTableSql(Tables.PLAY_LIST, playListColumns, playListTypes));

        // The media table needs table constraints after its columns, so the UNIQUE and FOREIGN KEY
        // clauses and the closing parenthesis are appended after the helper's column list. UNIQUE
        // (position, list_id) allows one entry per slot in each list, and ON DELETE CASCADE
        // removes a list's media when its playlist row is deleted, where SQLite enforces foreign
        // keys.
        String sql = SchemaUtils.createTableSql(Tables.PLAY_MEDIA, playMediaColumns, playMediaTypes, false)
                + ", UNIQUE (" + playMediaColumns[1] + ", " + playMediaColumns[4] + ")"
                + ", FOREIGN KEY (" + playMediaColumns[4] + ") REFERENCES " + Tables.PLAY_LIST + " (" + playListColumns[0] + ") ON DELETE CASCADE)";
        db.execSQL(sql);
        // A freshly created database starts with the HAND_STATE setting stored as true.
        saveConfig(new ConfigEntry(SettingKey.HAND_STATE.code, true));
    }

    @Override
    protected void onVersionUpgrade(int oldVersion, int newVersion) {
        // A version-1 database holds media rows in a table named playvideo; renaming it keeps
        // those rows for the queries below, which all use playmedia.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE playvideo RENAME TO " + Tables.PLAY_MEDIA);
        }
    }

    /**
     * Inserts every bean under listId, whatever list the bean came from, taking position, path and
     * type code from the bean. Old rows are not deleted here, so a position already used in this
     * list breaks the UNIQUE constraint; PlayQueue.replaceMedia clears the list first.
     */
    public void replacePlayMedia(int listId, List<PlayMediaBean> medias) {
        String colPosition = playMediaColumns[1];
        String colPath = playMediaColumns[2];
        String colType = playMediaColumns[3];
        String colListId = playMediaColumns[4];

        // One transaction around all inserts: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back, so the list is not left half written.
        db.beginTransaction();
        SQLiteStatement statement = db.compileStatement("insert into " + Tables.PLAY_MEDIA + " (" + colPosition + ", " + colPath + ", " + colType + ", " + colListId + ") values (?, ?, ?, ?)");
        try {
            for (PlayMediaBean bean : medias) {
                statement.bindLong(1, bean.getPosition());
                statement.bindString(2, bean.getPath());
                statement.bindLong(3, bean.getMediaType().code);
                statement.bindLong(4, listId);
                statement.executeInsert();
                // Clearing the bindings lets the single compiled statement be reused for the next
                // bean.
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * The first visit of a path inserts a row; later visits overwrite type and date on the
     * existing row, keeping one row per path.
     */
    public void saveHistory(HistMediaBean histMedia) {
        if (!historyExists(histMedia.getPath())) {
            insertHistory(histMedia);
        } else {
            ContentValues values = new ContentValues();
            values.put(historyColumns[1], histMedia.getType().code);
            values.put(historyColumns[2], histMedia.getDate().getTime());

            db.update(
                    Tables.HISTORY,
                    values,
                    historyColumns[0] + "=?",
                    new String[]{
                            histMedia.getPath()
                    }
            );
        }
    }

    /**
     * Returns null when the list has no entry at that position; the UNIQUE (position, list_id)
     * constraint means at most one row matches. Cursor columns 2 and 3 are path and type in schema
     * order.
     */
    public PlayMediaBean getMedia(int listId, int position) {
        Cursor cursor = db.query(
                true, Tables.PLAY_MEDIA, null,
                playMediaColumns[4] + "=? and " + playMediaColumns[1] + "=?",
                new String[]{String.valueOf(listId), String.valueOf(position)},
                null, null, null, null
        );
        PlayMediaBean media = null;
        try {
            if (cursor.moveToNext()) {
                String path = cursor.getString(2);
                int typeCode = cursor.getInt(3);
                media = new PlayMediaBean(position, path, MediaType.fromCode(typeCode));
            }
        } finally {
            cursor.close();
        }
        return media;
    }

    /**
     * Newest first: playback_date holds epoch milliseconds, so sorting it DESC puts the latest
     * visit at index 0.
     */
    public List<HistMediaBean> getHistory() {
        Cursor cursor = db.query(
                true, Tables.HISTORY, null, null,
                null, null, null, historyColumns[2] + " DESC",
                null
        );
        try {
            List<HistMediaBean> mediaList = new ArrayList<HistMediaBean>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                int typeCode = cursor.getInt(1);
                Date date = new Date(cursor.getLong(2));
                mediaList.add(new HistMediaBean(path, MediaType.fromCode(typeCode), date));
            }
            return mediaList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts rows by fetching the whole table; an empty history gives 0.
     */
    public int getHistoryCount() {
        Cursor cursor = db.query(
                true, Tables.HISTORY, null, null,
                null, null, null, null,
                null
        );
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Sorted by stored position, so the returned order is play order even when rows were inserted
     * out of order.
     */
    public List<PlayMediaBean> getPlayMediaList(int listId) {
        Cursor cursor = db.query(
                true, Tables.PLAY_MEDIA, null,
                playMediaColumns[4] + "=?",
                new String[]{String.valueOf(listId)},
                null, null,
                playMediaColumns[1] + " ASC",
                null
        );
        try {
            List<PlayMediaBean> mediaList = new ArrayList<PlayMediaBean>();
            while (cursor.moveToNext()) {
                int position = cursor.getInt(1);
                String path = cursor.getString(2);
                int typeCode = cursor.getInt(3);
                mediaList.add(new PlayMediaBean(position, path, MediaType.fromCode(typeCode)));
            }
            return mediaList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sorted by name descending, so for example a list named Rock comes before one named Jazz.
     */
    public List<PlayListBean> getPlayLists() {
        Cursor cursor = db.query(
                true, Tables.PLAY_LIST, null, null,
                null, null, null, playListColumns[1] + " DESC",
                null
        );
        try {
            List<PlayListBean> playListBeans = new ArrayList<PlayListBean>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                playListBeans.add(new PlayListBean(id, name));
            }
            return playListBeans;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes only the playlist row; its media rows go through the ON DELETE CASCADE of the media
     * table.
     */
    public void deletePlayList(int listId) {
        db.delete(
                Tables.PLAY_LIST,
                playListColumns[0] + "=?",
                new String[]{
                        String.valueOf(listId)
                }
        );
    }

    public boolean historyExists(String path) {
        Cursor cursor = db.query(
                true, Tables.HISTORY, null, historyColumns[0] + "=?",
                new String[]{path}, null, null, null,
                null
        );
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void clearHistory() {
        db.delete(Tables.HISTORY, null, null);
    }

    /**
     * Removes all media rows of one list and leaves the playlist row in place.
     */
    public void deletePlayMedia(int listId) {
        db.delete(
                Tables.PLAY_MEDIA,
                playMediaColumns[4] + "=?",
                new String[]{
                        String.valueOf(listId)
                }
        );
    }

    public boolean playListExists(String name) {
        Cursor cursor = db.query(
                true, Tables.PLAY_LIST, null, playListColumns[1] + "=?",
                new String[]{name}, null, null, null,
                null
        );
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Names are UNIQUE, so a name already in the table gets no new row; PlayQueue.hasPlayList lets
     * callers check first. The insert's row id is returned narrowed to int.
     */
    public int insertPlayList(String name) {
        ContentValues values = new ContentValues();
        values.put(playListColumns[1], name);
        return (int) db.insert(Tables.PLAY_LIST, null, values);
    }

    /**
     * Takes the one row with the lowest playback_date and deletes it by its path in column 0; an
     * empty table does nothing.
     */
    public void deleteOldestHistory() {
        Cursor cursor = db.query(
                true, Tables.HISTORY, null, null,
                null, null, null, historyColumns[2] + " ASC",
                String.valueOf(1)
        );
        try {
            if (cursor.moveToNext()) {
                deleteHistory(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    public void deleteHistory(String path) {
        db.delete(
                Tables.HISTORY,
                historyColumns[0] + "=?",
                new String[]{
                        path
                }
        );
    }

    private class Tables {
        public static final String HISTORY = "histlist";
        public static final String PLAY_LIST = "playlist";
        public static final String PLAY_MEDIA = "playmedia";
    }
}
