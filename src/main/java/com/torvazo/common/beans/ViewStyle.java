/*
 * Holds six resource ids that restyle two screens and passes them between components in a Parcel.
 * Instances are immutable: the constructor sets all six final fields and the getters return them.
 * writeToParcel writes them in declaration order, and CREATOR hands the values read back to the
 * constructor in that same order.
 */
package com.torvazo.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Resource ids that restyle the crash and update screens; 0 keeps the layout's own. Travels as the
 * "view-style" extra.
 */
public class ViewStyle implements Parcelable {

	public static final Parcelable.Creator<ViewStyle> CREATOR = new Parcelable.Creator<ViewStyle>() {
		@Override
		public ViewStyle createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the six readInt calls fill the
			// constructor parameters in the order writeToParcel wrote them.
			return new ViewStyle(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public ViewStyle[] newArray(int size) {
			return new ViewStyle[size];
		}
	};

	/*
	 * Attributes
	 */
	private final int rootBackground;
	private final int headerBackground;
	private final int titleTextAppearance;
	private final int messageTextAppearance;
	private final int buttonBackground;
	private final int buttonTextAppearance;

	/*
	 * Constructor
	 */
	public ViewStyle(int rootBackground, int headerBackground, int titleTextAppearance, int messageTextAppearance,
			int buttonBackground, int buttonTextAppearance) {
		this.rootBackground = rootBackground;
		this.headerBackground = headerBackground;
		this.titleTextAppearance = titleTextAppearance;
		this.messageTextAppearance = messageTextAppearance;
		this.buttonBackground = buttonBackground;
		this.buttonTextAppearance = buttonTextAppearance;
	}

	/*
	 * Getters
	 */
	public int getRootBackground() {
		return rootBackground;
	}

	public int getHeaderBackground() {
		return headerBackground;
	}

	public int getTitleTextAppearance() {
		return titleTextAppearance;
	}

	public int getMessageTextAppearance() {
		return messageTextAppearance;
	}

	public int getButtonBackground() {
		return buttonBackground;
	}

	public int getButtonTextAppearance() {
		return buttonTextAppearance;
	}

	/*
	 * Parcelable
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must match both the constructor's parameter order and CREATOR's reads,
		// because parcel values carry no names.
		out.writeInt(rootBackground);
		out.writeInt(headerBackground);
		out.writeInt(titleTextAppearance);
		out.writeInt(messageTextAppearance);
		out.writeInt(buttonBackground);
		out.writeInt(buttonTextAppearance);
	}

}
