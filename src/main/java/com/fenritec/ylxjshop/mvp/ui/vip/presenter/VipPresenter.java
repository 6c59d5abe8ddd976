/*
 * Presenter for the VIP member screens. Each public method sends the caller's parameter map to the
 * matching ApiService request and subscribes a fresh anonymous observer through addDisposable.
 * Every observer passes failures to baseView.showError and results to baseView.loadDatas, so the
 * view gets many result types through one method and must tell them apart at runtime. All requests
 * except UserVerifyCode use VipObserver, with its loading indicator and success-code check. The
 * class keeps no fields of its own, so the methods can be called in any order.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.presenter;

import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.AvatarBean;
import com.fenritec.ylxjshop.mvp.entity.CollectionBean;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;
import com.fenritec.ylxjshop.mvp.entity.FootPrintBean;
import com.fenritec.ylxjshop.mvp.entity.PointBean;
import com.fenritec.ylxjshop.mvp.entity.SiteMessageBean;
import com.fenritec.ylxjshop.mvp.entity.SuggestMsgBean;
import com.fenritec.ylxjshop.mvp.entity.UserCouponBean;
import com.fenritec.ylxjshop.mvp.entity.VipModifyDetailInfo;
import com.fenritec.ylxjshop.mvp.entity.VipModifyInfos;
import com.fenritec.ylxjshop.mvp.entity.VipRepairDetailInfo;
import com.fenritec.ylxjshop.mvp.entity.VipRepairInfos;
import com.fenritec.ylxjshop.mvp.ui.login.model.LoginSMSObserver;
import com.fenritec.ylxjshop.mvp.ui.vip.model.VipObserver;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;

import java.util.HashMap;

/**
 * Hands the view to BasePresenter; the observers below reach it as baseView for loading, error and
 * result callbacks.
 */
public class VipPresenter extends BasePresenter<VipView> {
    public VipPresenter(VipView baseView) {
        super(baseView);
    }

    /**
     * The map is forwarded unchanged; this class checks no keys or values, so the request contents
     * are entirely the caller's.
     */
    public void AddLeaveMessage(HashMap<String,Object> map){
        // Each call builds a new observer because a DisposableObserver can be subscribed only
        // once.
        addDisposable(ApiService.AddLeaveMessage(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                // Reached for a non-success errcode, with the server's errmsg, and for transport
                // failures, with the fixed text VipObserver picks.
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The result is a plain BaseModel, the same type most write calls here deliver, so
                // loadDatas cannot tell from the type alone which of those requests finished.
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Success here means only that the response errcode matched the success code.
     */
    public void AddUserCollection(HashMap<String,Object> map){
        addDisposable(ApiService.AddUserCollection(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Worked case: an UnknownHostException while the ping succeeds shows 连接错误; if the ping fails
     * too, showError gets the no-network message instead.
     */
    public void AddUserFootPrint(HashMap<String,Object> map){
        addDisposable(ApiService.AddUserFootPrint(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * The address writes (add, edit, delete, set default) all report the same BaseModel type, so a
     * view handling several of them must track which one it sent.
     */
    public void AddVipUserAddr(HashMap<String,Object> map){
        addDisposable(ApiService.AddVipUserAddr(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * An HttpException from this call reaches showError as 网络超时 whatever the HTTP status, unless
     * the ping check fails.
     */
    public void CancelDismant(HashMap<String,Object> map){
        addDisposable(ApiService.CancelDismant(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Unlike most methods here, the error path checks baseView for null before showing the
     * message; the success path calls it directly.
     */
    public void CancelRepair(HashMap<String,Object> map){
        addDisposable(ApiService.CancelRepair(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                if(baseView!=null){
                    baseView.showError(msg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Carries the same null guard on the error path as CancelRepair; with a null baseView, errors
     * are dropped rather than thrown.
     */
    public void ChangeUserInfo(HashMap<String,Object> map){
        addDisposable(ApiService.ChangeUserInfo(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                if(baseView!=null){
                    baseView.showError(msg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Loading is hidden when a response arrives, before the errcode check, so it is hidden for
     * both server success and server error.
     */
    public void CompleteDismant(HashMap<String,Object> map){
        addDisposable(ApiService.CompleteDismant(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Also guards the error path; cancel, complete and evaluate calls for repairs and dismantles
     * all hand the view identical BaseModel results.
     */
    public void CompleteRepair(HashMap<String,Object> map){
        addDisposable(ApiService.CompleteRepair(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                if(baseView!=null){
                    baseView.showError(msg);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * A refusal from the server, that is, any errcode other than the success code, shows the
     * server's own errmsg rather than a fixed text.
     */
    public void DeleteUserCollection(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteUserCollection(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * The map alone decides what is deleted; nothing here checks it first.
     */
    public void DeleteUserFootPrint(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteUserFootPrint(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    public void DeleteLeaveMessage(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteLeaveMessage(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Errors and results use the same two view callbacks as every other delete call here.
     */
    public void DeleteUserMessage(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteUserMessage(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    public void DeleteUserPoint(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteUserPoint(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Shares its BaseModel result type with AddVipUserAddr and EditVipUserAddr.
     */
    public void DeleteVipUserAddr(HashMap<String,Object> map){
        addDisposable(ApiService.DeleteVipUserAddr(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Pairs with RepairEvaluate; both deliver a plain BaseModel to loadDatas.
     */
    public void DismantEvaluate(HashMap<String,Object> map){
        addDisposable(ApiService.DismantEvaluate(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    public void EditVipUserAddr(HashMap<String,Object> map){
        addDisposable(ApiService.EditVipUserAddr(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * VipModifyDetailInfo must be a BaseModel for VipObserver's cast and errcode check to succeed;
     * otherwise the cast failure is reported through showError.
     */
    public void GetModifyInfoDetails(HashMap<String,Object> map){
        addDisposable(ApiService.GetModifyInfoDetails(map), new VipObserver<VipModifyDetailInfo>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(VipModifyDetailInfo vipModifyDetailInfo) {
                baseView.loadDatas(vipModifyDetailInfo);
            }
        });
    }

    /**
     * The whole VipModifyInfos object goes to the view, which can tell it apart from the detail
     * result by type.
     */
    public void GetModifyList(HashMap<String,Object> map){
        addDisposable(ApiService.GetModifyList(map), new VipObserver<VipModifyInfos>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(VipModifyInfos vipModifyInfos) {
                baseView.loadDatas(vipModifyInfos);
            }
        });
    }

    /**
     * Delivers VipRepairInfos; a parse failure in the response shows 数据解析失败.
     */
    public void GetRepairList(HashMap<String,Object> map){
        addDisposable(ApiService.GetRepairList(map), new VipObserver<VipRepairInfos>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(VipRepairInfos vipRepairInfos) {
                baseView.loadDatas(vipRepairInfos);
            }
        });
    }

    /**
     * Delivers VipRepairDetailInfo, a type distinct from the list result above.
     */
    public void GetRepirInfoDetails(HashMap<String,Object> map){
        addDisposable(ApiService.GetRepirInfoDetails(map), new VipObserver<VipRepairDetailInfo>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(VipRepairDetailInfo vipRepairDetailInfo) {
                baseView.loadDatas(vipRepairDetailInfo);
            }
        });
    }

    /**
     * The DeliveryAddress result is a distinct type, unlike the address write calls.
     */
    public void GetUserAddrList(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserAddrList(map), new VipObserver<DeliveryAddress>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(DeliveryAddress deliveryAddress) {
                baseView.loadDatas(deliveryAddress);
            }
        });
    }

    /**
     * One of the four methods whose error path guards against a null baseView.
     */
    public void GetUserAvatar(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserAvatar(map), new VipObserver<AvatarBean>(baseView) {
            @Override
            public void onError(String msg) {
                if(baseView!=null){
                    baseView.showError(msg);
                }
            }

            @Override
            public void onSuccess(AvatarBean avatarBean) {
                baseView.loadDatas(avatarBean);
            }
        });
    }

    /**
     * A CollectionBean result reaches loadDatas only when its errcode matches the success code.
     */
    public void GetUserCollectionList(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserCollectionList(map), new VipObserver<CollectionBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(CollectionBean collectionBean) {
                baseView.loadDatas(collectionBean);
            }
        });
    }

    /**
     * The callback parameter is named couPonListDTO but its type is UserCouponBean, and that type
     * is what the view receives.
     */
    public void GetUserCouPonList(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserCouPonList(map), new VipObserver<UserCouponBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(UserCouponBean couPonListDTO) {
                baseView.loadDatas(couPonListDTO);
            }
        });
    }

    /**
     * Returns FootPrintBean, while the add and delete footprint calls return plain BaseModel.
     */
    public void GetUserFootPrint(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserFootPrint(map), new VipObserver<FootPrintBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(FootPrintBean footPrintBean) {
                baseView.loadDatas(footPrintBean);
            }
        });
    }

    /**
     * Delivers a plain BaseModel like the write calls, so loadDatas must rely on which request was
     * sent, not on the type.
     */
    public void GetUserInfo(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserInfo(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    public void GetUserMessageList(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserMessageList(map), new VipObserver<SiteMessageBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(SiteMessageBean siteMessageBean) {
                baseView.loadDatas(siteMessageBean);
            }
        });
    }

    /**
     * Both this call and GetUserPointTotal deliver BaseModel, so the view cannot separate them by
     * type.
     */
    public void GetUserPointConvert(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserPointConvert(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Only the point list has its own type, PointBean.
     */
    public void GetUserPointList(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserPointList(map), new VipObserver<PointBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(PointBean pointBean) {
                baseView.loadDatas(pointBean);
            }
        });
    }

    public void GetUserPointTotal(HashMap<String,Object> map){
        addDisposable(ApiService.GetUserPointTotal(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * The SuggestMsgBean result is distinct; adding and deleting messages return BaseModel.
     */
    public void LeaveMessageList(HashMap<String,Object> map){
        addDisposable(ApiService.LeaveMessageList(map), new VipObserver<SuggestMsgBean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(SuggestMsgBean suggestMsgBean) {
                baseView.loadDatas(suggestMsgBean);
            }
        });
    }

    public void RepairEvaluate(HashMap<String,Object> map){
        addDisposable(ApiService.RepairEvaluate(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * A timeout on this call shows 连接超时, or the no-network message when the ping also fails.
     */
    public void SetDeFaultVipUserAddr(HashMap<String,Object> map){
        addDisposable(ApiService.SetDeFaultVipUserAddr(map), new VipObserver<BaseModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }

    /**
     * Uses LoginSMSObserver with BaseSMSModel, so the success-or-error decision and the loading
     * behaviour come from that class, not from VipObserver's errcode check.
     */
    public void UserVerifyCode(HashMap<String,Object> map){
        addDisposable(ApiService.UserVerifyCode(map), new LoginSMSObserver<BaseSMSModel>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }

            @Override
            public void onSuccess(BaseSMSModel baseModel) {
                baseView.loadDatas(baseModel);
            }
        });
    }
}
