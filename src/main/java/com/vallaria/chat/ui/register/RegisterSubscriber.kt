/*
 * Handles a successful register reply by passing the LoginBean to the presenter's view; if no view
 * is attached, the result is dropped.
 */
package com.vallaria.chat.ui.register

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.LoginBean
import com.vallaria.chat.network.ApiObserver

class RegisterSubscriber internal constructor(private val presenter: RegisterPresenter, basePresenter: BasePresenter<*>) : ApiObserver<LoginBean>(basePresenter) {

    override fun doOnSuccess(data: LoginBean, msg: String?) {
        presenter.view?.onLoginSuccess(data)
    }
}
