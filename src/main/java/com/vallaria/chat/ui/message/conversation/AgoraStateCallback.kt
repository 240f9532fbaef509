/*
 * Receives the answer to a request that reports the call state; the success handler does nothing
 * with the returned AgoraStateBean.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.AgoraStateBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 通话中状态设置
 */
class AgoraStateCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?) : ApiObserver<AgoraStateBean>(basePresenter) {

    override fun doOnSuccess(data: AgoraStateBean, message: String?) {

    }

}
