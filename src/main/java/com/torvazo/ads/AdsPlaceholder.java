/*
 * Declares an empty final class with no members.
 */
package com.torvazo.ads;

public final class AdsPlaceholder {
}
