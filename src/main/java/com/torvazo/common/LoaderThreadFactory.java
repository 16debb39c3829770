/*
 * Creates the image loader's worker threads, naming them "AsyncTask #1", "AsyncTask #2" and so on
 * from a counter that stays correct when threads are requested concurrently.
 */
package com.torvazo.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class LoaderThreadFactory implements ThreadFactory {
	
	final ImageLoader owner;	
	private final AtomicInteger threadCounter;
	
	LoaderThreadFactory(ImageLoader owner) {		
		this.owner = owner;
		threadCounter = new AtomicInteger(1);
	}
	
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
	}
}
