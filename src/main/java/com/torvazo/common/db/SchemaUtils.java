package com.torvazo.common.db;

public class SchemaUtils {

	// Thumbs and configuration tables
	public static final String[] THUMB_COLUMNS = new String[] { "file_path", "file_size", "thumb" };
	/**
	 * Columns and types are paired by index, and DatabaseHelper reads cursor columns by position,
	 * so reordering these breaks reads.
	 */
	public static final String[] CONFIG_COLUMNS = new String[] { "id", "value" };
	public static final String[] THUMB_TYPES = new String[] { "TEXT PRIMARY KEY", "INTEGER", "BLOB" };
	public static final String[] CONFIG_TYPES = new String[] { "INTEGER PRIMARY KEY", "TEXT" };

	/**
	 * It will close the parenthesis of the generated SQL statement
	 * 
	 * @param tableName
	 *            the name of the table
	 * @param columns
	 *            the column names of the table
	 * @param types
	 *            types of the columns
	 * @return the full sql statement to construct the table
	 */
	public static String createTableSql(String tableName, String[] columns, String[] types) {
		return createTableSql(tableName, columns, types, true);
	}

	/**
	 * Generic method for constructing a table creation SQL statement
	 * 
	 * @param tableName
	 *            the name of the table
	 * @param columns
	 *            the column names of the table
	 * @param types
	 *            types of the columns
	 * @param closeSQL
	 *            closes the SQL or leaves it open
	 * @return the full sql statement to construct the table
	 */
	public static String createTableSql(String tableName, String[] columns, String[] types, boolean closeSQL) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("CREATE TABLE ").append(tableName).append(" (");
		// Types must be at least as long as columns; extras are ignored. Example: config gives
		// "CREATE TABLE config (id INTEGER PRIMARY KEY, value TEXT)".
		for (int i = 0; i < columns.length; i++) {
			buffer.append(columns[i]).append(" ").append(types[i]);
			if (i < columns.length - 1) {
				buffer.append(", ");
			}
		}
		// Leaving it open lets callers append further definitions before closing.
		if (closeSQL) {
			buffer.append(")");
		}
		return buffer.toString();
	}
}
