/*
 * Draws a text label centred over a horizontal progress bar. setText stores the label and forces a
 * redraw, and onDraw paints the label after the bar, so it sits on top.
 */
package com.torvazo.common.comps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a text drawn centred over it.
 */
public class TextProgressBar extends ProgressBar {
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private String text = "";

  public TextProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    textPaint.setColor(Color.BLACK);
    textPaint.setTextAlign(Paint.Align.CENTER);
    // Scaling 12 by scaledDensity gives 12sp, so the label follows the user's font size setting.
    textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
  }

  public synchronized void setText(String text) {
    this.text = text;
    invalidate();
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // ascent is negative, so subtracting half of descent plus ascent centres the glyphs vertically
    // instead of putting the baseline at mid-height.
    float y = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
    canvas.drawText(text, getWidth() / 2, y, textPaint);
  }
}
