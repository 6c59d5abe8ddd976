/*
 * Builds a full-width popup of filter groups in code and shows it under the anchor tab from the
 * constructor. buildContent stacks each group's title and a LabelLayoutView of option chips inside
 * a ScrollView with a confirm button below; optionView and paint keep each chip's look in step
 * with the Children flag it wraps. The popup is already showing before setOnConfirmClickListener
 * can run, so the listener is read only at click time.
 */
package com.fenritec.ylxjshop.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.util.DisplayUtil;
import com.fenritec.ylxjshop.widget.bean.FiltrateBean;

import java.util.List;

/**
 * 筛选弹窗: opens under its anchor as soon as it is built. Each group shows its title and its
 * options; a tap toggles an option's isSelected() on the FiltrateBean.Children itself. 确定
 * closes the popup and calls the OnConfirmClickListener, which reads the choices from the beans.
 */
public class FlowPopWindow extends PopupWindow {

    /**
     * Used for views, resources and dp conversion in every builder method.
     */
    private Activity context;
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public FlowPopWindow(Activity context, List<FiltrateBean> dictList, FilterTab anchor) {
        super(context);
        this.context = context;
        // Content is built first because showAsDropDown at the end of the constructor shows it.
        setContentView(buildContent(dictList));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background let a tap outside or the back
        // key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(anchor);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private View buildContent(List<FiltrateBean> dictList) {
        int padding = DisplayUtil.dip2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        groups.setPadding(padding, padding, padding, padding);
        // dictList must not be null; an empty list gives only the confirm button.
        for (FiltrateBean group : dictList) {
            TextView title = new TextView(context);
            title.setText(group.getTypeName());
            title.setTextColor(context.getResources().getColor(R.color.text_dark));
            title.setTextSize(15);
            groups.addView(title);

            LabelLayoutView options = new LabelLayoutView(context);
            // A group with null children still shows its title above an empty option row.
            if (group.getChildren() != null) {
                for (FiltrateBean.Children child : group.getChildren()) {
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // LabelLayoutView reads these margins and requires MarginLayoutParams; half
                    // the 12 dp padding goes above, below and to the right, none to the left.
                    lp.setMargins(0, padding / 2, padding / 2, padding / 2);
                    options.addView(optionView(child), lp);
                }
            }
            groups.addView(options);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(groups);
        // Long lists scroll above the confirm button instead of pushing it off screen.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button confirm = new Button(context);
        confirm.setText(R.string.flow_pop_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is closed by the time the listener reads the
                // choices.
                dismiss();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * child is final because the click listener toggles that same bean.
     */
    private TextView optionView(final FiltrateBean.Children child) {
        final TextView option = new TextView(context);
        int h = DisplayUtil.dip2px(context, 12);
        int v = DisplayUtil.dip2px(context, 6);
        option.setPadding(h, v, h, v);
        option.setGravity(Gravity.CENTER);
        option.setText(child.getValue());
        paint(option, child.isSelected());
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is toggled first and the chip repainted from it, so view and data stay
                // in agreement.
                child.setSelected(!child.isSelected());
                paint(option, child.isSelected());
            }
        });
        return option;
    }

    private void paint(TextView option, boolean selected) {
        // Selected chips get colorPrimary with white text, others flow_item_normal with text_dark,
        // both with 4 dp corners.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtil.dip2px(context, 4));
        background.setColor(context.getResources().getColor(
                selected ? R.color.colorPrimary : R.color.flow_item_normal));
        option.setBackground(background);
        option.setTextColor(context.getResources().getColor(
                selected ? R.color.white : R.color.text_dark));
        // Also sets the view's own selected state so state-based drawables follow it.
        option.setSelected(selected);
    }

}
