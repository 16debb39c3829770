package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VP history media bean creator.
 */
class HistMediaBeanCreator implements Parcelable.Creator<HistMediaBean> {

	/**
	 * Creates a media bean from parcel.
	 * 
	 * @param parcel The previous data
	 * @return The media bean
	 */
	@Override
	public HistMediaBean createFromParcel(Parcel parcel) {
		// Delegates to the parcel constructor, which reads fields in writeToParcel order.
		return new HistMediaBean(parcel);
	}

	/**
	 * Creates and array of media beans.
	 * 
	 * @param size The array size
	 * @return The array of media beans
	 */
	@Override
	public HistMediaBean[] newArray(int size) {
		// Every slot of the new array starts null.
		return new HistMediaBean[size];
	}
}
