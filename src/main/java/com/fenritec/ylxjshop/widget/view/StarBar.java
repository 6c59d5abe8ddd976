/*
 * Draws five stars as one view, filling each from the left in proportion to the mark, and lets a
 * touch set that mark. The constructor sizes the stars and builds a single shared star path.
 * onMeasure sizes the view from the star size and the gap, onDraw paints that path at each slot,
 * and onTouchEvent turns the touch x into a mark. Both setStarMark and touches pass through
 * adjust, so a mark is rounded by whatever integerMark holds at that moment.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.util.DisplayUtil;

/**
 * 评分星级: STAR_COUNT stars filled up to the mark. While clickable, a touch sets the mark from
 * its position, whole stars or tenths as setIntegerMark chose, and tells the listener.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private int starSize;
    private int starDistance;
    private float starMark = 0f;
    private boolean integerMark = true;
    private boolean clickAble = true;
    private OnStarChangeListener onStarChangeListener;
    private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Star side and gap are fixed here in pixels from dp; buildStar below reads starSize, so
        // it has to run after these lines.
        starSize = DisplayUtil.dip2px(context, 24);
        starDistance = DisplayUtil.dip2px(context, 6);
        emptyPaint.setColor(getResources().getColor(R.color.star_empty));
        fullPaint.setColor(getResources().getColor(R.color.star_full));
        buildStar();
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * true: marks are whole stars (rounded up); false: marks keep one decimal.
     */
    public void setIntegerMark(boolean integerMark) {
        // Only marks set later are rounded the new way; the stored mark is not adjusted again, so
        // call this before setStarMark.
        this.integerMark = integerMark;
    }

    /**
     * Sets the mark shown, limited to 0..STAR_COUNT. The listener is not called.
     */
    public void setStarMark(float mark) {
        starMark = adjust(mark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * false locks the bar: touches no longer change the mark.
     */
    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    private float adjust(float mark) {
        // Clamps to 0..5 and then rounds. 2.34 becomes 3 with integerMark (ceil) or 2.3 without
        // (23.4 rounds to 23, then divided by 10); with integerMark any mark above 0 and below 1
        // becomes a whole star.
        mark = Math.max(0f, Math.min(STAR_COUNT, mark));
        if (integerMark) {
            return (float) Math.ceil(mark);
        }
        return Math.round(mark * 10) / 10f;
    }

    // A five-pointed star filling a starSize square at the origin.
    private void buildStar() {
        // Ten points alternate between outer radius r and inner radius 0.4r, 36° apart and
        // starting straight up; each is offset by r so the star fits the starSize square at (0,0).
        float r = starSize / 2f;
        float inner = r * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: with 24dp stars and 6dp gaps that is 144dp plus padding, and
        // resolveSize lets the parent's spec shrink or override it.
        int width = getPaddingLeft() + getPaddingRight() + starSize * STAR_COUNT + starDistance * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i to fill: with mark 2.3, stars 0 and 1 get 1, star 2 gets 0.3 and
            // stars 3 and 4 get 0.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0) {
                // The clip covers only the filled left part; canvas.restore below removes it, so
                // the next star starts unclipped.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fullPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble) {
            // A locked bar leaves the event to View and does not claim the gesture.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each slot is one star plus the gap after it. With 72px stars, 18px gaps and x =
                // 200: index 2, within (200 − 180) / 72 ≈ 0.28, mark 2.28, which adjust turns into
                // 3 or 2.3.
                int index = (int) (x / (starSize + starDistance));
                // Inside a gap the fraction passes 1 and is capped, so the gap counts as a full
                // star; left of the padding it goes negative, max(0) drops it, and adjust clamps
                // the mark to 0.
                float within = Math.min(1f, (x - index * (starSize + starDistance)) / starSize);
                float mark = adjust(index + Math.max(0f, within));
                // The listener is called only when the mark changes, so a drag inside one rounding
                // step reports once.
                if (mark != starMark) {
                    starMark = mark;
                    invalidate();
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(starMark);
                    }
                }
                // Returning true on ACTION_DOWN is what keeps the MOVE and UP of the same gesture
                // coming to this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

}
