/*
 * Drives the coin, stamp and VIP screens and the pay screen against a local backend server. Each
 * test registers a fresh user and writes it into the UserData singleton. Purchases go through
 * PlayBilling.setPurchase, which sets what the device reports. BackendServer.recordPurchase makes
 * the server accept that purchase; without it the server refuses the purchase. Every activity
 * opened with open is kept in opened and destroyed after the test, and UserData is reset, because
 * both outlive the test. waitFor advances the looper clock 100 ms per pass, so delayed posts run
 * too.
 */
package com.vallaria.chat.pay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import billing.PayPageActivity
import billing.PlayBilling
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.helper.DateFormatUtil
import com.vallaria.chat.helper.SimpleObserver
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.ui.coin.CoinActivityFast
import com.vallaria.chat.ui.me.MeActivityStream
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.pay.PayActivityStream
import com.vallaria.chat.ui.pay.ProductInfo
import com.vallaria.chat.ui.stamp.StampActivityStream
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream
import com.vallaria.chat.ui.vip.RenewVipActivity
import com.vallaria.chat.ui.vip.VipActivityStream
import com.vallaria.chat.ui.web.WebActivity
import com.vallaria.chat.widget.CustomDialog
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.RtmClientManager
import com.vallaria.chat.user.UserTabHost
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PayTest {

    @Before
    fun startServer() {
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
        // The registration result is captured with a plain observer, and waitFor drains the looper
        // until it arrives.
        var login: LoginBean? = null
        DataManager.getApiService().register("Ann", 0, "2000-01-01")
            .subscribe(object : SimpleObserver<LoginBean>() { override fun onNext(t: LoginBean) { login = t } })
        waitFor { login != null }
        UserData.getInstance().token = login!!.token
        UserData.getInstance().userId = login!!.user_id
        // Starts each test with no VIP level, no VIP end time and no stamps.
        UserData.getInstance().apply { isSaveEmail = 1; vipLevel = 0; vipEndTime = null; stamp = 0 }
        AppInitializer.reset()
    }

    /** The screens and the user of these tests go with the server: the singletons outlive the test. */
    @After
    fun stopServer() {
        opened.forEach { it.pause().stop().destroy() }
        BackendServer.stop()
        UserData.getInstance().apply { token = null; name = null; headUrl = null; vipLevel = 0; stamp = 0; fcoin = 0.0 }
    }

    /** Runs the main looper (its clock included) until the answers from the server have arrived. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline is 15 seconds. done() is checked once more in the assertion, so a timeout
        // fails the test.
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            // idleFor also moves the looper clock, which runs tasks posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /**
     * Every activity opened through open or built directly is added here, so stopServer can take
     * it through pause, stop and destroy.
     */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** Lays the list out and clicks view id (or the row itself) in row [row] once it has [rows] rows. */
    private fun click(list: RecyclerView, rows: Int, row: Int, id: Int = View.NO_ID) {
        // Waits until the adapter holds the expected row count, then measures and lays the list
        // out at 1080 by 1920 so it creates its row views.
        waitFor { list.adapter!!.itemCount == rows }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // rows from the top fit on the laid-out screen.
        val item = list.getChildAt(row)
        (if (id == View.NO_ID) item else item.findViewById(id)).performClick()
    }

    /**
     * Reads the product that a buy button passed on to the pay screen.
     */
    private fun product(intent: Intent) = intent.getParcelableExtra<ProductInfo>(PayActivityStream.KEY_PRODUCT_INFO)

    private fun payScreen(info: ProductInfo) =
        open(PayActivityStream::class.java, Intent().putExtra(PayActivityStream.KEY_PRODUCT_INFO, info))

    /**
     * The ids 21 and 11 are the ones later given to setPurchase as "21" and "11". Only the coin
     * and stamp products fill the last two fields.
     */
    private val vip21 = ProductInfo("Vip", 21, "9.99", "$", "30 days", 0, null, null)
    private val stamp11 = ProductInfo("Stamp", 11, "0.99", "$", "5 stamps", 0, "0.99", "USD")
    private val coin1 = ProductInfo("Coin", 1, "0.99", "$", "100 coins", 0, "0.99", "USD")

    /** Pay way rows as the server lists them: Google, Doky, UPI, net banking, Coda. */
    private fun choose(pay: PayActivityStream, row: Int) = click(pay.findViewById(R.id.rv_pay_channel), 5, row)

    @Test
    fun coinScreenShowsTheBalanceAndOpensTheRecharge() {
        // 120.0 coins must show as "120", without decimals.
        UserData.getInstance().fcoin = 120.0
        val coin = open(CoinActivityFast::class.java)
        assertEquals("120", coin.findViewById<TextView>(R.id.tv_coin_count).text.toString())
        coin.findViewById<View>(R.id.tv_recharge_coin).performClick()
        assertEquals(RechargeCoinActivity::class.java.name, started(coin).component!!.className)
    }

    @Test
    fun productListsLoadAndTheirBuyButtonsOpenThePayScreenWithThatProduct() {
        val coins = open(RechargeCoinActivity::class.java)
        // Row 1 of three coin products is the product with id 2; the recharge limit text loads
        // with the list.
        click(coins.findViewById(R.id.recycler_view), 3, 1, R.id.tv_buy)
        assertEquals("Recharge up to 100 at a time", coins.findViewById<TextView>(R.id.tv_recharge_limit).text)
        val coin = product(started(coins))
        assertEquals(listOf("Coin", 2L, "4.99", "550 coins"), listOf(coin.type, coin.id, coin.price, coin.name))

        val stamps = open(RechargeStampActivityStream::class.java)
        click(stamps.findViewById(R.id.recycler_view), 2, 0, R.id.tv_buy)
        val stamp = product(started(stamps))
        assertEquals(listOf("Stamp", 11L, "5 stamps"), listOf(stamp.type, stamp.id, stamp.name))

        val vip = open(VipActivityStream::class.java)
        click(vip.findViewById(R.id.rv_vip_product), 3, 2, R.id.tv_buy)
        // Row 2 of the three VIP products has id 23.
        assertEquals(listOf("Vip", 23L), product(started(vip)).let { listOf(it.type, it.id) })
    }

    @Test
    fun payScreenListsTheWaysAndAChoiceCreatesTheOrder() {
        val pay = payScreen(coin1)
        assertEquals("100 coins", pay.findViewById<TextView>(R.id.tv_pay_type).text)
        choose(pay, 1)
        // peek leaves the launch in place; the next line pops it.
        waitFor { shadowOf(pay).peekNextStartedActivityForResult() != null }
        val page = shadowOf(pay).nextStartedActivityForResult
        assertEquals(2, page.requestCode)
        assertEquals(PayPageActivity::class.java.name, page.intent.component!!.className)
        // The pay page gets the same order number the pay screen now holds, and that number starts
        // with "OD".
        assertEquals(pay.orderNo, page.intent.getStringExtra(PayPageActivity.EXTRA_ORDER))
        assertTrue(pay.orderNo!!.startsWith("OD"))
    }

    @Test
    fun unpaidOrderCheckShowsTheFailure() {
        val pay = payScreen(coin1)
        choose(pay, 1)
        waitFor { shadowOf(pay).peekNextStartedActivityForResult() != null }
        // The test says the page came back paid; the server's check still says unpaid.
        shadowOf(pay).receiveResult(shadowOf(pay).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { ShadowToast.getTextOfLatestToast() == pay.getString(R.string.pay_tips_pay_fail) }
        // A failed check leaves the pay screen open.
        assertFalse(pay.isFinishing)
    }

    @Test
    fun googlePayWithTheStandInAsItComesOrAnUnrecordedPurchaseGrantsNothing() {
        val coinPay = payScreen(coin1)
        // With no purchase set on PlayBilling, the Google way ends in the cancel toast, for coins
        // as well as for VIP.
        choose(coinPay, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == coinPay.getString(R.string.pay_tips_pay_cancel) }
        val pay = payScreen(vip21)
        choose(pay, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == pay.getString(R.string.pay_tips_pay_cancel) }
        // A purchase that the device reports but Play never recorded is refused by the server.
        PlayBilling.setPurchase("21")
        choose(pay, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == pay.getString(R.string.pay_tips_pay_fail) }
        assertEquals(0, UserData.getInstance().vipLevel)
        assertFalse(pay.isFinishing)
    }

    @Test
    fun verifiedGooglePurchaseGrantsVipAndTheVipAndMeScreensShowIt() {
        // These screens are opened before the purchase, so the assertions below check how they
        // react to it while already open.
        val vip = open(VipActivityStream::class.java)
        val me = open(MeActivityStream::class.java)
        assertEquals(View.GONE, me.findViewById<View>(R.id.layout_stamp).visibility)
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.rv_vip_product).visibility)
        // setPurchase returns the value the server must know, and recordPurchase stores it for
        // product "21".
        BackendServer.recordPurchase(PlayBilling.setPurchase("21"), "21")
        val pay = payScreen(vip21)
        choose(pay, 0)
        waitFor { pay.isFinishing }
        assertEquals(1, UserData.getInstance().vipLevel)
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.layout_vip_info).visibility)
        assertEquals(View.GONE, vip.findViewById<View>(R.id.rv_vip_product).visibility)
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.layout_stamp).visibility)
        // The expected end date is today plus 30 days, 30 * 86400000 ms, in the app's display
        // format.
        val end = DateFormatUtil.displayFormat().format(Date(System.currentTimeMillis() + 30 * 86400000L))
        waitFor { vip.findViewById<TextView>(R.id.tv_vip_time).text == "VIP until: $end" }
    }

    @Test
    fun vipBoughtDuringTheSessionCallsFromTheUserTabAndThePeersPhoneRings() {
        // A second account acts as the callee; only its rtm_account is used, to log in a separate
        // RTM client.
        var him: LoginBean? = null
        DataManager.getApiService().register("Bob", 1, "1995-01-01")
            .subscribe(object : SimpleObserver<LoginBean>() { override fun onNext(t: LoginBean) { him = t } })
        waitFor { him != null }
        val rings = ArrayList<String>()
        val app = RuntimeEnvironment.getApplication()
        // Grants the permissions the call path needs and gives every media file 1000 ms of info,
        // so playback can be prepared.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Both listeners are dynamic proxies that return null for every method. The call listener
        // also records each callback's name in rings.
        val phone = RtmClient.createInstance(app, "app", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtmClientListener::class.java)) { _, _, _ -> null } as RtmClientListener)
        phone.rtmCallManager.setEventListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtmCallEventListener::class.java)) { _, m, _ -> rings.add(m.name); null } as RtmCallEventListener)
        phone.login("token", him!!.rtm_account, null)
        BackendServer.recordPurchase(PlayBilling.setPurchase("21"), "21")
        val pay = payScreen(vip21)
        choose(pay, 0)
        // The purchase must finish and AgoraUtil must report the user online before the call is
        // attempted.
        waitFor { pay.isFinishing && AgoraUtil.isOnline() }
        var signed = false
        DataManager.getApiService().sign().subscribe { signed = true }
        waitFor { signed }
        // A price of 10 with 10 coins, after sign(), lets the call go ahead.
        AgoraUtil.setAudioTalkPayFcoin(10)
        UserData.getInstance().fcoin = 10.0
        val tab = Robolectric.buildActivity(UserTabHost::class.java).setup().also { opened.add(it) }.get().tab
        // The tab loads a user from the server; the test waits until it is the second account.
        waitFor { tab.userId == him!!.user_id }
        tab.view!!.findViewById<View>(R.id.iv_like).performClick()
        waitFor { tab.childFragmentManager.findFragmentByTag("call_confirm") != null }
        (tab.childFragmentManager.findFragmentByTag("call_confirm") as CustomDialog).view!!.findViewById<View>(R.id.tv_positive).performClick()
        waitFor { shadowOf(tab.activity!!).peekNextStartedActivity() != null }
        // The launch intent from the tab is replayed into a real SingleVoiceActivityStream, which
        // places the call.
        open(SingleVoiceActivityStream::class.java, started(tab.activity!!))
        // The peer's proxy listener records onRemoteInvitationReceived when the invitation
        // arrives.
        waitFor { "onRemoteInvitationReceived" in rings }
        // Both RTM clients log out so no session survives into the next test.
        RtmClientManager.getInstance().logout()
        phone.logout(null)
    }

    @Test
    fun verifiedStampPurchaseClosesTheStampRechargeAndUpdatesTheCount() {
        // Both stamp screens are open before the verified purchase of product "11".
        val stamps = open(StampActivityStream::class.java)
        val recharge = open(RechargeStampActivityStream::class.java)
        BackendServer.recordPurchase(PlayBilling.setPurchase("11"), "11")
        val pay = payScreen(stamp11)
        choose(pay, 0)
        // A verified stamp purchase finishes the pay screen and the open stamp recharge screen
        // together.
        waitFor { pay.isFinishing && recharge.isFinishing }
        // The stamp screen already open updates to 5, and so does UserData.stamp.
        waitFor { stamps.findViewById<TextView>(R.id.tv_stamp_count).text == "5" }
        assertEquals(5, UserData.getInstance().stamp)
    }

    @Test
    fun anH5PayWayOpensTheOrdersPayPage() {
        val pay = payScreen(coin1)
        // Row 2 is the first pay way that leads to a web page; the order's URL contains
        // "/h5pay/OD".
        choose(pay, 2)
        waitFor { shadowOf(pay).peekNextStartedActivity() != null }
        val web = shadowOf(pay).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/h5pay/OD"))
    }

    @Test
    fun leavingThePayScreenAsksFirst() {
        val pay = payScreen(coin1)
        // Back does not close the screen at once; it first shows the payDialog.
        pay.onBackPressed()
        waitFor { pay.supportFragmentManager.findFragmentByTag("payDialog") != null }
        assertFalse(pay.isFinishing)
        val dialog = (pay.supportFragmentManager.findFragmentByTag("payDialog") as CustomDialog).view!!
        assertEquals(pay.getString(R.string.pay_abandon_dialog_content), dialog.findViewById<TextView>(R.id.tv_content).text)
        // The negative button confirms leaving and finishes the screen.
        dialog.findViewById<View>(R.id.tv_negative).performClick()
        assertTrue(pay.isFinishing)
    }

    @Test
    fun vipScreenShowsTheMemberPanelForAVipAndTheRenewalListOpensThePayScreen() {
        // The user is set up as a VIP with a name and end time before the screen opens, so it
        // shows the member panel from the start.
        UserData.getInstance().vipLevel = 1
        UserData.getInstance().name = "Ann"
        UserData.getInstance().vipEndTime = "2031-05-01 10:00:00"
        val vip = open(VipActivityStream::class.java)
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.layout_vip_info).visibility)
        assertEquals(View.GONE, vip.findViewById<View>(R.id.rv_vip_product).visibility)
        assertEquals("Ann", vip.findViewById<TextView>(R.id.tv_nickname).text)
        assertTrue(vip.findViewById<TextView>(R.id.tv_vip_time).text.endsWith("2031-05-01"))
        // Renewal needs the VIP data loaded from the server first.
        waitFor { vip.vipData != null }
        vip.findViewById<View>(R.id.tv_vip_renew).performClick()
        val renew = open(RenewVipActivity::class.java, started(vip))
        // Row 0 of the renewal list is product 21.
        click(renew.findViewById(R.id.rv_vip_product), 3, 0, R.id.tv_buy)
        assertEquals(listOf("Vip", 21L), product(started(renew)).let { listOf(it.type, it.id) })

        // The renewal screen, the last one opened, is destroyed here, which also takes it out of
        // stopServer's cleanup.
        opened.removeAt(opened.lastIndex).pause().stop().destroy()
        // A VIP success event is posted after the renewal screen is destroyed, and it must not
        // finish that screen.
        RxBus.getInstance().post(BuyVipSuccessEvent(PayTest::class.java.name))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(renew.isFinishing)
    }
}
