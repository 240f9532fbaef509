/*
 * Tests the app's RTM messaging and incoming-call handling under Robolectric, against a local
 * BackendServer. loggedInAccount registers a user through the app's API, stores its token and VIP
 * level in UserData, logs the app's RTM client in, and waits until that client is online under the
 * account the server issued. peer logs a second RTM client in whose listeners are recorder
 * proxies, so its callbacks land in events. The MessageDispatcher callback writes to the same
 * list, and assertions read that list after drainUntil has run the main looper.
 */
package com.vallaria.chat.sdk

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.boblive.baselive.message.MessageDispatcher
import com.boblive.host.utils.HostCommUtils
import com.vallaria.chat.app.UserData
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.RtmClientManager
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RtmTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Shared log of recorded callbacks; JUnit builds a fresh test instance per test, so entries
     * never carry from one test to the next.
     */
    private val events = ArrayList<String>()

    /** Records each call of the interface as "method arg1 arg2 ...". */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        events.add((listOf(m.name) + (args ?: arrayOf()).map { if (it is RtmMessage) it.text else it.toString() }).joinToString(" ")); null
    } as T

    /**
     * Runs every queued main-looper task, then sleeps 5 ms so work finishing on other threads can
     * post back; after 10 s of real time it gives up silently and leaves the failure to the
     * caller's next step.
     */
    private fun drainUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** A registered VIP user whose RTM login runs as the app starts it, with the server's token. */
    private fun loggedInAccount(): String {
        // Port 0 lets the server choose a free port, and HttpClient is pointed at it before any
        // request is made.
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
        var user: LoginBean? = null
        // The answer arrives asynchronously; a failure leaves user null, so drainUntil times out
        // and the user!! below throws.
        DataManager.getApiService().register("Ann", 1, "2000-01-01").subscribe(object : ApiObserver<LoginBean>(null) {
            override fun doOnSuccess(data: LoginBean, msg: String?) { user = data }
            override fun doOnFailure(errorCode: Int, errorMsg: String?) {}
        })
        drainUntil { user != null }
        // Token and VIP level are set before AgoraUtil.init and login, which read them.
        UserData.getInstance().token = user!!.token
        UserData.getInstance().vipLevel = 1
        AgoraUtil.init(app)
        AgoraUtil.login()
        // Being online is not enough: the wait ends only once the talk account equals the
        // rtm_account the server returned for this registration.
        drainUntil { AgoraUtil.isOnline() && AgoraUtil.getTalkAccount() == user!!.rtm_account }
        // Kept in the companion object so the account outlives this test instance.
        account = AgoraUtil.getTalkAccount()
        return account!!
    }

    companion object {
        /** The RTM client stays logged in across the tests of this class. */
        private var account: String? = null
    }

    /**
     * The peer's listeners are recorders, so messages and call responses it receives are appended
     * to events as "method args".
     */
    private fun peer(id: String): RtmClient =
        RtmClient.createInstance(app, "app", recorder<RtmClientListener>()).apply {
            rtmCallManager.setEventListener(recorder<RtmCallEventListener>())
            login("t", id, null)
        }

    @After
    fun stopServer() = BackendServer.stop()

    @Test
    fun peerMessageIsDispatchedToTheLiveHost() {
        val account = loggedInAccount()
        assertTrue(RtmClientManager.getInstance().isLoggedIn)
        // Each dispatched message is logged as objectName, extra and source, in the format the
        // assertion below expects.
        MessageDispatcher.getInstance().register { message, source -> events.add("${message.objectName} ${message.extra} $source") }
        val text = "{\"type\":\"live_gift\",\"n\":1}"
        peer("sender1").sendMessageToPeer(account, RtmMessage().apply { this.text = text }, null, null)
        // The JSON's type becomes the objectName, the whole text is passed as extra, and the
        // source is -110.
        assertTrue(events.contains("live_gift $text -110"))
    }

    @Test
    fun incomingCallOpensTheCallScreenTheLiveHostOrIsRefusedWhenBusy() {
        val account = loggedInAccount()
        val caller = peer("caller1")
        // Sends the caller's invitation to the logged-in account with the given channel id and
        // JSON content.
        fun invite(channel: String, content: String) = caller.rtmCallManager.run {
            sendLocalInvitation(createLocalInvitation(account).apply { channelId = channel; this.content = content }, null)
        }

        // Ordinary call content: the app starts the call screen with a SingleVoiceInfo marked
        // CALL_IN, carrying callType 1 from the content, channel ch1 and the caller's RTM id.
        invite("ch1", "{\"id\":9,\"name\":\"Bo\",\"callType\":1}")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.vallaria.chat.ui.voice.SingleVoiceActivityStream", intent.component!!.className)
        val info = intent.getParcelableExtra<SingleVoiceInfo>("singleVoiceInfo")!!
        assertEquals(listOf(SingleVoiceInfo.CallDirection.CALL_IN.value, 1, "ch1", "caller1"), listOf(info.direction, info.callType, info.channelId, info.callerId))

        // Content with isPlugin set goes to HostCommUtils instead, which records the channel and
        // the calling RTM id.
        invite("ch2", "{\"isPlugin\":1,\"user_id\":9}")
        assertEquals(listOf("ch2", "caller1"), listOf(HostCommUtils.getInstance().callChannelId, HostCommUtils.getInstance().lastCallingUserId))

        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = AudioManager.MODE_IN_CALL
        // With the audio mode already in a call, this invitation is refused, and the refusal the
        // caller receives carries isBusy "1".
        invite("ch3", "{\"id\":9,\"callType\":1}")
        assertTrue(events.any { it.startsWith("onLocalInvitationRefused") && it.endsWith("{\"isBusy\":\"1\"}") })
    }
}
