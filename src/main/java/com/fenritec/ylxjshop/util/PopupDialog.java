package com.fenritec.ylxjshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 提示对话框: a title, a message and an OK and a cancel button. Either button closes the dialog
 * and then runs its listener, if any.
 */

public class PopupDialog {

    private Context context;
    private String title;
    private String message;
    private String okText;
    private View.OnClickListener okListener;
    private String cancelText;
    private View.OnClickListener cancelListener;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private boolean singleButton;

    private PopupDialog() {
    }

    /**
     * @param cancelable             whether the back key closes the dialog
     * @param canceledOnTouchOutside whether a touch outside closes the dialog
     * @param singleButton           whether only the OK button shows
     */
    public static PopupDialog create(Context context, String title, String message,
                                     String okText, View.OnClickListener okListener,
                                     String cancelText, View.OnClickListener cancelListener,
                                     boolean cancelable, boolean canceledOnTouchOutside,
                                     boolean singleButton) {
        PopupDialog popupDialog = new PopupDialog();
        popupDialog.context = context;
        popupDialog.title = title;
        popupDialog.message = message;
        popupDialog.okText = okText;
        popupDialog.okListener = okListener;
        popupDialog.cancelText = cancelText;
        popupDialog.cancelListener = cancelListener;
        popupDialog.cancelable = cancelable;
        popupDialog.canceledOnTouchOutside = canceledOnTouchOutside;
        popupDialog.singleButton = singleButton;
        return popupDialog;
    }

    /**
     * Shows the dialog on the main thread; callers on other threads, such as a WebView
     * JavaScript interface, have it posted there.
     */
    public void show() {
        Runnable showing = new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setPositiveButton(okText, clickOf(okListener));
                if (!singleButton) {
                    builder.setNegativeButton(cancelText, clickOf(cancelListener));
                }
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }

    private static DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

}
