package com.vallaria.chat.network

import com.google.gson.Gson
import com.vallaria.chat.model.bean.AgoraStateBean
import com.vallaria.chat.model.bean.BuryPointsBean
import com.vallaria.chat.model.bean.CheckOrderStateBean
import com.vallaria.chat.model.bean.CoinBean
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.model.bean.MoneyBean
import com.vallaria.chat.model.bean.MyMobileBean
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.model.bean.OrderBean
import com.vallaria.chat.model.bean.PayUrlBean
import com.vallaria.chat.model.bean.PayWayListBean
import com.vallaria.chat.model.bean.ReplyBean
import com.vallaria.chat.model.bean.RtmTokenBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.model.bean.SignBean
import com.vallaria.chat.model.bean.SignLogBean
import com.vallaria.chat.model.bean.StampBean
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.model.bean.StatusDetailBean
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.model.bean.UpdateUserInfoBean
import com.vallaria.chat.model.bean.UploadHeaderBean
import com.vallaria.chat.model.bean.VipPriceConfigBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.strategy.ReportSendMessageCountBean
import com.vallaria.chat.strategy.StrategyConfigBean
import com.vallaria.chat.strategy.StrategyQADataBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/**
 * The typed calls that DataManager hands out. Each puts its arguments into the jsonData JSON of its
 * ApiService endpoint (uploads send the file as the body); the request runs on the io pool and the
 * answer arrives on the main thread. The caller is named by HeaderInterceptor's token.
 */
class RetrofitHelper private constructor() {

    private val gson = Gson()

    private val api: ApiService
        get() = HttpClient.getInstance().getApiService()

    private fun json(vararg args: Pair<String, Any?>): String = gson.toJson(mapOf(*args))

    private fun <T> Observable<T>.io(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun fileBody(file: File, type: String?): RequestBody =
        RequestBody.create(MediaType.parse(type ?: "application/octet-stream"), file)

    // Account and profile

    fun register(name: String, sex: Int, birthday: String): Observable<LoginBean> =
        api.register(json("name" to name, "sex" to sex, "birthday" to birthday)).io()

    fun login(userId: Long, password: String): Observable<LoginBean> =
        api.login(json("user_id" to userId, "password" to password)).io()

    fun getUserInfo(userId: Long): Observable<ViewUserInfoBean> =
        api.getViewUserInfo(json("user_id" to userId)).io()

    fun getUser(userId: Long): Observable<ViewUserInfoBean> = getUserInfo(userId)

    fun updateUserInfo(
        name: String, sex: Int, province: String?, city: String?, age: Int?, height: Int?, weight: Int?,
        temperament: Int?, signature: String?, job: String?, hobby: String?, tag: String?, note: String?
    ): Observable<UpdateUserInfoBean> = api.updateUserInfo(json(
        "name" to name, "sex" to sex, "province" to province, "city" to city, "age" to age,
        "height" to height, "weight" to weight, "temperament" to temperament, "signature" to signature,
        "job" to job, "hobby" to hobby, "tag" to tag, "note" to note
    )).io()

    fun uploadAvatar(file: File): Observable<UploadHeaderBean> =
        api.uploadHeadPortrait(fileBody(file, URLConnection.guessContentTypeFromName(file.name))).io()

    fun uploadLocation(latitude: String, longitude: String, province: String?, city: String?, district: String?): Observable<BaseBean> =
        api.uploadGeo(json("latitude" to latitude, "longitude" to longitude, "province" to province,
            "city" to city, "district" to district)).io()

    fun uploadImei(imei: String): Observable<BaseBean> = api.activate(json("imei" to imei)).io()

    fun getMobileInfo(): Observable<MyMobileBean> = api.getMyMobile(json()).io()

    fun bindEmail(email: String): Observable<BaseBean> = api.saveEmail(json("email" to email)).io()

    fun sendFeedback(content: String): Observable<BaseBean> = api.sendFeedback(json("content" to content)).io()

    fun feedback(content: String): Observable<BaseBean> = sendFeedback(content)

    fun sign(): Observable<SignBean> = api.dailySign(json()).io()

    fun getSignLog(): Observable<SignLogBean> = api.getSignLog(json()).io()

    // Feeds, people, greetings, calls and gifts

    fun getStatusList(pageNo: Int, pageSize: Int): Observable<StatusBean> =
        api.getHomeDynamic(json("page_no" to pageNo, "page_size" to pageSize)).io()

    fun getDynamicDetail(dynamicId: Long): Observable<StatusDetailBean> =
        api.getStatusDetail(json("dynamic_id" to dynamicId)).io()

    fun zan(dynamicId: Long, type: Int): Observable<BaseBean> =
        api.likeDynamic(json("dynamic_id" to dynamicId, "type" to type)).io()

    fun zanDynamic(dynamicId: Long, type: Int): Observable<BaseBean> = zan(dynamicId, type)

    fun sayHello(userId: String, toolType: String, helloStep: Int): Observable<SayHelloBean> =
        api.sayHello(json("user_id" to userId, "tool_type" to toolType, "hello_step" to helloStep)).io()

    fun greet(userId: String, toolType: String, helloStep: Int): Observable<SayHelloBean> =
        sayHello(userId, toolType, helloStep)

    fun getLocalUserList(pageNo: Int, city: String?, sex: Int, time: Int, queryType: String): Observable<LocalPersonBean> =
        api.getActivePersons(json("page_no" to pageNo, "city" to city, "sex" to sex, "time" to time,
            "query_type" to queryType)).io()

    /**
     * The user tab counts its pages from 0 (UserCenterPresenter.FIRST_PAGE); the server from 1.
     */
    fun getLocalUserList(pageNo: Int, city: String?, sex: Int, time: Int): Observable<LocalPersonBean> =
        getLocalUserList(pageNo + 1, city, sex, time, "1")

    fun getTalkInfo(userId: Long, talkType: Int, isAuto: Int): Observable<TalkBean> =
        api.getTalk(json("user_id" to userId, "talk_type" to talkType, "is_auto" to isAuto)).io()

    fun getRtmToken(): Observable<RtmTokenBean> = api.getRtmToken(json()).io()

    fun submitAgoraState(operation: Int, state: Int, timestamp: Long, duration: Int, callType: Int): Observable<AgoraStateBean> =
        api.getAgoraState(json("agora_operation" to operation, "agora_state" to state, "timestamp" to timestamp,
            "duration" to duration, "call_type" to callType)).io()

    fun sendGift(userId: Long, channel: String?, giftId: Int): Observable<SendGiftBean> =
        api.sendGift(json("user_id" to userId, "channel" to channel, "present_id" to giftId)).io()

    fun getGift(type: Int): Observable<GiftBean> = api.getGiftConfig(json("type" to type)).io()

    fun reportReplyQA(targetId: String?, optionId: Long?, strategyType: Int?): Observable<ReplyBean> =
        api.addDateReply(json("user_id" to targetId, "option_id" to optionId, "strategy_type" to strategyType)).io()

    /**
     * Sends the file alone: fileType 1 is a video, 0 a picture. The other values stay with the
     * client, which puts the sizes into the answer's video_pic.
     */
    fun uploadVideo(
        file: File, fileType: Int, duration: Double?, thumbPicUrl: String?, rotate: Int?, width: Double?, height: Double?
    ): Observable<ImgBean> = api.uploadPov(fileBody(file,
        if (fileType == 1) "video/mp4" else URLConnection.guessContentTypeFromName(file.name))).io()

    fun publish(
        content: String, hasImage: Int, address: String?, dynamicType: Int, topics: ArrayList<String>,
        longitude: String?, latitude: String?, pics: ArrayList<ImgBean.VideoPicBean>?
    ): Observable<ImgBean> = api.publishDynamic(json(
        "content" to content, "has_image" to hasImage, "address" to address, "dynamic_type" to dynamicType,
        "topics" to topics, "longitude" to longitude, "latitude" to latitude, "pics" to pics
    )).io()

    // Coins, stamps, VIP and orders

    fun getCoinList(): Observable<CoinBean> = api.getPayTagList(json()).io()

    val stampList: Observable<StampBean>
        get() = api.confirmStampPay(json()).io()

    fun fetchVipPriceConfig(type: Int): Observable<VipPriceConfigBean> =
        api.getVipPriceConfig(json("type" to type)).io()

    fun getPayWayList(productType: String?): Observable<PayWayListBean> =
        api.getPayWayList(json("type" to productType)).io()

    fun rechargeYb(productId: Long, payWay: Int): Observable<NewOrderBean> =
        api.rechargeYb(json("product_id" to productId, "pay_way" to payWay)).io()

    fun rechargeStamp(productId: Long, payWay: Int): Observable<NewOrderBean> =
        api.rechargeStamp(json("product_id" to productId, "pay_way" to payWay)).io()

    fun buyVip(productId: Long, payWay: Int, subscribe: Int): Observable<OrderBean> =
        api.buyVip(json("product_id" to productId, "pay_way" to payWay, "subscribe" to subscribe)).io()

    fun checkOrderState(orderNo: String): Observable<CheckOrderStateBean> =
        api.checkOrderState(json("order_no" to orderNo)).io()

    /**
     * purchase is Play's purchase JSON (productId, purchaseToken); the server pays the order only
     * when Play has that purchase of the order's product.
     */
    fun checkGooglePay(orderNo: String, purchase: String?, signature: String?): Observable<CheckOrderStateBean> =
        api.checkGooglePay(json("order_no" to orderNo, "purchase" to purchase, "signature" to signature)).io()

    fun getDokyPayInfo(orderNo: String): Observable<NewOrderBean> = api.getDokyPayInfo(json("order_no" to orderNo)).io()

    fun getPayOrder(orderNo: String): Observable<PayUrlBean> = api.getPayOrder(json("order_no" to orderNo)).io()

    fun refreshMoney(): Observable<MoneyBean> = api.refreshMoney(json()).io()

    // Strategy messages and logs

    fun getStrategyConfig(): Observable<StrategyConfigBean> = api.getStrategyConfig(json()).io()

    fun getStrategyQAData(qaId: Long): Observable<StrategyQADataBean> = api.getStrategyQA(json("qa_id" to qaId)).io()

    fun reportSendMessageCount(count: Int): Observable<ReportSendMessageCountBean> =
        api.reportSendMessageCount(json("count" to count)).io()

    fun uploadBuryPoints(json: String): Observable<BuryPointsBean> =
        api.uploadBuryPoints(HttpClient.getInstance().createJsonBody(json)).io()

    fun uploadLog(file: File): Observable<BaseBean> = api.uploadLog(fileBody(file, "text/plain")).io()

    companion object {
        private val instance = RetrofitHelper()

        @JvmStatic
        fun getInstance(): RetrofitHelper = instance
    }
}
