/*
 * Shows a brand screen with a title bar, an auto-playing image banner, and tabs that page through
 * one fragment per brand. init wires the title buttons and banner settings, then initData sends an
 * advertisement request and a brand-list request through HomePresenter. Both answers arrive in
 * loadDatas, which tells them apart by type: advertisements fill the banner's image list, and
 * brands build the pager adapter and link it to the tab strip and slider indicator. Loading and
 * error states share one lazily created prompt dialog.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.Advertisement;
import com.fenritec.ylxjshop.mvp.entity.BrandBean;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.BlankFragment;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.SliderLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class BrandExchangeActivity extends BaseActivity<HomePresenter> implements BlankFragment.OnFragmentInteractionListener, HomeView {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.tab_layout)
    private TabLayout mTabLayout;
    @Bind(R.id.vp)
    private ViewPager mViewPager;
    @Bind(R.id.ml_brand_layout)
    private MultipleLayout multipleLayout;
    @Bind(R.id.sl)
    private SliderLayout sliderLayout;
    @Bind(R.id.img_brand_first)
    private Banner img_brand_first;
    /**
     * Banner image addresses, filled in loadDatas and handed whole to the banner, one entry per
     * advertisement.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_exchange;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // Fresco must be set up before the banner asks createImageView for SimpleDraweeView pages.
        Fresco.initialize(this);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setText("品牌汇");
        mTitleRight.setOnClickListener(this);
        img_brand_first.setBannerStyle(1); //设置banner样式
        img_brand_first.setImageLoader(new GlideImageLoader());//设置图片加载器
        img_brand_first.setBannerAnimation(Transformer.Default);
        img_brand_first.isAutoPlay(true);
        // Each banner page stays up for 2000 ms before auto-play moves on.
        img_brand_first.setDelayTime(2000);
        img_brand_first.setIndicatorGravity(6);
    }

    @Override
    protected void initData() {
        // Both requests answer asynchronously through loadDatas, so their order of arrival is not
        // fixed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", "1");
        mPresenter.GetAdvertisement(params);

        // A new map keeps the brand request's parameters apart from the advertisement request's.
        params = new HashMap<String, Object>();
        params.put("top", "0");
        params.put("strwhere", "1=1");
        mPresenter.GetBrander(params);
    }

    @Override
    public void onClickEvent(View view) {
        // Only the two title buttons registered in init are handled; any other view id is ignored.
        switch (view.getId()) {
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

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onErrorCode(Object data) {

    }

    @Override
    public void loadDatas(Object object) {
        // The content view is shown before the type check, so either kind of result reveals it.
        multipleLayout.showContent();
        if (object instanceof Advertisement) {
            Advertisement datas = (Advertisement) object;
            if (datas != null && datas.getList().size() > 0) {
                // A missing file path is swapped for a fixed placeholder so every advertisement
                // still gets a page; for three ads where the second has an empty path, the list
                // becomes first path, placeholder, third path.
                for (Advertisement.AdvertisementList model : datas.getList()) {
                    if(StrUtil.isEmpty(model.getFile_path())) {
                        images.add("http://pic.90sjimg.com/back_pic/qk/back_origin_pic/00/01/46/dcbf555830335a5e14c86a54e5d82ae7.jpg");
                    }else{
                        images.add(model.getFile_path());
                    }
                }
                img_brand_first.setImages(images);
                img_brand_first.start();
            } else {
                // With no advertisements the banner still runs, showing the single placeholder
                // image.
                images.add("http://pic.90sjimg.com/back_pic/qk/back_origin_pic/00/01/46/dcbf555830335a5e14c86a54e5d82ae7.jpg");
                img_brand_first.setImages(images);
                img_brand_first.start();
            }
        }

        if (object instanceof BrandBean) {
            BrandBean datas = (BrandBean) object;
            // An empty brand list leaves the pager without an adapter, so no tabs appear.
            if (datas != null && datas.getList().size() > 0) {
                mViewPager.setAdapter(new MViewPagerAdapter(getSupportFragmentManager(), datas.getList()));
                // Tab labels come from the adapter's getPageTitle, which is each brand's title.
                mTabLayout.setupWithViewPager(mViewPager);
                mViewPager.setCurrentItem(0);
                // Clearing first keeps a repeated brand result from stacking a second slider
                // listener on the pager.
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(mTabLayout, sliderLayout));
                sliderLayout.setSliderImage(getResources().getDrawable(R.drawable.slider));
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused for later loads.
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
        // The loading dialog is closed before the message appears, so the toast is not left behind
        // a spinner.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
    }

    /**
     * Serves one page per brand, keyed by list position; the tab count and titles follow the same
     * list.
     */
    class MViewPagerAdapter extends FragmentPagerAdapter {
        public List<BrandBean.BrandBeanList> data = null;

        public MViewPagerAdapter(FragmentManager fm, List<BrandBean.BrandBeanList> data) {
            super(fm);
            this.data = data;

        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a BlankFragment built from the brand's id and title at that position.
            return BlankFragment.newInstance(data.get(position).getId(), data.get(position).getTitle());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getTitle();
        }
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
            // The path is cast to String, which holds because the banner is fed only from the
            // string list images.
            imageView.setImageURI(Uri.parse((String) path));
        }

        @Override
        public ImageView createImageView(Context context) {
            // Pages are Fresco drawee views, which is why init sets up Fresco first.
            return new SimpleDraweeView(context);
        }
    }
}
