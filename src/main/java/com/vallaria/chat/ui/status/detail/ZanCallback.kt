/*
 * On a successful like request, calls onZanSuccess on the presenter's attached view and ignores
 * the BaseBean body; without a view, nothing happens.
 */
package com.vallaria.chat.ui.status.detail

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

public class ZanCallback (val presenter: StatusDetailPresenter, basePresenter: BasePresenter<StatusDetailContract.StatusDetailView>) : ApiObserver<BaseBean>(basePresenter) {
    override fun doOnSuccess(data: BaseBean, msg: String?) {
        presenter.view?.onZanSuccess()
    }
}
