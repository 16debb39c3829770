/*
 * Failure kinds: no server reply, a request failure, and file creation, setting or writing.
 */
package com.torvazo.common.b;

public enum ErrorCode {
    SERVER_NOT_REPLY,
    SERVER_REQUEST,
    FILE_CREATION,
    FILE_SETTING,
    FILE_WRITING;
}
