/*
 * Ways a request body can be encoded; ErrorSendTask uses ENCODED.
 */
package com.torvazo.common.b;

public enum BodyEncoding {
    NONE,
    ENCODED,
    MULTIPART,
    EMPTY;
}
