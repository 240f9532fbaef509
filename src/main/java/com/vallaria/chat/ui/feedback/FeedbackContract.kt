/*
 * Declares a feedback MVP pair with the same shape as the fast feedback contract: submit text,
 * then report success.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.BaseBean

class FeedbackContract {

    interface Presenter : IBasePresenter {
        fun submitFeedback(content: String)
    }

    interface View : IBaseView {
        fun onFeedbackSuccess(data: BaseBean)
    }
}
