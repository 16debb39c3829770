package com.torvazo.common.beans;

import java.io.File;

/**
 * A named request value: a primitive (String, number, boolean, char) goes into the encoded form,
 * a binary (File or NamedBinary) into its own multipart part.
 */
public class RequestParam {

	/*
	 * Attributes
	 */
	private final String name;
	private final Object value;

	/*
	 * Constructor
	 */
	public RequestParam(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/*
	 * Getters
	 */
	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public boolean isPrimitive() {
		return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character;
	}

	public boolean isBinary() {
		return value instanceof File || value instanceof NamedBinary;
	}

}
