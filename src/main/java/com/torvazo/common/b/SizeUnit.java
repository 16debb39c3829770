/*
 * Byte size units, each with a display label and its size in bytes.
 */
package com.torvazo.common.b;

public enum SizeUnit {
    BYTES("bytes", 1),
    /**
     * Each multiplier is the previous one times 1024, so MB is 1048576 and TB is 1024 to the
     * fourth power.
     */
    KB("KB", BYTES.multiplier * 1024),
    MB("MB", KB.multiplier * 1024),
    GB("GB", MB.multiplier * 1024),
    TB("TB", GB.multiplier * 1024);

    public String label;
    public long multiplier;

    SizeUnit(String label, long multiplier) {
        this.label = label;
        this.multiplier = multiplier;
    }
}
