package com.torvazo.common.b;

public enum ImageSize {
    SETED(0, 0),
    /**
     * Fixed square sizes of 48 by 48 and 144 by 144.
     */
    SMALL(48, 48),
    MEDIUM(144, 144);

    public int width;
    public int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageSize of(int width, int height) {
        ImageSize size = SETED;
        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Adds x to both sides. For example, SMALL.grow(2) gives 50 by 50.
     */
    public ImageSize grow(int x) {
        return of(width + x, height + x);
    }
}
