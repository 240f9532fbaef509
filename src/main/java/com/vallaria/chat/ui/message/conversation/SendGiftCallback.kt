/*
 * Passes the SendGiftBean returned by the request to the conversation view's showSendGift; the
 * policy goes unchanged to ApiObserver, and a detached view is skipped.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 通话时获取余额后设置
 */
class SendGiftCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?, policy: Int) : ApiObserver<SendGiftBean>(basePresenter, policy) {

    override fun doOnSuccess(data: SendGiftBean, message: String?) {
        presenter.view?.showSendGift(data)
    }

}
