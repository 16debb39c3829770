/*
 * Draws a mask layer. Each onDraw paints into an offscreen bitmap the size of the canvas. Every
 * registered Renderer gets the latest mask bytes and the view bounds. A near-opaque white MULTIPLY
 * paint is then laid over the bitmap, and the bitmap is drawn onto the canvas with an identity
 * matrix. setMaskData stores the bytes and invalidates, so each update asks for one redraw. Layers
 * are kept in a set, so adding the same renderer twice keeps one entry, and null renderers are
 * ignored.
 */
package com.vp.comps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vp.playback.visual.renderer.Renderer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LayerView extends View {

	public static final String className = LayerView.class.getName();

	private final Rect bounds;
	private final Matrix matrix;
	private final Paint paint;

	private final Set layers;

	private byte[] maskData;
	private Bitmap maskBitmap;
	private Canvas maskCanvas;

	public LayerView(Context c) {

		this(c, null, 0);
	}

	public LayerView(Context c, AttributeSet attr, int defStyle) {

		super(c, attr);
		this.bounds = new Rect();
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.layers = new HashSet();
		paint.setColor(Color.argb(238, 255, 255, 255));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
	}

	public void addLayer(Renderer r) {

		if (r != null)
			layers.add(r);
	}

	public void setMaskData(byte[] data) {

		this.maskData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());

		// instantiate the bitmap to be used for masking
		// if necessary, and again at a new size
		if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
			// Recreated only when the canvas size differs. The old maskCanvas is dropped because
			// it wraps the previous bitmap.
			maskBitmap = Bitmap.createBitmap(canvas.getWidth(),
					canvas.getHeight(), Bitmap.Config.ARGB_8888);
			maskCanvas = null;
		}

		// instantiate the canvas used for drawing the mask
		if (maskCanvas == null)
			maskCanvas = new Canvas(maskBitmap);

		// clear all previous content in the canvas
		maskCanvas.drawColor(0);

		// notify all layers their rendering cycle
		if (null != maskData) {
			// With no mask data yet, renderers are skipped, but the paint pass and the final draw
			// still run.
			for (Iterator i = layers.iterator(); i.hasNext();) {
				Renderer r = (Renderer) i.next();
				r.render(maskCanvas, maskData, bounds);
			}
		}

		maskCanvas.drawPaint(paint);
		matrix.reset();
		canvas.drawBitmap(maskBitmap, matrix, null);
	}
}
