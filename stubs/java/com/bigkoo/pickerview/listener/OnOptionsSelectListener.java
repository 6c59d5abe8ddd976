/*
 * Stand-in for the Android-PickerView library (not served here): the callback an options picker
 * calls on confirm, with the chosen index of each of its three columns.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** Chosen index of each column (0 for a column with no entries); v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
