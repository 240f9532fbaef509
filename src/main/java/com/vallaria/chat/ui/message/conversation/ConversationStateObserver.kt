package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.ResetTitleEvent
import com.vallaria.chat.event.RxSubscriber

/**
 * @desc 会话页状态标题
 */
class ConversationStateObserver(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>) :
        RxSubscriber<ResetTitleEvent>(basePresenter) {

    override fun onNext(event: ResetTitleEvent) {
        val targetId = presenter.targetId
        // This uses the same substring match as MessageExtraObserver, so states for other
        // conversations never reach showTitle.
        if (targetId != null && targetId.contains(event.targetId)) {
            val state = event.state
            presenter.view?.showTitle(state)
        }
    }
}
