/*
 * Shows one site message read-only. When the base activity calls init, this activity reads a
 * serialized message item from its launching intent and copies the title, post time and content
 * into three text views. The presenter is created through createPresenter, but this class never
 * calls it, and the view callbacks it implements are left empty. The only interaction is the title
 * bar's left button, which closes the screen through the application object.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.SiteMessageBean;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;

// 站内短消息详情
public class SiteMessageDetailsActivity extends BaseActivity<VipPresenter> implements VipView {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.tv_site_title)
    private TextView tv_site_title;
    @Bind(R.id.tv_add_time)
    private TextView tv_add_time;
    @Bind(R.id.tv_site_content)
    private TextView tv_site_content;


    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_site_message_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        // Registering this activity as the listener routes the back button's clicks to
        // onClickEvent below. The right button is hidden and gets no listener.
        mTitleLeft.setOnClickListener(this);
        mTitleText.setText("站内短消息");
        mTitleRight.setVisibility(View.GONE);

        // The extra key "SiteMessageBean" must match the key used by the screen that starts this
        // one. If the extra is absent, the value is null and the three text views keep the
        // layout's text. An extra of another serializable type would throw ClassCastException
        // here.
        SiteMessageBean.SiteMessageList messageList = (SiteMessageBean.SiteMessageList) getIntent().getSerializableExtra("SiteMessageBean");
        if (messageList != null) {
            tv_site_title.setText(messageList.getTitle());
            tv_add_time.setText(messageList.getPost_time());
            tv_site_content.setText(messageList.getContent());
        }

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(Object object) {

    }

    @Override
    public void onErrorCode(Object object) {

    }

    public void toast(String errmsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Closing goes through the application object's finishOneActivity with this
                // activity as the argument, the same call SuggestMsgActivity uses for its back
                // button.
                BaseApplication.getInstance().finishOneActivity(SiteMessageDetailsActivity.this);
                break;

        }
    }
}
