package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fenritec.ylxjshop.R;

/**
 * 筛选标签 (综合排序, 销量, 价格, 筛选): a text tab whose text turns red while it is selected.
 */
public class FilterTab extends AppCompatTextView {

    public FilterTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setFilterTabSelected(false);
    }

    /**
     * Sets isSelected() and the text colour to match.
     */
    public void setFilterTabSelected(boolean selected) {
        setSelected(selected);
        setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.text_dark));
    }

}
