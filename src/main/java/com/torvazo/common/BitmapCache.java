/*
 * Two-level thumbnail cache keyed by file path: an in-memory LRU and, when an ItemStore is given,
 * a persistent store of JPEG bytes tagged with the source file's length. getBitmap consults memory
 * only, while takeBitmap falls back to the store, checks the entry and promotes it to memory.
 * putBitmap writes both levels and removeBitmap drops both. Every public method is synchronized on
 * the instance, so loader threads and the UI thread share one state.
 */
package com.torvazo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.torvazo.common.beans.CacheEntry;
import com.torvazo.common.types.ImageCache;
import com.torvazo.common.b.ItemStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapCache implements ImageCache {

	private final static String TAG = BitmapCache.class.getName();
	private final LruCache memoryCache;	
	private final ItemStore store;

	public BitmapCache(int maxSize, ItemStore store) {
		memoryCache = new BitmapLruCache(this, maxSize);
		this.store = store;
	}

	@Override
	public synchronized Bitmap getBitmap(String key) {
		return (Bitmap)memoryCache.get(key);
	}
	
	@Override
	public synchronized void clear() {
		memoryCache.evictAll();
	}
	
	@Override
	public synchronized void putBitmap(String key, Bitmap value) {
		if (value != null) {
			memoryCache.put(key, value);
			// A null store makes the cache memory-only; the bitmap is already in memory at this
			// point either way.
			if (store != null) {
				ByteArrayOutputStream bos = null;
				try {
					bos = new ByteArrayOutputStream();
					// If JPEG compression at quality 90 fails, nothing is persisted but the memory
					// copy stays.
					if (value.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
						// The key is treated as a file path and its current length is saved, so
						// takeBitmap can detect that the source changed; File.length gives 0 for a
						// missing file.
						store.putItem(new CacheEntry(key, new File(key).length(), bos.toByteArray()));
					}
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {						
						}
					}
				}
			} 
		}
	}
	
	// loads the stored thumbnail, dropping it when the source file length has changed or it does not decode
	@Override
	public synchronized Bitmap takeBitmap(String key) {
		Bitmap result = null;		
		if (store != null) {
			CacheEntry entry = store.getItem(key);			
			if (entry != null) {
				long srcLength = new File(key).length(); 
				// Example: stored length 2048 and file now 4096 bytes, so the entry is removed
				// from both levels and null is returned, letting the caller regenerate the
				// thumbnail.
				if (entry.getFileSize() != srcLength) {
					removeBitmap(key);
				} else {
					byte[] imageData = entry.getThumb();		
					result = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if (result == null) {
						removeBitmap(key);
					} else {
						// Promotes the decoded copy so the next getBitmap hits memory without
						// touching the store.
						memoryCache.put(key, result);
					}
				}
			}
		}
		return result;
	}

	@Override
	public synchronized void removeBitmap(String key) {
		memoryCache.remove(key);
		if (store != null) {
			store.removeItem(key);
		}
	}
	
}
