/*
 * Passes a successful greet response from sendGreet to the view's onGreetSuccess; the response is
 * dropped if the view is already gone.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.network.ApiObserver

internal class SayHelloCallback(private val presenter: UserCenterPresenter, basePresenter: BasePresenter<*>) : ApiObserver<SayHelloBean>(basePresenter) {

    override fun doOnSuccess(data: SayHelloBean, msg: String?) {
        val view = presenter.view
        if (view != null) {
            view.onGreetSuccess(data)
        }
    }
}
