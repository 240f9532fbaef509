/*
 * Runs one voice call from invitation to hang-up. start() must come first: it installs the
 * signalling and media listeners and creates voiceEngine, and later engine calls are skipped
 * through ?. while voiceEngine is null. An outgoing call checks that the callee is online, sends
 * the invitation and rings; an incoming call rings until it is answered. Once both sides are in
 * the channel, startTalk runs a per-second clock bounded by the balance. handleError ends every
 * path by undoing whatever invitation or channel is still open and closing the screen.
 */
package com.vallaria.chat.ui.voice

import android.content.Context
import android.text.TextUtils
import com.boblive.host.utils.AgoraRtmlEngineManager
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.CoinPaySuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.helper.MediaUtil
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.sdk.voice.AgoraUtil
import com.vallaria.chat.sdk.voice.RtmClientManager
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.sdk.voice.VoiceEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Runs one voice call: the invitation through RtmClientManager (its events come back through
 * RtmSignalListener), the media through VoiceEngine (events through CallSignalListener), the talk
 * clock and the balance it may use, the gifts, and the reports and messages the call leaves.
 */
class VoiceCallPresenter : BasePresenter<CallPresenter.CallView>(), CallPresenter.Presenter {

    /**
     * The channel of this call, which the signalling events are matched against.
     */
    class CallSession {
        var channel: String? = null
    }

    /**
     * Read by handleError, which leaves the channel only when joined is true and leaving is false.
     */
    var joined = false
    var leaving = false
    /**
     * Disposed by onTalkSecond once the balance is used up, which freezes the clock.
     */
    var talkTimer: Disposable? = null
    /**
     * True until both sides are in the channel; talk time counts only after that.
     */
    var isRinging = true
    var talkSeconds = 0
    var callStatus = 0
    /**
     * Set once the call is being ended, so later errors neither toast nor report.
     */
    var isToastSuppressed = false
    var engineActive = false
    var voiceEngine: VoiceEngine? = null
    val callSession = CallSession()
    var voiceInfo = SingleVoiceInfo()
        /**
         * Replaced only through setVoiceInfo, which also copies its channel into callSession.
         */
        private set
    private var countdown: Disposable? = null
    /**
     * The talk seconds that the balance covers.
     */
    private var maxSeconds = Int.MAX_VALUE

    override val availableCoins: Int
        get() = UserData.getInstance().fcoin.toInt()

    override fun start() {
        // Both listeners are registered before any call starts, so signalling and media events
        // reach this presenter from the start.
        AgoraRtmlEngineManager.getInstance().setOnRtmSignalEngineListener(RtmSignalListener(this))
        voiceEngine = VoiceEngine.create().init(MyApplication.context, CallSignalListener(this))
        // A payment finished during the call reloads the balance through CoinPaySuccessSubscriber.
        RxBus.getInstance().toObservable(CoinPaySuccessEvent::class.java)
            .subscribe(CoinPaySuccessSubscriber(this, this))
    }

    override fun setVoiceInfo(info: SingleVoiceInfo) {
        voiceInfo = info
        callSession.channel = info.channelId
    }

    override fun fetchUserInfo(user: CallUserInfo) {
        voiceInfo.id = user.id
    }

    override fun setCallState(state: Int) {
        callStatus = state
    }

    override fun startCall() {
        // For an outgoing call, the online check's callback decides what happens next; for an
        // incoming call, the ring loops until the call is answered or ended.
        if (voiceInfo.direction == SingleVoiceInfo.CallDirection.CALL_OUT.value) {
            val account = voiceInfo.calledAccount
            RtmClientManager.getInstance().queryPeerOnline(account, OnlineQueryCallback(this, account))
        } else {
            ring(SingleVoiceActivityStream.CALL_RING_FILE, true)
        }
    }

    override fun startCountdown() {
        val seconds = SingleVoiceActivityStream.COUNT_DOWN_SECONDS.toLong()
        // intervalRange emits seconds + 1 values, 0 to seconds, the first at once: with 30, the
        // view shows 30 down to 0 over 30 seconds.
        countdown = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CountdownConsumer(this, seconds))
        countdown?.let { addDisposable(it) }
    }

    override fun stopCountdown() {
        countdown?.dispose()
    }

    override fun sendInvitation(account: String?, channel: String?, extra: String) {
        // The channel is stored before the invitation leaves, so events for it can already be
        // matched.
        callSession.channel = channel
        val manager = RtmClientManager.getInstance()
        manager.createLocalInvitation(account, channel, extra)
        manager.sendLocalInvitation()
        ring(SingleVoiceActivityStream.CALL_RING_FILE, true)
    }

    override fun acceptCall() {
        val manager = RtmClientManager.getInstance()
        manager.acceptRemoteInvitation(manager.remoteInvitation)
        // Cleared after accepting, so a later handleError finds no pending invitation to refuse.
        manager.remoteInvitation = null
        voiceEngine?.joinChannel(voiceInfo.channelId)
    }

    override fun muteLocalAudio(mute: Boolean) {
        voiceEngine?.muteLocalAudio(mute)
    }

    override fun setSpeakerOn(on: Boolean) {
        voiceEngine?.setSpeakerphoneEnabled(on)
    }

    /**
     * An unanswered invitation is cancelled (caller) or refused (callee), a joined channel is left,
     * which writes the call's message, and the screen closes.
     */
    override fun handleError(msg: String) {
        // The toast comes before the flag is set, so only the first non-empty message of a call is
        // shown.
        if (!TextUtils.isEmpty(msg) && !isToastSuppressed) {
            view?.showToast(msg)
        }
        isToastSuppressed = true
        MediaUtil.instance.stopMediaPlayer()
        stopCountdown()
        val manager = RtmClientManager.getInstance()
        if (voiceInfo.direction == SingleVoiceInfo.CallDirection.CALL_OUT.value) {
            // The caller cancels only an invitation that hasn't been answered; clearing it makes
            // repeated calls skip this step.
            if (isRinging && manager.localInvitation != null) {
                manager.cancelLocalInvitation()
                manager.localInvitation = null
            }
        } else if (manager.remoteInvitation != null) {
            manager.refuseRemoteInvitation(manager.remoteInvitation)
            manager.remoteInvitation = null
        }
        if (joined && !leaving) {
            voiceEngine?.leaveChannel()
        }
        // Always reached, so every path through here closes the screen.
        view?.finishCall()
    }

    /**
     * Both sides are in the channel: the ring stops and the talk clock starts.
     */
    fun startTalk() {
        // Cleared first, so OnlineUsersRunnable can't start a second clock.
        isRinging = false
        MediaUtil.instance.stopMediaPlayer()
        // The limit is taken from the balance at the moment the talk begins.
        computeMaxSeconds(availableCoins)
        talkTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TalkTimeConsumer(this))
        talkTimer?.let { addDisposable(it) }
    }

    /**
     * One second more of talk: the clock and, while the caller's coins run low, the warning.
     */
    fun onTalkSecond() {
        talkSeconds++
        view?.onTimeUpdate(formatDuration(talkSeconds.toLong()))
        // Example: with maxSeconds 300, at talkSeconds 240 left is 60 and the warning shows; at
        // 300 left is 0, and the clock stops at 05:00 with the warning still up.
        val left = maxSeconds - talkSeconds
        if (left <= 0) {
            talkTimer?.dispose()
        }
        view?.setBalanceNotEnoughViewStatus(left <= BALANCE_WARNING_SECONDS, left)
    }

    /**
     * The caller pays the call: the coins buy whole time units at the configured price.
     */
    override fun computeMaxSeconds(coin: Int) {
        val price = AgoraUtil.getAudioTalkPayFcoin()
        val unit = AgoraUtil.getAudioTalkPayTimeUnit()
        // Only the caller pays; a callee, or a price or unit of 0 or less, gets no limit.
        maxSeconds = if (voiceInfo.direction != SingleVoiceInfo.CallDirection.CALL_OUT.value || price <= 0 || unit <= 0) {
            Int.MAX_VALUE
        } else {
            // The division comes first, so partial units are dropped: 25 coins at 10 per 60-second
            // unit give 25 / 10 = 2 units, which is 120 seconds.
            coin / price * unit
        }
    }

    /**
     * Called after a coin payment; BalanceSubscriber stores the reloaded balance in UserData and
     * computes a new limit.
     */
    fun runLoadBalance() {
        DataManager.getApiService().refreshMoney()
            .subscribe(BalanceSubscriber(this, this, ApiObserver.POLICY_NONE))
    }

    override fun getGiftList() {
        DataManager.getApiService().getGift(voiceInfo.callType)
            .subscribe(GiftListSubscriber(this, this, ApiObserver.POLICY_LOADING))
    }

    override fun sendGift(userId: String, callerId: String, giftId: Int) {
        // userId.toLong throws NumberFormatException if userId isn't a decimal number.
        DataManager.getApiService().sendGift(userId.toLong(), callerId, giftId)
            .subscribe(GiftSubscriber(this, this, ApiObserver.POLICY_LOADING))
    }

    /**
     * The gift goes to the other side as a text message whose extra carries the gift.
     */
    override fun sendGiftMessage(context: Context, describe: String, id: Int, name: String, imageUrl: String, type: Int, price: Int) {
        // The visible text is a fixed placeholder; the gift's id, name, image, type and price
        // travel in the extra as JSON tagged with extratype chat_gift.
        val textMessage = TextMessage.obtain("[gift]")
        textMessage.extra = JSONObject(mapOf("extratype" to "chat_gift", "presentId" to id, "presentName" to name,
            "presentSrc" to imageUrl, "presentType" to type, "presentPrice" to price)).toString()
        // The target is voiceInfo.id, which fetchUserInfo sets, so it must be set before a gift is
        // sent.
        val message = Message.obtain(voiceInfo.id.toString(), Conversation.ConversationType.PRIVATE, textMessage)
        RongIM.getInstance().sendMessage(message, null, null, GreetMessageCallback(context, describe, name))
    }

    /**
     * Passes the call's end report straight to submitAgoraState; the answer goes to
     * AgoraStateSubscriber.
     */
    fun reportCallFinished(operation: Int, state: Int, timestamp: Long, seconds: Int, status: Int) {
        DataManager.getApiService().submitAgoraState(operation, state, timestamp, seconds, status)
            .subscribe(AgoraStateSubscriber())
    }

    /**
     * Runs the action on the main thread while the screen is there.
     */
    fun postToMainThread(action: Runnable) {
        // The single value only carries the hop to the main thread: even when called on the main
        // thread, the action runs later, not inline.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread())
            .subscribe(RunnableValueSubscriber(this, action, this))
    }

    /**
     * 65 gives 01:05, 3725 gives 1:02:05.
     */
    fun formatDuration(seconds: Long): String {
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    /**
     * Leaves the message in the conversation with the other side; the talk key puts the call icon
     * on it (MyTextMessageItemProvider).
     */
    fun insertMessage(talkKey: String, content: TextMessage, targetId: String, senderId: String) {
        // Replaces any extra that content already had.
        content.extra = JSONObject().put("extratalk", talkKey).toString()
        // Stored in the local conversation with targetId as if it had been received from senderId.
        RongIM.getInstance().insertIncomingMessage(
            Conversation.ConversationType.PRIVATE, targetId, senderId, Message.ReceivedStatus(0), content, null
        )
    }

    fun sendRefuseMessage(targetId: String, senderId: String) {
        // The refuse tone plays once, unlike the looping call ring.
        ring(SingleVoiceActivityStream.REFUSE_RING_FILE, false)
        insertMessage(
            "/AudioTalk",
            TextMessage.obtain(MyApplication.context.getString(R.string.chat_single_call_refused)),
            targetId,
            senderId
        )
    }

    private fun ring(file: String, loop: Boolean) {
        MediaUtil.instance.startMediaPlayer(MyApplication.context, file, loop, null)
    }

    companion object {
        /**
         * The warning shows while the balance covers no more than this.
         */
        const val BALANCE_WARNING_SECONDS = 60
    }
}
