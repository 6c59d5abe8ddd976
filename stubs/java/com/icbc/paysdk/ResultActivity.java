/*
 * Stand-in for the ICBC pay SDK (not served here): finds the app's activity that takes payment
 * results (the one implementing the handler interface), as the bank's app finds it to hand a result
 * back.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

final class ResultActivity {

    private ResultActivity() {
    }

    /** An intent that starts the app's activity implementing handlerType, or null if there is none. */
    static Intent intentFor(Context context, Class<?> handlerType) {
        ActivityInfo[] activities = null;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("paySDK", "package not found", e);
        }
        for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
            try {
                if (handlerType.isAssignableFrom(Class.forName(info.name, false, context.getClassLoader()))) {
                    Intent intent = new Intent().setClassName(context, info.name);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return intent;
                }
            } catch (ClassNotFoundException e) {
                // a declared activity that isn't there can't take the result; look on
            }
        }
        Log.w("paySDK", "no activity implements " + handlerType.getName());
        return null;
    }
}
