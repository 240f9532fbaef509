/*
 * Drives the conversation screen by holding the current chat target and forwarding requests to
 * DataManager or the Rong IM SDK. Results reach the view through callback and observer objects
 * that each receive this presenter. start() wires five RxBus event streams, each observed on the
 * main thread by its own observer. setTargetId must run before getLastMessage, callUser and
 * sendGiftRongImMessage, which read targetId instead of taking it as a parameter.
 */
package com.vallaria.chat.ui.message.conversation

import android.content.Context
import android.text.TextUtils
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.CallVoiceBackEvent
import com.vallaria.chat.event.OverChatLimitEvent
import com.vallaria.chat.event.RefreshBottomEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.ResetTitleEvent
import com.vallaria.chat.event.SendGiftRefreshEvent
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.MessageExtra
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.json.JSONObject

class ConversationPresenter : BasePresenter<ConversationContract.ConversationView>(),
    ConversationContract.ConversationPresenterContract {

    /**
     * Copied into the opponent's CallUserInfo by callUser. It stays 0 unless a caller assigns it
     * first.
     */
    var sex: Int = 0
    /**
     * Same role as sex: callUser copies it into CallUserInfo, and it defaults to 22.
     */
    var age = 22
    /**
     * Set only through setTargetId. It is read by getLastMessage, callUser and
     * sendGiftRongImMessage.
     */
    var targetId: String? = null
        private set

    companion object {

        /**
         * setStatusByExtra compares MessageExtra.extraType against these strings; in the shown
         * code only SAY_HELLO is matched.
         */
        const val SAY_HELLO = "sayhello"
        const val REPLAY_HELLO = "replayhello"
        const val HELLO_GIFT = "hello_gift"
        const val AGREE_REPLY = "agreereply"
        const val ADD_REPLY = "addreply"
        const val ADD_GIFT_REPLY_DATE = "add_gift_reply_date"
        const val INVITE_DATE = "invitedate"
        const val INVITE_THEME = "invitetheme"
        const val RESPONSE_INVITE_THEME = "response_invitetheme"
    }

    private fun registerResetTitleEvent() {
        RxBus.getInstance()
            .toObservable(ResetTitleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConversationStateObserver(this, this))
    }

    private fun registerRefreshBottomEvent() {
        RxBus.getInstance()
            .toObservable(RefreshBottomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageExtraObserver(this, this))
    }

    private fun registerOverChatLimitEvent() {
        RxBus.getInstance()
            .toObservable(OverChatLimitEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallHangupObserver(this, this))
    }

    private fun registerCallVoiceBackEvent() {
        RxBus.getInstance()
            .toObservable(CallVoiceBackEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallUserInfoObserver(this, this))
    }

    private fun registerSendGiftRefreshEvent() {
        RxBus.getInstance()
            .toObservable(SendGiftRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallStopObserver(this, this))
    }

    override fun setTargetId(targetId: String?) {
        this.targetId = targetId
    }

    override fun getLastMessage() {
        if (TextUtils.isEmpty(targetId)) return
        // LastMessageCallback only uses the first message of the returned list.
        RongIMUtils.getLastestMsg(targetId, 1, LastMessageCallback())
    }

    /**
     * Each call subscribes all five streams again. No disposal is shown here.
     */
    override fun start() {
        registerResetTitleEvent()
        registerRefreshBottomEvent()
        registerOverChatLimitEvent()
        registerCallVoiceBackEvent()
        registerSendGiftRefreshEvent()
    }

    /**
     * The three arguments are forwarded unchanged, with ApiObserver.POLICY_NONE.
     */
    override fun reportReplyQA(targetId: String?, optionId: Long?, strategyType: Int?) {
        DataManager.getInstance().reportReplyQA(targetId, optionId, strategyType)
            .subscribe(ReplyNewCallback(this, this, ApiObserver.POLICY_NONE))
    }

    override fun getTalkInfo(targetId: String, talkType: Int, isAuto: Int) {
        // toLong() throws NumberFormatException for a non-numeric id before any request is made.
        // The reply goes to CallTalkCallback.
        DataManager.getInstance().getTalkInfo(targetId.toLong(), talkType, isAuto)
            .subscribe(CallTalkCallback(this, this))
    }

    /**
     * Builds an outgoing voice call from the cached Rong user info for targetId. If no info is
     * cached, it shows the social_action_tips_other_is_busy string instead of calling.
     */
    fun callUser(talkBean: TalkBean) {
        val userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId)
        if (userInfo != null) {
            val opponentUser = CallUserInfo().apply {
                // The cached Rong userId must be numeric, because toLong() throws otherwise.
                id = userInfo.userId.toLong()
                name = userInfo.name
                headerUrl = userInfo.portraitUri.toString()
                this.sex = this@ConversationPresenter.sex
                age = this@ConversationPresenter.age
                // The city comes from UserData.peekInstance(), not from the cached target info.
                city = UserData.peekInstance().city
            }
            val singleVoiceInfo = SingleVoiceInfo().apply {
                // The talk reply's agora_user_account, agora_person_account and agora_channel map
                // to callerId, extra and channelId.
                callerId = talkBean.agora_user_account
                extra = talkBean.agora_person_account
                channelId = talkBean.agora_channel
                direction = SingleVoiceInfo.CallDirection.CALL_OUT.value
                callType = SingleVoiceInfo.MediaType.VOICE.value
            }
            view?.showCallVoice(singleVoiceInfo, opponentUser)
        } else {
            view?.showToast(MyApplication.context.getString(R.string.social_action_tips_other_is_busy))
        }
    }

    /**
     * Forwards the call state report to DataManager; the result goes to AgoraStateCallback.
     */
    fun submitAgoraState(
        opType: Int,
        state: Int,
        timestamp: Long,
        duration: Int,
        callType: Int
    ) {
        DataManager.getInstance().submitAgoraState(opType, state, timestamp, duration, callType)
            .subscribe(AgoraStateCallback(this, this))
    }

    /**
     * Only a SAY_HELLO extra with a non-empty replayContent reaches the view. A null extra, any
     * other type, or an empty reply does nothing.
     */
    fun setStatusByExtra(extra: MessageExtra?) {
        val type = extra?.extraType
        when (type) {
            SAY_HELLO -> {
                if (extra != null && !extra.replayContent.isNullOrEmpty()) {
                    view?.showMessageExtra(extra)
                }
            }
        }
    }

    /**
     * Both sendGift and getGift pass POLICY_LOADING, unlike the POLICY_NONE calls.
     */
    override fun sendGift(targetId: String, agoraChannel: String?, giftId: Int) {
        DataManager.getInstance().sendGift(targetId.toLong(), agoraChannel, giftId)
            .subscribe(SendGiftCallback(this, this, ApiObserver.POLICY_LOADING))
    }

    override fun getGift(type: Int) {
        DataManager.getInstance().getGift(type)
            .subscribe(GiftObserver(this, this, ApiObserver.POLICY_LOADING))
    }

    override fun sendGiftRongImMessage(
        context: Context,
        describe: String,
        id: Int,
        name: String,
        imageUrl: String,
        type: Int,
        price: Int
    ) {
        // The visible text is the literal "[gift]", and the gift details travel in the extra JSON.
        // For example, id 5 and price 100 become presentId 5 and presentPrice 100 with extratype
        // "chat_gift".
        val textMessage = TextMessage.obtain("[gift]")
        // The message goes to the stored targetId as a private conversation, not to an id passed
        // in.
        val message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage)
        val extra = JSONObject()
            .put("extratype", "chat_gift")
            .put("presentId", id)
            .put("presentName", name)
            .put("presentSrc", imageUrl)
            .put("presentType", type)
            .put("presentPrice", price)
            .toString()
        textMessage.extra = extra
        message.content = textMessage
        // GreetMessageCallback receives the context, image URL and describe, which is the only
        // place describe is used.
        RongIM.getInstance()
            .sendMessage(message, null, null, GreetMessageCallback(context, imageUrl, describe))
    }

    /**
     * The result goes to ViewUserInfoCallback with POLICY_NONE.
     */
    override fun getUserInfo(userId: Long) {
        DataManager.getInstance().getUserInfo(userId)
            .subscribe(ViewUserInfoCallback(this, this, ApiObserver.POLICY_NONE))
    }
}
