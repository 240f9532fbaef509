package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ReplyBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 快捷回复上报回调
 */
class ReplyNewCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?, policy: Int) : ApiObserver<ReplyBean>(basePresenter, policy) {

    /**
     * The reply itself was already sent in the conversation; a recorded report changes nothing on
     * screen.
     */
    override fun doOnSuccess(data: ReplyBean, message: String?) {

    }

}
