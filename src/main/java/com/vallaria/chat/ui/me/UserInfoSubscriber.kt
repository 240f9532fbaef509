/*
 * Passes each successful user-info response to the Me view after clearing MePresenter.showLoading;
 * only a success clears it, so every loadUserInfo keeps POLICY_LOADING until one arrives.
 */
package com.vallaria.chat.ui.me

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.network.ApiObserver

/**
 * 获取用户信息接口订阅者
 */
class UserInfoSubscriber(
    private val presenter: MePresenter,
    basePresenter: BasePresenter<*>,
    policy: Int
) : ApiObserver<ViewUserInfoBean>(basePresenter, policy) {

    override fun doOnSuccess(data: ViewUserInfoBean, message: String?) {
        // Later loads then pass POLICY_NONE instead of POLICY_LOADING.
        presenter.showLoading = false

        presenter.view?.showUserInfo(data)
    }

}
