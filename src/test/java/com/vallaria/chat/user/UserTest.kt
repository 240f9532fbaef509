/*
 * Tests the people-browsing tab (UserCenterFragmentStream hosted in UserTabHost) and the user
 * detail screen (UserDetailActivityStream) against a BackendServer started on a free local port
 * for each test. The people helper registers the women to browse and then the logged-in man, so
 * the token in UserData is always his. Background requests finish on other threads, so waitFor
 * drains the main looper between checks. Started intents, toasts and dialogs are read from
 * Robolectric shadows: dialogs are found by tag and confirmed through their positive button. The
 * tests cover paging, skipping, greeting, the coin check before a call, blocking and reporting,
 * and the tab following the user of a closed detail screen.
 */
package com.vallaria.chat.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.user.UserCenterFragmentStream
import com.vallaria.chat.ui.user.detail.UserDetailActivityStream
import com.vallaria.chat.ui.vip.VipActivityStream
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import com.vallaria.chat.widget.CustomDialog
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.util.concurrent.TimeUnit

/**
 * Minimal host that puts the tab into the content view. commitNow makes the fragment's view exist
 * once setup() returns.
 */
class UserTabHost : FragmentActivity() {
    val tab = UserCenterFragmentStream()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class UserTest {

    private val api = DataManager.getApiService()
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Ids of the registered women, in registration order.
     */
    private var women = listOf<Long>()

    /**
     * The condition is checked before the first drain, and the loop ends quietly on timeout; the
     * final assertTrue reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        var done = what()
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
            done = what()
        }
        assertTrue(done)
    }

    /**
     * Returns the first emitted value. A request that never emits keeps waiting until waitFor's
     * ten seconds run out.
     */
    private fun <T : Any> get(request: Observable<T>): T {
        var result: T? = null
        request.subscribe { result = it }
        waitFor { result != null }
        return result!!
    }

    /**
     * nextStartedActivity consumes each intent, so successive calls see successive launches.
     */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Women to browse, then the logged-in man who browses them. */
    private fun people(count: Int, vip: Boolean = false) {
        women = (1..count).map { get(api.register("W$it", 0, "1996-01-01")).user_id }
        val me = get(api.register("Me", 1, "1990-01-01"))
        // The VIP level and a zero coin balance are set locally, which the call and chat tests
        // rely on.
        UserData.getInstance().apply { token = me.token; vipLevel = if (vip) 1 else 0; fcoin = 0.0 }
    }

    private fun tab(): UserCenterFragmentStream {
        // userId stays -1 until the tab has loaded its first person.
        val tab = Robolectric.buildActivity(UserTabHost::class.java).setup().get().tab
        waitFor { tab.userId != -1L }
        return tab
    }

    /**
     * Done once the user id field shows the requested id, meaning the profile has loaded.
     */
    private fun detail(id: Long) = Robolectric.buildActivity(UserDetailActivityStream::class.java,
            Intent(app, UserDetailActivityStream::class.java).putExtra("user_id", id)).setup()
            .also { c -> waitFor { c.get().findViewById<TextView>(R.id.tv_user_id).text == id.toString() } }

    private fun UserCenterFragmentStream.tap(id: Int) = view!!.findViewById<View>(id).performClick()

    private fun confirm(fm: android.support.v4.app.FragmentManager, tag: String) {
        // Runs the pending fragment transaction so the dialog exists under its tag before its
        // button is clicked.
        ShadowLooper.idleMainLooper()
        (fm.findFragmentByTag(tag) as CustomDialog).view!!.findViewById<View>(R.id.tv_positive).performClick()
    }

    /** The backend replacement on this machine, fresh for each test. */
    @Before fun server() { HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0) }
    @After fun serverDown() = BackendServer.stop()

    @Test
    fun tabShowsPeopleOneByOneAndLoadsTheNextPageAtTheEnd() {
        // Ten skips through eleven women must show every one exactly once, so the tab has to fetch
        // more people after the first batch.
        people(11)
        val tab = tab()
        val shown = arrayListOf(tab.userId)
        repeat(10) {
            tab.tap(R.id.iv_dislike1)
            // Waits for an id not seen yet, so a repeat would time out.
            waitFor { tab.userId !in shown }
            shown.add(tab.userId)
        }
        assertEquals(women.toSet(), shown.toSet())
    }

    @Test
    fun skippingTheOnlyPersonShowsHerAgainWithTheButtonsBack() {
        // With one woman, skipping runs out of people. She must come back with the skip button
        // enabled again.
        people(1)
        val tab = tab()
        tab.tap(R.id.iv_dislike1)
        waitFor { tab.view!!.findViewById<View>(R.id.iv_dislike1).isEnabled }
        assertEquals(women[0], tab.userId)
    }

    @Test
    fun tappingThePhotoOpensThatUsersDetail() {
        people(1)
        val tab = tab()
        tab.tap(R.id.iv_image)
        val intent = started(tab.activity!!)
        assertEquals(UserDetailActivityStream::class.java.name, intent.component!!.className)
        assertEquals(women[0], intent.getLongExtra("user_id", 0))
    }

    @Test
    fun likeGreetsShowsTheToastAndMovesOn() {
        people(2)
        val tab = tab()
        val greeted = tab.userId
        tab.tap(R.id.iv_like)
        waitFor { toast() == app.getString(R.string.greet_sent) }
        // The greeting is checked on the server, not just in the UI.
        assertEquals(0, get(api.getUser(greeted)).user.hello_step)
        // The move to the next person happens after a delay, so the looper clock is advanced by a
        // second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitFor { tab.userId != greeted }
    }

    @Test
    fun callOffersRechargeWithoutCoinsAndConfirmsThenCallsWithThem() {
        // VIP and a call price of 10 coins with a balance of 0, so the like button leads to the
        // coin_not_enough dialog, which opens recharge.
        people(1, vip = true)
        AgoraUtil.setAudioTalkPayFcoin(10)
        val tab = tab()
        tab.tap(R.id.iv_like)
        confirm(tab.childFragmentManager, "coin_not_enough")
        assertEquals(RechargeCoinActivity::class.java.name, started(tab.activity!!).component!!.className)

        get(api.sign())
        UserData.getInstance().fcoin = 10.0
        tab.tap(R.id.iv_like)
        confirm(tab.childFragmentManager, "call_confirm")
        assertEquals(SingleVoiceActivityStream::class.java.name, started(tab.activity!!).component!!.className)
    }

    @Test
    fun detailShowsTheProfileFields() {
        // Ann fills in her profile with her own token first, because people(0) then replaces the
        // token with Me's.
        val her = get(api.register("Ann", 0, "1996-01-01"))
        UserData.getInstance().token = her.token
        get(api.updateUserInfo("Ann", 0, null, null, null, 165, 50, 2, null, "Hello there", "Nurse", "Chess", null, null))
        people(0)
        val a = detail(her.user_id).get()
        val texts = listOf(R.id.tv_name, R.id.tv_sign, R.id.tv_hobby, R.id.tv_occupation, R.id.tv_height, R.id.tv_weight, R.id.tv_temperament)
                .map { a.findViewById<TextView>(it).text.toString() }
        // Height and weight get "cm" and "kg" appended. The stored temperament 2 is shown as
        // ChatConfig.temperaments[2].
        assertEquals(listOf("Ann", "Hello there", "Chess", "Nurse", "165cm", "50kg", ChatConfig.temperaments[2]), texts)
        assertEquals(View.GONE, a.findViewById<View>(R.id.love_status_view).visibility)
        // A profile without extra photos still gives the pager one page.
        assertEquals(1, a.findViewById<ViewPager>(R.id.vp_image).adapter!!.count)
    }

    @Test
    fun detailWithoutAUserBrowsesPeople() {
        people(1)
        // Without a user_id extra, the detail screen browses people: the like button shows, and
        // skipping loads the first woman.
        val a = Robolectric.buildActivity(UserDetailActivityStream::class.java).setup().get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_like).visibility)
        a.findViewById<View>(R.id.iv_dislike).performClick()
        waitFor { a.findViewById<TextView>(R.id.tv_user_id).text == women[0].toString() }
    }

    @Test
    fun detailGreetsOnce() {
        people(1)
        val a = detail(women[0]).get()
        val button = a.findViewById<View>(R.id.layout_chat_or_say_hello)
        // The button carries SAY_HELLO_TAG only once the screen knows no greeting has been sent.
        waitFor { button.tag == UserDetailActivityStream.SAY_HELLO_TAG }
        button.performClick()
        waitFor { toast() == app.getString(R.string.greet_sent) }
        // The button stays disabled after one greeting, so it cannot be sent twice.
        assertFalse(button.isEnabled)
        assertEquals(0, get(api.getUser(women[0])).user.hello_step)
    }

    @Test
    fun chatOffersVipToOthersAndOpensTheConversationForAVip() {
        people(1)
        val a = detail(women[0]).get()
        a.findViewById<View>(R.id.iv_chat).performClick()
        // A non-VIP gets the "uservip" dialog, whose confirm opens the VIP screen.
        confirm(a.supportFragmentManager, "uservip")
        assertEquals(VipActivityStream::class.java.name, started(a).component!!.className)

        UserData.getInstance().vipLevel = 1
        a.findViewById<View>(R.id.iv_chat).performClick()
        // For a VIP, chat is opened through a "rong" URI whose targetId is the viewed user.
        val chat = started(a).data!!
        assertEquals("rong", chat.scheme)
        assertEquals(women[0].toString(), chat.getQueryParameter("targetId"))
    }

    @Test
    fun menuBlocksUnblocksAndReports() {
        people(1)
        val a = detail(women[0]).get()
        // Each call opens the menu again and takes the newest popup, because the label depends on
        // the current block state.
        fun menu(): PopupWindow {
            a.findViewById<View>(R.id.ivMore).performClick()
            return shadowOf(app).latestPopupWindow
        }
        fun PopupWindow.label() = contentView.findViewById<TextView>(R.id.user_othershome_pop_block_tx).text.toString()

        val first = menu()
        assertEquals(a.getString(R.string.btn_common_black), first.label())
        first.contentView.findViewById<View>(R.id.user_othershome_pop_block_ll).performClick()
        assertEquals(a.getString(R.string.user_blocked), toast())
        // The popup closes after blocking.
        assertFalse(first.isShowing)

        val second = menu()
        // After blocking, the same entry offers to cancel the block.
        assertEquals(a.getString(R.string.other_home_cancel_black), second.label())
        second.contentView.findViewById<View>(R.id.user_othershome_pop_report_ll).performClick()
        assertEquals(a.getString(R.string.user_report_success), toast())
    }

    @Test
    fun closingTheDetailShowsItsUserOnTheTab() {
        people(2)
        val tab = tab()
        // Picks the woman the tab is not showing, so a change can only come from the closed detail
        // screen.
        val other = women.first { it != tab.userId }
        // Running the detail screen through to destroy is what hands its user back to the tab.
        detail(other).pause().stop().destroy()
        waitFor { tab.userId == other }
    }
}
