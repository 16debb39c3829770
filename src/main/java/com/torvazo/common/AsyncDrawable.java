/*
 * Placeholder drawable that an ImageView shows while a BitmapLoadTask runs; ImageLoader reads the
 * task back from it to tell whether a later load for that view supersedes it.
 */
package com.torvazo.common;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {

	final ImageLoader owner;		
	/**
	 * Held weakly so the drawable does not keep the task reachable; getTask returns null once the
	 * task has been collected.
	 */
	private final WeakReference taskRef;
	
	public AsyncDrawable(ImageLoader owner, BitmapLoadTask task, int loadingId) {
		super(owner.context.getResources(), BitmapFactory.decodeResource(owner.context.getResources(), loadingId));
		this.owner = owner;
		taskRef = new WeakReference(task);
	}

	public BitmapLoadTask getTask() {
		return (BitmapLoadTask) taskRef.get();
	}	
}
