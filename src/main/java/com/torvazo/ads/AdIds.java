/*
 * Holds fixed integer view identifiers, including the ones AdItemView uses to look up its icon,
 * title and description views.
 */
package com.torvazo.ads;

public final class AdIds {

	public static final int adItemImageViewIcon = 2131296270;

	public static final int adItemTextViewDescription = 2131296272;

	public static final int adItemTextViewTitle = 2131296271;

	public static final int hybrid = 2131296258;

	public static final int none = 2131296259;

	public static final int normal = 2131296260;

	public static final int satellite = 2131296261;

	public static final int terrain = 2131296262;

}
