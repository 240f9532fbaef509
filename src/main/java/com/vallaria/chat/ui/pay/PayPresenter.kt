/*
 * Drives the pay screen's server calls. start loads the pay ways, and createOrder makes an order
 * for the product kind and routes it by the way's number. The check methods ask whether an order
 * is paid. Google Play and Doky orders go to NewOrderCallback with their way code, while the other
 * ways fetch an H5 pay URL for the view. After payment, submitProduct reloads the balances and
 * posts refresh events on RxBus. PAY_WAY_CODES is read in both directions: by code in
 * getPayWayCode and by number in createOrder.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.helper.SimpleObserver
import com.vallaria.chat.model.bean.MoneyBean
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.model.bean.PayUrlBean
import com.vallaria.chat.model.bean.PayWayListBean
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The pay screen's side of the server: the pay ways, the order for the chosen way, and the order
 * checks. Only a check that the server answers with stat 1 for this screen's order makes the view
 * report a success.
 */
class PayPresenter : BasePresenter<PayContract.View>(), PayContract.Presenter {

    /**
     * One ApiService serves every call of this presenter.
     */
    private val api = DataManager.getApiService()

    override fun start() {
        api.getPayWayList(null).subscribe(object : ApiObserver<PayWayListBean>(this@PayPresenter) {
            override fun doOnSuccess(data: PayWayListBean, msg: String?) {
                // The view gets the server's list as it is.
                view?.showPayWays(data)
            }
        })
    }

    /**
     * payType is the product kind (0 VIP, 1 coins, 2 stamps), payWay the chosen way's number.
     */
    override fun createOrder(type: Int, id: Int, virtual: Int, payType: Int, payWay: Int) {
        // Any payType other than 0 or 1 orders stamps. The VIP order made here is never a
        // subscription (0).
        val order = when (payType) {
            0 -> api.buyVip(id.toLong(), payWay, 0)
            1 -> api.rechargeYb(id.toLong(), payWay)
            else -> api.rechargeStamp(id.toLong(), payWay)
        }
        // Looks up the code from the way's number; for example, payWay 4 gives google_in_app. A
        // number not in the map matches neither in-app code and takes the H5 path.
        val channel = PAY_WAY_CODES.entries.firstOrNull { it.value == payWay }?.key ?: ""
        if (channel == "google_in_app" || channel == "doky_pt") {
            // These ways pay inside the app, so the callback gets the order together with the
            // way's code instead of a pay URL.
            order.subscribe(NewOrderCallback(this, channel, this))
            return
        }
        // The other ways pay the order on the provider's H5 page
        order.subscribe(object : ApiObserver<NewOrderBean>(this@PayPresenter) {
            override fun doOnSuccess(data: NewOrderBean, msg: String?) {
                // The order's trade number is used to ask the server for the pay URL that the view
                // opens.
                api.getPayOrder(data.outTradeNo).subscribe(object : ApiObserver<PayUrlBean>(this@PayPresenter) {
                    override fun doOnSuccess(data: PayUrlBean, msg: String?) {
                        view?.showPayUrl(data)
                    }
                })
            }
        })
    }

    /**
     * After a paid order: the server has credited it, so the balances that the screens show are
     * read again from it, and the VIP screens redraw with the new end time. This outlives the pay
     * screen, which closes at once.
     */
    override fun submitProduct(type: Int, productInfo: ProductInfo) {
        api.refreshMoney().subscribe(object : SimpleObserver<MoneyBean>() {
            override fun onNext(t: MoneyBean) {
                // Any ret other than 0 leaves all local values untouched and posts no events.
                if (t.ret != 0) return
                UserData.getInstance().fcoin = t.fcoin
                UserData.getInstance().stamp = t.stamp
                UserData.getInstance().vipLevel = t.vip_level
                // The end time is read as milliseconds, as Date takes it. A value of 0 or less
                // keeps the stored end time.
                if (t.vip_endtime > 0) UserData.getInstance().vipEndTime = DateFormatUtil.parseFormat().format(Date(t.vip_endtime))
                // RefreshEvent is posted for every product kind; BuyVipSuccessEvent is posted only
                // for VIP, with this class's name as its source.
                RxBus.getInstance().post(RefreshEvent())
                if (productInfo.type == PayActivityStream.TYPE_VIP) RxBus.getInstance().post(BuyVipSuccessEvent(PayPresenter::class.java.name))
            }
        })
    }

    /**
     * ApiService has no endpoint that takes the chosen channel; the order already carries it.
     */
    override fun submitPayChannel(payWay: Int, orderNo: String?) {
    }

    override fun checkOrderState(userId: Long, orderNo: String) {
        // A single check with no retry.
        api.checkOrderState(orderNo).subscribe(OrderStateCallback(this, this))
    }

    /**
     * An unpaid answer may only mean that the provider has not told the server yet: asks up to
     * deepTimes times, RETRY_DELAY_MS apart, and hands on the first paid or refused answer, else the
     * last one.
     */
    override fun checkOrderStateWithRetry(userId: Long, orderNo: String, deepTimes: Int) {
        // Example with deepTimes 3: it asks at 0 s, about 2 s and about 4 s. If the second answer
        // is paid (ret 0, stat 1), that answer is handed on and the third request is never made. A
        // deepTimes of 0 or less still asks once.
        api.checkOrderState(orderNo)
            .repeatWhen { it.delay(RETRY_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) }
            .takeUntil { it.ret != 0 || it.stat == 1 }
            .take(maxOf(deepTimes, 1).toLong())
            .lastElement().toObservable()
            .subscribe(RetryOrderStateCallback(this, SUCCESS_CODE, this))
    }

    /**
     * A Google order for the VIP product: the caller passes the way's code, the user's phone and
     * whether it is a subscription.
     */
    override fun createPayment(productId: Long, payWayCode: String, phone: String?, subscribe: Int) {
        // The way's code is turned into its number before the order is made.
        api.buyVip(productId, getPayWayCode(payWayCode), subscribe).subscribe(NewOrderCallback(this, payWayCode, this))
    }

    /**
     * Play's purchase for the order goes to the server, which pays the order only if Play has it.
     */
    override fun notifyPaySuccess(orderId: String?, transactionInfo: String?, signature: String?) {
        api.checkGooglePay(orderId ?: "", transactionInfo, signature).subscribe(OrderStateCallback(this, this))
    }

    /**
     * ApiService has no refund endpoint: Play refunds a purchase that the server never verified.
     */
    override fun cancelOrder(orderId: Long, transactionInfo: String) {
    }

    /**
     * An unknown code gives 0.
     */
    override fun getPayWayCode(payWay: String): Int = PAY_WAY_CODES[payWay] ?: 0

    companion object {
        /**
         * Passed to RetryOrderStateCallback with every retried check.
         */
        const val SUCCESS_CODE = 17
        /**
         * The pause between two retried checks.
         */
        const val RETRY_DELAY_MS = 2000L

        /**
         * The ways' codes and numbers, as the server's pay way list gives them.
         */
        private val PAY_WAY_CODES = mapOf("doky_pt" to PayActivityStream.PAY_TYPE_DOKY,
            "upi_pt" to PayActivityStream.PAY_TYPE_UPI, "net_banking" to PayActivityStream.PAY_TYPE_NET_BANKING,
            "google_in_app" to 4, "coda_pt" to 5)
    }
}
