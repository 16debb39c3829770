/*
 * Generic callback that takes any number of arguments of any type.
 */
package com.torvazo.common.b;

public interface EventHandler {
    void handle(Object...objects);
}
