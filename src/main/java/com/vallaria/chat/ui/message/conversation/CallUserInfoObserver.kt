/*
 * Forwards the callUserInfo carried by each CallVoiceBackEvent to the conversation view's
 * showCallUser, and does nothing when no view is attached.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.CallVoiceBackEvent
import com.vallaria.chat.event.RxSubscriber

/**
 * @desc 拨打语音按钮
 */
class CallUserInfoObserver(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<CallVoiceBackEvent>(basePresenter) {

    override fun onNext(event: CallVoiceBackEvent) {
        presenter.view?.showCallUser(event.callUserInfo)
    }

}
