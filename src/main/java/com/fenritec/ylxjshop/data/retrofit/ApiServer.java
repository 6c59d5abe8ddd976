/*
 * Declares the form calls of the JSON API for Retrofit, which builds the implementation that
 * ApiRetrofitUtils then wraps to drop null-valued fields. Each call encodes its HashMap as an
 * application/x-www-form-urlencoded POST body and returns a cold Observable that emits one
 * Gson-parsed reply and completes. Nothing is sent until subscription, which
 * BasePresenter.addDisposable performs on the io scheduler with delivery on the main thread. A
 * non-2xx HTTP status ends the Observable with retrofit2's HttpException, while a 2xx reply
 * arrives as the item even when its errcode reports a failure.
 */
package com.fenritec.ylxjshop.data.retrofit;

import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.Advertisement;
import com.fenritec.ylxjshop.mvp.entity.AppSignBean;
import com.fenritec.ylxjshop.mvp.entity.AvatarBean;
import com.fenritec.ylxjshop.mvp.entity.BrandBean;
import com.fenritec.ylxjshop.mvp.entity.BrandExchangeBean;
import com.fenritec.ylxjshop.mvp.entity.CartCountBean;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;
import com.fenritec.ylxjshop.mvp.entity.CollectionBean;
import com.fenritec.ylxjshop.mvp.entity.CouPonBean;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;
import com.fenritec.ylxjshop.mvp.entity.FilterBean;
import com.fenritec.ylxjshop.mvp.entity.FootPrintBean;
import com.fenritec.ylxjshop.mvp.entity.GasMeterBean;
import com.fenritec.ylxjshop.mvp.entity.HotGoods;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.entity.NoticeInfos;
import com.fenritec.ylxjshop.mvp.entity.OrderBean;
import com.fenritec.ylxjshop.mvp.entity.OrderDetails;
import com.fenritec.ylxjshop.mvp.entity.PointBean;
import com.fenritec.ylxjshop.mvp.entity.PointTotal;
import com.fenritec.ylxjshop.mvp.entity.SearchBean;
import com.fenritec.ylxjshop.mvp.entity.SearchGoodBean;
import com.fenritec.ylxjshop.mvp.entity.ServicePoint;
import com.fenritec.ylxjshop.mvp.entity.SiteMessageBean;
import com.fenritec.ylxjshop.mvp.entity.SuggestMsgBean;
import com.fenritec.ylxjshop.mvp.entity.UserCouponBean;
import com.fenritec.ylxjshop.mvp.entity.VipModifyDetailInfo;
import com.fenritec.ylxjshop.mvp.entity.VipModifyInfos;
import com.fenritec.ylxjshop.mvp.entity.VipRepairDetailInfo;
import com.fenritec.ylxjshop.mvp.entity.VipRepairInfos;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form service (BasePresenter.ApiService and ApiRetrofitUtils.getLoginApiService()): each call
 * posts its map as form fields to api/&lt;Method&gt;, the method name as declared. GetUserInfo and
 * GetUserPointTotal reply LoginBean and PointTotal, which their views expect.
 */
public interface ApiServer {
    /**
     * Every method here must keep exactly one HashMap parameter. The proxy in ApiRetrofitUtils
     * casts args[0] to HashMap and invokes the Retrofit method with that single copy, so a method
     * with no parameter or with a second one would fail on its first call.
     */
    @FormUrlEncoded
    @POST("api/AddLeaveMessage")
    Observable<BaseModel> AddLeaveMessage(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/AddMeterInfo")
    Observable<BaseModel> AddMeterInfo(@FieldMap HashMap<String, Object> map);

    /**
     * Field values are turned into text with toString, since GsonConverterFactory supplies no
     * string converter and Retrofit falls back to its built-in one; an Integer 1 is sent as 1 and
     * a Boolean as true.
     */
    @FormUrlEncoded
    @POST("api/AddUserCollection")
    Observable<BaseModel> AddUserCollection(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/AddUserFootPrint")
    Observable<BaseModel> AddUserFootPrint(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/AddVipUserAddr")
    Observable<BaseModel> AddVipUserAddr(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/addModify")
    Observable<BaseModel> addModify(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/addRepair")
    Observable<BaseModel> addRepair(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/CancelDismant")
    Observable<BaseModel> CancelDismant(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/CancelRepair")
    Observable<BaseModel> CancelRepair(@FieldMap HashMap<String, Object> map);

    /**
     * The path keeps the spelling ChangePassWorld and must match the server route character for
     * character, as must ForgetPassWorld, GetRepirInfoDetails and Seach below.
     */
    @FormUrlEncoded
    @POST("api/ChangePassWorld")
    Observable<BaseModel> ChangePassWorld(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/ChangeUserInfo")
    Observable<BaseModel> ChangeUserInfo(@FieldMap HashMap<String, Object> map);

    /**
     * Parsed only as BaseModel, so the reply yields just errcode and errmsg. Gson leaves errcode
     * at 0 when the field is absent, which never equals Contants.SUCCESS_CODE (200).
     */
    @FormUrlEncoded
    @POST("api/CheckUserLogin")
    Observable<BaseModel> CheckUserLogin(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/CompleteDismant")
    Observable<BaseModel> CompleteDismant(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/CompleteRepair")
    Observable<BaseModel> CompleteRepair(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteMeterInfo")
    Observable<BaseModel> DeleteMeterInfo(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteUserCollection")
    Observable<BaseModel> DeleteUserCollection(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteUserFootPrint")
    Observable<BaseModel> DeleteUserFootPrint(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteLeaveMessage")
    Observable<BaseModel> DeleteLeaveMessage(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteUserMessage")
    Observable<BaseModel> DeleteUserMessage(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteUserPoint")
    Observable<BaseModel> DeleteUserPoint(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DeleteVipUserAddr")
    Observable<BaseModel> DeleteVipUserAddr(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/DismantEvaluate")
    Observable<BaseModel> DismantEvaluate(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/EditVipUserAddr")
    Observable<BaseModel> EditVipUserAddr(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/ForgetPassWorld")
    Observable<BaseModel> ForgetPassWorld(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetAdvertisement")
    Observable<Advertisement> GetAdvertisement(@FieldMap HashMap<String, Object> map);

    /**
     * Reached through ApiRetrofitUtils.getLoginApiService, which returns this same wrapped object,
     * so it shares the null stripping and the 10-second timeouts of every other form call.
     */
    @FormUrlEncoded
    @POST("api/GetAppSign")
    Observable<AppSignBean> GetAppSign(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetBrandExChange")
    Observable<BrandExchangeBean> GetBrandExChange(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetBrander")
    Observable<BrandBean> GetBrander(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetCartCount")
    Observable<CartCountBean> GetCartCount(@FieldMap HashMap<String, Object> map);

    /**
     * Typed BaseModel, so Gson drops any payload field beyond errcode and errmsg; GetVipcouponList
     * and GetUserCouPonList parse into CouPonBean and UserCouponBean instead.
     */
    @FormUrlEncoded
    @POST("api/GetCouPon")
    Observable<BaseModel> GetCouPon(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetFilter")
    Observable<FilterBean> GetFilter(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetGoodsCategory")
    Observable<CategoryBean> GetGoodsCategory(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetHotGoods")
    Observable<HotGoods> GetHotGoods(@FieldMap HashMap<String, Object> map);

    /**
     * Form-encoded like the rest of this interface, whereas ApiGasServer.GetUserMeterList posts a
     * JSON RequestBody under gas/ and parses into GasUserInfoBean rather than GasMeterBean.
     */
    @FormUrlEncoded
    @POST("api/GetMeterList")
    Observable<GasMeterBean> GetMeterList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetModifyInfoDetails")
    Observable<VipModifyDetailInfo> GetModifyInfoDetails(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetModifyList")
    Observable<VipModifyInfos> GetModifyList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetNews")
    Observable<NoticeInfos> GetNews(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetOrderDetails")
    Observable<OrderDetails> GetOrderDetails(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetOrderList")
    Observable<OrderBean> GetOrderList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetPopularList")
    Observable<SearchBean> GetPopularList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetRepairList")
    Observable<VipRepairInfos> GetRepairList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetRepirInfoDetails")
    Observable<VipRepairDetailInfo> GetRepirInfoDetails(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserAddrList")
    Observable<DeliveryAddress> GetUserAddrList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserAvatar")
    Observable<AvatarBean> GetUserAvatar(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserCollectionList")
    Observable<CollectionBean> GetUserCollectionList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserCouPonList")
    Observable<UserCouponBean> GetUserCouPonList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserFootPrint")
    Observable<FootPrintBean> GetUserFootPrint(@FieldMap HashMap<String, Object> map);

    /**
     * Shares the LoginBean reply type with Login and Register, so any change to LoginBean affects
     * all three parses.
     */
    @FormUrlEncoded
    @POST("api/GetUserInfo")
    Observable<LoginBean> GetUserInfo(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserMessageList")
    Observable<SiteMessageBean> GetUserMessageList(@FieldMap HashMap<String, Object> map);

    /**
     * Changing a reply type parameter changes only what Gson builds from the same JSON. Fields the
     * type lacks are skipped, and fields the reply lacks keep their default values.
     */
    @FormUrlEncoded
    @POST("api/GetUserPointConvert")
    Observable<BaseModel> GetUserPointConvert(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserPointList")
    Observable<PointBean> GetUserPointList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetUserPointTotal")
    Observable<PointTotal> GetUserPointTotal(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/GetVipcouponList")
    Observable<CouPonBean> GetVipcouponList(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/IndexServicePoint")
    Observable<ServicePoint> IndexServicePoint(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/LeaveMessageList")
    Observable<SuggestMsgBean> LeaveMessageList(@FieldMap HashMap<String, Object> map);

    /**
     * The Observable emits the LoginBean for any 2xx status, so a refused login can be told apart
     * only by the errcode inside the reply.
     */
    @FormUrlEncoded
    @POST("api/Login")
    Observable<LoginBean> Login(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/Register")
    Observable<LoginBean> Register(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/RepairEvaluate")
    Observable<BaseModel> RepairEvaluate(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/Seach")
    Observable<SearchGoodBean> Seach(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/SetDeFaultVipUserAddr")
    Observable<BaseModel> SetDeFaultVipUserAddr(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/UserAgreement")
    Observable<BaseModel> UserAgreement(@FieldMap HashMap<String, Object> map);

    /**
     * UserCancelOrder and UserReturnOrder get only errcode and errmsg back; no order object is
     * parsed from the reply.
     */
    @FormUrlEncoded
    @POST("api/UserCancelOrder")
    Observable<BaseModel> UserCancelOrder(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/UserReturnOrder")
    Observable<BaseModel> UserReturnOrder(@FieldMap HashMap<String, Object> map);

    /**
     * The only call parsed into BaseSMSModel; Contants.ERR_CODE is the value defined for its sent
     * state, rather than the SUCCESS_CODE used for BaseModel replies.
     */
    @FormUrlEncoded
    @POST("api/UserVerifyCode")
    Observable<BaseSMSModel> UserVerifyCode(@FieldMap HashMap<String, Object> map);
}
