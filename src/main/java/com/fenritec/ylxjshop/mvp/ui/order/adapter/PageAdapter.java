/*
 * Supplies a view pager with num order-list pages, mapping positions 0 to 3 to PayWaitFragment,
 * SendWaitFragment, ReceiveWaitFragment and CompletedFragment. getItem delegates to
 * createFragment, which builds each page's fragment the first time its position is requested and
 * caches it in a map keyed by position.
 */
package com.fenritec.ylxjshop.mvp.ui.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.fenritec.ylxjshop.mvp.ui.order.fragment.CompletedFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.PayWaitFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.ReceiveWaitFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.SendWaitFragment;

import java.util.HashMap;

public class PageAdapter extends FragmentPagerAdapter {
    /**
     * Page count returned by getCount and fixed at construction; createFragment has a fragment
     * only for positions 0 to 3.
     */
    private int num;

    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

    public PageAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return num;
    }


    private Fragment createFragment(int pos) {
        Fragment fragment = mFragmentHashMap.get(pos);
        // On a cache miss, a position outside 0 to 3 leaves fragment null; that null is stored and
        // returned, so later calls for the same position also return null.
        if (fragment == null) {
            switch (pos) {
                case 0:
                    fragment = new PayWaitFragment();
                    Log.i("fragment", fragment.getClass().getName());
                    break;
                case 1:
                    fragment = new SendWaitFragment();
                    Log.i("fragment", fragment.getClass().getName());
                    break;
                case 2:
                    fragment = new ReceiveWaitFragment();
                    Log.i("fragment", fragment.getClass().getName());
                    break;
                case 3:
                    fragment = new CompletedFragment();
                    Log.i("fragment", fragment.getClass().getName());
                    break;
            }
            mFragmentHashMap.put(pos, fragment);
        }

        return fragment;
    }
}
