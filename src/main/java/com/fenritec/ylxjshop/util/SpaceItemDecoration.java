package com.fenritec.ylxjshop.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * item间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * @param space the gap in pixels left under every item
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

}
