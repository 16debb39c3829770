/*
 * Shows thumbnails of image, video and audio files in ImageViews without blocking the UI thread.
 * display canonicalizes the path, shows the error image for known-failed or non-media files, uses
 * a memory cache hit directly, and otherwise starts a BitmapLoadTask after tagging the view with
 * an AsyncDrawable that points to it. The tasks share the cache, the running and failed sets, the
 * paused flag and the blocked flag with its lock. setBlocked(true) holds tasks before loading
 * until unblocked, and setPaused makes tasks skip their work and drop results.
 */
package com.torvazo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.torvazo.common.types.ImageCache;
import com.torvazo.common.b.ImageSize;
import com.torvazo.common.b.MediaType;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	private final static String TAG = ImageLoader.class.getName();	
	final ImageCache cache;	
	final Context context;	
	/**
	 * The queue holds at most 10 pending tasks; the pool keeps 5 core threads and adds more, up to
	 * 128, only when the queue is full.
	 */
	private final BlockingQueue taskQueue = new LinkedBlockingQueue(10);
	private final ThreadFactory threadFactory = new LoaderThreadFactory(this);
	/**
	 * Example: 20 long tasks submitted at once give 5 running on core threads, 10 queued and 5 on
	 * extra threads; past 128 threads with a full queue, DiscardOldestPolicy drops the oldest
	 * queued task.
	 */
	private final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, taskQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	/**
	 * Added to in startTask and removed in deliverBitmap and onCancelled; cancelAll iterates a
	 * copy because cancelling removes entries.
	 */
	final Set runningTasks = new HashSet();
	/**
	 * Canonical paths whose load yielded no bitmap; display shows the error image for them without
	 * loading again.
	 */
	final Set failedPaths = new HashSet();
	final Object lock = new Object();
	
	/**
	 * paused is read by tasks without the lock, while blocked is always written under lock so
	 * waiting tasks can be notified.
	 */
	boolean paused;	
	boolean blocked;
	
	public ImageLoader(Context context, ImageCache cache) {
		this.context = context;
		this.cache = cache;
	}
	
	/**
	 * Returns the task behind the view's AsyncDrawable, or null when the view is null or shows
	 * anything else.
	 */
	BitmapLoadTask getTaskFor(final ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}
		return null;
	}
	
	/**
	 * Classifies by substring of the MIME type, so "image/jpeg" gives IMAGE; a directory, missing
	 * file or unrecognized type gives null.
	 */
	private MediaType detectMediaType(String path) {		
		MediaType type = null;		
		File file = new File(path);
		if (file.isFile()) {
			String mimeType = FileUtils.getMimeTypeOfFile(file);
			if (mimeType != null) {
				if (mimeType.contains("image")) {
					type = MediaType.IMAGE;
				} else if (mimeType.contains("video")) {
					type = MediaType.VIDEO;
				} else if (mimeType.contains("audio")) {
					type = MediaType.AUDIO;
				}				
			}
		}			
		return type;
	}

	private void startTask(String path, MediaType type, ImageSize size, int loadingId, int placeholderId, ImageView imageView) {
		if (shouldLoad(path, imageView)) {
			final BitmapLoadTask task = new BitmapLoadTask(ImageLoader.this, imageView);
			// The view is tagged before execution so the task's own check finds itself as the
			// view's current task.
			final AsyncDrawable downloadedDrawable = new AsyncDrawable(ImageLoader.this, task, loadingId);
			imageView.setImageDrawable(downloadedDrawable);
			runningTasks.add(task);
			// From Honeycomb on, executeOnExecutor runs the task on this loader's pool; older
			// platforms use AsyncTask's default execution.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(executor, path, type, size, placeholderId);
			} else {
				task.execute(path, type, size, placeholderId);
			}
		}		
	}		

	/**
	 * An older load of the same path keeps running and no new one starts; an older load of a
	 * different path is cancelled.
	 */
	private boolean shouldLoad(String path, ImageView imageView) {
		boolean shouldLoad = true;
		final BitmapLoadTask oldTask = getTaskFor(imageView);
		if (oldTask != null) {
			// path is set only once loadBitmap runs, so a task still waiting in the queue has a
			// null path and is cancelled even when it targets the same file.
			if (oldTask.path == null || ! oldTask.path.equals(path)) {
				oldTask.cancel(true);
			} else {
				shouldLoad = false;
			}					
		}			
		return shouldLoad;
	}
	
	public void cancelAll() {
		for (Object task : new HashSet(runningTasks)) {			
			((BitmapLoadTask) task).cancel(true);
		}
		// Unblocking wakes tasks parked in the wait loop so cancelled ones can finish.
		setBlocked(false);
	}
		
	public void display(String path, ImageSize size, int loadingId, int errorId, ImageView imageView) {
		String canonicPath;
		try {
			// Canonicalizing lets different spellings of one file share cache and failure entries;
			// on IOException the raw path is used.
			canonicPath = new File(path).getCanonicalPath();
		} catch (IOException e) {
			canonicPath = path;
		}
		if (canonicPath == null || failedPaths.contains(canonicPath)) {
			imageView.setImageResource(errorId);
			return;
		}
		final MediaType mediaType = detectMediaType(canonicPath);
		if (mediaType == null) {
			// Drops any cached entry for a path that is no longer a recognized media file.
			cache.removeBitmap(canonicPath);
			imageView.setImageResource(errorId);
			return;
		}
		final Bitmap bitmap = cache.getBitmap(canonicPath);		
		if (bitmap != null) {			 
			imageView.setImageBitmap(bitmap);			
		} else {
			startTask(canonicPath, mediaType, size, loadingId, errorId, imageView);
		}
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
		// Both pausing and resuming unblock waiting tasks; when paused they wake only to skip
		// loading and drop their result.
		setBlocked(false);		
	}	
	
	public void shutdown() {		
		cancelAll();
		cache.clear();
		((ThreadPoolExecutor) executor).shutdown();
	}
	
	/**
	 * Blocking holds tasks that have not yet passed the wait loop; unblocking notifies every
	 * waiter under the lock.
	 */
	public void setBlocked(boolean blocked) {		
		synchronized (lock) {
			this.blocked = blocked;
			if (! this.blocked) {			
				lock.notifyAll();
			}
		}		 
	}
	
}
