package com.fenritec.ylxjshop.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑块指示器: draws the slider image under the TabLayout tab of the current page and slides it
 * along while the pager scrolls. It should span the same width as the TabLayout.
 */
public class SliderLayout extends View {

    private Drawable sliderImage;
    private TabLayout tabLayout;
    private int position;
    private float positionOffset;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderImage(Drawable drawable) {
        sliderImage = drawable;
        invalidate();
    }

    private void follow(TabLayout tabLayout, int position, float positionOffset) {
        this.tabLayout = tabLayout;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    // Centre of the tab at index, in this view's coordinates; -1 when there is no such tab.
    private float tabCenter(int index) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return -1;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        if (index < 0 || index >= strip.getChildCount()) {
            return -1;
        }
        View tab = strip.getChildAt(index);
        int[] tabLocation = new int[2];
        int[] ownLocation = new int[2];
        tab.getLocationInWindow(tabLocation);
        getLocationInWindow(ownLocation);
        return tabLocation[0] - ownLocation[0] + tab.getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = tabCenter(position);
        if (sliderImage == null || center < 0) {
            return;
        }
        float next = tabCenter(position + 1);
        if (next >= 0) {
            center += (next - center) * positionOffset;
        }
        int height = getHeight();
        int width = sliderImage.getIntrinsicWidth() > 0 ? sliderImage.getIntrinsicWidth() : height;
        int left = (int) (center - width / 2f);
        sliderImage.setBounds(left, 0, left + width, height);
        sliderImage.draw(canvas);
    }

    /**
     * Moves the slider of a SliderLayout with the pages of a ViewPager whose tabs are in a
     * TabLayout.
     */
    public static class SliderOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private TabLayout tabLayout;
        private SliderLayout sliderLayout;

        public SliderOnPageChangeListener(TabLayout tabLayout, SliderLayout sliderLayout) {
            this.tabLayout = tabLayout;
            this.sliderLayout = sliderLayout;
            sliderLayout.follow(tabLayout, tabLayout.getSelectedTabPosition() < 0 ? 0 : tabLayout.getSelectedTabPosition(), 0f);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            sliderLayout.follow(tabLayout, position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            sliderLayout.follow(tabLayout, position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
