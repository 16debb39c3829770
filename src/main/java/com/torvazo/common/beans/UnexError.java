/*
 * Carries an uncaught error's message, traces and the app and device details, moving between
 * components in a Parcel. Setters fill the fields one at a time. writeToParcel and CREATOR must
 * use the same field order, because a Parcel is read back by position. Both toString and
 * addToRequest read the same fields, so a field left unset shows as "null" in the HTML but is left
 * out of the request.
 */
package com.torvazo.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uncaught error with the app and device it happened on. Travels as the "unex-error" extra;
 * toString gives the HTML the crash screen shows, and addToRequest the fields of the report.
 */
public class UnexError implements Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them, strings and ints mixed as
	 * declared; reading one out of place would shift every later field.
	 */
	public static final Parcelable.Creator<UnexError> CREATOR = new Parcelable.Creator<UnexError>() {
		@Override
		public UnexError createFromParcel(Parcel in) {
			// Fields are assigned directly because the class has no constructor taking them.
			UnexError error = new UnexError();
			error.error = in.readString();
			error.stackTrace = in.readString();
			error.causeTrace = in.readString();
			error.packageName = in.readString();
			error.versionName = in.readString();
			error.versionCode = in.readInt();
			error.brand = in.readString();
			error.device = in.readString();
			error.model = in.readString();
			error.buildId = in.readString();
			error.product = in.readString();
			error.sdkInt = in.readInt();
			error.release = in.readString();
			error.incremental = in.readString();
			return error;
		}

		@Override
		public UnexError[] newArray(int size) {
			return new UnexError[size];
		}
	};

	/*
	 * Attributes
	 */
	private String error;
	private String stackTrace;
	private String causeTrace;
	private String packageName;
	private String versionName;
	/**
	 * versionCode and sdkInt are ints, so they default to 0 and can never be null.
	 */
	private int versionCode;
	private String brand;
	private String device;
	private String model;
	private String buildId;
	private String product;
	private int sdkInt;
	private String release;
	private String incremental;

	/*
	 * Setters
	 */
	public void setError(String error) {
		this.error = error;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public void setCauseTrace(String causeTrace) {
		this.causeTrace = causeTrace;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setSdkInt(int sdkInt) {
		this.sdkInt = sdkInt;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setIncremental(String incremental) {
		this.incremental = incremental;
	}

	/**
	 * One primitive part per field; a field left null (no cause) is not sent.
	 */
	public void addToRequest(RequestBuilder request) {
		// Flat list of name/value pairs: even indexes hold part names, odd indexes hold values.
		// The ints are autoboxed to Integer, so version-code and sdk-int are never null and are
		// always sent, as 0 when never set.
		Object[] fields = { "error", error, "stack-trace", stackTrace, "cause-trace", causeTrace, "package-name", packageName,
				"version-name", versionName, "version-code", versionCode, "brand", brand, "device", device, "model", model,
				"build-id", buildId, "product", product, "sdk-int", sdkInt, "release", release, "incremental", incremental };
		// Steps by 2 so i always lands on a name; the 14 pairs make 28 entries, so i + 1 stays in
		// range.
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] != null) {
				request.addPart(new RequestParam((String) fields[i], fields[i + 1]));
			}
		}
	}

	/*
	 * Parcelable
	 */
	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order is the wire format that CREATOR reads back. writeString accepts null and
		// readString returns it, so a missing causeTrace survives the round trip.
		out.writeString(error);
		out.writeString(stackTrace);
		out.writeString(causeTrace);
		out.writeString(packageName);
		out.writeString(versionName);
		out.writeInt(versionCode);
		out.writeString(brand);
		out.writeString(device);
		out.writeString(model);
		out.writeString(buildId);
		out.writeString(product);
		out.writeInt(sdkInt);
		out.writeString(release);
		out.writeString(incremental);
	}

	/*
	 * Overrides Object
	 */
	@Override
	public String toString() {
		// Only causeTrace gets a null check here; any other null field prints as "null" through
		// string concatenation, e.g. "<b>null</b><br/>null…".
		return "<b>" + error + "</b><br/>" + stackTrace
				+ (causeTrace != null ? "<br/><br/><b>Caused by:</b> " + causeTrace : "")
				+ "<br/><br/>" + packageName + " " + versionName + " (" + versionCode + ")"
				+ "<br/>" + brand + " " + model + " (" + device + ", " + product + ")"
				+ "<br/>Android " + release + " (SDK " + sdkInt + ", " + buildId + ", " + incremental + ")";
	}

}
