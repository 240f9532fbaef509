package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 获取对方的用户信息
 */
class ViewUserInfoCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter?, policy: Int) : ApiObserver<ViewUserInfoBean>(basePresenter, policy) {

    override fun doOnSuccess(data: ViewUserInfoBean, message: String?) {
        // The gift lookup is keyed on the other user's age, and their sex is stored on the
        // presenter.
        presenter.getGift(data.user.age)
        presenter.sex = data.user.sex
    }

}
