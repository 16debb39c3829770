package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.vp.enums.MediaType;

/**
 * The VP local media bean. It is a read only bean.
 */
public class LocalMediaBean implements Parcelable {

	/** The parcelable. */
	public static final Parcelable.Creator<?> CREATOR = new LocalMediaBeanCreator();

	/** The media id. */
	private final long id;

	/** The media album id, -1 for a video. */
	private final long albumId;

	/** The media title. */
	private final String title;

	/** The media type. */
	private final MediaType type;

	/** The media mime type. */
	private final String mimeType;

	/** The formatted file size. */
	private final String size;

	/** The formatted duration. */
	private final String duration;

	/** The media path. */
	private final String path;

	/**
	 * Instantiates a new local media bean.
	 * 
	 * @param id
	 *            The media id
	 * @param albumId
	 *            The album id stored in media repo
	 * @param type
	 *            The media type
	 * @param title
	 *            The title of the media
	 * @param mimeType
	 *            The mime type of media
	 * @param size
	 *            The formatted file size
	 * @param duration
	 *            The formatted duration
	 * @param path
	 *            The path stored in media repo
	 */
	public LocalMediaBean(long id, long albumId, MediaType type, String title,
			String mimeType, String size, String duration, String path) {
		// Values are stored as given, with nothing derived or checked. A null type makes
		// writeToParcel throw NullPointerException.
		this.id = id;
		this.albumId = albumId;
		this.type = type;
		this.title = title;
		this.mimeType = mimeType;
		this.size = size;
		this.duration = duration;
		this.path = path;
	}

	/**
	 * Instantiates a new local media bean.
	 * 
	 * @param parcel
	 *            The previous data
	 */
	public LocalMediaBean(Parcel parcel) {
		// Reads in the order writeToParcel writes: id, albumId, type code, title, mimeType, size,
		// duration, path. An unknown type code throws IllegalArgumentException.
		id = parcel.readLong();
		albumId = parcel.readLong();
		type = MediaType.fromCode(parcel.readInt());
		title = parcel.readString();
		mimeType = parcel.readString();
		size = parcel.readString();
		duration = parcel.readString();
		path = parcel.readString();
	}

	/**
	 * Gets the media type.
	 * 
	 * @return The media type
	 */
	public MediaType getType() {
		return type;
	}

	/**
	 * Gets the media title.
	 * 
	 * @return The media title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the formatted file size.
	 * 
	 * @return The formatted file size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Gets the formatted duration.
	 * 
	 * @return The formatted duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * From interface.
	 * 
	 * @return Always 0
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Gets the media path.
	 * 
	 * @return The media path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * From Object.
	 * 
	 * @param that
	 *            The media bean
	 * @return True if this equals the parameterized bean else false
	 */
	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null)
			return false;
		if (getClass() != that.getClass())
			return false;
		LocalMediaBean other = (LocalMediaBean) that;
		// Equality uses only the path, ignoring id, title, mimeType and the rest. Two beans with null
		// paths are equal.
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;

		return true;
	}

	/**
	 * From Object.
	 * 
	 * @return The hash
	 */
	@Override
	public int hashCode() {
		// A null path hashes to 31; otherwise the hash is 31 plus the path's hash, matching equals.
		int result = 31;
		result += (path == null ? 0 : path.hashCode());

		return result;
	}

	/**
	 * From interface.
	 * 
	 * @param parcel
	 *            The previous data
	 * @param flags
	 *            The flags
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order must match the parcel constructor, so a new field has to be added at the same
		// place in both.
		parcel.writeLong(id);
		parcel.writeLong(albumId);
		parcel.writeInt(type.code);
		parcel.writeString(title);
		parcel.writeString(mimeType);
		parcel.writeString(size);
		parcel.writeString(duration);
		parcel.writeString(path);
	}
}
