package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VP play list bean creator.
 */
class PlayListBeanCreator implements Parcelable.Creator<PlayListBean> {

	/**
	 * Creates a play list bean from parcel.
	 * 
	 * @param parcel
	 *            The previous data
	 * @return The play list bean
	 */
	@Override
	public PlayListBean createFromParcel(Parcel parcel) {
		// Delegates to the parcel constructor, which reads fields in writeToParcel order.
		return new PlayListBean(parcel);
	}

	/**
	 * Creates and array of play list beans.
	 * 
	 * @param size
	 *            The array size
	 * @return The array of play list beans
	 */
	@Override
	public PlayListBean[] newArray(int size) {
		// Every slot of the new array starts null.
		return new PlayListBean[size];
	}
}
