/*
 * Observes the greeting request from the conversation screen, passing the policy unchanged to
 * ApiObserver; the success handler ignores the returned SayHelloBean.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 会话页打招呼回调
 */
class SayHelloCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?, policy: Int) : ApiObserver<SayHelloBean>(basePresenter, policy) {

    override fun doOnSuccess(data: SayHelloBean, message: String?) {

    }

}
