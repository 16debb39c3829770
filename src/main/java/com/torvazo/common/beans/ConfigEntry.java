package com.torvazo.common.beans;

/**
 * One settings row: the id is a setting code and the value is kept as text.
 */
public class ConfigEntry {

	/*
	 * Attributes
	 */
	private int id;
	private String value;

	/*
	 * Constructors
	 */
	public ConfigEntry(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public ConfigEntry(int id, int value) {
		this(id, String.valueOf(value));
	}

	public ConfigEntry(int id, boolean value) {
		this(id, String.valueOf(value));
	}

	/*
	 * Getters
	 */
	public int getId() {
		return id;
	}

	public String getValue(String def) {
		return value == null ? def : value;
	}

	public String getString(String def) {
		return getValue(def);
	}

	public int getInt(int def) {
		try {
			return value == null ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(boolean def) {
		return value == null ? def : Boolean.parseBoolean(value);
	}

}
