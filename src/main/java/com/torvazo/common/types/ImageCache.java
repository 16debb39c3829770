/*
 * Caches Bitmaps under string keys and can remove a single key or clear every entry.
 */
package com.torvazo.common.types;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap getBitmap(String key);
    Bitmap takeBitmap(String key);
    void putBitmap(String key, Bitmap value);
    void removeBitmap(String key);
    void clear();
}
