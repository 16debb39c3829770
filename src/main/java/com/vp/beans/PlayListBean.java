package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The playlist bean.
 */
public class PlayListBean implements Parcelable {

	/** The parcelable. */
	public static final Parcelable.Creator<?> CREATOR = new PlayListBeanCreator();

	/** The playlist id. */
	private final int id;

	/** The playlist name. */
	private final String name;

	/** The selection. */
	private boolean selected;

	/**
	 * Instantiates a new play list bean with default non-selected.
	 * 
	 * @param id
	 *            The list id
	 * @param name
	 *            The list name
	 */
	public PlayListBean(int id, String name) {
		// New lists start unselected.
		this(id, name, false);
	}

	/**
	 * Instantiates a new play list bean.
	 * 
	 * @param id
	 *            The list id
	 * @param name
	 *            The list name
	 * @param selected
	 *            The list selection state
	 */
	public PlayListBean(int id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	/**
	 * Instantiates a new play list bean.
	 * 
	 * @param parcel
	 *            The previous data
	 */
	public PlayListBean(Parcel parcel) {
		id = parcel.readInt();
		name = parcel.readString();
		// Selection travels as an int: 1 means selected, and any other value reads as false.
		selected = parcel.readInt() == 1;
	}

	/**
	 * Gets the list id.
	 * 
	 * @return The list id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the list selection state.
	 * 
	 * @param selected
	 *            The list selection state
	 */
	public void setSelected(boolean selected) {
		// Selection is the only mutable field and takes no part in equals or hashCode. Changing it
		// keeps the bean's place in hash-based collections.
		this.selected = selected;
	}

	/**
	 * Gets the list name.
	 * 
	 * @return The list name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Checks if this list is selected.
	 * 
	 * @return True if this list is selected
	 */
	public boolean isSelected() {
		return selected;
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
	 * From Object.
	 * 
	 * @param that
	 *            The playlist bean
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
		PlayListBean other = (PlayListBean) that;
		// Equality uses only the id; name and selection are ignored.
		if (id != other.id)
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
		// For example, id 5 hashes to 36.
		result += id;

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
		// Order must match the parcel constructor: id, name, selection flag.
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeInt(selected ? 1 : 0);
	}
}
