package com.torvazo.common.beans;

/**
 * Running total of the bytes of a request body.
 */
public class LengthCounter {

	/*
	 * Attributes
	 */
	private long length;

	public void add(int bytes) {
		length += bytes;
	}

	/*
	 * Getters
	 */
	public long getLength() {
		return length;
	}

}
