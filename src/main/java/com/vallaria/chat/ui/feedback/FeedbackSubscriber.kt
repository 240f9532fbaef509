/*
 * Receives the result of the feedback request and, on success, passes the returned data to the
 * presenter's view when one is attached.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class FeedbackSubscriber(private val presenter: NoticeSettingPresenter,
                         basePresenter: BasePresenter<*>
) : ApiObserver<BaseBean>(basePresenter) {

    override fun doOnSuccess(data: BaseBean, msg: String?) {
        presenter.view?.onFeedbackSuccess(data)
    }

}
