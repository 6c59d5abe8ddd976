/*
 * Shows a two-pane category browser: a left menu of top-level categories and a right list of their
 * sections, both adapters built on the one shared titles list. initData asks the presenter for
 * categories, and the presenter answers through showLoading and hideLoading and then through
 * loadDatas on success or showError on failure. Those two methods switch the MultipleLayout
 * between the content panes and its retry view. Tapping the left menu jumps the right list,
 * scrolling the right list moves the left highlight, and tapping a sub-category opens
 * HotGoodsActivity.
 */
package com.fenritec.ylxjshop.mvp.ui.category.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;
import com.fenritec.ylxjshop.mvp.ui.category.adapter.LeftMenuAdapter;
import com.fenritec.ylxjshop.mvp.ui.category.adapter.RightParentAdapter;
import com.fenritec.ylxjshop.mvp.ui.category.presenter.CategoryPresenter;
import com.fenritec.ylxjshop.mvp.ui.category.view.CategoryView;
import com.fenritec.ylxjshop.mvp.ui.home.activty.HotGoodsActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SearchActivity;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class CategoryFragment extends BaseFragment<CategoryPresenter> implements CategoryView, View.OnTouchListener {
    private static final String TAG = "CategoryFragment";
    /**
     * Index of the right-list row last mirrored onto the left menu, starting at 0; it lets
     * onScroll skip repeat updates while the first visible row is unchanged.
     */
    private int currentItem;
    private ListView mLeftList;
    private ListView mRightList;
    private ClearEditText search;
    private MultipleLayout multipleLayout;
    private LinearLayout ll_category_layout;
    private TextView tv_good_menu;
    /**
     * Passed to both adapters at construction; loadDatas clears and refills this same instance and
     * then notifies both adapters.
     */
    private List<CategoryBean.ListBean> titles = new ArrayList<>();

    private RightParentAdapter mRightAdapter;
    private LeftMenuAdapter mLeftAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init(View view) {
        Fresco.initialize(getContext());
        multipleLayout = (MultipleLayout) findViewById(R.id.category_layout);
        // The retry button in the error view sends the same request as the first load.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadNewData();
            }
        });
        ll_category_layout = (LinearLayout) findViewById(R.id.ll_category_layout);
        mLeftList = (ListView) findViewById(R.id.rv_category_left);
        mRightList = (ListView) findViewById(R.id.rv_category_right);
        tv_good_menu = (TextView) findViewById(R.id.tv_good_menu);
        search = (ClearEditText) findViewById(R.id.et_category_search);

        // On a fresh fragment titles is still empty, so both panes start blank until loadDatas
        // fills the list.
        mLeftAdapter = new LeftMenuAdapter(getContext(), titles);
        mLeftList.setAdapter(mLeftAdapter);

        mRightAdapter = new RightParentAdapter(getContext(), titles);
        mRightList.setAdapter(mRightAdapter);
        search.setOnClickListener(this);
        // Sub-category tap: the bundle carries the item's title and id plus the fixed source value
        // "3" for HotGoodsActivity.
        mRightAdapter.setOnItemClickListener(new RightParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, CategoryBean.ListBean.CategoryDetailedBean item) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryName", item.getTitle());
                bundle.putString("categoryId", item.getId());
                bundle.putString("source", "3");
                startActivity(HotGoodsActivity.class, bundle);
            }
        });
        // Left tap highlights the row, updates the header text and jumps the right list, using the
        // same index for titles and for right-list rows.
        mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mLeftAdapter.setSelectItem(position);
                // Forces the left list to rebind so the highlight moves to the new row.
                mLeftAdapter.notifyDataSetInvalidated();
                tv_good_menu.setText(titles.get(position).getTitle());
                mRightList.setSelection(position);
            }
        });
        // Keep the left menu in sync with the first visible section while the user scrolls the right list
        mRightList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last state reported by onScrollStateChanged; its initial value 0 equals
            // SCROLL_STATE_IDLE.
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only drags and flings sync the menu, so scroll callbacks while idle do not feed
                // back into it, such as those from setSelection after a left tap.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                if (currentItem == firstVisibleItem) {
                    return;
                }
                if (firstVisibleItem < 0) {
                    return;
                }
                currentItem = firstVisibleItem;
                // firstVisibleItem is used directly as a titles index: when the top row becomes 3,
                // the header shows the title of titles entry 3 and left row 3 is highlighted.
                tv_good_menu.setText(titles.get(currentItem).getTitle());
                mLeftAdapter.setSelectItem(currentItem);
                mLeftAdapter.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    protected void initData() {
        LoadNewData();
    }

    /**
     * Sends a fixed filter string as the strwhere parameter; the result arrives later through
     * loadDatas or showError.
     */
    public void LoadNewData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strwhere", "user_id=14");
        mPresenter.GetGoodsCategory(params);
    }

    @Override
    protected void onFragmentFirstVisible() {
        Log.i(TAG, "onFragmentFirstVisible()");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.i(TAG, "onFragmentVisibleChange()");
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    public void loadDatas(Object model) {
        // Any model other than a CategoryBean is ignored and the screen stays as it is.
        if (model instanceof CategoryBean) {
            ll_category_layout.setVisibility(View.VISIBLE);
            multipleLayout.showContent();
            CategoryBean item = (CategoryBean) model;
            // Clearing first makes a reload replace the categories instead of appending them; an
            // empty server list leaves both panes empty but still shows the content layout.
            titles.clear();
            for (CategoryBean.ListBean bean : item.getList()) {
                titles.add(bean);
            }
            mLeftAdapter.notifyDataSetChanged();
            mRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    public void showError(String errorMsg) {
        // The dialog is dismissed here as well, because the stream-error path in CategoryObserver
        // reaches showError without calling hideLoading.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errorMsg);
        // Hides both panes and switches to the error view, whose retry button calls LoadNewData.
        ll_category_layout.setVisibility(View.GONE);
        multipleLayout.showError();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.et_category_search:
                startActivity(SearchActivity.class);
                break;
        }
    }

    /**
     * Any touch opens the search screen, and returning true consumes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        startActivity(SearchActivity.class);
        return true;
    }


    //显示加载框
    @Override
    public void showLoading() {
        // The dialog is created on first use and reused for later loads.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("加载中...", false);
    }

    //取消加载框
    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading has created the
        // dialog.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }
}
