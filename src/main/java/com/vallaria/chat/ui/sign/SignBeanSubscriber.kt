/*
 * Receives the sign-in response and hands it, with the grid position it was created for, to the
 * presenter's view when one is attached.
 */
package com.vallaria.chat.ui.sign

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SignBean
import com.vallaria.chat.network.ApiObserver

class SignBeanSubscriber(private val presenter: SignPresenterImpl, private val position: Int, basePresenter: BasePresenter<*>?) : ApiObserver<SignBean>(basePresenter) {
    override fun doOnSuccess(data: SignBean, message: String?) {
        presenter.view?.onSignSuccess(position, data)
    }

}
