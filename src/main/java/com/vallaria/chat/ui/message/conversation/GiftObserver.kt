package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.network.ApiObserver

class GiftObserver(
    private val presenter: ConversationPresenter,
    basePresenter: BasePresenter<*>,
    policy: Int
) : ApiObserver<GiftBean>(basePresenter, policy) {

    /**
     * Only a success reaches the view; failures stay with ApiObserver under the given policy.
     */
    override fun doOnSuccess(data: GiftBean, msg: String?) {
        presenter.view?.showGift(data)
    }
}
