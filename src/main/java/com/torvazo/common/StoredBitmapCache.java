/*
 * BitmapCache whose persistent layer is a DatabaseHelper wrapped in a CacheStoreAdapter.
 */
package com.torvazo.common;

import com.torvazo.common.db.DatabaseHelper;

public class StoredBitmapCache extends BitmapCache {
	
	public StoredBitmapCache(int maxSize, DatabaseHelper store) {
		super(maxSize, new CacheStoreAdapter(store));
	}
}
