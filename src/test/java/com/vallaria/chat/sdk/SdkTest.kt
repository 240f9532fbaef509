/*
 * Checks how the app uses the RongIM and Agora SDKs under Robolectric: sending greetings and
 * pruning their conversations, drawing chat text with its JSON extras, message summaries, and the
 * order of voice-engine callbacks. message builds a private text message whose sender is user 7
 * when sent and the target 42 when received. render passes messages through a MessageListAdapter,
 * as the conversation list does, and returns the styled text of each row. events collects the
 * VoiceCallback calls for the last test.
 */
package com.vallaria.chat.sdk

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.SpData
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.IMPolicy
import com.vallaria.chat.sdk.voice.VoiceCallback
import com.vallaria.chat.sdk.voice.VoiceEngine
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.adapter.MessageListAdapter
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkTest {

    private val events = ArrayList<String>()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun message(text: String, extra: String, direction: Message.MessageDirection) =
        Message.obtain("42", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text).apply { this.extra = extra }).apply {
            messageDirection = direction
            // Outgoing messages come from user 7, the id each test sets in UserData; incoming ones
            // come from the conversation target 42.
            senderUserId = if (direction == Message.MessageDirection.SEND) "7" else "42"
            sentTime = System.currentTimeMillis() - 60_000
            sentStatus = Message.SentStatus.SENT
        }

    /** Draws the messages as the conversation's list does, through the registered providers. */
    private fun render(vararg messages: Message): List<Spanned> {
        val adapter = MessageListAdapter(app)
        messages.forEach { adapter.add(UIMessage.obtain(it)) }
        // Each position is drawn without a recycled view, in a new FrameLayout parent; the row's
        // first child is read as the message TextView.
        return messages.indices.map {
            ((adapter.getView(it, null, FrameLayout(app)) as ViewGroup).getChildAt(0) as TextView).text as Spanned
        }
    }

    @Test
    fun greetingIsSentAndItsConversationDroppedUnlessAnswered() {
        // The user id and RC token are set before connect so the IM connects as user 7; rcUseId is
        // cleared first.
        UserData.getInstance().userId = 7L
        UserData.getInstance().rcUseId = null
        UserData.getInstance().rctoken = "rc-token"
        RongIMUtils.connect()
        val hello = SayHelloBean().apply {
            hello_content = "Hi Mia"
            content_extra = "{\"extratype\":\"sayhello\"}"
        }
        // Only conversation 43 has a reply from its target before the greetings go out.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "43", "43", Message.ReceivedStatus(0), TextMessage.obtain("hey"), null)
        IMPolicy.sendGreetPolicyMsg("42", hello)
        IMPolicy.sendGreetPolicyMsg("43", hello)
        // Runs the main-looper work the greeting policy posted, so the conversation list is final
        // before it is read.
        ShadowLooper.idleMainLooper()
        val kept = RongIM.getInstance().conversationList.map { it.targetId }
        // The greeted conversation with a reply (43) is kept; the one with no reply (42) is
        // dropped.
        assertTrue("43" in kept && "42" !in kept)
        // The greeting is the latest message in 43: sent by user 7, with the greeting text and the
        // greeting's extra carried unchanged.
        val greeting = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "43").last()
        assertEquals(Message.SentStatus.SENT, greeting.sentStatus)
        assertEquals("7", greeting.senderUserId)
        assertEquals("Hi Mia", (greeting.content as TextMessage).content)
        assertEquals(hello.content_extra, (greeting.content as TextMessage).extra)

        // With messageclose set, the greeting sends nothing, so the last message id stays the
        // earlier greeting's; the flag is reset right after.
        SpData.getInstance().messageclose = true
        IMPolicy.sendGreetPolicyMsg("43", hello)
        SpData.getInstance().messageclose = false
        assertEquals(greeting.messageId, RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "43").last().messageId)
    }

    @Test
    fun chatTextShowsColourCallAndGiftExtrasAndItsSummary() {
        UserData.getInstance().userId = 7L
        // In "Hi there, there" the extratext "there" occurs at index 3 and at index 10 ("Hi there,
        // " is 10 characters), and each occurrence gets a colour span.
        val coloured = message("Hi there, there", "{\"extratext\":\"there\",\"textcolor\":\"#ff0000\"}", Message.MessageDirection.SEND)
        val (colour, call, gift) = render(
            coloured,
            message("Call ended", "{\"extratalk\":\"/talk\"}", Message.MessageDirection.RECEIVE),
            message("[gift]", "{\"presentSrc\":\"http://127.0.0.1/gift/present_icon_def.png\"}", Message.MessageDirection.SEND)
        )
        assertEquals(listOf(3, 10), colour.getSpans(0, colour.length, ForegroundColorSpan::class.java).map { colour.getSpanStart(it) }.sorted())
        // The textcolor "#ff0000" is parsed as opaque red, 0xffff0000.
        assertEquals(0xffff0000.toInt(), colour.getSpans(0, colour.length, ForegroundColorSpan::class.java)[0].foregroundColor)
        // Drawing an outgoing message moves its sent status from SENT to READ.
        assertEquals(Message.SentStatus.READ, coloured.sentStatus)
        // The call text is prefixed with the extratalk value and a tab, and an ImageSpan starts at
        // index 0, over that prefix.
        assertEquals("/talk\tCall ended", call.toString())
        assertEquals(0, call.getSpanStart(call.getSpans(0, call.length, ImageSpan::class.java).single()))
        // The gift row starts with the "you send" string and ends with an ImageSpan on its last
        // character, the icon from presentSrc.
        assertTrue(gift.startsWith(app.getString(R.string.conversation_item_you_send)))
        assertEquals(gift.length - 1, gift.getSpanStart(gift.getSpans(0, gift.length, ImageSpan::class.java).single()))

        // The summary keeps the first 100 characters: 150 x's give 100.
        assertEquals("x".repeat(100), RongIM.getSummary(app, TextMessage.obtain("x".repeat(150))).toString())
        val giftOnly = TextMessage.obtain("").apply { extra = "{\"presentSrc\":\"http://127.0.0.1/a.png\"}" }
        // A text message with empty content and a presentSrc extra is summarised as the gift
        // string.
        assertEquals(app.getString(R.string.conversation_item_gift), RongIM.getSummary(app, giftOnly).toString())
    }

    @Test
    fun voiceEngineJoinsMeetsAPeerAndLeavesTheChannel() {
        UserData.getInstance().userId = 7L
        val voice = VoiceEngine.create().init(RuntimeEnvironment.getApplication(), object : VoiceCallback {
            override fun onUserJoined() { events.add("joined") }
            override fun onRejoinChannelSuccess(channel: String) {}
            override fun onUserOffline(reason: Int) { events.add("offline $reason") }
            override fun onConnectionLost() {}
            override fun onJoinChannelSuccess(channel: String) { events.add("in $channel") }
            override fun onLeaveChannel(totalDuration: Int) { events.add("left after $totalDuration") }
            override fun onRtcStats(users: Int) { events.add("stats $users") }
            override fun onConnectionInterrupted() {}
            override fun onError(err: Int) {}
        })
        // Joining ch1 produces "in ch1". A second engine joining as uid 8 then produces "joined"
        // and stats with 2 users. Its leaving produces offline with reason 0 and stats with 1
        // user.
        voice.joinChannel("ch1")
        val peer = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", object : IRtcEngineEventHandler() {})
        peer.joinChannel("token", "ch1", "", 8)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        peer.leaveChannel()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The reported duration of 4 matches the two 2-second idles of the main looper's clock.
        voice.leaveChannel()
        assertEquals(listOf("in ch1", "joined", "stats 2", "offline 0", "stats 1", "left after 4"), events)
    }
}
