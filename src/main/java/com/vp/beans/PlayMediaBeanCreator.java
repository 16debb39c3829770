package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VP play media bean creator.
 */
class PlayMediaBeanCreator implements Parcelable.Creator<PlayMediaBean> {

	/**
	 * Creates a play media bean from parcel.
	 * 
	 * @param parcel
	 *            The previous data
	 * @return The play media bean
	 */
	@Override
	public PlayMediaBean createFromParcel(Parcel parcel) {
		// Delegates to the parcel constructor, which reads fields in writeToParcel order.
		return new PlayMediaBean(parcel);
	}

	/**
	 * Creates and array of play media beans.
	 * 
	 * @param size
	 *            The array size
	 * @return The array play of media beans
	 */
	@Override
	public PlayMediaBean[] newArray(int size) {
		// Every slot of the new array starts null.
		return new PlayMediaBean[size];
	}
}
