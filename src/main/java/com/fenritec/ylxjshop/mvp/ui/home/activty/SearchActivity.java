/*
 * Search screen for goods. It first asks the presenter for up to 100 popular search terms and
 * shows them as tappable labels; a tapped label or the keyboard's search action sends that text as
 * a search, with spaces removed. Both replies come back through loadDatas, which tells them apart
 * by type: a SearchBean builds the labels, while a SearchGoodBean appends results to searchList or
 * shows the "no goods" view. Each search clears searchList, hides the labels and gives the
 * recycler a new adapter. Tapping the edit box's clear icon empties the box and the results and
 * brings the labels back; tapping a result opens its product page.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coorchice.library.SuperTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.SearchBean;
import com.fenritec.ylxjshop.mvp.entity.SearchGoodBean;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.SearchAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;
import com.fenritec.ylxjshop.widget.view.LabelLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<HomePresenter> implements HomeView,View.OnTouchListener, SearchAdapter.OnItemClickListener{

    @Bind(R.id.main_et)
    private ClearEditText clearEditText;
    @Bind(R.id.main_label)
    private LabelLayoutView labelView;
    @Bind(R.id.main_back)
    private TextView clear;
    @Bind(R.id.main_ll)
    private LinearLayout main_ll;
    @Bind(R.id.main_labelll)
    private LinearLayout main_labelll;
    @Bind(R.id.rl_hotgoods_no)
    private RelativeLayout rl_hotgoods_no;


    @Bind(R.id.main_rv)
    private XRecyclerView xRecyclerView;// 搜索结果显示列表
    private SearchAdapter mAdapter;
    /**
     * Passed to each new SearchAdapter, then cleared and refilled in place, so a
     * notifyDataSetChanged is enough to refresh the adapter.
     */
    private List<SearchGoodBean.SearchBeanList> searchList = new ArrayList<>();
    /**
     * Popular terms from the last SearchBean; null until one arrives, and initLabel reads it.
     */
    private String[] labelList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }
    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }
    @Override
    protected void init() {
        // The touch listener detects taps on the clear icon inside the edit box.
        clearEditText.setOnTouchListener(this);
        clear.setOnClickListener(this);
            initEdit();
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for at most 100 popular terms; the reply comes back to loadDatas as a SearchBean.
        params.put("top", 100);
        mPresenter.GetPopularList(params);
    }

    /**
     * 标签添加 点击事件
     */
    private void initLabel() {

        // One margin object serves every label: 30 on the left and top, 10 on the right and
        // bottom.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(30,30,10,10);
        for (int i = 0; i < labelList.length; i++) {
            // A final copy of the index, so each click listener reads its own label's text.
            final int index = i;
            final SuperTextView superTextView = new SuperTextView(this);
            superTextView.setTag(i);
            superTextView.setTextSize(14f);
            superTextView.setText(labelList[i]);
            superTextView.setCorner(40f);
            superTextView.setStrokeWidth(1f);
            superTextView.setStrokeColor(getResources().getColor(R.color.colorPrimary));
            superTextView.setPadding(25, 14, 25, 14);
            superTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            labelView.addView(superTextView, marginLayoutParams);
            superTextView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // Focus moves to main_ll, so the edit box loses it before its text is
                    // replaced.
                    main_ll.setFocusable(true);
                    main_ll.setFocusableInTouchMode(true);
                    main_ll.requestFocus();
                    clearEditText.getText().clear();
                    clearEditText.setText(labelList[index]);
                    InputMethodManager imm = (InputMethodManager) clearEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchList.clear();
                    // The label's text, with spaces stripped, is the search term; the results
                    // arrive later through loadDatas.
                    loadNewData(superTextView.getText().toString().replaceAll(" ", ""));
                    main_labelll.setVisibility(View.GONE);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                    xRecyclerView.setLayoutManager(manager);
                    // Unlike the keyboard path, the label path also turns on load-more and
                    // attaches the refresh listener.
                    xRecyclerView.setLoadingMoreEnabled(true);
                    xRecyclerView.setLoadingMoreProgressStyle(25);
                    xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
                    xRecyclerView.setLoadingListener(new LoadListenter());
                    // A new adapter is created on each search, bound to the same searchList.
                    mAdapter = new SearchAdapter(SearchActivity.this, searchList);
                    mAdapter.setOnItemClickListener(SearchActivity.this);
                    xRecyclerView.setAdapter(mAdapter);

                }
            });


        }
    }

    /**
     * xrecycleView 加载更多 或 刷新
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Ends the pull-to-refresh indicator after 1000 ms; no data is fetched.
            new Handler().postDelayed(new Runnable() {    //使用handler方法，延迟1秒执行
                @Override
                public void run() {
                    xRecyclerView.refreshComplete();
                }
            }, 1000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ends the load-more indicator after 1000 ms; no further page is requested.
                    xRecyclerView.loadMoreComplete();
                }
            }, 1000);
        }
    }

    /**
     * 编辑
     */
    private void initEdit() {

        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    // Only an empty box is rejected. Input made only of spaces passes this check
                    // and is sent as an empty strwhere once the spaces are stripped.
                    if("".equals(clearEditText.getText().toString())){
                        Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) clearEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchList.clear();
                    loadNewData(clearEditText.getText().toString().replaceAll(" ",""));
                    main_labelll.setVisibility(View.GONE);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                    xRecyclerView.setLayoutManager(manager);
                    mAdapter = new SearchAdapter(SearchActivity.this, searchList);
                    mAdapter.setOnItemClickListener(SearchActivity.this);
                    xRecyclerView.setAdapter(mAdapter);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void loadDatas(Object object) {


        if (object instanceof SearchBean) {

            SearchBean model = (SearchBean) object;
            // labelList is rebuilt from scratch with one title per item, in list order, and then
            // rendered.
            labelList = new String[model.getList().size()];
            for (byte b = 0; b < model.getList().size(); b++)
                labelList[b] = model.getList().get(b).getTitle();
            // initLabel adds views without removing earlier ones, so each SearchBean adds a
            // further set of labels.
            initLabel();


        } else if (object instanceof SearchGoodBean) {

            SearchGoodBean model = (SearchGoodBean) object;
            // Results are appended, so callers clear searchList before each request.
            // notifyDataSetChanged needs the adapter that a search has already created.
            if(model.getList().size() >0){
                for (SearchGoodBean.SearchBeanList ss : model.getList()) {
                    searchList.add(ss);
                }
                rl_hotgoods_no.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }

            else {

                // An empty result hides the list and shows the "no goods" view.
                xRecyclerView.setVisibility(View.GONE);
                rl_hotgoods_no.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
      // The dialog is created on first use and reused afterwards.
      if(promptDialog == null){
          promptDialog = new PromptDialog(this);
      }
      promptDialog.showLoading("加载中...",true);
    }

    @Override
    public void showError(String errMsg) {
        // Dismisses any loading dialog before showing the message as a toast.
        if(promptDialog != null ){
            promptDialog.dismiss();
        }
        showToast(errMsg);
    }

    public void loadNewData(String value) {
        HashMap<String, Object> params = new HashMap<>();
        // Always requests page 1 with up to 100 results, both sent as strings.
        params.put("page_size", "100");
        params.put("strwhere",value);
        params.put("page_index", "1");// 设置第几页
        mPresenter.Seach(params);
    }


    @Override
    public void hideLoading() {
        if(promptDialog != null ){
            promptDialog.dismiss();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // The main_back view closes the screen.
            case R.id.main_back:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
        }
    }

    public void toast(String errMsg) {

    }

    @Override
    public void onErrorCode(Object object){

    }
    @Override
    public void onItemClick(Integer position) {

        Bundle arguments = new Bundle();
        // position indexes searchList, so it must match the adapter's rows; the URL is built from
        // that item's id.
        arguments.putString("jumpUrl", Contants.H5BASEURL +"/goods/show-"+searchList.get(position).getId()+".html");
        arguments.putString("title", "商品详情");
        arguments.putString("BackEvent", "false");
        // Opens the page in MainWebViewActivity with request code 200.
        startActivityForResult(MainWebViewActivity.class, arguments, 200);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right-hand drawable; without it, the touch passes through untouched.
        if (clearEditText.getCompoundDrawables()[2] == null) //如果右边没有图片
            return false;
        // Only the finger-up event acts, so one tap clears the box once.
        if (event.getAction() != MotionEvent.ACTION_UP)       //如果不是抬起事件退出
            return false;

        // The tap must land on the icon horizontally. For example, with width 600, right padding
        // 20 and an icon 40 wide, x must lie between 540 and 580.
        if (event.getX() > clearEditText.getWidth() - clearEditText.getPaddingRight() - clearEditText.mClearDrawable.getIntrinsicWidth() && (event.getX() < ((clearEditText.getWidth() - clearEditText.getPaddingRight())))) {
            // Repeats the test on the line above, so it is true whenever this block runs.
            boolean isInnerWidth = (event.getX() > (clearEditText.getWidth() - clearEditText.getPaddingRight() - clearEditText.mClearDrawable.getIntrinsicWidth())) && (event.getX() < (clearEditText.getWidth() - clearEditText.getPaddingRight()));


            // The vertical span is the icon's, centred in the box: from (height − iconHeight) / 2
            // to (height + iconHeight) / 2. With height 100 and an icon 40 high, y must lie
            // between 30 and 70.
            boolean isInnerHeight = (event.getY() > ((clearEditText.getHeight() - clearEditText.mClearDrawable.getIntrinsicHeight()) / 2)) && (event.getY() < ((clearEditText.getHeight() + clearEditText.mClearDrawable.getIntrinsicHeight()) / 2));


            if (isInnerWidth && isInnerHeight) {
                clearEditText.setText("");
                // The results, if any, are cleared; the labels reappear and the "no goods" view
                // goes, also after a search that found nothing.
                if(searchList.size() == 0){
                }else {
                    searchList.clear();
                    // searchList can only be non-empty after a search has created mAdapter, so
                    // this notify always has an adapter.
                    mAdapter.notifyDataSetChanged();
                }
                main_labelll.setVisibility(View.VISIBLE);
                rl_hotgoods_no.setVisibility(View.GONE);

            }
        }
        // Always returns false, so the edit box still handles the touch itself.
        return false;
    }
}
