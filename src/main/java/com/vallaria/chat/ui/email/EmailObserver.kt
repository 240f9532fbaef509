/*
 * Forwards a successful bind-email response to the presenter's view, and does nothing when no view
 * is attached.
 */
package com.vallaria.chat.ui.email

import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class EmailObserver(private val presenter: EmailPresenter) : ApiObserver<BaseBean>(presenter) {

    override fun doOnSuccess(data: BaseBean, message: String?) {
        presenter.view?.sendEmailDataSuccess(data)
    }

}
