package com.fenritec.ylxjshop.mvp.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.service.checkTokenService;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.lang.reflect.Field;

/**
 * Base of every screen. onCreate sets the content view from getLayoutId(), fills the @Bind
 * fields, creates the presenter (may be null), then runs initToolbar, init and initData in that
 * order. Clicks of views given this listener go to onClickEvent.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements View.OnClickListener, checkTokenService.showToast {
    /**
     * The most recently created or resumed screen.
     */
    public static BaseActivity instance;
    private static final long TOKEN_CHECK_MS = 60 * 1000;

    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    protected PromptDialog promptDialog;
    protected Context mContent;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initToolbar(Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void initData();

    public abstract void onClickEvent(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mContent = this;
        BaseApplication.getInstance().addActivity(this);
        setContentView(getLayoutId());
        bindViews();
        mPresenter = createPresenter();
        initToolbar(savedInstanceState);
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * Sets each @Bind field declared in this screen's class to the view with that id.
     */
    private void bindViews() {
        for (Field field : getClass().getDeclaredFields()) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                field.setAccessible(true);
                try {
                    field.set(this, findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot bind " + field.getName(), e);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * Receives the logout notice of checkTokenService once CheckToken has run.
     */
    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the token check, repeated every TOKEN_CHECK_MS (each start of checkTokenService runs
     * one check); its logout notice is shown through this screen's toast.
     */
    public void CheckToken() {
        checkTokenService.mToast = this;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                TOKEN_CHECK_MS, tokenCheck());
    }

    public void cancelToken() {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(tokenCheck());
        stopService(new Intent(this, checkTokenService.class));
    }

    private PendingIntent tokenCheck() {
        Intent intent = new Intent(this, checkTokenService.class);
        intent.setAction(checkTokenService.ACTION);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
