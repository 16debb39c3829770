/*
 * Cuts a bitmap resource into a grid of equal frames and hands them out by index or in a repeating
 * cycle. splitIntoFrames must run before nextFrame or getFrame, because frames stays null until
 * then.
 */
package com.vp.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SpriteSheet {
    private final Context context;
    private final int resId;
    private Bitmap[] frames;
    private boolean recycled;
    private int frameIndex;

    public SpriteSheet(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /**
     * Frames are stored row by row, each one sheet width/x by height/y pixels, so leftover edge
     * pixels are dropped; a 100-pixel-wide sheet with x=3 gives 33-pixel frames.
     */
    public int splitIntoFrames(int x, int y) {
        frames = new Bitmap[x * y];
        Bitmap sprites = BitmapFactory.decodeResource(context.getResources(), resId);
        int fWidth = sprites.getWidth() / x;
        int fHeight = sprites.getHeight() / y;
        int index = 0;
        for (int j = 0; j < y; j++) {
            for (int i = 0; i < x; i++) {
                frames[index] = Bitmap.createBitmap(sprites, i * fWidth, j * fHeight, fWidth, fHeight);
                index++;
            }
        }
        recycled = false;
        return frames.length;
    }

    public Bitmap nextFrame() {
        if (recycled) {
            throw new IllegalStateException("The buffer has been recycled");
        }
        // Wraps back to frame 0 after the last frame, so repeated calls cycle without end.
        if (frameIndex > frames.length - 1) {
            frameIndex = 0;
        }
        return getFrame(frameIndex++);
    }

    public Bitmap getFrame(int frameIndex) {
        if (recycled) {
            throw new IllegalStateException("The buffer has been recycled");
        }
        return frames[frameIndex];
    }
}
