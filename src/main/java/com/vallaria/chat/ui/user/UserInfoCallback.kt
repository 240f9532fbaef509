/*
 * Stores a fetched profile on the presenter for later calls and shows it; userInfo is updated even
 * when no view is attached.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.network.ApiObserver

internal class UserInfoCallback(private val presenter: UserCenterPresenter, basePresenter: BasePresenter<*>) : ApiObserver<ViewUserInfoBean>(basePresenter) {

    override fun doOnSuccess(data: ViewUserInfoBean, msg: String?) {
        presenter.userInfo = data
        presenter.view?.showUserInfo(data)
    }

}
