package com.fenritec.ylxjshop.mvp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities (BaseActivity joins on create and leaves on destroy), so
 * screens can be closed by instance or by class.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
    /**
     * Bottom first, top last.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishOneActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishOneActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishOneActivity(activity);
            }
        }
    }

    /**
     * Finishes every activity above the topmost one of the given class; nothing when none is open.
     */
    public void finishToActiovity(Class<?> cls) {
        int index = indexOf(cls);
        if (index < 0) {
            return;
        }
        for (Activity activity : new ArrayList<>(activityStack.subList(index + 1, activityStack.size()))) {
            finishOneActivity(activity);
        }
    }

    /**
     * Back to MainActivity: closes what is above it, or opens it and closes the rest when it is
     * not open.
     */
    public void goMainActivity() {
        if (indexOf(MainActivity.class) >= 0) {
            finishToActiovity(MainActivity.class);
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishOneActivity(activity);
        }
    }

    /**
     * Opens the login screen. JS bridges call this off the UI thread, so the start is posted to
     * the main thread then.
     */
    public void goLoginActivity() {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseApplication.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    private int indexOf(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return i;
            }
        }
        return -1;
    }
}
