/*
 * Stand-in for the Android-PickerView library (not served here): a linked picker of three
 * columns (e.g. province, city, area). Each column lists the entries under the ones chosen to its
 * left; "确定" hands the three chosen indices to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp) {
        super(context, title, false, dividerColor, textColorCenter, textSizeSp, null);
        this.listener = listener;
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == columns[0]) {
                    fillSecond();
                } else if (picker == columns[1]) {
                    fillThird();
                }
            }
        };
        for (int i = 0; i < columns.length; i++) {
            columns[i] = addWheel();
            columns[i].setOnValueChangedListener(relink);
        }
    }

    /**
     * The entries of each column: options2.get(i) lists the second column under first entry i,
     * options3.get(i).get(j) the third column under i and j.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(columns[0], options1);
        fillSecond();
    }

    private void fillSecond() {
        fill(columns[1], at(options2, columns[0].getValue()));
        fillThird();
    }

    private void fillThird() {
        fill(columns[2], at(at(options3, columns[0].getValue()), columns[1].getValue()));
    }

    /** The list at index of a list of lists; an empty list past the end of a shorter one. */
    private static List<?> at(List<?> lists, int index) {
        return index < lists.size() ? (List<?>) lists.get(index) : Collections.emptyList();
    }

    /** Shows the entries in the column; an empty column shows one blank row at index 0. */
    private static void fill(NumberPicker column, List<?> entries) {
        String[] names = new String[Math.max(1, entries.size())];
        names[0] = "";
        for (int i = 0; i < entries.size(); i++) {
            names[i] = text(entries.get(i));
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(names.length - 1);
        column.setDisplayedValues(names);
        column.setValue(0);
    }

    /** An entry shows its getPickerViewText() when it has one, else its toString(). */
    private static String text(Object entry) {
        try {
            Method named = entry.getClass().getMethod("getPickerViewText");
            return String.valueOf(named.invoke(entry));
        } catch (ReflectiveOperationException e) {
            return entry.toString();
        }
    }

    @Override
    protected void onConfirm(View v) {
        listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), v);
    }
}
