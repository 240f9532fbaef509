/*
 * Declares the contract between the voice call screen and VoiceCallPresenter. The view shows the
 * call's states, the clock, the balance warning and the gifts. The presenter drives the
 * invitation, the media, the timers and the gifts, and calls back into the view.
 */
package com.vallaria.chat.ui.voice

import android.content.Context
import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.sdk.voice.SingleVoiceInfo

/**
 * Pairs the voice call screen with its presenter: the presenter runs the signalling (RTM) and the
 * media (RTC) and reports back through CallView.
 */
interface CallPresenter {

    interface CallView : IBaseView {

        /**
         * The callee accepted the invitation for this channel and the caller is joining it.
         */
        fun onInviteAccepted(channelID: String)

        fun stopCallOrRefuse()

        /**
         * The callee is online: send the invitation.
         */
        fun startVoiceInvitation()

        /**
         * ChannelJoinedConsumer enables it once this side is in the channel.
         */
        fun setCallHangUpEnable(enable: Boolean)

        /**
         * Receives the talk clock text, such as 01:05, once every talk second.
         */
        fun onTimeUpdate(time: String)

        /**
         * Called every talk second: showTip is true once the balance covers 60 seconds or less,
         * and remindingTime is the seconds left, which reaches 0 or less at the end.
         */
        fun setBalanceNotEnoughViewStatus(showTip: Boolean, remindingTime: Int?)

        /**
         * The seconds left to answer, from SingleVoiceActivityStream.COUNT_DOWN_SECONDS down to 0.
         */
        fun showWaitTime(second: Long)

        fun onGiftList(data: GiftBean)

        fun onSendGift(sendGiftBean: SendGiftBean)

        /**
         * The last step of handleError, whatever state the call is in.
         */
        fun finishCall()

        fun showConnecting(channel: String)

        fun showUserOnline()

        fun showGift(data: SendGiftBean)
    }

    interface Presenter : IBasePresenter {

        /**
         * The coin balance the call and the gifts are paid from.
         */
        val availableCoins: Int

        /**
         * Also takes the channel from info; the signalling events are matched against it.
         */
        fun setVoiceInfo(info: SingleVoiceInfo)

        fun fetchUserInfo(user: CallUserInfo)

        /**
         * 0 for an automatic call, 1 for a manual one; reported with the call's states.
         */
        fun setCallState(state: Int)

        /**
         * Asks whether the callee is online (outgoing call) or rings (incoming call).
         */
        fun startCall()

        fun startCountdown()

        fun stopCountdown()

        /**
         * Sends the call invitation with its extra to the callee's account, for the channel.
         */
        fun sendInvitation(account: String?, channel: String?, extra: String)

        fun acceptCall()

        fun muteLocalAudio(mute: Boolean)

        fun setSpeakerOn(on: Boolean)

        /**
         * Ends the call whatever its state (cancel, refuse or leave) and closes the screen; a
         * non-empty message is shown first.
         */
        fun handleError(msg: String)

        /**
         * Sets the talk seconds that the coin count pays for; a callee, or a missing price, gets
         * no limit.
         */
        fun computeMaxSeconds(coin: Int)

        fun getGiftList()

        fun sendGiftMessage(context: Context, describe: String, id: Int, name: String, imageUrl: String, type: Int, price: Int)

        /**
         * userId must be a decimal number, since it is converted with toLong.
         */
        fun sendGift(userId: String, callerId: String, giftId: Int)
    }
}
