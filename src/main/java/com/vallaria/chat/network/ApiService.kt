/*
 * Declares the Retrofit endpoints of the chat server: each method maps one POST path to an RxJava
 * Observable of a response bean. Most calls are @FormUrlEncoded and carry the whole request as one
 * string field named jsonData, so callers serialize their parameters before calling.
 * uploadBuryPoints, uploadHeadPortrait, uploadPov and uploadLog take a raw RequestBody instead.
 * Paths such as /login start with a slash, which Retrofit resolves against the host root of the
 * base URL, replacing any path the base URL has.
 */
package com.vallaria.chat.network

import com.vallaria.chat.model.bean.AgoraStateBean
import com.vallaria.chat.model.bean.BuryPointsBean
import com.vallaria.chat.model.bean.CheckOrderStateBean
import com.vallaria.chat.model.bean.CheckStrategyBean
import com.vallaria.chat.model.bean.CoinBean
import com.vallaria.chat.model.bean.FollowBean
import com.vallaria.chat.model.bean.FollowOrUnfollowBean
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.model.bean.InvitationBean
import com.vallaria.chat.model.bean.InviteDetailBean
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.model.bean.MoneyBean
import com.vallaria.chat.model.bean.MyDataConfigBean
import com.vallaria.chat.model.bean.MyMobileBean
import com.vallaria.chat.model.bean.MyStatusBean
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.model.bean.PayTagConfigBean
import com.vallaria.chat.model.bean.PayUrlBean
import com.vallaria.chat.model.bean.PayWayListBean
import com.vallaria.chat.model.bean.PayWaysInfo
import com.vallaria.chat.model.bean.ReplyBean
import com.vallaria.chat.model.bean.RongUserInfoBean
import com.vallaria.chat.model.bean.RtmTokenBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.model.bean.ShareContentBean
import com.vallaria.chat.model.bean.SignBean
import com.vallaria.chat.model.bean.SignLogBean
import com.vallaria.chat.model.bean.StampBean
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.model.bean.StatusDetailBean
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.model.bean.UpdateUserInfoBean
import com.vallaria.chat.model.bean.UploadHeaderBean
import com.vallaria.chat.model.bean.VideoAndPicBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.model.bean.VipPriceConfigBean
import com.vallaria.chat.strategy.ReportSendMessageCountBean
import com.vallaria.chat.strategy.StrategyConfigBean
import com.vallaria.chat.strategy.StrategyQADataBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * With Retrofit's RxJava call adapter a request is sent when the returned Observable is
 * subscribed, so creating the Observable alone sends nothing.
 */
interface ApiService {

    /**
     * jsonData is the only form field; Retrofit URL-encodes the string, so callers pass serialized
     * JSON unescaped. LoginBean is shared with register below.
     */
    @FormUrlEncoded
    @POST("/login")
    fun login(@Field("jsonData") loginBean: String): Observable<LoginBean>

    @FormUrlEncoded
    @POST("/regist")
    fun register(@Field("jsonData") registerBean: String): Observable<LoginBean>

    /**
     * Returns a bare BaseBean: through ApiObserver only ret and msg matter, with ret 0 reaching
     * doOnSuccess and -100 the token-invalid handler.
     */
    @FormUrlEncoded
    @POST("/checkcode")
    fun checkCode(@Field("jsonData") checkCodeBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/newpassword")
    fun changePassword(@Field("jsonData") changePasswordBean: String): Observable<BaseBean>

    /**
     * Home dynamics come back as StatusBean, a different bean from the one-item detail call below
     * and from the MyStatusBean of getMyDynamics.
     */
    @FormUrlEncoded
    @POST("/home_dynamic")
    fun getHomeDynamic(@Field("jsonData") homeDynamicBean: String): Observable<StatusBean>

    @FormUrlEncoded
    @POST("/dynamic/dynamic_detail")
    fun getStatusDetail(@Field("jsonData") statusDetailBean: String): Observable<StatusDetailBean>

    /**
     * Separate from changePassword (/newpassword); both return BaseBean, so the result is only ret
     * and msg.
     */
    @FormUrlEncoded
    @POST("/fixPWD")
    fun fixPassword(@Field("jsonData") fixPasswordBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/updUserInfo")
    fun updateUserInfo(@Field("jsonData") updateUserBean: String): Observable<UpdateUserInfoBean>

    @FormUrlEncoded
    @POST("/viewUserInfo")
    fun getViewUserInfo(@Field("jsonData") viewUserInfoBean: String): Observable<ViewUserInfoBean>

    /**
     * addIdol and removeIdol share FollowOrUnfollowBean, so one observer subclass can handle both
     * directions of the toggle.
     */
    @FormUrlEncoded
    @POST("/addIdol")
    fun addIdol(@Field("jsonData") addIdolBean: String): Observable<FollowOrUnfollowBean>

    @FormUrlEncoded
    @POST("/delIdol")
    fun removeIdol(@Field("jsonData") removeIdolBean: String): Observable<FollowOrUnfollowBean>

    @FormUrlEncoded
    @POST("/refreshMoney")
    fun refreshMoney(@Field("jsonData") refreshMoneyBean: String): Observable<MoneyBean>

    @FormUrlEncoded
    @POST("/dynamic/dynamic_myself")
    fun getMyDynamics(@Field("jsonData") myStatusBean: String): Observable<MyStatusBean>

    @FormUrlEncoded
    @POST("/getRongUserInfo")
    fun getRongUserInfo(@Field("jsonData") getRongUserInfoBean: String): Observable<RongUserInfoBean>

    @FormUrlEncoded
    @POST("/my_contacts")
    fun getMyContacts(@Field("jsonData") myContactsBean: String): Observable<FollowBean>

    @FormUrlEncoded
    @POST("/talk")
    fun getTalk(@Field("jsonData") getTalkBean: String): Observable<TalkBean>

    /**
     * Returns PayWaysInfo while getPayWayList returns PayWayListBean, so the two pay-way calls
     * cannot share one observer type.
     */
    @FormUrlEncoded
    @POST("/system/payWay")
    fun getPayWays(@Field("jsonData") payWaysBean: String): Observable<PayWaysInfo>

    /**
     * rechargeStamp, rechargeYb, getDokyPayInfo and buyVip all answer with NewOrderBean, so one
     * order-handling observer can serve all four.
     */
    @FormUrlEncoded
    @POST("/pay/recharge_stamp")
    fun rechargeStamp(@Field("jsonData") rechargeStampBean: String): Observable<NewOrderBean>

    /**
     * Confirmation returns StampBean, not the CheckOrderStateBean that checkOrderState and
     * checkGooglePay return.
     */
    @FormUrlEncoded
    @POST("/pay/stamp_cf")
    fun confirmStampPay(@Field("jsonData") confirmPayBean: String): Observable<StampBean>

    @FormUrlEncoded
    @POST("/pay/checkorderstat")
    fun checkOrderState(@Field("jsonData") orderStateBean: String): Observable<CheckOrderStateBean>

    /**
     * Publishing returns ImgBean, the same bean as the raw-body uploadPov call further down.
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamic_publish")
    fun publishDynamic(@Field("jsonData") publishDynamicBean: String): Observable<ImgBean>

    /**
     * Like and comment return a bare BaseBean, carrying no updated dynamic data.
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamic_zan")
    fun likeDynamic(@Field("jsonData") likeDynamicBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/dynamic/dynamic_comment")
    fun commentDynamic(@Field("jsonData") commentDynamicBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/sayhello")
    fun sayHello(@Field("jsonData") sayHelloBean: String): Observable<SayHelloBean>

    @FormUrlEncoded
    @POST("/date/add_reply")
    fun addDateReply(@Field("jsonData") addDateBean: String): Observable<ReplyBean>

    /**
     * Returns RtmTokenBean; getAgoraState below is a separate call with its own AgoraStateBean.
     */
    @FormUrlEncoded
    @POST("/agora/getRTMToken")
    fun getRtmToken(@Field("jsonData") rtmTokenBean: String): Observable<RtmTokenBean>

    @FormUrlEncoded
    @POST("/activate")
    fun activate(@Field("jsonData") activateBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/activeperson")
    fun getActivePersons(@Field("jsonData") activePersonsBean: String): Observable<LocalPersonBean>

    /**
     * Reading the sign-in log (SignLogBean) and signing in (dailySign, SignBean) are separate
     * calls with different beans.
     */
    @FormUrlEncoded
    @POST("/daysignlog")
    fun getSignLog(@Field("jsonData") signLogBean: String): Observable<SignLogBean>

    @FormUrlEncoded
    @POST("/system/feedback")
    fun sendFeedback(@Field("jsonData") feedbackBean: String): Observable<BaseBean>

    /**
     * Gift configuration and gift sending use different beans, GiftBean and SendGiftBean.
     */
    @FormUrlEncoded
    @POST("/present/presentConfig")
    fun getGiftConfig(@Field("jsonData") giftBean: String): Observable<GiftBean>

    @FormUrlEncoded
    @POST("/present/send")
    fun sendGift(@Field("jsonData") sendGiftBean: String): Observable<SendGiftBean>

    @FormUrlEncoded
    @POST("/date/detail")
    fun getInviteDetail(@Field("jsonData") inviteDetailBean: String): Observable<InviteDetailBean>

    /**
     * Returns BaseBean, so the outcome of a location report is only ret and msg.
     */
    @FormUrlEncoded
    @POST("/uploadGeo")
    fun uploadGeo(@Field("jsonData") uploadGeoBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/refusedvideo_sayhello")
    fun refuseVideoSayHello(@Field("jsonData") refuseVideoBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/system/sharecontent")
    fun getShareContent(@Field("jsonData") shareContentBean: String): Observable<ShareContentBean>

    @FormUrlEncoded
    @POST("/daysign")
    fun dailySign(@Field("jsonData") dailySignBean: String): Observable<SignBean>

    @FormUrlEncoded
    @POST("/user/emailSave")
    fun saveEmail(@Field("jsonData") saveEmailBean: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/pay/recharge_yb")
    fun rechargeYb(@Field("jsonData") rechargeYbBena: String): Observable<NewOrderBean>

    @FormUrlEncoded
    @POST("/date/samecity")
    fun getSameCityInvitations(@Field("jsonData") sameCityBean: String): Observable<InvitationBean>

    @FormUrlEncoded
    @POST("/system/city/strategy")
    fun getCityStrategy(@Field("jsonData") cityStrategyBean: String): Observable<CheckStrategyBean>

    @FormUrlEncoded
    @POST("/agora/state")
    fun getAgoraState(@Field("jsonData") agoraStateBean: String) : Observable<AgoraStateBean>

    /**
     * Despite the getInfo path, the response is NewOrderBean, the order bean of the recharge
     * calls.
     */
    @FormUrlEncoded
    @POST("/dokypay/getInfo")
    fun getDokyPayInfo(@Field("jsonData") dokyPayInfoBean: String) : Observable<NewOrderBean>

    @FormUrlEncoded
    @POST(" /system/payWay/v2")
    fun getPayWayList(@Field("jsonData") payWayListBean: String) : Observable<PayWayListBean>

    @FormUrlEncoded
    @POST("/myPhotoAndVideo")
    fun getMyPhotoAndVideo(@Field("jsonData") myPhotoVideoBean: String) : Observable<VideoAndPicBean>

    @FormUrlEncoded
    @POST("/adjust/callBack")
    fun reportAdjustCallback(@Field("jsonData") adjustCallback: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/mydataconfig")
    fun getMyDataConfig(@Field("jsonData") myDataConfig: String): Observable<MyDataConfigBean>

    @FormUrlEncoded
    @POST("/pay/payTagList")
    fun getPayTagList(@Field("jsonData") payTagList: String): Observable<CoinBean>

    /**
     * The two strategy calls return beans from com.vallaria.chat.strategy rather than model.bean,
     * as does reportSendMessageCount.
     */
    @FormUrlEncoded
    @POST("/strategy/api/qQa")
    fun getStrategyQA(@Field("jsonData") strategyQaBean: String): Observable<StrategyQADataBean>

    @FormUrlEncoded
    @POST("/strategy/api/qStrategy")
    fun getStrategyConfig(@Field("jsonData") strategyConfigBean: String): Observable<StrategyConfigBean>

    @FormUrlEncoded
    @POST("/point/api/iPoint")
    fun reportSendMessageCount(@Field("jsonData") sendMessageBean: String) : Observable<ReportSendMessageCountBean>

    @FormUrlEncoded
    @POST("/cashout/mymobile")
    fun getMyMobile(@Field("jsonData") myMobileBean: String) : Observable<MyMobileBean>

    @FormUrlEncoded
    @POST("/doorder/getOrder")
    fun getPayOrder(@Field("jsonData") payUrlBean: String) : Observable<PayUrlBean>

    /**
     * Returns NewOrderBean like the recharge calls, while getVipPriceConfig below returns
     * VipPriceConfigBean.
     */
    @FormUrlEncoded
    @POST("/pay/buyvip")
    fun buyVip(@Field("jsonData") buyVipBean: String) : Observable<NewOrderBean>

    @FormUrlEncoded
    @POST("/pay/payTagConfig")
    fun getPayTagConfig(@Field("jsonData") payTagConfigBean: String) : Observable<PayTagConfigBean>

    @FormUrlEncoded
    @POST("/pay/vipPriceConfig")
    fun getVipPriceConfig(@Field("jsonData") vipPriceConfigBean: String) : Observable<VipPriceConfigBean>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/buriedpoint_logs")
    fun uploadBuryPoints(@Body buryPointsBean: RequestBody): Observable<BuryPointsBean>

    @POST("/uploadHeadPortrait")
    fun uploadHeadPortrait(@Body uploadHeaderBean: RequestBody): Observable<UploadHeaderBean>

    @POST("/dynamic/dynamic_POV")
    fun uploadPov(@Body uploadPovBean: RequestBody): Observable<ImgBean>

    @POST("/log/uploadLog")
    fun uploadLog(@Body uploadLogBean: RequestBody): Observable<BaseBean>

    /**
     * Uses the jsonData form field like the other form calls and returns CheckOrderStateBean, the
     * same bean as checkOrderState.
     */
    @FormUrlEncoded
    @POST("/googlepay/googlePlayCallbackServlet")
    fun checkGooglePay(@Field("jsonData") params: String): Observable<CheckOrderStateBean>
}
