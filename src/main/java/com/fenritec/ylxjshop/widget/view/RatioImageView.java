/*
 * Ties an image view's height to its measured width through riv_ratio, read once when the view is
 * inflated and applied on every measure pass.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fenritec.ylxjshop.R;

/**
 * Image view whose height follows its width: height = width × riv_ratio (1, a square, when unset).
 */
public class RatioImageView extends AppCompatImageView {

    private float ratio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // No setter exists, so the ratio read here holds for the view's whole life; 1 gives a
        // square.
        ratio = a.getFloat(R.styleable.RatioImageView_riv_ratio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The width from super is kept and the height spec is ignored: width 300 with ratio 0.75
        // gives height 225, and the int cast drops any fraction.
        setMeasuredDimension(width, (int) (width * ratio));
    }

}
