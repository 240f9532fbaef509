/*
 * Filters bottom-bar refresh events down to the open conversation, logs the extraType of each one
 * that passes, and hands its message extra to presenter.setStatusByExtra.
 */
package com.vallaria.chat.ui.message.conversation

import android.util.Log
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshBottomEvent
import com.vallaria.chat.event.RxSubscriber

private const val TAG = "VallariaChat"

/**
 * @desc 整合聊天提示
 */
class MessageExtraObserver(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<RefreshBottomEvent>(basePresenter) {

    override fun onNext(event: RefreshBottomEvent) {
        val targetId = presenter.targetId
        // contains is a substring test, so an event id of 12 also matches a targetId of 123;
        // events that arrive before targetId is set are dropped.
        if (targetId != null && targetId.contains(event.targetId)) {
            val bottomExtra = event.messageExtra
            Log.d(TAG, "extraType:${bottomExtra.extraType}")
            presenter.setStatusByExtra(bottomExtra)
        }
    }

}
