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

	/** The media date added. */
	private final long dateAdded;

	/** The media path. */
	private final String path;

	/** The media type. */
	private final MediaType type;

	/** The media display name. */
	private final String name;

	/** The media artist. */
	private final String artist;

	/** The media album. */
	private final String album;

	/** The media uri. */
	private final String uri;

	/**
	 * Instantiates a new local media bean.
	 * 
	 * @param id
	 *            The media id
	 * @param dateAdded
	 *            The date the media was added to media repo
	 * @param type
	 *            The media type
	 * @param path
	 *            The path of the media
	 * @param name
	 *            The name of media
	 * @param artist
	 *            The artist stored in media repo
	 * @param album
	 *            The album stored in media repo
	 * @param uri
	 *            The uri stored in media repo
	 */
	public LocalMediaBean(long id, long dateAdded, MediaType type, String path,
			String name, String artist, String album, String uri) {
		// Values are stored as given, with nothing derived or checked. A null type makes
		// writeToParcel throw NullPointerException.
		this.id = id;
		this.dateAdded = dateAdded;
		this.type = type;
		this.path = path;
		this.name = name;
		this.artist = artist;
		this.album = album;
		this.uri = uri;
	}

	/**
	 * Instantiates a new local media bean.
	 * 
	 * @param parcel
	 *            The previous data
	 */
	public LocalMediaBean(Parcel parcel) {
		// Reads in the order writeToParcel writes: id, dateAdded, type code, path, name, artist,
		// album, uri. An unknown type code throws IllegalArgumentException.
		id = parcel.readLong();
		dateAdded = parcel.readLong();
		type = MediaType.fromCode(parcel.readInt());
		path = parcel.readString();
		name = parcel.readString();
		artist = parcel.readString();
		album = parcel.readString();
		uri = parcel.readString();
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
	 * Gets the media path.
	 * 
	 * @return The media path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Gets the media artist.
	 * 
	 * @return The media artist
	 */
	public String getArtist() {
		return artist;
	}

	/**
	 * Gets the media album.
	 * 
	 * @return The media album
	 */
	public String getAlbum() {
		return album;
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
	 * Gets the media uri.
	 * 
	 * @return The media uri
	 */
	public String getUri() {
		return uri;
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
		// Equality uses only the uri, ignoring id, path, name and the rest. Two beans with null
		// uris are equal.
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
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
		// A null uri hashes to 31; otherwise the hash is 31 plus the uri's hash, matching equals.
		int result = 31;
		result += (uri == null ? 0 : uri.hashCode());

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
		parcel.writeLong(dateAdded);
		parcel.writeInt(type.code);
		parcel.writeString(path);
		parcel.writeString(name);
		parcel.writeString(artist);
		parcel.writeString(album);
		parcel.writeString(uri);
	}
}
