/*
 * Kinds of media: image, video or audio.
 */
package com.torvazo.common.b;

public enum MediaType {
    IMAGE,
    VIDEO,
    AUDIO;
}
