/*
 * Receives the result of the location upload started by MainPresenter.updateLocation; doOnSuccess
 * does nothing with the response.
 */
package com.vallaria.chat.ui.main

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class LocationSubscriber(
    private val presenter: MainPresenter,
    basePresenter: BasePresenter<*>,
    policy: Int
) : ApiObserver<BaseBean>(basePresenter, policy) {
    override fun doOnSuccess(data: BaseBean, message: String?) {}
}
