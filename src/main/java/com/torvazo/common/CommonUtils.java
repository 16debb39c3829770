/*
 * Declares a final class with no members.
 */
package com.torvazo.common;

public final class CommonUtils {
}
