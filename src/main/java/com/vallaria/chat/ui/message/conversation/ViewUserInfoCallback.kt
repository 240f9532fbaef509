package com.vallaria.chat.ui.message.conversation

import android.net.Uri
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.sdk.im.RongIMUtils

/**
 * @desc 获取对方的用户信息
 */
class ViewUserInfoCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?, policy: Int) : ApiObserver<ViewUserInfoBean>(basePresenter, policy) {

    override fun doOnSuccess(data: ViewUserInfoBean, message: String?) {
        // The chat's gift list (type 1); the other user's age and sex are stored on the presenter
        // for a call; the user goes into the IM user-info cache, which the call and the names read.
        presenter.getGift(1)
        presenter.age = data.user.age
        presenter.sex = data.user.sex
        RongIMUtils.refreshUserInfo(data.user.user_id.toString(), data.user.name, Uri.parse(data.user.head_url ?: ""))
    }

}
