/*
 * Issues the home-screen requests for a HomeView: each public method passes one ApiService call
 * and an anonymous HomeObserver to addDisposable. Every success goes to the single loadDatas
 * method and every failure message goes to showError. The view therefore learns which request
 * answered only from the runtime type of the result. The parameter map is forwarded unchanged, and
 * no method here waits for or orders the others.
 */
package com.fenritec.ylxjshop.mvp.ui.home.presenter;

import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.Advertisement;
import com.fenritec.ylxjshop.mvp.entity.BrandBean;
import com.fenritec.ylxjshop.mvp.entity.BrandExchangeBean;
import com.fenritec.ylxjshop.mvp.entity.CouPonBean;
import com.fenritec.ylxjshop.mvp.entity.FilterBean;
import com.fenritec.ylxjshop.mvp.entity.HotGoods;
import com.fenritec.ylxjshop.mvp.entity.NoticeInfos;
import com.fenritec.ylxjshop.mvp.entity.SearchBean;
import com.fenritec.ylxjshop.mvp.entity.SearchGoodBean;
import com.fenritec.ylxjshop.mvp.entity.ServicePoint;
import com.fenritec.ylxjshop.mvp.ui.home.model.HomeObserver;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;

import java.util.HashMap;

/**
 * 首页
 */
public class HomePresenter extends BasePresenter<HomeView> {
    public HomePresenter(HomeView view) {
        super(view);
    }

    /*针对品牌 店铺 联系信息 */
    public void addModify(HashMap<String, Object> params) {
        // Returns a bare BaseModel, as addRepair and GetCoupon do, so when more than one of these
        // is in flight loadDatas receives identical types and cannot tell their answers apart by
        // type.
        addDisposable(ApiService.addModify(params), new HomeObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*复修*/
    public void addRepair(HashMap<String, Object> params) {
        // The failure text passed to showError is whatever HomeObserver hands to onError; nothing
        // here changes or wraps it.
        addDisposable(ApiService.addRepair(params), new HomeObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /* 获取品牌*/
    public void GetBrander(HashMap<String, Object> params) {
        // The params map goes straight to ApiService.GetBrander; its keys and values are not
        // checked or copied here.
        addDisposable(ApiService.GetBrander(params), new HomeObserver<BrandBean>(baseView) {
            @Override
            public void onSuccess(BrandBean brandBean) {
                baseView.loadDatas(brandBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /* 获取优惠券*/
    public void GetCoupon(HashMap<String, Object> params) {
        // The presenter method and the service method differ in case (GetCoupon calls GetCouPon),
        // so a search for one name will not find the other.
        addDisposable(ApiService.GetCouPon(params), new HomeObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /* 获取广告*/
    public void GetAdvertisement(HashMap<String, Object> params) {
        // Advertisement data arrives through loadDatas like every other home result, so the view
        // receives it alongside all the other result types.
        addDisposable(ApiService.GetAdvertisement(params), new HomeObserver<Advertisement>(baseView) {
            @Override
            public void onSuccess(Advertisement advertisement) {
                baseView.loadDatas(advertisement);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /* 品牌兑换*/
    public void GetBrandExChange(HashMap<String, Object> params) {
        addDisposable(ApiService.GetBrandExChange(params), new HomeObserver<BrandExchangeBean>(baseView) {
            @Override
            public void onSuccess(BrandExchangeBean brandExchangeBean) {
                baseView.loadDatas(brandExchangeBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*消息盒新闻 */
    public void GetNews(HashMap<String, Object> params) {
        // The result is typed as NoticeInfos; the request adds no paging or filtering of its own
        // beyond what the caller puts in params.
        addDisposable(ApiService.GetNews(params), new HomeObserver<NoticeInfos>(baseView) {
            @Override
            public void onSuccess(NoticeInfos noticeInfos) {
                baseView.loadDatas(noticeInfos);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*推荐商品*/
    public void GetGoods(HashMap<String, Object> params) {
        // The public name GetGoods maps to ApiService.GetHotGoods, and the result type is
        // HotGoods.
        addDisposable(ApiService.GetHotGoods(params), new HomeObserver<HotGoods>(baseView) {
            @Override
            public void onSuccess(HotGoods hotGoods) {
                baseView.loadDatas(hotGoods);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*热门搜索*/
    public void GetPopularList(HashMap<String, Object> params) {
        // The SearchBean returned by the popular-search list has a different type from the
        // SearchGoodBean that Seach returns, which is how loadDatas can tell them apart.
        addDisposable(ApiService.GetPopularList(params), new HomeObserver<SearchBean>(baseView) {
            @Override
            public void onSuccess(SearchBean searchBean) {
                baseView.loadDatas(searchBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*VIP优惠券*/
    public void GetVipcouponList(HashMap<String, Object> params) {
        // Unlike GetCoupon, which yields a bare BaseModel, this VIP list yields CouPonBean, so the
        // two can be told apart in loadDatas.
        addDisposable(ApiService.GetVipcouponList(params), new HomeObserver<CouPonBean>(baseView) {
            @Override
            public void onSuccess(CouPonBean couPonBean) {
                baseView.loadDatas(couPonBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*首页服务网点*/
    public void IndexServicePoint(HashMap<String, Object> params) {
        // The result is a ServicePoint delivered through loadDatas, and errors go to showError
        // like the rest.
        addDisposable(ApiService.IndexServicePoint(params), new HomeObserver<ServicePoint>(baseView) {
            @Override
            public void onSuccess(ServicePoint servicePoint) {
                baseView.loadDatas(servicePoint);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*商品筛选*/
    public void GetFilter(HashMap<String, Object> params) {
        // GetFilter and Seach are separate calls: the filter result does not trigger a search, so
        // a caller that needs both issues each one itself.
        addDisposable(ApiService.GetFilter(params), new HomeObserver<FilterBean>(baseView) {
            @Override
            public void onSuccess(FilterBean filterBean) {
                baseView.loadDatas(filterBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*商品搜索*/
    public void Seach(HashMap<String, Object> params) {
        // Seach is spelled this way on both the presenter and ApiService, so callers must use that
        // exact name.
        addDisposable(ApiService.Seach(params), new HomeObserver<SearchGoodBean>(baseView) {
            @Override
            public void onSuccess(SearchGoodBean searchGoodBean) {
                baseView.loadDatas(searchGoodBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }


}
