/*
 * Holds one on/off value; volatile makes each write visible to other threads' reads.
 */
package com.torvazo.common.beans;

public class Flag {

	/*
	 * Attributes
	 */
	private volatile boolean enabled;

	/*
	 * Setters
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/*
	 * Getters
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
