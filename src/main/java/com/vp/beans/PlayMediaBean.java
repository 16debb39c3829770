package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.vp.enums.MediaType;
import com.vp.media.MediaHelper;

/**
 * The VP play media bean.
 */
public class PlayMediaBean implements Parcelable {

	/** The parcelable. */
	public static final Parcelable.Creator<?> CREATOR = new PlayMediaBeanCreator();

	/** The media name. */
	private String displayName;

	/** The media position. */
	private int position;

	/** The media path. */
	private String path;

	/** The media type. */
	private MediaType mediaType;

	/** The media subtitle. */
	private String subtitle;

	/**
	 * Instantiates a new play media bean.
	 * 
	 * @param position
	 *            The media position
	 * @param path
	 *            The media path
	 * @param mediaType
	 *            The media type
	 */
	public PlayMediaBean(int position, String path, MediaType mediaType) {
		this.position = position;
		this.path = path;
		this.mediaType = mediaType;
		// The display name is derived here from path and type; the subtitle starts null.
		displayName = MediaHelper.getBaseName(path, mediaType);
	}

	/**
	 * Instantiates a new play media bean.
	 * 
	 * @param parcel
	 *            The previous data
	 */
	public PlayMediaBean(Parcel parcel) {
		// Reads in writeToParcel order, taking displayName from the parcel rather than recomputing
		// it from the path. An unknown type code throws IllegalArgumentException.
		position = parcel.readInt();
		path = parcel.readString();
		mediaType = MediaType.fromCode(parcel.readInt());
		displayName = parcel.readString();
		subtitle = parcel.readString();
	}

	/**
	 * Gets the media position.
	 * 
	 * @return The media position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets the media position.
	 * 
	 * @param position
	 *            The media position
	 */
	public void setPosition(int position) {
		// Position is part of equals and hashCode. Changing it while the bean sits in a hash-based
		// collection makes it unfindable there.
		this.position = position;
	}

	/**
	 * Sets the media subtitle.
	 * 
	 * @param subtitle
	 *            The media subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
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
	 * Gets the media type.
	 * 
	 * @return The media type
	 */
	public MediaType getMediaType() {
		return mediaType;
	}

	/**
	 * Gets the media name.
	 * 
	 * @return The media name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * From Interface.
	 * 
	 * @return 0
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Gets the media subtitle.
	 * 
	 * @return The media subtitle
	 */
	public String getSubtitle() {
		return subtitle;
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
		PlayMediaBean other = (PlayMediaBean) that;
		// Equality needs both the same path and the same position, so one path queued twice stays
		// two entries.
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (position != other.position)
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
		int result = 31;
		result += (path == null ? 0 : path.hashCode());
		// For example, a null path at position 2 gives (31 + 0) * 31 + 2 = 963.
		result = result * 31 + position;

		return result;
	}

	/**
	 * From Object.
	 * 
	 * @return Media path
	 */
	@Override
	public String toString() {
		// Returns the path, which is null when the path is null.
		return path;
	}

	/**
	 * From Interface.
	 * 
	 * @param parcel
	 *            The previous data
	 * @param flags
	 *            The flags
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order must match the parcel constructor: position, path, type code, display name,
		// subtitle.
		parcel.writeInt(position);
		parcel.writeString(path);
		parcel.writeInt(mediaType.code);
		parcel.writeString(displayName);
		parcel.writeString(subtitle);
	}
}
