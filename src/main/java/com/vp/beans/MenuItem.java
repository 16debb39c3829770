package com.vp.beans;

/**
 * The menu item.
 */
public class MenuItem {
	
	/** The id. */
	private final int id;
	
	/** The label. */
	private final String label;
	
	/** The action. */
	private final Runnable action;
	
	/**
	 * Instantiates a new menu item.
	 * 
	 * @param id The id
	 * @param label The label
	 * @param action The action
	 */
	public MenuItem(int id, String label, Runnable action) {
		this.id = id;
		this.label = label;
		this.action = action;
	}

	/**
	 * Gets the id.
	 * 
	 * @return The id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the label.
	 * 
	 * @return The label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Gets the action.
	 * 
	 * @return The action
	 */
	public Runnable getAction() {
		// The action is returned, not run; running it is up to the caller.
		return action;
	}
	
	/**
	 * From Object.
	 * @return The label
	 */
	public String toString() {
		// Views that render items through toString, such as ArrayAdapter, show the label.
		return label;
	}
}
