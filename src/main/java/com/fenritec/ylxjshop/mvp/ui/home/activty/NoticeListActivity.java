/*
 * Shows notices as a banner of pictures above a pull-to-refresh list. LoadData sends the token and
 * paging fields to HomePresenter.GetNews, and the result arrives in loadDatas. loadDatas refills
 * the banner and rebuilds the rows held by the MultipleTypeDataHelper that the adapter reads.
 * Pull-to-refresh, load-more and the error view's retry all call LoadData again. A tapped notice
 * opens NoticeShowActivity with its id.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.NoticeInfos;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.NoticeAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.mvp.ui.order.model.MultipleTypeDataHelper;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class
NoticeListActivity extends BaseActivity<HomePresenter> implements HomeView {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.rlv_notify_list)
    private XRecyclerView mRecyclerView;//定义RecyclerView
    /**
     * mposition records the position of the last tapped row.
     */
    private Integer mposition = -1, mtempEvent;
    private List<String> images = new ArrayList<String>();
    private NoticeAdapter madapter;
    @Bind(R.id.ml_notice_layout)
    private MultipleLayout multipleLayout;
    /**
     * Page index and size sent with each request. The shown code never changes nextPage, so every
     * request asks for page 1 with up to 100 notices.
     */
    private int nextPage = 1;
    private int PageSize = 100;
    /**
     * Holds the typed rows. The adapter is built on helper.getDatas(), so clearing and adding here
     * changes what it shows after notifyDataSetChanged.
     */
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();//item类型辅助类
    @Bind(R.id.img_notice_first)
    private Banner img_notice_first;
    private List<String> titles = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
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
        // Fresco is initialised before the banner asks GlideImageLoader to create its
        // SimpleDraweeView items.
        Fresco.initialize(this);
        mTitleText.setText("公告信息");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        // After showError, a retry click sends the same request again.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        madapter = new NoticeAdapter(this, helper.getDatas());
        madapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, String noticeid) {
                // Rows with an empty id do nothing on tap; any other row opens the detail screen
                // with its id under "id".
                if (noticeid.length() > 0) {
                    mposition = position;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", noticeid);
                    startActivity(NoticeShowActivity.class, bundle);
                }
            }
        });

        mRecyclerView.setAdapter(madapter);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());
        img_notice_first.setBannerStyle(3);
        //设置图片加载器
        img_notice_first.setImageLoader(new GlideImageLoader());
        img_notice_first.setBannerAnimation(Transformer.DepthPage);

        // The banner advances on its own every 2000 ms.
        img_notice_first.isAutoPlay(true);
        img_notice_first.setDelayTime(2000);
        img_notice_first.setIndicatorGravity(5);
    }

    @Override
    protected void initData() {
        LoadData();

    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errMsg) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
        // Switches the layout to its error state, whose retry click reloads the data.
        multipleLayout.showError();
    }

    public void toast(String errMsg) {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            default:
                break;
        }
    }

    //上后拉刷新类
    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Waits 2 s, sends the request, then ends the refresh animation without waiting for
            // the response.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                    mRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            // Load-more repeats the same request as refresh, because the page index stays the
            // same.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    public void loadDatas(Object object) {
        // Results of any other type are ignored.
        if (object instanceof NoticeInfos) {
            multipleLayout.showContent();
            NoticeInfos obj = (NoticeInfos) object;
            //处理轮播
            if (obj.getPicture().size() > 0) {
                titles.clear();
                images.clear();
                for (NoticeInfos.Picture d : obj.getPicture()) {
                    titles.add(d.getTitle());
                    images.add(d.getPicture());
                }
                img_notice_first.setImages(images);
                img_notice_first.setBannerTitles(titles);
                img_notice_first.start();
            }
            //处理列表
            if (object != null && obj.getList().size() > 0) {
                // The rows are rebuilt from scratch, and an empty result keeps the old rows. The
                // first notice gets ITEM_FIRST because the helper is empty at that point, and the
                // rest get ITEM_NORMAL, so three notices give FIRST, NORMAL, NORMAL.
                helper.clearAll();
                for (NoticeInfos.NoticeInfo d : obj.getList()) {
                    //插入列表
                    helper.add(helper.getDatas().size() == 0 ? NoticeAdapter.ITEM_FIRST : NoticeAdapter.ITEM_NORMAL, d);
                }
                madapter.notifyDataSetChanged();
            }
        }
    }

    //获取数据
    public void LoadData() {
        //加载数据
        HashMap map = new HashMap();
        // Request fields: the token read through SPUtils, the page index and size as strings, and
        // a fixed strwhere of "1=1".
        map.put("token", SPUtils.get(NoticeListActivity.this, "token", String.class));
        map.put("page_index", "" + nextPage);
        map.put("page_size", PageSize + "");
        map.put("strwhere", "1=1");
        mPresenter.GetNews(map);
    }

    /**
     * Banner image loader. createImageView supplies a SimpleDraweeView, and displayImage loads the
     * path with Glide and also sets it as the view's URI. The path is cast to String, so banner
     * entries must be strings, as those in images are.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
            imageView.setImageURI(Uri.parse((String) path));
        }

        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }

    }
}
