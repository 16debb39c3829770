package com.torvazo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torvazo.common.b.ImageSize;

import java.io.IOException;

public class BitmapUtils {

	private static final String logTag = BitmapUtils.class.getName();
	
	/**
	 * Returns the sample factor for decoding an options.outWidth x outHeight image toward reqWidth
	 * x reqHeight. It stays 1 when neither side exceeds the request. The bounds must already be
	 * filled by an inJustDecodeBounds decode.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) {
	
	        // Calculate the ratios of height and width to the requested height and width.
	        
	    	inSampleSize = Math.round((float)height / (float)reqHeight);
	        final int widthRatio = Math.round((float)width / (float)reqWidth);

	        // Choose the smallest ratio as inSampleSize value, this will guarantee
	        // a final image with both dimensions larger than or equal to the
	        // requested height and width.
	        if (inSampleSize >= widthRatio) {
	            inSampleSize = widthRatio;
	        }
	        
	        // This offers some additional logic in case the image has a strange
	        // aspect ratio. For example, a panorama may have a much larger
	        // width than height. In these cases the total pixels might still
	        // end up being too large to fit into memory. So we should
	        // be more aggressive with sample down the image (=larger inSampleSize).

	        final float totalPixels = width * height;

	        // Anything more than 2x the requested pixels we'll sample down further
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

	        // For example, 4000x3000 requested at 400x400 gives ratios 10 and 8, and 8 is kept.
	        // 12,000,000 / 64 = 187,500 is under the 320,000 cap, so the loop does not raise it.
	        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	            inSampleSize++;
	        }
	    }
	    
	    return inSampleSize;
	}
	
	/**
	 * This is a two-pass decode. The full-size image is never held in memory; only the sampled one
	 * is decoded.
	 */
	public static Bitmap decodeSampledBitmap(String fileName, ImageSize imageSize){

	    // First decode with inJustDecodeBounds=true to check dimensions
	    
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    
		options.inPurgeable = true;
		options.inJustDecodeBounds = true;
	    
	    // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
	    // outHeight.
	    BitmapFactory.decodeFile(fileName, options);

	    // Calculate inSampleSize
	    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, imageSize.width, imageSize.height);

	    // Decode bitmap with inSampleSize

	    options.inJustDecodeBounds = false;
	    
	    return BitmapFactory.decodeFile(fileName, options);
	}
		
	/**
	 * The decoded base is internal, so it is always recycled. recycleOverlay controls only the
	 * overlay.
	 */
	public static Bitmap overlayResource(Context context, int baseResId, Bitmap overlayBitmap, boolean recycleOverlay) {
		final Bitmap baseBitmap = BitmapFactory.decodeResource(context.getResources(), baseResId);
		return overlay(context, baseBitmap, overlayBitmap, true, recycleOverlay);
	}
	
	/** 
	 * Draws overlayBitmap over a mutable copy of baseBitmap.
	 */
	public static Bitmap overlay(Context context, Bitmap baseBitmap, Bitmap overlayBitmap, boolean recycleBaseBitmap, boolean recycleOverlayBitmap) {
		// The copy must be mutable for the Canvas to draw on it. Inputs are recycled only after
		// drawing, since drawBitmap still reads them. The overlay is drawn unscaled at the
		// top-left.
		Bitmap resultBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
		
		if (recycleBaseBitmap) {
			baseBitmap.recycle();
		}
		
		if (recycleOverlayBitmap) {
			overlayBitmap.recycle();
		}
		
		return resultBitmap;
	}
	
	/**
	 * Converts thumbSize.height from dp to pixels and derives the width from the original aspect
	 * ratio. For example, height 48 at density 2.0 gives 96 px, and a 300x200 original becomes
	 * 144x96.
	 */
	public static Bitmap scaleToDensityHeight(Context context, Bitmap originalBitmap, ImageSize thumbSize, boolean recycleOriginal) {

		Bitmap result = null;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		
		// get the thumb current height in actual device pixels
		
		int scaledThumbPxHeight = (int)(thumbSize.height * displayMetrics.density);
		
		// we need to scale the bitmap to the width at the same ratio as we scaled the height
		
		int scaledThumbPxWidth = (int)(((double)(originalBitmap.getWidth() * scaledThumbPxHeight) ) / (double)originalBitmap.getHeight());
		
		// we now scale it
		
		result = Bitmap.createScaledBitmap(originalBitmap, scaledThumbPxWidth, scaledThumbPxHeight, true);
		
		if (recycleOriginal) {
			originalBitmap.recycle();
		}
		
		return result;
	}

	// flags: bit 1 = scale up, bit 2 = recycle the input bitmap
	private static Bitmap cropToSize(Matrix matrix, Bitmap source, int targetWidth, int targetHeight, int flags) {
		Bitmap temp, result;
		Canvas canvas;
		Rect srcRect, dstRect;

		boolean recycleSrc = ((flags & 2) != 0);
		boolean scaleUp = ((flags & 1) != 0);
		
		int widthDiff = source.getWidth() - targetWidth;
		int heightDiff = source.getHeight() - targetHeight;

		// When the source is smaller on some side and upscaling is off, it is centred in a
		// transparent target-sized bitmap instead of scaled.
		if (!scaleUp && (widthDiff < 0 || heightDiff < 0)) {

			// Add borders when not scaling up and the source is smaller
			
			result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(result);
			// For example, a 100x80 source into 120x120 gives srcRect (0,0,100,80) and dstRect
			// (10,20,110,100).
			int left = Math.max(0, widthDiff / 2);
			int top = Math.max(0, heightDiff / 2);
			
			int right = Math.min(targetWidth, source.getWidth()) + left;
			int bottom = Math.min(targetHeight, source.getHeight()) + top;
			srcRect = new Rect(left, top, right, bottom);
			left = (targetWidth - srcRect.width()) / 2;
			top = (targetHeight - srcRect.height()) / 2;
			dstRect = new Rect(left, top, targetWidth - left, targetHeight - top);
			canvas.drawBitmap(source, srcRect, dstRect, null);

			if (recycleSrc) {
				source.recycle();
			}

			canvas.setBitmap(null);
		} else {

			// Scale the source image so that it fills the target size
			// Then crop the center

			float scalex = (float) source.getWidth() / (float) source.getHeight();
			float scaley = (float) targetWidth / (float) targetHeight;
			float scale = ((scalex > scaley) ? ((float) targetHeight / (float) source.getHeight()) : ((float) targetWidth / (float) source.getWidth()));
			
			// Scales from 0.9 to 1.0 skip resampling and crop directly. The caller's matrix scale
			// is always overwritten here.
			if ((scale < 0.9f) || (scale > 1.0f)) {
				matrix.setScale(scale, scale);
			} else
				matrix = null;

			if (matrix != null) {
				temp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			} else
				temp = source;

			// The source is recycled only when a scaled copy exists, because an unscaled source is
			// still needed for the crop.
			if (recycleSrc && temp != source) {
				source.recycle();
			}

			widthDiff = Math.max(0, temp.getWidth() - targetWidth);
			heightDiff = Math.max(0, temp.getHeight() - targetHeight);
			// createBitmap can hand back temp itself when nothing is cut off, so it is recycled
			// only when distinct.
			result = Bitmap.createBitmap(temp, widthDiff / 2, heightDiff / 2, targetWidth, targetHeight);  
			
			if (result != temp) {
				// An intermediate scaled bitmap is always discarded, but the unscaled source only
				// when recycleSrc is set.
				if (recycleSrc || temp != source) {
					temp.recycle();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null for a null bitmap. Orientation is applied before cropping, and that step
	 * recycles the input whenever it makes a rotated copy, regardless of recycleOriginal.
	 */
	public static Bitmap fitToRequestedSize(String fileName, Bitmap bitmap, ImageSize requestedSize, boolean recycleOriginal) {
		
		final Bitmap result;
		
		if (bitmap == null) 
			result = null;
		
		else {
			bitmap = applyExifOrientation(fileName, bitmap, true);
			
			// Bit 1 is always set, so small images are scaled up rather than bordered.
			int flags = 1;
	
			if (recycleOriginal)
				flags |= 2;
									
			Matrix matrix = new Matrix();
	
			float scale;
	
			if (bitmap.getWidth() < bitmap.getHeight())
				scale = ((float) requestedSize.width / bitmap.getWidth());
			else
				scale = ((float) requestedSize.height / bitmap.getHeight());
			
			// cropToSize replaces this scale with its own.
			matrix.setScale(scale, scale);
	
			result = cropToSize(matrix, bitmap, requestedSize.width, requestedSize.height, flags);
		}
		
		return result;
	}
	
	/** Applies the EXIF orientation of the file to the bitmap. */
	public static Bitmap applyExifOrientation(String fileName, Bitmap original, boolean recycleOriginalBitmap) {
		// This stays 0 when the EXIF cannot be read, which is outside the handled range, so the
		// original is returned unchanged.
		int exifOrientation = 0;
		try {
			ExifInterface exif = new ExifInterface(fileName);
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			Log.e(logTag, "Error exif orientation", e);
		}

		Bitmap result = original;

		// This range spans all seven non-normal orientations. NORMAL and UNDEFINED leave the
		// bitmap as is.
		if (exifOrientation >= ExifInterface.ORIENTATION_FLIP_HORIZONTAL && exifOrientation <= ExifInterface.ORIENTATION_ROTATE_270) {
			Matrix matrix = new Matrix();

			switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.setRotate(90);
					break;
	
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.setRotate(180);
					break;
	
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.setRotate(-90);
					break;
	
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					matrix.setScale(-1, 1);
					break;
	
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					matrix.setRotate(180);
					matrix.postScale(-1, 1);
					break;
	
				case ExifInterface.ORIENTATION_TRANSPOSE:
					matrix.setRotate(90);
					matrix.postScale(-1, 1);
					break;
	
				case ExifInterface.ORIENTATION_TRANSVERSE:
					matrix.setRotate(-90);
					matrix.postScale(-1, 1);
					break;				
			}
			// On any failure, including out-of-memory, the original is returned and not recycled.
			try {
		        Bitmap bmRotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
		        if (recycleOriginalBitmap) {
		        	original.recycle();
		        }
		        result = bmRotated;
			} catch (Throwable e) {
				Log.e(logTag, "Error creating oriented image", e);
			}
		}
		
		return result;
	}
}
