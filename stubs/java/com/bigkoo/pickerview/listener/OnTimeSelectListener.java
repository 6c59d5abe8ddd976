/*
 * Stand-in for the Android-PickerView library (not served here): the callback a time picker calls
 * on confirm with the chosen date and time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {

    /** The chosen moment; v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
