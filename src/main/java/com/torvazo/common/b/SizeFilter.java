/*
 * Predicate that decides whether a size, given as a long, is accepted.
 */
package com.torvazo.common.b;

public interface SizeFilter {
    boolean accepts(long size);
}
