/*
 * Passes a successful say-hello response, with the list position it was sent for, to the status
 * view.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.network.ApiObserver

class SayHelloObserver(private val presenter: StatusPresenter, private val pos: Int, basePresenter: BasePresenter<*>) :
        ApiObserver<SayHelloBean>(basePresenter) {
    override fun doOnSuccess(data: SayHelloBean, msg: String?) {
        // Dropped when the presenter has no view.
        presenter.getView()?.onSayHelloResult(pos, data)
    }
}
