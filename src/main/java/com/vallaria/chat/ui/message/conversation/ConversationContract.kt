/*
 * Defines the conversation screen's view/presenter pair. ConversationPresenter implements the
 * presenter side and calls back into the view. GiftObserver delivers showGift, callUser delivers
 * showCallVoice, and setStatusByExtra delivers showMessageExtra. setTargetId stores the target
 * that later presenter calls read.
 */
package com.vallaria.chat.ui.message.conversation

import android.content.Context
import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.sdk.im.policy.MessageExtra
import com.vallaria.chat.sdk.voice.SingleVoiceInfo

interface ConversationContract {

    interface ConversationView : IBaseView {

        fun showCallUser(callUserInfo: CallUserInfo)

        fun showGift(gift: GiftBean)

        fun showSendGift(sendGift: SendGiftBean)

        fun showMessageExtra(extra: MessageExtra)

        fun showCallVoice(singleVoiceInfo: SingleVoiceInfo, callUser: CallUserInfo)

        fun dismissDialog()

        fun showTitle(message: String?)

        fun hideLoading()
    }

    interface ConversationPresenterContract : IBasePresenter {

        /**
         * Must be called before getLastMessage or sendGiftRongImMessage. Both read the stored
         * target instead of taking one as a parameter.
         */
        fun setTargetId(targetId: String?)

        fun getLastMessage()

        fun reportReplyQA(targetId: String?, optionId: Long?, strategyType: Int?)

        /**
         * ConversationPresenter converts targetId with toLong(), so it must be numeric; talkType is a
         * SingleVoiceInfo media type value.
         */
        fun getTalkInfo(targetId: String, talkType: Int, isAuto: Int)

        /**
         * ConversationPresenter names the second argument agoraChannel and forwards it to
         * DataManager.sendGift in that position.
         */
        fun sendGift(targetId: String, describe: String?, giftId: Int)

        fun getGift(type: Int)

        /**
         * Only id, name, imageUrl, type and price go into the IM message's JSON extra. describe
         * and context are handed to the send callback.
         */
        fun sendGiftRongImMessage(
            context: Context,
            describe: String,
            id: Int,
            name: String,
            imageUrl: String,
            type: Int,
            price: Int
        )

        fun getUserInfo(userId: Long)
    }
}
