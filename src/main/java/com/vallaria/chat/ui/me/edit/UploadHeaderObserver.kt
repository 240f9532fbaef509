/*
 * Receives the avatar upload response and passes a successful bean to the presenter's view. The
 * call is skipped when no view is attached.
 */
package com.vallaria.chat.ui.me.edit

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.UploadHeaderBean
import com.vallaria.chat.network.ApiObserver

class UploadHeaderObserver internal constructor(
    private val presenter: EditUserInfoPresenter,
    basePresenter: BasePresenter<*>
) : ApiObserver<UploadHeaderBean>(basePresenter) {
    override fun doOnSuccess(data: UploadHeaderBean, msg: String?) {
        presenter.view?.onUploadHeaderSuccess(data)
    }
}
