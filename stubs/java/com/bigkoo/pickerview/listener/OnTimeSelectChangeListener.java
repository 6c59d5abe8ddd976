/*
 * Stand-in for the Android-PickerView library (not served here): told each time the moment shown in
 * a time picker changes, before any confirm.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
