/*
 * Listens for the over-chat-limit event and closes the dialog shown by the conversation view,
 * doing nothing while no view is attached.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.OverChatLimitEvent
import com.vallaria.chat.event.RxSubscriber

/**
 * @desc 超过聊天限制冲刺观察者
 */
class CallHangupObserver(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<OverChatLimitEvent>(basePresenter) {

    override fun onNext(event: OverChatLimitEvent) {
        presenter.view?.dismissDialog()
    }
}
