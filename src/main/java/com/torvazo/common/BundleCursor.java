package com.torvazo.common;

import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * Cursor de una sola fila: una columna por cada key del <code>Bundle</code>, con su valor.
 */
class BundleCursor extends MatrixCursor {

	BundleCursor(Bundle bundle) {
		super(bundle.keySet().toArray(new String[bundle.size()]));
		String[] columns = getColumnNames();
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			row[i] = bundle.get(columns[i]);
		}
		addRow(row);
	}
}
