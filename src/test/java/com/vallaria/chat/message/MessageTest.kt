/*
 * Runs the chat list and conversation screens under Robolectric against a local backend server
 * that each test starts on a free port. setUp registers two accounts, makes the second one the
 * signed-in user in the UserData singleton, connects the IM and sets the call price to zero. Tests
 * then plant incoming messages with receive, open a conversation with open, and read the IM store
 * with messages. Server answers land on the main looper, so every wait goes through waitFor, which
 * drains it. tearDown stops the server and deletes every IM conversation, because the IM instance
 * outlives the test and old messages would appear in the next test's lists.
 */
package com.vallaria.chat.message

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.boblive.host.utils.HostCommUtils
import com.vallaria.chat.R
import com.google.gson.Gson
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.BitmapCache
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.network.BaseBean
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.SpecialMessageUtil
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.strategy.StrategyManage
import com.vallaria.chat.strategy.StrategyMessage
import com.vallaria.chat.strategy.StrategyService
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.ui.message.MessageActivity
import com.vallaria.chat.ui.message.conversation.ConversationActivity
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream
import io.reactivex.Observable
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /**
     * The service is obtained when the test instance is constructed, before setUp points
     * HttpClient.baseUrl at the server.
     */
    private val api = DataManager.getApiService()
    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the partner's user id as a string after setUp; the default arguments of receive,
     * messages and open read it at call time, not at declaration.
     */
    private var partner = ""

    /** Drains the main looper, where the server's answers arrive, until cond holds. */
    private fun waitFor(cond: () -> Boolean) {
        // The deadline is ten seconds; once it passes, the assertTrue fails the test instead of
        // looping forever.
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Runs everything queued on the main looper, where answers from the network threads
            // are posted; the short sleep gives those threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Subscribes with a plain lambda, waits for the first item and fails the test when ret is not
     * 0, using the server's msg as the failure text.
     */
    private fun <T : BaseBean> call(request: Observable<T>): T {
        var result: T? = null
        request.subscribe { result = it }
        waitFor { result != null }
        assertEquals(result!!.msg, 0, result!!.ret)
        return result!!
    }

    /**
     * Stores a private text message as received from the sender, so the app sees it as coming from
     * the partner by default; extra carries the JSON that tells special messages apart from plain
     * text.
     */
    private fun receive(text: String, extra: String? = null, from: String = partner) =
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, from, from,
            Message.ReceivedStatus(0), TextMessage.obtain(text).apply { this.extra = extra }, null)

    /**
     * Tests treat last() as the newest message, for example the reply just sent.
     */
    private fun messages(target: String = partner) = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, target)

    /** Opens the conversation the way the IM does, through the manifest's intent filter. */
    private fun open(target: String = partner): ConversationActivity {
        // Launching is only recorded on the shadow application, so the intent is taken back and
        // checked against the manifest. The activity is then built from that same intent, so it
        // sees the data the IM put there.
        RongIMUtils.startConversation(app, Conversation.ConversationType.PRIVATE, target, "Zoe")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, app.packageManager.resolveActivity(intent, 0).activityInfo.name)
        return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
    }

    /**
     * The dialog is shown asynchronously, so the fragment is awaited by tag before its positive
     * button is clicked.
     */
    private fun confirm(activity: FragmentActivity, tag: String) {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
            .findViewById<View>(R.id.tv_positive).performClick()
    }

    /**
     * Pops the next recorded launch. It returns null when there is none, so it can serve as a
     * waitFor condition.
     */
    private fun started(activity: FragmentActivity): Intent? = shadowOf(activity).nextStartedActivity

    @Before
    fun setUp() {
        // start(0) returns the port the server bound, and that port becomes the base URL for every
        // request.
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
        // The partner is registered first, and only its id is kept.
        partner = call(api.register("Zoe", 0, "1998-01-01")).user_id.toString()
        val me = call(api.register("Max", 1, "1995-01-01"))
        UserData.getInstance().apply {
            // Each test starts as a user with no coins, no VIP level and no service number; tests
            // that need more raise these fields themselves.
            token = me.token; userId = me.user_id; rcUseId = me.rc_user_id; name = me.name; rctoken = me.rctoken; fcoin = 0.0; vipLevel = 0; serviceNumber = null
        }
        // Connects only after the IM token and ids are in UserData.
        RongIMUtils.connect()
        // Calls cost nothing unless a test sets a price, as the recharge test does with 10.
        AgoraUtil.setAudioTalkPayFcoin(0)
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        // Removing each conversation keeps received and sent messages from reaching the next test
        // through the shared IM instance.
        RongIM.getInstance().conversationList.forEach { RongIM.getInstance().removeConversation(it.conversationType, it.targetId, null) }
    }

    @Test
    fun listShowsTheConversationsAndOpensOne() {
        // The partner's display name is registered first, so the row shows a name rather than the
        // raw id.
        RongIMUtils.refreshUserInfo(partner, "Zoe", Uri.EMPTY)
        receive("hello")
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        waitFor { activity.findViewById<ViewGroup>(R.id.conversationList).childCount > 0 }
        // The conversation list is the first child inside the conversationList container.
        val list = activity.findViewById<ViewGroup>(R.id.conversationList).getChildAt(0) as ListView
        // The row is built straight from the adapter for position 0, with no layout pass.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Zoe", row.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals("hello", row.findViewById<TextView>(android.R.id.text2).text.toString())
        list.performItemClick(row, 0, 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, app.packageManager.resolveActivity(intent, 0).activityInfo.name)
        // The started intent carries the partner as the targetId query parameter of its data URI.
        assertEquals(partner, intent.data!!.getQueryParameter("targetId"))
    }

    @Test
    fun customServiceEntryShowsOnlyWithANumberAndTellsIt() {
        // Built while serviceNumber is still null, so the entry stays hidden.
        val hidden = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.ivMainCustomService).visibility)
        UserData.getInstance().serviceNumber = "+1 555 0100"
        // A second screen is built after the number is set, because the first one decided the
        // entry's visibility when it was created.
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivMainCustomService).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("notice") != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("notice") as DialogFragment).dialog!!
        // The notice dialog's content must include the number that was set.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("+1 555 0100"))
    }

    private fun openWithGreeting(optionId: Int = 5): RecyclerView {
        // In the greeting, replaycontent lists the options, each with an id and text, and
        // replayextra is a JSON string that goes along with the chosen reply. The option id
        // defaults to 5, and the strategy test passes 9005.
        receive("Hi, I'm Zoe", """{"extratype":"sayhello","fromtype_isrbt":1,"strategy_type":2,
            "replayextra":"{\"extratype\":\"replayhello\"}","replaycontent":[{"id":$optionId,"content":"Hi Zoe"}]}""")
        val replies = open().findViewById<RecyclerView>(R.id.rv_reply)
        // Waits until the panel is visible and its first row is bound, since both happen after the
        // activity's setup.
        waitFor { replies.visibility == View.VISIBLE && replies.findViewHolderForAdapterPosition(0) != null }
        return replies
    }

    @Test
    fun replyPanelShowsTheOptionsOfTheLastGreeting() {
        val replies = openWithGreeting()
        // One entry in replaycontent gives exactly one row.
        assertEquals(1, replies.adapter!!.itemCount)
        assertEquals("Hi Zoe", (replies.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
    }

    @Test
    fun tappingAnOptionSendsItAndReportsIt() {
        val replies = openWithGreeting()
        replies.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Read without waiting: the sent reply is expected in the IM store by the time
        // performClick returns.
        val sent = messages().last()
        assertEquals(Message.MessageDirection.SEND, sent.messageDirection)
        assertEquals("Hi Zoe", (sent.content as TextMessage).content)
        // The sent extra is replayextra from the greeting, decoded once from its JSON string.
        assertEquals("""{"extratype":"replayhello"}""", (sent.content as TextMessage).extra)
        assertEquals(View.GONE, replies.visibility)
        // The report is seen through the log line that records the request path and its status.
        waitFor { ShadowLog.getLogs().any { it.msg.contains("/date/add_reply -> 200") } }
    }

    @Test
    fun strategyQuestionShowsItsOptions() {
        // Feeds a question straight into StrategyManage, bypassing the IM. Its dBAList options
        // must appear in the same reply panel as greeting options.
        StrategyManage.getInstance().dealMessage(app, Gson().fromJson("""{"userId":$partner,"qType":1,"qTxt":"Shall we chat?",
            "waitSecond":1,"stStatus":3,"md5":"q1","dBAList":[{"id":9001,"content":"Sure"}]}""", StrategyMessage::class.java), true)
        val replies = open().findViewById<RecyclerView>(R.id.rv_reply)
        waitFor { replies.visibility == View.VISIBLE && replies.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Sure", (replies.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
    }

    @Test
    fun strategyOptionStartsTheQaScriptInsteadOfTheReport() {
        // Sets flag to 1 in the strategyStatus preferences, and option id 9005 is used. With both
        // in place, tapping the option must start StrategyService and call qQa, and must make no
        // add_reply request.
        app.getSharedPreferences("strategyStatus", 0).edit().putInt("flag", 1).commit()
        openWithGreeting(9005).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedService pops one launch per pass, so the loop keeps checking until
        // StrategyService shows up.
        waitFor { shadowOf(app).nextStartedService?.component?.className == StrategyService::class.java.name }
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("/strategy/api/qQa -> 200") })
        assertFalse(ShadowLog.getLogs().any { it.msg.contains("/date/add_reply") })
    }

    @Test
    fun voiceCallChecksTalkAndOpensTheCallScreenOrTellsWhyNot() {
        // First attempt: the user has not signed in with the server, so confirming ends in the
        // coins toast and no call screen.
        val activity = open()
        activity.findViewById<View>(R.id.tv_call).performClick()
        confirm(activity, "call_confirm")
        waitFor { ShadowToast.getTextOfLatestToast() == "not enough coins for a call" }

        // After sign(), the same click and confirmation must start the call screen.
        call(api.sign())
        activity.findViewById<View>(R.id.tv_call).performClick()
        confirm(activity, "call_confirm")
        var intent: Intent? = null
        // started() pops the intent, so it is kept in a local on the pass that finds it; a second
        // call would return null.
        waitFor { started(activity)?.also { intent = it } != null }
        assertEquals(SingleVoiceActivityStream::class.java.name, intent!!.component!!.className)
        val info = intent!!.getParcelableExtra<SingleVoiceInfo>("singleVoiceInfo")!!
        // The call is outgoing, its channel id begins with "ch", and callUserInfo names the
        // partner.
        assertEquals(SingleVoiceInfo.CallDirection.CALL_OUT.value, info.direction)
        assertTrue(info.channelId!!.startsWith("ch"))
        assertEquals(partner.toLong(), intent!!.getParcelableExtra<CallUserInfo>("callUserInfo")!!.id)
    }

    @Test
    fun giftPopupLoadsTheGiftsAndSendsOne() {
        call(api.sign())
        // Ten coins, so that sending the gift brings the balance to 0.
        UserData.getInstance().fcoin = 10.0
        val activity = open()
        var popup: android.widget.PopupWindow? = null
        // The click is repeated on every pass until a popup window exists.
        waitFor {
            activity.findViewById<View>(R.id.tv_gift).performClick()
            shadowOf(app).latestPopupWindow?.also { popup = it } != null
        }
        val gifts = popup!!.contentView.findViewById<RecyclerView>(R.id.rv_gift)
        // The server offers three gifts, and the balance label shows the 10 coins without
        // decimals.
        assertEquals(3, gifts.adapter!!.itemCount)
        assertEquals("10", popup!!.contentView.findViewById<TextView>(R.id.tv_gift_balance).text.toString())
        popup!!.contentView.findViewById<View>(R.id.tv_gift_send).performClick()
        waitFor { messages().isNotEmpty() }
        val extra = (messages().last().content as TextMessage).extra
        // The sent message's extra must mark it as a chat gift and carry the gift's name.
        assertTrue(extra, extra.contains("\"extratype\":\"chat_gift\"") && extra.contains("\"presentName\":\"Rose\""))
        // Sending the gift takes all ten coins, and the popup's label follows to "0".
        assertEquals(0.0, UserData.getInstance().fcoin, 0.0)
        assertEquals("0", popup!!.contentView.findViewById<TextView>(R.id.tv_gift_balance).text.toString())
        // the gift's picture, 48 pixels wide on the server, is downloaded into the cache
        val picture = JSONObject(extra).getString("presentSrc")
        // The picture URL taken from the message extra is the cache key.
        waitFor { BitmapCache.getInstance().get(picture)?.width == 48 }
    }

    @Test
    fun rechargePromptsOpenTheCoinOrStampRecharge() {
        // A price of 10 with the 0 coins from setUp must bring up the coin_not_enough dialog
        // instead of call_confirm.
        AgoraUtil.setAudioTalkPayFcoin(10)
        val activity = open()
        activity.findViewById<View>(R.id.tv_call).performClick()
        confirm(activity, "coin_not_enough")
        assertEquals(RechargeCoinActivity::class.java.name, started(activity)!!.component!!.className)

        // With no token the conversation opens locked; tapping the lock and confirming leads to
        // stamp recharge.
        UserData.getInstance().token = null
        val locked = open()
        val lock = locked.findViewById<View>(R.id.tv_chat_locked)
        assertEquals(View.VISIBLE, lock.visibility)
        lock.performClick()
        confirm(locked, "stamp")
        assertEquals(RechargeStampActivityStream::class.java.name, started(locked)!!.component!!.className)
    }

    @Test
    fun partnerTypingShowsInTheTitleWhileItLasts() {
        // The title shows the partner's name until a typing notice arrives.
        val title = open().findViewById<TextView>(R.id.tv_title)
        assertEquals("Zoe", title.text.toString())
        val typing = Message.obtain(partner, Conversation.ConversationType.PRIVATE,
            TextMessage.obtain("").apply { extra = """{"extratype":"inputting_message","input_time":2}""" })
        // handleSpecialMessage returns true, meaning it consumed the typing notice, and the title
        // change is posted to the main looper.
        assertTrue(SpecialMessageUtil.handleSpecialMessage(typing, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.chat_partner_typing), title.text.toString())
        // idleFor advances the looper clock by the notice's input_time of 2 seconds, after which
        // the title reverts to the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Zoe", title.text.toString())
    }

    @Test
    fun liveCallMessageStartsTheLiveHost() {
        val activity = open()
        // The handler is called directly. The list is read by position: the first entry becomes
        // the host's channel id and the second the caller's nickname.
        activity.handler.handleMessage(android.os.Message.obtain(null, 1000001, listOf("ch9", "Zoe", partner, "rc9", "http://h/a.png")))
        assertEquals("ch9", HostCommUtils.getInstance().callChannelId)
        assertEquals("Zoe", HostCommUtils.getInstance().callUser.getString("nickname"))
        // The same handler, given the other code and no payload, shows an "error" toast.
        activity.handler.handleMessage(android.os.Message.obtain(null, 1000002))
        assertEquals("error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun messageListDropsTypingAndRecallAndHidesServiceAnswersFromNonVip() {
        // A typing notice and a recall notice are received alongside one plain message.
        receive("...", """{"extratype":"inputting_message"}""")
        receive("", """{"extratype":"input_recall_message"}""")
        receive("see you")
        // This account id is used both as a sender and as the conversation target.
        val kefu = "KEFU149881665023342"
        receive("Common questions: 1. How to pay", from = kefu)
        fun rows(activity: ConversationActivity): List<String> {
            // The message ListView sits two levels down inside fl_conversation, and each row's
            // first child is its text.
            val list = (activity.findViewById<ViewGroup>(R.id.fl_conversation).getChildAt(0) as ViewGroup).getChildAt(0) as ListView
            return (0 until list.adapter.count).map { ((list.adapter.getView(it, null, list) as ViewGroup).getChildAt(0) as TextView).text.toString() }
        }
        // Only the plain message is listed; typing and recall notices produce no rows.
        assertEquals(listOf("see you"), rows(open()))
        // The user is not a VIP (vipLevel 0 from setUp), so the service account's answer shows as
        // the default text.
        assertEquals(listOf(app.getString(R.string.chat_message_custom_service_default)), rows(open(kefu)))
    }
}
