/*
 * Sets the status bar colour of one activity through a small builder: with() captures the
 * activity, setColor() stores the colour and init() applies it to the window. Nothing is painted
 * until init() runs, and a colour never set stays 0.
 */
package com.fenritec.ylxjshop.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色: StatusBarUtilPlues.with(activity).setColor(color).init()
 */

public class StatusBarUtilPlues {

    private Activity activity;
    private int color;

    private StatusBarUtilPlues(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtilPlues with(Activity activity) {
        return new StatusBarUtilPlues(activity);
    }

    public StatusBarUtilPlues setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Paints the status bar in the chosen colour. Android 5.0 and later only; on 4.4 the bar keeps
     * the system colour.
     */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would keep the system drawing its own tinted bar; the
        // draw-backgrounds flag hands the bar to the window so setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

}
