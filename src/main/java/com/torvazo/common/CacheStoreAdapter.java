/*
 * Adapts DatabaseHelper's thumbnail methods to the ItemStore interface so BitmapCache can persist
 * entries in the database; each call forwards directly with its argument.
 */
package com.torvazo.common;

import com.torvazo.common.beans.CacheEntry;
import com.torvazo.common.db.DatabaseHelper;
import com.torvazo.common.b.ItemStore;

class CacheStoreAdapter implements ItemStore {

	private final DatabaseHelper store;
	
	CacheStoreAdapter(DatabaseHelper store) {
		this.store = store;
	}
	
	@Override
	public CacheEntry getItem(String identifier) {
		return store.getThumb(identifier);
	}

	@Override
	public void putItem(CacheEntry entry) {
		store.saveThumb(entry);
	}
	
	@Override
	public void removeItem(String identifier) {
		store.deleteThumb(identifier);
	}
}
