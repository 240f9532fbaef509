/*
 * Forwards a successful sign-log response to the presenter's view. It does nothing when no view is
 * attached.
 */
package com.vallaria.chat.ui.sign

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SignLogBean
import com.vallaria.chat.network.ApiObserver

class SignLogSubscriber(private val presenter: SignPresenterImpl, basePresenter: BasePresenter<*>?) : ApiObserver<SignLogBean>(basePresenter) {
    override fun doOnSuccess(data: SignLogBean, message: String?) {
        presenter.view?.showSignLog(data)
    }
}
