/*
 * Shows one product passed in the launching intent, lists the pay ways the presenter sends back,
 * and starts a payment for the way the user picks. Each channel either has the presenter create an
 * order or payment, launches a pay screen for a result (request code 1 for Coda, 2 for order pay),
 * or runs Google in-app billing, and each path stores an order number in orderNo. After a pay
 * screen returns RESULT_OK, checkPayRun is posted 3 s later, and runPendingUpdate asks the
 * presenter to poll that order's state. showPaySuccess then updates user state for the product
 * type, posts an event on RxBus and closes the screen. initView must run before setListener, and
 * initData before anything that reads productInfo or googleInBillings.
 */
package com.vallaria.chat.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.CoinPaySuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.StampPaySuccessEvent
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.model.bean.PayUrlBean
import com.vallaria.chat.model.bean.PayWayListBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.track.AppSession
import com.vallaria.chat.ui.email.EmailActivity
import com.vallaria.chat.ui.main.MainActivity
import com.vallaria.chat.ui.pay.channel.CodaPayLauncher
import com.vallaria.chat.ui.pay.channel.GoogleInBillings
import com.vallaria.chat.ui.pay.channel.OrderPayLauncher
import com.vallaria.chat.ui.web.WebActivity
import com.vallaria.chat.widget.CustomDialog
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.InformationNotificationMessage
import kotlinx.android.synthetic.main.activity_pay.*
import java.util.concurrent.atomic.AtomicBoolean

open class PayActivityStream : BaseMvpActivity<PayContract.Presenter>(), PayContract.View {

    /**
     * Posted 3000 ms after a pay screen returns RESULT_OK; onDestroy removes it along with any
     * other pending callback.
     */
    private val checkPayRun: Runnable = PayActivityRunnable(this)
    /**
     * lateinit: created in initView, so setListener fails with
     * UninitializedPropertyAccessException if it runs first.
     */
    internal lateinit var payAdapter: PayAdapter
    internal lateinit var googleInBillings: GoogleInBillings
    /**
     * Read from the intent in initData; every method that reads it needs initData to have run
     * first.
     */
    internal lateinit var productInfo: ProductInfo
    private val handler = Handler()
    // 去谷歌下单时候需要提供这个id
    internal var googleGoodsId = ""
    /**
     * Set by showNewOrder, by showGoogleOrderId, or from the "orderId" extra of a request-code-1
     * result; while it is null, runPendingUpdate checks nothing.
     */
    internal var orderNo: String? = null
    /**
     * Written only in goToPay, for the upi_pt, net_banking and doky_pt channels, and sent as the
     * last argument of createOrder.
     */
    private var payWay = 0
    /**
     * Makes showPaySuccess act once: the first call sets it, and any later success callback finds
     * it true and returns.
     */
    private val isPaySuccess = AtomicBoolean(false)
    internal var clickChannel: String? = null
    private val showChannels = StringBuilder()
    /**
     * Held so that onDestroy can dismiss the dialog if it is still showing.
     */
    private var confirmPayDialog: CustomDialog? = null

    /**
     * Maps the product type to the code sent to createOrder: Vip gives 0, Coin gives 1, and any
     * other string, Stamp included, gives 2.
     */
    internal fun getPayType(): Int {
        return when (productInfo.type) {
            TYPE_VIP -> {
                0
            }
            TYPE_COIN -> {
                1
            }
            else -> {
                2
            }
        }
    }

    private fun initGoogleInApp() {
        val subscribe = productInfo.subscribe
        // "subs" and "inapp" are the Google Play Billing product types; subscribe must be exactly
        // 1 to select a subscription.
        val productType =
            if (subscribe == 1) "subs" else "inapp"
        googleInBillings =
            GoogleInBillings.instance().setProductType(productType).connect(
                this,
                PayConnectionListener(this)
            )
    }

    /**
     * Called only after a Vip purchase. It inserts a local notice into the customer-service
     * conversation and pins that conversation to the top of the list.
     */
    private fun insertCustomServiceMessage() {
        val message = InformationNotificationMessage.obtain(
            getString(R.string.pay_message_vip_custom_service)
        )
        RongIM.getInstance().insertIncomingMessage(
            Conversation.ConversationType.CUSTOMER_SERVICE,
            "YOUR_CUSTOMER_SERVICE_ID",
            "YOUR_CUSTOMER_SERVICE_ID",
            Message.ReceivedStatus(0),
            message,
            null
        )
        RongIMUtils.setConversationToTop(
            Conversation.ConversationType.CUSTOMER_SERVICE,
            "YOUR_CUSTOMER_SERVICE_ID"
        )
    }

    /**
     * Reached only from showGoogleOrderId, after orderNo is set. The purchase result goes to
     * PayResultListener.
     */
    private fun launchGoogleInAppFlow() {
        googleInBillings.launch(googleGoodsId).setResultListener(
            PayResultListener(this)
        )
    }

    private fun showConfirmPayStatusDialog() {
        confirmPayDialog = CustomDialog().setContent(getString(R.string.pay_result_dialog_content))
            .setPositiveButton(
                getString(R.string.pay_result_dialog_btn_confirm),
                PayConfirmDialogListener(this)
            )
            .setNegativeButton(getString(R.string.pay_result_dialog_btn_cancel), null)
        // Not cancelable, so back or an outside tap cannot close it; the negative button only
        // dismisses the dialog, because its listener is null.
        confirmPayDialog!!.isCancelable = false
        confirmPayDialog!!.show(supportFragmentManager, "confirmPayDialog")
    }

    /**
     * 根据支付渠道发起支付
     * */
    private fun goToPay(payWayCode: String) {
        // upi_pt, net_banking and doky_pt each create an order with their own PAY_TYPE number. For
        // example, upi_pt calls createOrder(0, id, 0, getPayType(), 2). coda_pt opens the Coda
        // screen, and any other code goes through generateOrder with the product's subscribe flag.
        when (payWayCode) {
            "upi_pt" -> {
                payWay = PAY_TYPE_UPI
                getPresenter()?.createOrder(
                    0,
                    productInfo.id.toInt(),
                    0,
                    getPayType(),
                    payWay
                )
            }
            "net_banking" -> {
                payWay = PAY_TYPE_NET_BANKING
                getPresenter()?.createOrder(
                    0,
                    productInfo.id.toInt(),
                    0,
                    getPayType(),
                    payWay
                )
            }
            "coda_pt" -> {
                // Unlike the other branches, this one needs an attached presenter: the !! throws
                // NullPointerException when mPresenter is null.
                val channelCode: String = getPresenter()!!.getPayWayCode("coda_pt").toString()
                // Request code 1 is matched in onActivityResult, which reads the order number from
                // that result's "orderId" extra.
                CodaPayLauncher.launch(
                    this,
                    1,
                    googleGoodsId,
                    channelCode,
                    "-1"
                )
            }
            else -> {
                if ("doky_pt" == payWayCode) {
                    payWay = PAY_TYPE_DOKY
                    getPresenter()?.createOrder(
                        0,
                        productInfo.id.toInt(),
                        0,
                        getPayType(),
                        payWay
                    )
                } else {
                    generateOrder(payWayCode, productInfo.subscribe)
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_pay

    override fun setListener() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(PayBackClickListener(this))
        payAdapter.setOnItemClickListener(PayItemClickListener(this))
    }

    override fun setTitle() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.pay_title)
    }

    override fun initView() {
        super.initView()
        payAdapter = PayAdapter(R.layout.item_pay_channel)
        findViewById<RecyclerView>(R.id.rv_pay_channel).adapter = payAdapter
        findViewById<RecyclerView>(R.id.rv_pay_channel).layoutManager = LinearLayoutManager(this)
    }

    override fun showPayFailed() {
        showToast(getString(R.string.pay_tips_pay_fail))
    }

    /**
     * Only RESULT_OK is handled. Any other request code, such as the 3 given to WebActivity, posts
     * no check.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Without result data there is no order id, so no check is posted for request 1.
                if (data != null) {
                    orderNo = data.getStringExtra("orderId")
                    handler.postDelayed(checkPayRun, 3000L)
                }
            } else if (requestCode == 2) {
                // Request code 2 is the order-pay launch. orderNo was already set in
                // showNewOrder, so only the delayed check is posted.
                handler.postDelayed(checkPayRun, 3000L)
            }
        }
    }

    /**
     * Does not call super, so back alone never closes the screen. The positive button only
     * dismisses the dialog; the negative one gets PayDialogCloseListener.
     */
    override fun onBackPressed() {
        CustomDialog().setContent(getString(R.string.pay_abandon_dialog_content))
            .setContentGravity(Gravity.CENTER)
            .setPositiveButton(getString(R.string.pay_abandon_dialog_confirm), null)
            .setNegativeButton(
                getString(R.string.pay_abandon_dialog_cancel),
                PayDialogCloseListener(this)
            )
            .show(supportFragmentManager, "payDialog")
    }

    protected override fun onDestroy() {
        super.onDestroy()
        if (null != confirmPayDialog) {
            confirmPayDialog!!.dismiss()
        }
        // Passing null removes every pending callback and message, so checkPayRun cannot fire
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun uploadStatistics(state: Int) {
        getPresenter()?.submitProduct(state, productInfo)
    }

    // The form that this screen and its listeners call; the JVM name keeps it apart from presenter
    @JvmName("payPresenter")
    fun getPresenter(): PayContract.Presenter? = mPresenter

    /**
     * The delayed status check after a pay page: only the server's answer for this order counts.
     */
    internal fun runPendingUpdate() {
        // Polls up to CHECK_TIMES (3) times for the current user's order; the presenter answers
        // through showPaySuccess or showPayFailed.
        val order = orderNo ?: return
        getPresenter()?.checkOrderStateWithRetry(UserData.peekInstance().userId, order, CHECK_TIMES)
    }

    override fun createPresenter(): PayContract.Presenter {
        return PayPresenter()
    }

    override fun showPaySuccess(state: Int) {
        if (!isPaySuccess.get()) {
            // get and then compareAndSet: the first success flips the flag, so duplicate callbacks
            // skip the work below and a second finish.
            isPaySuccess.compareAndSet(false, true)
            AppSession.end()
            Analytics.instance().isEnabled = false
            when (productInfo.type) {
                TYPE_VIP -> {
                    UserData.peekInstance().vipLevel = 1
                    MainActivity.setUpVip()
                    RxBus.instance().post(BuyVipSuccessEvent(PayActivityStream::class.java.name))
                    insertCustomServiceMessage()
                    // When the user has no saved email (isSaveEmail 0), EmailActivity opens before
                    // this screen finishes.
                    if (UserData.peekInstance().isSaveEmail == 0) {
                        EmailActivity.start(this)
                    }
                }
                TYPE_COIN -> {
                    Analytics.instance().report()
                    RxBus.instance().post(CoinPaySuccessEvent(PayActivityStream::class.java.name))
                }
                TYPE_STAMP -> {
                    // State is reset before the new stamp code is stored, so the stamp order
                    // started in generateOrder is replaced by the paid code.
                    AppInitializer.reset()
                    AppInitializer.setStampCode(productInfo.code)
                    Analytics.instance().report()
                    RxBus.instance().post(StampPaySuccessEvent(PayActivityStream::class.java.name))
                }
            }
            // Submits the state the presenter reported, together with the product, before finish
            // closes the screen.
            uploadStatistics(state)
            finish()
        }
    }

    override fun showGoogleOrderId(orderId: String) {
        // Kept before launching billing, so that a later status check has this order to poll.
        orderNo = orderId
        launchGoogleInAppFlow()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        AppInitializer.onPayPageOpened()
        // The Parcelable passed by start under KEY_PRODUCT_INFO.
        productInfo = intent.getParcelableExtra(KEY_PRODUCT_INFO)
        googleGoodsId = if (productInfo.subscribe == 1) {
            productInfo.id.toString() + "_s"
        } else {
            productInfo.id.toString()
        }
        tv_pay_type.text = if (productInfo.name != null) productInfo.name else ""
        // Price and code are joined with no space, so price 99 and code "AB" show "99AB".
        tv_pay_money.text = productInfo.price.toString() + productInfo.code
        // Connects billing once per screen, using the product type chosen from
        // productInfo.subscribe.
        initGoogleInApp()
    }

    internal fun generateOrder(payWayCode: String, subscribe: Int) {
        // A product type other than Vip, Coin or Stamp starts no order; coins and stamps get theirs
        // for the way's number.
        if (productInfo.type == TYPE_VIP) {
            // Vip sends the string way code and the user's phone; the other two types convert the
            // code to a number through getPayWayCode, whose !! throws if no presenter is attached.
            getPresenter()?.createPayment(
                productInfo.id,
                payWayCode,
                UserData.peekInstance().phone,
                subscribe
            )
        } else if (productInfo.type == TYPE_COIN) {
            getPresenter()?.createOrder(0, productInfo.id.toInt(), 0, getPayType(), getPresenter()!!.getPayWayCode(payWayCode))
        } else if (productInfo.type == TYPE_STAMP) {
            // Stamp orders register the stamp code before the server order is requested.
            AppInitializer.startStampOrder(productInfo.code)
            getPresenter()?.createOrder(0, productInfo.id.toInt(), 0, getPayType(), getPresenter()!!.getPayWayCode(payWayCode))
        }
    }

    override fun showPayWays(payWayList: PayWayListBean) {
        // An empty list leaves the adapter as it is. Otherwise every way is tagged with the
        // product type and unselected, then only the first is selected, so three ways leave just
        // index 0 selected.
        if (payWayList.data.size > 0) {
            for (payWay in payWayList.data) {
                payWay.payType = productInfo.type
                payWay.isSelect = false
            }
            payWayList.data[0].isSelect = true
            payAdapter.refresh(payWayList.data)
        }
    }

    override fun showNewOrder(payBean: NewOrderBean) {
        val orderBean = payBean.data
        // A response with null data starts nothing and leaves orderNo unchanged.
        if (orderBean != null) {
            orderNo = orderBean.outTradeNo
            // Request code 2: on return, onActivityResult only posts the check, because orderNo
            // was already set here.
            OrderPayLauncher.launch(this, 2, orderBean)
        }
    }

    override fun showPayUrl(payUrlBean: PayUrlBean) {
        val title = getString(R.string.pay_title)
        val dataBean = payUrlBean.data
        // Opens the payment page with request code 3; data is used without a null check.
        WebActivity.start(this, title, dataBean.payOrderUrl, null, 3)
    }

    companion object {
        /**
         * Numbers that goToPay sends as the pay way to createOrder.
         */
        const val PAY_TYPE_DOKY = 1

        /**
         * 转账到 UPI
         */
        const val PAY_TYPE_UPI = 2

        /**
         * 转账到银行卡
         */
        const val PAY_TYPE_NET_BANKING = 3
        /**
         * Compared with productInfo.type in when and if branches; the case must match exactly.
         */
        const val TYPE_VIP = "Vip"
        const val TYPE_COIN = "Coin"
        const val TYPE_STAMP = "Stamp"
        const val KEY_PRODUCT_INFO = "product_info"
        /**
         * Number of attempts passed to checkOrderStateWithRetry.
         */
        const val CHECK_TIMES = 3

        /**
         * The only entry point in this code: it puts the product under KEY_PRODUCT_INFO, which
         * initData reads back.
         */
        fun start(context: Context, productInfo: ProductInfo) {
            val intent = Intent(context, PayActivityStream::class.java)
            intent.putExtra(KEY_PRODUCT_INFO, productInfo)
            context.startActivity(intent)
        }
    }
}
