/*
 * A radio button that draws a filled badge circle with a count near its top-right corner whenever
 * setNum stores a positive number. It also resizes every compound drawable to the configured image
 * size during measuring. The badge's radius and text size scale with the view width, so wider
 * buttons get larger badges.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.util.DisplayUtil;

public class XRadioButton extends AppCompatRadioButton {
    // 圆圈的半径
    private float radius;
    private float textSize;
    private float mImg_width;
    private float mImg_height;
    private int paddingRight;
    private int paddingTop;
    // 圆圈中的内容
    private int num = 0;

    public XRadioButton(Context context) {
        this(context, null);
    }

    public XRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XRadioButton);
        // Both default to 25dp.
        mImg_width = a.getDimension(R.styleable.XRadioButton_img_width, DisplayUtil.dip2px(getContext(), 25.0F));
        mImg_height = a.getDimension(R.styleable.XRadioButton_img_height, DisplayUtil.dip2px(getContext(), 25.0F));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // Integer division: a width of 200 gives a radius of 20.
            radius = getWidth() / 10;

            // 当数字位数不同大小也不同
            if (num < 10) {//个位数显示完整
                // One digit uses a larger font: a radius of 20 gives 25 here, and 20 for two
                // digits.
                textSize = radius + 5;
            } else {
                textSize = radius;
            }

            // The extra 80 is halved when used below, which moves the badge 40px further left than
            // the view's own padding.
            paddingRight = getPaddingRight() + 80;
            paddingTop = getPaddingTop();

            // 画圆形消息提示框
            Paint paint = new Paint();
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(
                    getResources().getColor(R.color.login_reg)
            );
            paint.setStyle(Paint.Style.FILL);
            // For width 200 with no padding, the centre x is 200 - 20 - 40 = 140 and the centre y
            // is 20.
            canvas.drawCircle(getWidth() - radius - paddingRight/2, radius + paddingTop/2, radius, paint);
            // 画圆圈消息数量，最多显示99
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            String x = num + "";
            // Counts of 99 or more all show "99", which keeps the text to two digits.
            if (num >= 99) {
                x = "99";
            }
            float w;
            if (num < 10) {
                // Moving the text start left by a quarter of the font size for one digit, or half
                // for two, roughly centres it in the circle.
                w = getWidth() - radius - textSize / 4 -  paddingRight/2;
            } else {
                w = getWidth() - radius - textSize / 2 -  paddingRight/2;
            }
            // Adding a third of the text size to the circle's centre y puts the baseline low
            // enough for the glyphs to sit about centred.
            canvas.drawText(x, w, radius + (textSize / 3) + paddingTop / 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each branch sizes its own drawable and passes all four sides, so every side set is kept.
        Drawable drawableLeft = getCompoundDrawables()[0];
        Drawable drawableTop = getCompoundDrawables()[1];
        Drawable drawableRight = getCompoundDrawables()[2];
        Drawable drawableBottom = getCompoundDrawables()[3];
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, (int) mImg_width, (int) mImg_height);
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, (int) mImg_width, (int) mImg_height);
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, (int) mImg_width, (int) mImg_height);
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, (int) mImg_width, (int) mImg_height);
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
    }

    // 设置消息数量
    public void setNum(int num) {
        this.num = num;
        // invalidate makes onDraw run again with the new count, and a count of zero or less draws
        // no badge.
        invalidate();
    }

}
