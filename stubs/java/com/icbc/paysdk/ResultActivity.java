/*
 * Stand-in for the ICBC pay SDK (not served here): finds the app's activity that takes payment
 * results (the one implementing the handler interface), as the bank's app finds it to hand a result
 * back.
 */
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

final class ResultActivity {

    private ResultActivity() {
    }

    /** An intent that starts the app's activity implementing handlerType. */
    static Intent intentFor(Context context, Class<?> handlerType) {
        try {
            for (ActivityInfo info : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (handlerType.isAssignableFrom(Class.forName(info.name, false, context.getClassLoader()))) {
                    return new Intent().setClassName(context, info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no activity implements " + handlerType.getName());
    }
}
