/*
 * Hosts the five tab fragments in one container and switches between them with hide and show, so
 * each keeps its view and state once first added. A check change on the bottom RadioGroup maps the
 * checked id through tabIds to an index and calls showFragment; selectTab reaches the same path by
 * checking a button. A local broadcast receiver updates the cart button's badge, and the static
 * instance field lets other code reach the live activity.
 */
package com.fenritec.ylxjshop.mvp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioGroup;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.ui.category.fragment.CategoryFragment;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.HomeFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.OrderFragment;
import com.fenritec.ylxjshop.mvp.ui.shop.fragment.ShoppingCarFragment;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipFragment;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the root fragments behind a bottom bar. The tabs are, by index, 分类, 购物车,
 * 首页, 订单 and 我的, so selectTab(1) shows the cart and selectTab(2) the home page; the home page
 * is shown at start. The cart tab shows the count that ShoppingCarFragment broadcasts.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in initToolbar and cleared in onDestroy only while it still points at this activity, so
     * destroying an older activity does not wipe a newer one's reference.
     */
    public static MainActivity instance;

    @Bind(R.id.rg_main_tab)
    private RadioGroup rg_main_tab;
    @Bind(R.id.rb_main_shopcart)
    private XRadioButton rb_main_shopcart;

    /**
     * The order here must match the order fragments are added in init, because one index picks
     * both the button and the fragment.
     */
    private final int[] tabIds = {R.id.rb_main_category, R.id.rb_main_shopcart, R.id.rb_main_home,
            R.id.rb_main_order, R.id.rb_main_vip};
    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * -1 means nothing is shown yet, so the first showFragment has no fragment to hide.
     */
    private int current = -1;

    private final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only TYPE "1" updates the badge; Integer.parseInt throws NumberFormatException if
            // Count is missing or not a number, e.g. null.
            if ("1".equals(intent.getStringExtra("TYPE"))) {
                rb_main_shopcart.setNum(Integer.parseInt(intent.getStringExtra("Count")));
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        instance = this;
    }

    @Override
    protected void init() {
        // Each fragment is created once and kept for the activity's life; indices 0 to 4 must line
        // up with tabIds.
        mFragmentList.add(new CategoryFragment());
        mFragmentList.add(new ShoppingCarFragment());
        mFragmentList.add(new HomeFragment());
        mFragmentList.add(new OrderFragment());
        mFragmentList.add(new VipFragment());
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, which RadioGroup reports when the group is cleared, matches
                // no entry, so no fragment changes.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        showFragment(i);
                    }
                }
            }
        });
        // Registered in init and unregistered in onDestroy, which keeps the pair balanced over one
        // activity life; the sender must use this same action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver,
                new IntentFilter("android.intent.action.update"));
    }

    @Override
    protected void initData() {
        // Index 2 maps to rb_main_home in tabIds.
        selectTab(2);
    }

    /**
     * Switches to the tab at the given index. JS bridges call this off the UI thread, so the switch
     * runs on the UI thread.
     */
    public void selectTab(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // check fires the listener only when the checked id changes, so reselecting the
                // current tab does nothing; an index outside 0 to 4 throws
                // ArrayIndexOutOfBoundsException on the UI thread.
                rg_main_tab.check(tabIds[index]);
            }
        });
    }

    private void showFragment(int index) {
        // Reselecting the shown tab returns early, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(mFragmentList.get(current));
        }
        Fragment fragment = mFragmentList.get(index);
        // A fragment is added only on its first selection; later selections just show it, so its
        // state survives switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_main_content, fragment);
        }
        // Allows the commit even after the activity state has been saved, at the cost that this
        // switch can be lost if that state is restored.
        ft.commitAllowingStateLoss();
        // Updated once the transaction is committed, so the next call hides this fragment.
        current = index;
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
