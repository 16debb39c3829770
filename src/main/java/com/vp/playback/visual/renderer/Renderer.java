/*
 * Base for visualizer renderers: render grows the shared points buffer to four floats per data
 * byte when needed, keeps it across frames, then calls the subclass's draw.
 */
package com.vp.playback.visual.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Renderer {
    protected float[] points;

    public final void render(Canvas canvas, byte[] data, Rect rect) {
        if (points == null || points.length < data.length * 4) {
            points = new float[data.length * 4];
        }
        draw(canvas, data, rect);
    }

    public abstract void draw(Canvas canvas, byte[] data, Rect rect);
}
