package com.vp.beans;

import android.graphics.Bitmap;

/**
 * The media thumbnail.
 */
public class Thumbnail {

	/** The thumbnail id. */
	private final long id;

	/** The thumbnail image. */
	private final Bitmap bitmap;

	/** The selection status. */
	private boolean checked;

	/**
	 * Instantiates a new thumbnail.
	 * 
	 * @param id
	 *            The thumbnail id
	 * @param bitmap
	 *            The thumbnail image
	 */
	public Thumbnail(long id, Bitmap bitmap) {
		// A new thumbnail starts unchecked. equals is not overridden, so two thumbnails with the
		// same id are still distinct.
		this.id = id;
		this.bitmap = bitmap;
	}

	/**
	 * Gets the thumbnail id.
	 * 
	 * @return The thumbnail id
	 */
	public long getId() {
		return id;
	}

	/**
	 * Sets the selection status.
	 * 
	 * @param checked
	 *            The selection status
	 */
	public void setChecked(boolean checked) {
		// Selection is the only mutable field.
		this.checked = checked;
	}

	/**
	 * Gets the thumbnail image.
	 * 
	 * @return The thumbnail image
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Checks if this media is selected.
	 * 
	 * @return True if this media is selected else false
	 */
	public boolean isChecked() {
		return checked;
	}
}
