/*
 * Passes a successful feedback response on to FeedbackPresenter's view through onFeedbackSuccess,
 * skipped when no view is attached.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class FeedbackObserver(private val presenter: FeedbackPresenter) : ApiObserver<BaseBean>(presenter) {

    override fun doOnSuccess(data: BaseBean, message: String?) {
        presenter.view?.onFeedbackSuccess(data)
    }

}
