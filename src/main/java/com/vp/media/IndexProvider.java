/*
 * Supplies the current index used to choose among several image resources.
 */
package com.vp.media;

public interface IndexProvider {
    abstract int getIndex();
}
