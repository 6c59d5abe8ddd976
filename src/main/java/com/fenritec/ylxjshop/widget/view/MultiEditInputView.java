/*
 * Vertical layout built in code: an edit text capped by a length filter, and a counter under it
 * kept current by a text watcher that rewrites it after every change. The only XML attribute read
 * is android:hint, passed on to the inner box; getContentText hands callers the text without
 * exposing the edit text.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;

/**
 * 多行输入框: a multi-line box of at most MAX_COUNT characters with a "used/max" count under it.
 * The layout's android:hint is shown in the box.
 */
public class MultiEditInputView extends LinearLayout {

    private static final int MAX_COUNT = 200;

    private AppCompatEditText editText;
    private TextView countView;

    public MultiEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Reads the standard hint attribute from this view's own XML tag; the TypedArray is
        // recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();

        editText = new AppCompatEditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(5);
        editText.setHint(hint);
        // LengthFilter drops characters beyond MAX_COUNT on both typing and pasting, counting
        // chars.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        countView.setTextColor(getResources().getColor(R.color.text_gray));
        // Initial counter, since the watcher only runs on change.
        countView.setText("0/" + MAX_COUNT);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after filtering, so pasting 250 characters into an empty box keeps 200 and
                // shows 200/200.
                countView.setText(s.length() + "/" + MAX_COUNT);
            }
        });
    }

    /**
     * The text typed so far, never null.
     */
    public String getContentText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

}
