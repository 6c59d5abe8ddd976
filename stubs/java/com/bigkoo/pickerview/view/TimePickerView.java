/*
 * Stand-in for the Android-PickerView library (not served here): a date and time picker with one
 * NumberPicker column each for year, month, day, hour, minute and second (the builder's type array
 * says which show). The chosen moment is kept inside the builder's range; each change goes to the
 * OnTimeSelectChangeListener and "确定" hands the Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    /** The Calendar field of each column, in order. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];
    private Calendar selected;

    /** type: which of year, month, day, hour, minute, second show; date: the moment shown first. */
    public TimePickerView(Context context, OnTimeSelectListener listener,
                          final OnTimeSelectChangeListener changeListener, boolean[] type, boolean dialogMode,
                          Calendar date, Calendar start, Calendar end, View.OnClickListener cancelListener) {
        super(context, "", dialogMode, 0xFFDDDDDD, 0, 0, cancelListener);
        this.listener = listener;
        this.start = (Calendar) start.clone();
        this.end = (Calendar) end.clone();
        selected = clamp((Calendar) date.clone());

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected = clamp(fromColumns());
                showSelected();
                changeListener.onTimeSelectChanged(selected.getTime());
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            final String unit = UNITS[i];
            columns[i] = addWheel();
            columns[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + unit;
                }
            });
            columns[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            columns[i].setOnValueChangedListener(changed);
        }
        columns[0].setMaxValue(this.end.get(Calendar.YEAR));
        columns[0].setMinValue(this.start.get(Calendar.YEAR));
        columns[1].setMaxValue(12);
        columns[1].setMinValue(1);
        columns[2].setMaxValue(31);
        columns[2].setMinValue(1);
        columns[3].setMaxValue(23);
        columns[4].setMaxValue(59);
        columns[5].setMaxValue(59);
        showSelected();
    }

    /** The moment the columns show; a day past the month's end becomes its last day. */
    private Calendar fromColumns() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, columns[0].getValue());
        c.set(Calendar.MONTH, columns[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(columns[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, columns[3].getValue());
        c.set(Calendar.MINUTE, columns[4].getValue());
        c.set(Calendar.SECOND, columns[5].getValue());
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    private void showSelected() {
        columns[2].setMaxValue(selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < FIELDS.length; i++) {
            columns[i].setValue(selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    @Override
    protected void onConfirm(View v) {
        listener.onTimeSelect(selected.getTime(), v);
    }
}
