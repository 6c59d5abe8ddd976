/*
 * Callback with no arguments, fired when the ad is clicked.
 */
package com.fenritec.ylxjshop.widget.loading;

public interface OnAdClickListener {
        void onAdClick();
    }
