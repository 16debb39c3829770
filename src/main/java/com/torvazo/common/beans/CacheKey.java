package com.torvazo.common.beans;

/**
 * Names a cached request; the three preference keys of its value, last request time and last
 * success time derive from it.
 */
public class CacheKey {

	/*
	 * Attributes
	 */
	private final String key;

	/*
	 * Constructor
	 */
	public CacheKey(String key) {
		this.key = key;
	}

	/*
	 * Getters
	 */
	public String getKey() {
		return key;
	}

	public String getValueKey() {
		return key + "-value";
	}

	public String getRequestTimeKey() {
		return key + "-request-time";
	}

	public String getSuccessTimeKey() {
		return key + "-success-time";
	}

	/*
	 * Overrides Object
	 */
	@Override
	public String toString() {
		return key;
	}

}
