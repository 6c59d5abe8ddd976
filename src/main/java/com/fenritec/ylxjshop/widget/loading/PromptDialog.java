/*
 * Shows a small borderless dialog with an optional spinner and a line of text, built in code on
 * first use and reused afterwards. Both public show paths go through show(), which cancels any
 * pending auto-dismiss before updating the existing views, so a warning's timer cannot close a
 * loading message that replaced it. dismiss() both cancels that timer and closes the dialog.
 */
package com.fenritec.ylxjshop.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.util.DisplayUtil;

/**
 * 加载提示框: a loading spinner or a short warning over the screen. One dialog is reused, so a
 * new message replaces the one showing.
 */
public class PromptDialog {

    // A warning closes itself after this long.
    private static final long WARN_DURATION_MS = 1500;

    private Context context;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable instance, so removeCallbacks can find and cancel the pending
     * dismiss.
     */
    private Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PromptDialog(Context context) {
        this.context = context;
    }

    /**
     * @param cancelable whether the user can close the loading dialog with the back key
     */
    public void showLoading(String msg, boolean cancelable) {
        show(msg, true, cancelable);
    }

    /**
     * Shows the message without a spinner and closes it after WARN_DURATION_MS.
     */
    public void showWarn(String msg) {
        show(msg, false, true);
        // Posted after show(), which has just cleared any earlier timer, so only the latest
        // warning's timer is pending.
        handler.postDelayed(autoDismiss, WARN_DURATION_MS);
    }

    /**
     * Closes the dialog; nothing happens when none is showing.
     */
    public void dismiss() {
        // Cancelling first keeps a stale timer from closing a dialog shown later.
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(String msg, boolean loading, boolean cancelable) {
        handler.removeCallbacks(autoDismiss);
        // progressBar and textView are created inside build(), so they are only usable after this
        // first call.
        if (dialog == null) {
            dialog = build();
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(msg);
        dialog.setCancelable(cancelable);
        // Outside taps never close it, even when the back key may.
        dialog.setCanceledOnTouchOutside(false);
        // On a dialog already showing, only the spinner and text change; show() is not called
        // again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private Dialog build() {
        // 16 dp in pixels; the horizontal padding is twice this.
        int padding = DisplayUtil.dip2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding * 2, padding, padding * 2, padding);
        content.setMinimumWidth(DisplayUtil.dip2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.prompt_background));
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        content.setBackground(background);

        progressBar = new ProgressBar(context);
        content.addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        content.addView(textView);

        Dialog promptDialog = new Dialog(context);
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.setContentView(content);
        Window window = promptDialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the rounded GradientDrawable as the visible
            // shape, and zero dim keeps the screen behind undimmed.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return promptDialog;
    }

}
