package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvazo.common.AppUtils;
import com.vp.enums.MediaType;
import com.vp.media.MediaHelper;

import java.util.Date;

/**
 * The VP history media bean. It is a read only bean.
 */
public class HistMediaBean implements Parcelable {

	/** The parcelable. */
	public static final Parcelable.Creator<?> CREATOR = new HistMediaBeanCreator();

	/** The media path. */
	private final String path;

	/** The media type. */
	private final MediaType type;

	/** The media date. */
	private final Date date;

	/** The media label. */
	private final String label;

	/** The formatted date. */
	private final String formattedDate;

	/**
	 * Instantiates this bean with data from previous session.
	 * 
	 * @param parcel
	 *            The previous data
	 */
	public HistMediaBean(Parcel parcel) {
		// Reads fields in the order writeToParcel writes them. Label and formattedDate come from
		// the parcel rather than being recomputed. An unknown type code throws.
		path = parcel.readString();
		type = MediaType.fromCode(parcel.readInt());
		// The date travels as epoch milliseconds.
		date = new Date(parcel.readLong());
		label = parcel.readString();
		formattedDate = parcel.readString();
	}

	/**
	 * Instantiates this bean.
	 * 
	 * @param path
	 *            The played media path
	 * @param type
	 *            The played media type
	 * @param date
	 *            The played date
	 */
	public HistMediaBean(String path, MediaType type, Date date) {
		this.path = path;
		this.type = type;
		this.date = date;
		// Label and formatted date are derived once here and never change, since all fields are
		// final.
		label = MediaHelper.getBaseName(path, type);
		formattedDate = AppUtils.DATE_FORMAT.format(date);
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
	public MediaType getType() {
		return type;
	}

	/**
	 * Gets the media date.
	 * 
	 * @return The media date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Gets the media label.
	 * 
	 * @return The media label
	 */
	public String getLabel() {
		return label;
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
	 * Gets the formatted date.
	 * 
	 * @return The formatted date
	 */
	public String getFormattedDate() {
		return formattedDate;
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
		HistMediaBean other = (HistMediaBean) that;
		// Equality and hashCode use only the path, so two entries for the same path with different
		// dates or types are equal.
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
		// A null path hashes to 31; otherwise the hash is 31 plus the path's hash.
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
		// Order must match the parcel constructor: path, type code, date millis, label, formatted
		// date.
		parcel.writeString(path);
		parcel.writeInt(type.code);
		parcel.writeLong(date.getTime());
		parcel.writeString(label);
		parcel.writeString(formattedDate);
	}
}
