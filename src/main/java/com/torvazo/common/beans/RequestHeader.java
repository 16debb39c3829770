package com.torvazo.common.beans;

/**
 * A request header, set on the connection under its name.
 */
public class RequestHeader {

	/*
	 * Attributes
	 */
	private final String name;
	private final String value;

	/*
	 * Constructor
	 */
	public RequestHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/*
	 * Getters
	 */
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
