/*
 * Holds the fixed layout resource identifier that AdItemView inflates.
 */
package com.torvazo.ads;

public final class AdLayouts {

	public static final int ad_item = 2130903041;

}
