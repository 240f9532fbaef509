/*
 * Covers the timed-script feature end to end: StrategyManage reads a config and downloads a script
 * from a BackendServer started on a free local port, the script is stored as StrategyMessage rows
 * through LitePal, and StrategyService ticks over rows whose time has come, posting text into
 * RongIM conversations and reporting send counts. Each test registers Ann, Bo and Me and acts as
 * Me, whose token the manager sends. Network answers arrive on other threads, so every check polls
 * while draining the main looper. The "strategyConfig" preferences (count, day) are shared between
 * the manager, the service and the tests.
 */
package com.vallaria.chat.strategy

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.net.ServerSocket
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class StrategyTest {

    private val ctx: Application = RuntimeEnvironment.getApplication()
    /**
     * A process-wide singleton, so its executor and state carry over between tests.
     */
    private val manage = StrategyManage.getInstance()
    private lateinit var base: String
    private lateinit var token: String
    /**
     * Ann's id, which the QA test expects as the sender of the answer row.
     */
    private var annId = 0L

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port. The returned port becomes the base URL, so
        // every request in this test reaches this test's server.
        base = "http://127.0.0.1:" + BackendServer.start(0)
        HttpClient.baseUrl = base
        // Registration order matters: Ann comes first because her id is checked later, and Me
        // comes last so the stored token belongs to the user the app acts as.
        annId = register("Ann").user_id
        register("Bo")
        token = register("Me").token!!
        UserData.getInstance().token = token
    }

    @After
    fun stopServer() = BackendServer.stop()

    /**
     * The one-element array holds the LoginBean that the subscribe callback fills in from another
     * thread.
     */
    private fun register(name: String) =
        arrayOfNulls<com.vallaria.chat.model.bean.LoginBean>(1).also { r ->
            DataManager.getApiService().register(name, 0, "2000-01-01").subscribe { r[0] = it }
            waitFor { r[0] != null }
        }[0]!!

    /** Drains the main looper until the condition holds, as the app's threads hand work there. */
    private fun waitFor(condition: () -> Boolean) {
        // Ten-second budget. Past it, the assertion fails with "timed out" and the loop does not
        // spin forever.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * All rows, unfiltered and in stored order. The tests index into this list.
     */
    private fun rows() = LitePal.where().find(StrategyMessage::class.java)

    /**
     * Shadow queues hand out each intent once, so each call consumes the next started or stopped
     * service and returns its class name.
     */
    private fun service(next: () -> android.content.Intent?): String {
        var intent: android.content.Intent? = null
        waitFor { next()?.also { intent = it } != null }
        return intent!!.component!!.className
    }

    /**
     * The cast assumes every message in the conversation is a TextMessage; any other content
     * throws.
     */
    private fun texts(targetId: String) = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, targetId)
        .map { (it.content as TextMessage).content }

    /** Stores due script rows and lets the service, started once or more, tick once. */
    private fun deliver(vararg json: String, starts: Int = 1): StrategyService {
        // Fields left out of the JSON keep their defaults, so stStatus starts at 0.
        LitePal.saveAll(json.map { Gson().fromJson(it, StrategyMessage::class.java) })
        val service = Robolectric.buildService(StrategyService::class.java).create()
        // Start ids run from 1, so starts = 2 issues ids 1 and 2 to the same service.
        repeat(starts) { service.startCommand(0, it + 1) }
        // Advancing the looper clock by one second lets the first tick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return service.get()
    }

    @Test
    fun configStoresFlagsThenDownloadsTheScriptOnANewDayElseStartsTheService() {
        manage.getStrategyConfig(ctx, false)
        // Four rows mean the script was downloaded because the stored day was not today.
        waitFor { rows().size == 4 }
        assertEquals(1, manage.getStrategyFlag(ctx))
        val prefs = ctx.getSharedPreferences("strategyConfig", 0)
        assertEquals(5, prefs.getInt("count", 0))
        assertEquals(LocalDate.now().toEpochDay().toInt(), prefs.getInt("day", 0))
        assertEquals(StrategyService::class.java.name, service { shadowOf(ctx).nextStartedService })

        // A second call on the same day only starts the service; the row count staying at 4 shows
        // nothing was downloaded again.
        manage.getStrategyConfig(ctx, false)
        assertEquals(StrategyService::class.java.name, service { shadowOf(ctx).nextStartedService })
        assertEquals(4, rows().size)
    }

    @Test
    fun downloadedScriptIsStoredWithWaitTimesShiftedByTheActivation() {
        // The activation is in milliseconds: 1_000_000_000 ms is 1_000_000 s, so the expected wait
        // times show offsets of 5, 20, 10 and 40 seconds added to it.
        manage.loadStrategyFile(ctx, 1_000_000_000L, "$base/strategy/file/$token")
        waitFor { rows().size == 4 }
        val rows = rows()
        assertEquals(listOf(1_000_005L, 1_000_020L, 1_000_010L, 1_000_040L), rows.map { it.waitSecond })
        assertEquals(listOf(0, 0, 0, 0), rows.map { it.stStatus })
        // Each row gets its own md5.
        assertEquals(4, rows.map { it.md5 }.toSet().size)
        assertEquals(listOf(1, 2), rows[2].getDBAList().map { it.id })
    }

    @Test
    fun tickerDeliversDueTextIntoTheConversationAndCommandsToCommandMessageUtil() {
        UserData.getInstance().city = "Lyon"
        // A non-zero count, so the reporting path has an interval during delivery.
        ctx.getSharedPreferences("strategyConfig", 0).edit().putInt("count", 5).apply()
        // Seconds, the same unit as waitSecond.
        val now = System.currentTimeMillis() / 1000
        // Two rows are due (5 and 3 seconds ago) and one is an hour away. The qType 4 row carries
        // a JSON command, not text.
        val service = deliver("""{"userId":7,"qType":1,"qTxt":"I live in {city} too","waitSecond":${now - 5}}""",
            """{"userId":8,"qType":4,"qTxt":"{\"extratype\":\"video_call\",\"call_type\":2}","waitSecond":${now - 3}}""",
            """{"userId":9,"qType":1,"qTxt":"later","waitSecond":${now + 3600}}""")
        // stStatus 1 marks a delivered row; the future row stays at 0.
        waitFor { rows().map { it.stStatus } == listOf(1, 1, 0) }
        // The {city} placeholder is filled from UserData, here "Lyon".
        assertEquals(listOf("I live in Lyon too"), texts("7"))
        assertEquals(listOf(ctx.getString(R.string.im_call_cancelled)), texts("8"))
        assertEquals(listOf<String>(), texts("9"))
        assertNotNull(shadowOf(service).lastForegroundNotification.smallIcon)
    }

    @Test
    fun aSecondStartKeepsOneTickSoADueTextIsDeliveredOnce() {
        deliver("""{"userId":12,"qType":1,"qTxt":"once","waitSecond":${System.currentTimeMillis() / 1000 - 5}}""", starts = 2)
        // Waiting on an empty task lets work queued earlier on the manager's executor finish.
        // Looper and executor are then drained once more, so a second delivery from the second
        // start would show up as a second text.
        manage.executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        manage.executor.submit {}.get()
        assertEquals(listOf("once"), texts("12"))
    }

    @Test
    fun qaTapStopsTheServiceStoresTheAnswerScriptAndStartsItAgain() {
        manage.loadStrategyFile(ctx, System.currentTimeMillis(), "$base/strategy/file/$token")
        waitFor { rows().size == 4 }
        service { shadowOf(ctx).nextStartedService }

        manage.clickQAMessage(ctx, 1)
        assertEquals(StrategyService::class.java.name, service { shadowOf(ctx).nextStoppedService })
        waitFor { rows().size == 5 }
        val answer = rows()[4]
        assertEquals("Great! How is your day going?", answer.qTxt)
        assertEquals(annId, answer.userId)
        // The answer is scheduled from now, not in the past.
        assertTrue(answer.waitSecond >= System.currentTimeMillis() / 1000)
        assertEquals(StrategyService::class.java.name, service { shadowOf(ctx).nextStartedService })
    }

    @Test
    fun qaTapAsksAgainAfterAFailedRequest() {
        manage.loadStrategyFile(ctx, System.currentTimeMillis(), "$base/strategy/file/$token")
        waitFor { rows().size == 4 }
        // The probed port is closed again once use returns, so the QA request gets a refused
        // connection.
        HttpClient.baseUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        manage.clickQAMessage(ctx, 1)
        // Gives the failed request time to finish before the working base URL is restored.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        HttpClient.baseUrl = base
        // A fifth row can only come from a repeated request against the working server.
        waitFor { rows().size == 5 }
    }

    @Test
    fun firstSentMessageThenEveryCountSendsAreReported() {
        // With an interval of 2 and three sends, exactly two reports are expected, carrying 1 and
        // 2.
        ctx.getSharedPreferences("strategyConfig", 0).edit().putInt("count", 2).apply()
        val due = System.currentTimeMillis() / 1000 - 5
        deliver(*(1..3).map { """{"userId":11,"qType":1,"qTxt":"m$it","waitSecond":$due}""" }.toTypedArray())
        waitFor { texts("11").size == 3 && BackendServer.reportedCounts(token).size == 2 }
        // A short pause, then a looper drain, so a late extra report would fail the equality
        // check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2), BackendServer.reportedCounts(token).sorted())
    }

    @Test
    fun withNoIntervalStoredOnlyTheFirstSendIsReported() {
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Catches exceptions thrown on any thread while no count is stored. The previous handler
        // is restored before asserting.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val due = System.currentTimeMillis() / 1000 - 5
        deliver(*(1..2).map { """{"userId":13,"qType":1,"qTxt":"n$it","waitSecond":$due}""" }.toTypedArray())
        waitFor { texts("13").size == 2 && BackendServer.reportedCounts(token).size == 1 }
        manage.executor.submit {}.get()
        Thread.sleep(100)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), crashes)
    }
}
