/*
 * Draws each frame's byte data as radial line segments around the centre of the target rect: each
 * sampled pair of bytes becomes one segment whose inner and outer ends move with the pair's log
 * magnitude. Every frame advances two rotations, one pulsing the radius and one turning the
 * figure, and can also shift the paint colour.
 */
package com.vp.playback.visual.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class WaveRenderer extends Renderer {

    private final Paint paint;
    private final int sampleStep;
    private final boolean animateColor;

    private float rotationA = 0;
    private float ratioA = 0.4f;
    private float rotationB = 0;
    private float ratioB = 0.4f;
    private float colorPhase = 0f;

    public WaveRenderer(Paint paint, int sampleStep, boolean animateColor) {
        this.paint = paint;
        this.sampleStep = sampleStep;
        this.animateColor = animateColor;
    }

    /**
     * Red, green and blue follow the same sine offset by 2 radians each, so the hue cycles as
     * colorPhase grows by 0.03 per frame; alpha stays at half.
     */
    private void updateColor() {
        int r = (int) Math.floor((1 + Math.sin(colorPhase)) * 128);
        int g = (int) Math.floor((1 + Math.sin(colorPhase + 2)) * 128);
        int b = (int) Math.floor((1 + Math.sin(colorPhase + 4)) * 128);
        paint.setColor(Color.argb(128, r, g, b));
        colorPhase += 0.03;
    }

    /**
     * original[0] is a fraction around the circle and original[1] a radial value; with a 200×200
     * rect, {0, 100} and both rotations at 0: maxLength = 100·0.6 + 0.4·50 = 80, length = 80·0.8 =
     * 64, point (100, 164).
     */
    private float[] computePoint(float[] original, Rect target) {
        double halfWidth = target.width() / 2;
        double halfHeight = target.height() / 2;
        double phi = original[0] * 2 * Math.PI;
        double maxLength = (target.width() / 2) * (1 - ratioB) + ratioB * original[1] / 2;
        double length = maxLength * (1 - ratioA + ratioA * (1.0 + Math.sin(rotationA)) / 2);
        return new float[]{
                (float) (halfWidth + (length * (Math.sin(phi + rotationB)))),
                (float) (halfHeight + (length * (Math.cos(phi + rotationB))))
        };
    }

    @Override
    public void draw(Canvas canvas, byte[] data, Rect rect) {
        if (animateColor) {
            updateColor();
        }

        for (int i = 0; i < data.length / sampleStep; i++) {
            float ampl = data[sampleStep * i];
            float ampl2 = data[sampleStep * i + 1];
            // Example: bytes 3 and 4 give log10(25) ≈ 1.398, and ×75 ≈ 104.8. Silence (0 and 0)
            // counts as 1, giving 0.
            float res = (float) Math.log10(Math.max(1, (ampl * ampl) + (ampl2 * ampl2))) * 75;
            float[] p1 = computePoint(new float[]{(float) (sampleStep * i) / (data.length - 1), rect.height() / 2 - (res / 4)}, rect);
            points[i * 4] = p1[0];
            points[i * 4 + 1] = p1[1];
            float[] p2 = computePoint(new float[]{(float) (sampleStep * i) / (data.length - 1), res + rect.height() / 2}, rect);
            points[i * 4 + 2] = p2[0];
            points[i * 4 + 3] = p2[1];
        }

        // Each group of four floats (x0, y0, x1, y1) is one segment; only this frame's are drawn.
        canvas.drawLines(points, 0, data.length / sampleStep * 4, paint);

        // Fixed steps per call, so the pulse and spin speeds follow how often draw is called.
        rotationA += 0.13;
        rotationB += 0.28;
    }
}
