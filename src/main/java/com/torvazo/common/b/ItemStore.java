/*
 * Stores CacheEntry objects that are fetched and removed by a string key.
 */
package com.torvazo.common.b;

import com.torvazo.common.beans.CacheEntry;

public interface ItemStore {
    CacheEntry getItem(String key);
    void putItem(CacheEntry entry);
    void removeItem(String key);
}
