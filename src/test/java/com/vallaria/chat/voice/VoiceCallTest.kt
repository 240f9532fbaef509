/*
 * Drives the voice call screen SingleVoiceActivityStream from call out, incoming call, refusal and
 * countdown through to balance warnings, gifts and hang-up. The RxJava computation scheduler is
 * replaced by a TestScheduler, so talk time, countdowns and balance checks move only when a test
 * calls clock.advanceTimeBy. Looper time is separate and moves through idle or idleFor. Every
 * listener callback of the other side is recorded by name through a dynamic proxy, and the latest
 * invitation it receives is kept for accepting or refusing. Screens are opened by calling start()
 * and then building the activity from the intent it recorded. Tear-down destroys screens still
 * alive, logs out both clients, resets RxJava and stops the server.
 */
package com.vallaria.chat.voice

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.event.CoinPaySuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.RtmClientManager
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.sdk.voice.VoiceEngine
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import com.vallaria.chat.ui.voice.VoiceCallPresenter
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import com.vallaria.chat.sdk.im.RongIMUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The call screen against the RTM/RTC stand-ins: "me" (rtm1, user 1) through the app's own
 * RtmClientManager and VoiceEngine, the other side (rtm2, user 2) as a bare client of the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceCallTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Installed as the computation scheduler in setUp. Delayed and periodic Rx work waits until
     * this clock is advanced.
     */
    private val clock = TestScheduler()
    /**
     * Every screen opened, so tear-down can destroy those still alive.
     */
    private val screens = ArrayList<ActivityController<SingleVoiceActivityStream>>()
    /**
     * Names of the other side's callbacks in arrival order, checked with "in" by the tests.
     */
    private val peerEvents = ArrayList<String>()
    /**
     * The latest RemoteInvitation the other side received, captured by the recorder.
     */
    private var peerInvitation: RemoteInvitation? = null
    /**
     * The invitation the other side sent in incoming-call tests, kept so it can be cancelled.
     */
    private var peerCall: LocalInvitation? = null
    private lateinit var peer: RtmClient
    /**
     * Defaults to 2 and is replaced by the server-side id in signUpWithTenCoins. It serves as the
     * callee id and the conversation target.
     */
    private var peerId = 2L

    @Suppress("UNCHECKED_CAST")
    private fun <T> recorder(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        peerEvents.add(method.name)
        (args?.firstOrNull() as? RemoteInvitation)?.let { peerInvitation = it }
        null
    } as T

    /** Drains the main looper until the condition holds (network answers arrive from other threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!condition() && System.currentTimeMillis() < end)
        assertTrue(condition())
    }

    @Before
    fun setUp() {
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
        // Every request for the computation scheduler gets the same TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Every media source reports a 1000 ms duration and no preparation delay, so ringtone
        // playback prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Granting the permissions up front lets the screen go straight to the call.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Me is user 1 with 100 coins; balance tests overwrite fcoin.
        UserData.getInstance().apply { userId = 1L; name = "Ann"; fcoin = 100.0 }
        RtmClientManager.getInstance().init(app)
        RtmClientManager.getInstance().login("token", ME)
        // The other side gets its own client whose events all go to the recorder.
        peer = RtmClient.createInstance(app, "app", recorder(RtmClientListener::class.java))
        peer.rtmCallManager.setEventListener(recorder(RtmCallEventListener::class.java))
        peer.login("token", PEER, null)
        UserData.getInstance().rctoken = "rc"
        // A RongIM connection, so call results written as messages can be read back from the
        // conversation.
        RongIMUtils.connect()
    }

    @After
    fun tearDown() {
        // Screens that already finished and were destroyed, as in the countdown test, are skipped.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        RtmClientManager.getInstance().logout()
        peer.logout(null)
        // Restores the default schedulers, so the TestScheduler does not leak into later tests.
        RxJavaPlugins.reset()
        BackendServer.stop()
    }

    private fun open(direction: SingleVoiceInfo.CallDirection, channel: String): SingleVoiceActivityStream {
        val info = SingleVoiceInfo().apply {
            this.direction = direction.value
            callType = SingleVoiceInfo.MediaType.VOICE.value
            channelId = channel
            // The caller is me on a call out and the other side otherwise. extra always names the
            // other side.
            callerId = if (direction == SingleVoiceInfo.CallDirection.CALL_OUT) ME else PEER
            extra = PEER
        }
        val user = CallUserInfo().apply { id = peerId; name = "Mia" }
        // start() only records the launch intent; show() builds the activity from it.
        SingleVoiceActivityStream.start(app, info, user, 0)
        return show()
    }

    /** Opens the screen that the last start() asked for. */
    private fun show(): SingleVoiceActivityStream {
        // nextStartedActivity consumes the intent that start() recorded.
        val controller = Robolectric.buildActivity(SingleVoiceActivityStream::class.java, shadowOf(app).nextStartedActivity).setup()
        screens.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun presenter(screen: SingleVoiceActivityStream) = screen.presenter as VoiceCallPresenter

    /** Calls out, the other side accepts and joins, and the talk clock starts. */
    private fun connectedCallOut(channel: String): SingleVoiceActivityStream {
        val screen = open(SingleVoiceInfo.CallDirection.CALL_OUT, channel)
        // Accepts the invitation that the screen's call out delivered to the other side.
        peer.rtmCallManager.acceptRemoteInvitation(peerInvitation, null)
        shadowOf(Looper.getMainLooper()).idle()
        // A second engine joins the same channel as uid 2, playing the other side. Idling two
        // looper seconds lets the join callbacks reach the screen.
        RtcEngine.create(app, "app", object : IRtcEngineEventHandler() {}).joinChannel("token", channel, "", 2)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        return screen
    }

    private fun incomingCall(channel: String): SingleVoiceActivityStream {
        // The invitation content is a JSON CallUserInfo for the other side (id 2, "Mia"), which
        // the incoming screen shows.
        peerCall = peer.rtmCallManager.createLocalInvitation(ME).apply {
            channelId = channel
            content = Gson().toJson(CallUserInfo().apply { id = 2L; name = "Mia"; callType = 1 })
        }
        peer.rtmCallManager.sendLocalInvitation(peerCall, null)
        return show()
    }

    /**
     * Last message in the private conversation with peerId. The cast assumes it is a TextMessage.
     */
    private fun lastMessage() = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, peerId.toString()).last().content as TextMessage

    @Test
    fun callOutInvitesThenJoinsOnAcceptAndCountsTheTalkTime() {
        val screen = connectedCallOut("ch-out")
        assertEquals("ch-out", peerInvitation!!.channelId)
        // The invitation carries my own id, 1, from UserData.
        assertEquals(1L, Gson().fromJson(peerInvitation!!.content, CallUserInfo::class.java).id)
        assertTrue(presenter(screen).joined)
        assertEquals(screen.getString(R.string.chat_single_call_other_connect_call), ShadowToast.getTextOfLatestToast())
        // Three seconds on the scheduler show as "00:03" in minutes and seconds.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:03", screen.findViewById<TextView>(R.id.tv_call_time).text.toString())
    }

    @Test
    fun refusedCallClosesTheScreenWithItsMessage() {
        val screen = open(SingleVoiceInfo.CallDirection.CALL_OUT, "ch-refused")
        // A refusal closes the screen, shows a toast and writes the refused message into the
        // conversation.
        peer.rtmCallManager.refuseRemoteInvitation(peerInvitation, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.chat_single_call_other_reject_call), ShadowToast.getTextOfLatestToast())
        assertEquals(screen.getString(R.string.chat_single_call_refused), lastMessage().content)
    }

    @Test
    fun callCancelledByTheCallerClosesTheIncomingScreen() {
        val screen = incomingCall("ch-cancel")
        assertEquals("Mia", screen.findViewById<TextView>(R.id.tv_user_name).text.toString())
        peer.rtmCallManager.cancelLocalInvitation(peerCall, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.chat_single_call_other_hang_up_over_call), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun incomingCallAcceptedJoinsTheChannel() {
        val screen = incomingCall("ch-accept")
        screen.findViewById<View>(R.id.layout_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting on my side is reported to the caller as accepted.
        assertTrue("onLocalInvitationAccepted" in peerEvents)
        assertTrue(presenter(screen).joined)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_mute).visibility)
    }

    @Test
    fun incomingCallRefusedRefusesTheInvitation() {
        val screen = incomingCall("ch-refuse")
        screen.findViewById<View>(R.id.layout_refuse).performClick()
        assertTrue("onLocalInvitationRefused" in peerEvents)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun muteAndHandsFreeSwitchTheEngine() {
        val screen = incomingCall("ch-switch")
        screen.findViewById<View>(R.id.layout_accept).performClick()
        // The engine is a private field of VoiceEngine, so reflection is used to read its mute and
        // speaker state.
        val engine = VoiceEngine::class.java.getDeclaredField("engine").apply { isAccessible = true }
            .get(presenter(screen).voiceEngine) as RtcEngine
        screen.findViewById<View>(R.id.layout_mute).performClick()
        screen.findViewById<View>(R.id.layout_hands_free).performClick()
        // One tap each switches mute and speakerphone on; a second mute tap switches mute off.
        assertTrue(engine.isLocalAudioMuted && engine.isSpeakerphoneEnabled)
        screen.findViewById<View>(R.id.layout_mute).performClick()
        assertTrue(!engine.isLocalAudioMuted)
    }

    @Test
    fun countdownClosesAnUnansweredCallAndCancelsTheInvitation() {
        val screen = open(SingleVoiceInfo.CallDirection.CALL_OUT, "ch-unanswered")
        // Letting the whole countdown pass without an answer ends the call.
        clock.advanceTimeBy(SingleVoiceActivityStream.COUNT_DOWN_SECONDS.toLong(), TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // The cancellation is checked only after the finished screen is destroyed.
        screens.last().pause().stop().destroy()
        assertTrue("onRemoteInvitationCanceled" in peerEvents)
    }

    @Test
    fun lowBalanceShowsTheWarningThenOpensRecharge() {
        // Price 10 coins per 60-second unit with a balance of 10. After 1 second the warning shows
        // 59 seconds left. After 59 more, 60 in all, the balance is used up: recharge opens and
        // the call screen finishes.
        AgoraUtil.setAudioTalkPayFcoin(10)
        AgoraUtil.setAudioTalkPayTimeUnit(60)
        UserData.getInstance().fcoin = 10.0
        val screen = connectedCallOut("ch-low")
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        val warning = screen.findViewById<TextView>(R.id.tv_voice_count_down)
        assertEquals(View.VISIBLE, warning.visibility)
        assertTrue(warning.text.contains("59"))
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RechargeCoinActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** Both users on the backend replacement; the caller gets 10 coins there by signing in daily. */
    private fun signUpWithTenCoins() {
        // Both registrations run at once, and only Ann's token is awaited. The daily sign then
        // credits her 10 coins on the server.
        val api = DataManager.getApiService()
        var token: String? = null
        api.register("Mia", 1, "2000-01-01").subscribe { peerId = it.user_id }
        api.register("Ann", 1, "1990-01-01").subscribe { token = it.token }
        waitFor { token != null }
        UserData.getInstance().token = token
        var signed = false
        api.sign().subscribe { signed = true }
        waitFor { signed }
    }

    @Test
    fun coinPurchaseReloadsTheBalance() {
        signUpWithTenCoins()
        // The local balance is zeroed so that reaching 10 can only come from the server, reloaded
        // after the payment event.
        UserData.getInstance().fcoin = 0.0
        open(SingleVoiceInfo.CallDirection.CALL_OUT, "ch-paid")
        RxBus.getInstance().post(CoinPaySuccessEvent("pay"))
        waitFor { UserData.getInstance().fcoin == 10.0 }
    }

    @Test
    fun giftDuringTheCallDebitsCoinsAndPostsTheGiftMessage() {
        signUpWithTenCoins()
        UserData.getInstance().fcoin = 10.0
        val screen = connectedCallOut("ch-gift")
        screen.findViewById<View>(R.id.iv_gift).performClick()
        // giftPop is set once the gift list has loaded.
        waitFor { screen.giftPop != null }
        screen.giftPop!!.contentView.findViewById<View>(R.id.tv_gift_send).performClick()
        // Sending the gift spends all 10 coins. The gift message posted to the conversation names
        // the gift "Rose" in its extra.
        waitFor { UserData.getInstance().fcoin == 0.0 }
        assertTrue(lastMessage().extra.contains("\"presentName\":\"Rose\""))
    }

    @Test
    fun hangingUpLeavesTheDurationMessageInTheConversation() {
        val screen = connectedCallOut("ch-end")
        screen.findViewById<View>(R.id.layout_hang_up).performClick()
        assertTrue(screen.isFinishing)
        // The call-time label plus the duration, "00:02", ends up as the last message, and its
        // extra contains "/AudioTalk".
        assertEquals(screen.getString(R.string.social_action_message_call_time) + "00:02", lastMessage().content)
        assertTrue(lastMessage().extra.contains("/AudioTalk"))
    }

    companion object {
        /**
         * RTM account names: ME is used for RtmClientManager's login, PEER for the other side's
         * client.
         */
        const val ME = "rtm1"
        const val PEER = "rtm2"
    }
}
