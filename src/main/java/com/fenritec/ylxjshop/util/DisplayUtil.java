package com.fenritec.ylxjshop.util;

import android.content.Context;

/**
 * 尺寸转换
 */

public class DisplayUtil {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
