/*
 * Handles the reply to the imei upload by passing the returned BaseBean to the splash view's
 * showConfig. It overrides no error handling, so failures are dealt with by ApiObserver.
 */
package com.vallaria.chat.ui.splash

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

/**
 * 上传 imei 请求的订阅者，成功后把返回数据交给 View
 */
class ConfigSubscriber(
    private val presenter: SplashPresenter,
    basePresenter: BasePresenter<*>,
    policy: Int
) : ApiObserver<BaseBean>(basePresenter, policy) {

    override fun doOnSuccess(data: BaseBean, msg: String?) {
        // If the presenter has no view at this point, the response is silently dropped.
        presenter.view?.let { it.showConfig(data) }
    }
}
