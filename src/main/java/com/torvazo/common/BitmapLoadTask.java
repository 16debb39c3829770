/*
 * Background job that produces one thumbnail for one ImageView on behalf of ImageLoader. The
 * worker first waits while the loader is blocked, then tries the cache's stored copy, then builds
 * a bitmap from the file according to its media type and caches it. On the UI thread the result
 * goes into the view, or the placeholder is shown and the path recorded as failed. Each step
 * checks cancellation, the loader's paused flag and whether the view still shows this task's
 * AsyncDrawable, so a reused view does not receive a stale result.
 */
package com.torvazo.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.ImageView;

import com.torvazo.common.b.ImageSize;
import com.torvazo.common.b.MediaType;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask {
		
	final ImageLoader loader;
	private final WeakReference imageViewRef;
	String path;
	private MediaType mediaType;
	private ImageSize size;
	private int placeholderId;
	
	public BitmapLoadTask(ImageLoader loader, ImageView imageView) {
		super();
		this.loader = loader;
		imageViewRef = new WeakReference(imageView);
	}
	
	/**
	 * Returns the view only while its drawable still points back to this task; once ImageLoader
	 * has given the view a newer task, or the view is collected, this yields null.
	 */
	private ImageView getTargetView() {
		ImageView imageView = (ImageView) imageViewRef.get();				
		if (this != loader.getTaskFor(imageView)) {
			imageView = null;
		}
		return imageView;
	}
	
	/**
	 * Parameter order must match the execute call in ImageLoader.startTask: path, media type,
	 * size, placeholder id.
	 */
	protected Bitmap loadBitmap(Object... params) {
		path = (String) params[0];
		mediaType = (MediaType) params[1];
		size = (ImageSize) params[2];
		placeholderId = (Integer) params[3];
		Bitmap cachedBitmap = null;
		synchronized (loader.lock) {
			// cancel(true) interrupts the worker, so wait throws, the exception is swallowed and
			// the loop re-checks isCancelled and exits.
			while (loader.blocked && ! isCancelled()) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e) {								
				}
			}			
		}
		if (! isCancelled() && getTargetView() != null && ! loader.paused) {
			cachedBitmap = loader.cache.takeBitmap(path);
		}
		if (cachedBitmap == null && ! isCancelled() && getTargetView() != null && ! loader.paused) {
			Bitmap bitmap = null;
			switch (mediaType) {
			case IMAGE:
				// Decodes sampled against the size returned by size.grow(25), then fits the result
				// to the requested size.
				bitmap = BitmapUtils.decodeSampledBitmap(path, size.grow(25));
				if (bitmap != null) {
					bitmap = BitmapUtils.fitToRequestedSize(path, bitmap, size, true);
				}
				break;
			case VIDEO:
				// SMALL requests use the smaller MICRO_KIND thumbnail, every other size MINI_KIND.
				int kind = size == ImageSize.SMALL ? Thumbnails.MICRO_KIND : Thumbnails.MINI_KIND;												
				bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
				if (bitmap != null) {
					bitmap = BitmapUtils.scaleToDensityHeight(loader.context, bitmap, size, true);
				}
				break;												
			case AUDIO:
				bitmap = AlbumArtUtils.getAlbumArtBitmap(loader.context, path);		
				if (bitmap != null) {			
					bitmap = BitmapUtils.fitToRequestedSize(path, bitmap, size, true);
				}
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + mediaType);
			}
			if (bitmap != null) {
				loader.cache.putBitmap(path, bitmap);
			}
			// A null here means generation failed, which deliverBitmap turns into the placeholder
			// and a failed path.
			return bitmap;
		}
		return cachedBitmap;
	}
	
	protected void deliverBitmap(Bitmap bitmap) {	
		// A cancelled or paused result is discarded, so the view keeps its current drawable and
		// the path is not marked failed.
		if (isCancelled() || loader.paused) {
			bitmap = null;
		}		
		final ImageView imageView = getTargetView();			
		if (imageView != null) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				if (! isCancelled() && ! loader.paused) {
					// Recording the path makes ImageLoader.display show the error image at once
					// for it instead of starting another task.
					loader.failedPaths.add(path);
					imageView.setImageResource(placeholderId);
				}			
			}
		}
		// Reached on every delivery, whether or not the view was updated, so the task leaves the
		// loader's running set.
		loader.runningTasks.remove(BitmapLoadTask.this);	
	}	
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);		
	}
			
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Wakes the threads waiting on the loader lock so they re-check their conditions.
		loader.runningTasks.remove(BitmapLoadTask.this);
		synchronized (loader.lock) {     			
			loader.lock.notifyAll();
		}					
	}

	@Override
	protected void onPostExecute(Object bitmap) {		 
		deliverBitmap((Bitmap) bitmap);
	}
}
