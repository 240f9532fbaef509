/*
 * Forwards a successful greet response's SayHelloBean to the presenter's attached view; when the
 * view is null, the result is dropped.
 */
package com.vallaria.chat.ui.status.detail

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.network.ApiObserver

public class GreetCallback (val presenter: StatusDetailPresenter, basePresenter: BasePresenter<StatusDetailContract.StatusDetailView>) : ApiObserver<SayHelloBean>(basePresenter) {
    override fun doOnSuccess(data: SayHelloBean, msg: String?) {
        presenter.view?.onGreetSuccess(data)
    }
}
