/*
 * Stand-in for the SuperTextView library (not served here): a TextView that draws a rounded outline
 * behind its text, with the corner radius, stroke width and stroke colour the caller sets.
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float corner;

    public SuperTextView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Corner radius, in px. */
    public void setCorner(float corner) {
        this.corner = corner;
    }

    /** Outline width, in px. */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokePaint.getStrokeWidth() / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(bounds, corner, corner, strokePaint);
        super.onDraw(canvas);
    }
}
