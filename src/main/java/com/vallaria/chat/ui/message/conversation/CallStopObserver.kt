/*
 * Hides the conversation view's loading indicator whenever a SendGiftRefreshEvent arrives; the
 * event's contents are not read, and a detached view is skipped.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.SendGiftRefreshEvent

/**
 * @desc 冲没通话状态通知隐藏loading
 */
class CallStopObserver(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<SendGiftRefreshEvent>(basePresenter) {

    override fun onNext(event: SendGiftRefreshEvent) {
        presenter.view?.hideLoading()
    }
}
