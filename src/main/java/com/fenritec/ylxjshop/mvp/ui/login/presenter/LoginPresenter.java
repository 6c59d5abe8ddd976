/*
 * Sends the account requests for login, registration, password change and reset, verification
 * codes and service terms. Each public method hands a request map to the matching ApiService call
 * and registers it through addDisposable with an observer. On success the observer passes the
 * payload to baseView.loadDatas; on failure it passes the error text to baseView.showError. Every
 * result reaches the same loadDatas(Object), so the view must tell replies apart by their runtime
 * type. The verification-code request is the only one that uses LoginSMSObserver and BaseSMSModel.
 */
package com.fenritec.ylxjshop.mvp.ui.login.presenter;

import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.login.model.LoginObserver;
import com.fenritec.ylxjshop.mvp.ui.login.model.LoginSMSObserver;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginFragmentView> {

    /**
     * The view passed to super becomes baseView, the target of every success and error callback
     * below.
     */
    public LoginPresenter(LoginFragmentView loginFragmentView) {
        super(loginFragmentView);
    }
    /**
     * 修改密码
     */
    public void ChangePassWorld(HashMap<String, Object> data) {
        // The caller builds the map and chooses its keys; it is forwarded unchanged.
        addDisposable(ApiService.ChangePassWorld(data), new LoginObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                // The payload is a plain BaseModel, the same type that UserAgreement and
                // ResetPassWorld deliver.
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                // The error is reported only while a view is still attached.
                if (baseView != null) {
                    baseView.showError(errMsg);
                }
            }

        });
    }
    /**
     * 请求登录接口
     */
    public void Login(String site_id, String txtUserName, String txtPassword) {
        // Unlike the other methods, Login builds its own map, under the keys site_id, txtUserName
        // and txtPassword.
        HashMap<String, Object> data=new HashMap<>();
        data.put("site_id",site_id);
        data.put("txtUserName",txtUserName);
        data.put("txtPassword",txtPassword);
        // Login and Register both deliver a LoginBean, so loadDatas cannot tell them apart by type
        // alone.
        addDisposable(ApiService.Login(data), new LoginObserver<LoginBean>(baseView) {
            @Override
            public void onSuccess(LoginBean data) {
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                if (baseView != null) {
                    baseView.showError(errMsg);
                }
            }

        });
    }
    /**
     * 请求注册接口
     */
    public void Register(HashMap<String, Object> data) {
        addDisposable(ApiService.Register(data), new LoginObserver<LoginBean>(baseView) {
            @Override
            public void onSuccess(LoginBean data) {
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                if (baseView != null) {
                    baseView.showError(errMsg);
                }
            }

        });
    }
    /**
     * 获取验证码
     */
    public void UserVerifyCode(HashMap<String, Object> data) {
        // This request differs from the rest: it uses LoginSMSObserver, and its result is a
        // BaseSMSModel.
        addDisposable(ApiService.UserVerifyCode(data), new LoginSMSObserver<BaseSMSModel>(baseView) {
            @Override
            public void onSuccess(BaseSMSModel data) {
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                baseView.showError(errMsg);
            }

        });
    }
    /**
     * 获取服务条款
     */
    public void UserAgreement(HashMap<String, Object> data) {
        addDisposable(ApiService.UserAgreement(data), new LoginObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                baseView.showError(errMsg);
            }

        });
    }
    /**
     * 重置用户密码
     */
    public void ResetPassWorld(HashMap<String, Object> data) {
        // The caller's map is sent through ApiService.ForgetPassWorld.
        addDisposable(ApiService.ForgetPassWorld(data), new LoginObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.loadDatas(data);
            }

            @Override
            public void onError(String errMsg) {
                if (baseView != null) {
                    baseView.showError(errMsg);
                }
            }

        });
    }
}
