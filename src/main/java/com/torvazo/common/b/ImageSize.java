/*
 * A width and height pair with three shared presets and a factory; grow returns a new size
 * enlarged equally in both dimensions.
 */
package com.torvazo.common.b;

public class ImageSize {
    public static final ImageSize SETED = new ImageSize(0, 0),
    SMALL = new ImageSize(48, 48),
    MEDIUM = new ImageSize(144, 144);

    public int width;
    public int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageSize of(int width, int height) {
        return new ImageSize(width, height);
    }

    /**
     * Example: SMALL.grow(4) gives 52 by 52 and leaves SMALL unchanged.
     */
    public ImageSize grow(int x) {
        return of(width + x, height + x);
    }
}
