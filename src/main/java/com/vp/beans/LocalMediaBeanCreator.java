package com.vp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VP local media bean creator.
 */
class LocalMediaBeanCreator implements Parcelable.Creator<LocalMediaBean> {

	/**
	 * Creates a media bean from parcel.
	 * 
	 * @param parcel The previous data
	 * @return The media bean
	 */
	@Override
	public LocalMediaBean createFromParcel(Parcel parcel) {
		// Delegates to the parcel constructor, which reads fields in writeToParcel order.
		return new LocalMediaBean(parcel);
	}

	/**
	 * Creates and array of media beans.
	 * 
	 * @param size The array size
	 * @return The array of media beans
	 */
	@Override
	public LocalMediaBean[] newArray(int size) {
		// Every slot of the new array starts null.
		return new LocalMediaBean[size];
	}
}
