package com.torvazo.common;

import java.util.List;

/**
 * Recibe una lista.
 * 
 */
public interface ListCallback {

	public void onListLoaded(List list);
}
