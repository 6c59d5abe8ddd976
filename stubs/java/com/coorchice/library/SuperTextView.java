/*
 * Stand-in for the SuperTextView library (not served here): a TextView that draws a rounded outline
 * behind its text, with the corner radius, stroke width and stroke colour the caller sets.
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float corner;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getCurrentTextColor());
    }

    /** Corner radius, in px. */
    public SuperTextView setCorner(float corner) {
        this.corner = corner;
        invalidate();
        return this;
    }

    /** Outline width, in px; 0 draws no outline. */
    public SuperTextView setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = strokePaint.getStrokeWidth();
        if (width > 0) {
            float half = width / 2f;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(bounds, corner, corner, strokePaint);
        }
        super.onDraw(canvas);
    }
}
