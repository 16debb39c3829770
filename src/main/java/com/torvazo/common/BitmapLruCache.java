package com.torvazo.common;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * the memory part of a BitmapCache; maxSize and the size of each entry are in bytes
 */
class BitmapLruCache extends LruCache {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
