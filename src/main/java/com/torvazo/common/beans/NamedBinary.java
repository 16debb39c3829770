package com.torvazo.common.beans;

/**
 * Bytes sent as a multipart file part under a file name.
 */
public class NamedBinary {

	/*
	 * Attributes
	 */
	private final String name;
	private final byte[] data;

	/*
	 * Constructor
	 */
	public NamedBinary(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	/*
	 * Getters
	 */
	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}

}
