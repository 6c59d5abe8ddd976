/*
 * Edit text with a clear icon kept in its right compound drawable slot. The icon is shown or
 * hidden by swapping that slot, driven by focus changes and by a text watcher that acts only while
 * focused; onTouchEvent treats any release inside the right drawable column as a clear tap.
 * hasFoucs is the state shared between the focus callback and the watcher.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenritec.ylxjshop.R;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear icon shows on the right. Tapping the
 * icon empties the box and then calls the NotificationCallback.
 */
public class ClearEditText extends AppCompatEditText {

    // 删除按钮的引用
    public Drawable mClearDrawable;
    /**
     * Mirrors the last onFocusChanged value; the watcher reads it so text set while unfocused does
     * not show the icon.
     */
    private boolean hasFoucs;
    private NotificationCallback callback;

    public interface NotificationCallback {
        void Callback();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A right drawable from the layout is the icon; otherwise the default one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_text);
        }
        // Bounds must be set here because setCompoundDrawables draws with the bounds already on
        // the drawable.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden; gaining focus with text shows it.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFoucs) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnItemClickListener(NotificationCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFoucs = focused;
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    /**
     * A tap released on the icon's column clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring slot 2 to be filled means a hidden icon cannot be tapped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The column runs from where the total right padding begins to the plain right
            // padding, the icon plus its drawable padding. For a 300 px box with 8 px right
            // padding and 40 px total right padding, x between 260 and 292 counts.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // setText triggers the watcher, which hides the icon because the text is now empty
                // while the view still has focus.
                setText("");
                if (callback != null) {
                    callback.Callback();
                }
            }
        }
        // The normal EditText handling still runs after a clear.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Slots 0, 1 and 3 are passed back unchanged so drawables set elsewhere stay in place.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

}
