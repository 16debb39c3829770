/*
 * Column names and their SQL types for the history, playlist and playlist-media tables, kept as
 * parallel arrays: entry i of each types array declares column i, and code elsewhere reads columns
 * by these indexes.
 */
package com.vp.database;

public class DbSchema {

    public static final String[] historyColumns = {"path", "type", "playback_date"};
    public static final String[] playListColumns = {"id", "name"};
    public static final String[] playMediaColumns = {"id", "position", "path", "type", "list_id"};

    public static final String[] historyTypes = {
            "TEXT PRIMARY KEY", "INTEGER", "DATETIME"
    };

    public static final String[] playListTypes = {
            "INTEGER PRIMARY KEY AUTOINCREMENT", "TEXT UNIQUE"
    };

    public static final String[] playMediaTypes = {
            "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "INTEGER", "INTEGER"
    };
}
