/*
 * Funnels the three signals that can change what the user sees (view creation, the user-visible
 * hint and the hidden state) into dispatchVisibility. That method compares the derived state with
 * the last one reported and calls the hooks only on a change. rootView doubles as the "view
 * exists" flag, so a hint arriving before onCreateView or after onDestroyView counts as not
 * visible. The presenter outlives view recreation and is detached only when the fragment itself is
 * destroyed.
 */
package com.fenritec.ylxjshop.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenritec.ylxjshop.widget.loading.PromptDialog;

/**
 * Base of every fragment. onCreateView inflates getLayoutId(), creates the presenter once, then
 * runs initToolbar, init(root) and initData. Afterwards onFragmentVisibleChange reports each
 * change of visibility (onFragmentFirstVisible before the first true), whether the fragment is a
 * ViewPager page (setUserVisibleHint) or is hidden and shown by a FragmentTransaction
 * (onHiddenChanged).
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener {
    protected P mPresenter;
    protected PromptDialog promptDialog;
    private View rootView;
    /**
     * Never reset, not even in onDestroyView, so onFragmentFirstVisible runs once per fragment
     * instance even when its view is rebuilt.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initToolbar(Bundle savedInstanceState);

    protected abstract void init(View view);

    protected abstract void initData();

    protected abstract void onFragmentFirstVisible();

    protected abstract void onFragmentVisibleChange(boolean isVisible);

    public abstract void onClickEvent(View v);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Guarded so a rebuilt view reuses the existing presenter and its pending requests instead
        // of creating another.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        initToolbar(savedInstanceState);
        init(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A hint set before the view existed was dropped because rootView was null; this call
        // reports it now that the view is in place.
        dispatchVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Reset together with rootView so that, after the view is rebuilt, the next dispatch sees
        // a change and fires onFragmentVisibleChange(true) again; no false is reported here.
        isFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Calls the visibility hooks when the view exists and the shown state differs from the last
     * one reported.
     */
    private void dispatchVisibility() {
        // For example, a ViewPager page with hint false, or a fragment hidden by a transaction,
        // gives false even with its view present.
        boolean visible = rootView != null && isAdded() && !isHidden() && getUserVisibleHint();
        if (visible == isFragmentVisible) {
            return;
        }
        isFragmentVisible = visible;
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Valid only between onCreateView and onDestroyView, since rootView is null outside them.
        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller.
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
