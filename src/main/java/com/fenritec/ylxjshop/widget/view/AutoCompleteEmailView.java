/*
 * Auto-complete text view with one constructor, taking the Context and AttributeSet that layout
 * inflation supplies.
 */
package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class AutoCompleteEmailView extends AppCompatAutoCompleteTextView {
    public AutoCompleteEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
